package bof.complexreport.report.core.headerfooter;

import bof.complexreport.base.FRFont;

import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * <p>
 * 日期对象
 * </p>
 */
public class DateHFElement extends TextHFElement
{
    private Format dateFormat = null;

    /**
     * <p>
     * 构造函数
     * </p>
     */
    public DateHFElement()
    {
        super();
        this.setFormat(new SimpleDateFormat("yyyy-MM-dd"));
    }

    /**
     * <p>
     * 构造函数
     * </p>
     * 
     * @param frFont
     */
    public DateHFElement(FRFont frFont)
    {
        this(frFont, new SimpleDateFormat("yyyy-MM-dd"));
    }

    /**
     * <p>
     * 构造函数
     * </p>
     * 
     * @param frFont
     * @param format
     */
    public DateHFElement(FRFont frFont, DateFormat format)
    {
        super("", frFont);
        this.setFormat(format);
    }

    /**
     * <p>
     * 得到日期字符串
     * </p>
     * 
     * @see bof.complexreport.report.core.headerfooter.TextHFElement#getText()
     */
    public String getText()
    {
        // Formats the current time on every call, so the text changes between paints rather than
        // being fixed at creation.
        return this.getFormat().format(Calendar.getInstance().getTime());
    }

    /**
     * <p>
     * 得到日期格式化对象
     * </p>
     */
    public Format getFormat()
    {
        return dateFormat;
    }

    /**
     * <p>
     * 设置日期格式化
     * </p>
     * 
     * @param format
     */
    public void setFormat(Format format)
    {
        this.dateFormat = format;
    }

    /**
     * <p>
     * 克隆
     * </p>
     * 
     * @throws CloneNotSupportedException
     * @see bof.complexreport.report.core.headerfooter.TextHFElement#clone()
     */
    public Object clone() throws CloneNotSupportedException
    {
        DateHFElement newElement = (DateHFElement) super.clone();

        // A null format stays null in the clone; getText would then throw.
        if (this.getFormat() != null)
        {
        	// Formats hold mutable state, so the clone gets its own copy instead of sharing one
        	// with the original.
        	newElement.setFormat((Format) this.getFormat().clone());
        }
        return newElement;
    }
}
