package bof.complexreport.report.core.headerfooter;

import bof.complexreport.base.FRFont;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * <p>
 * 时分秒元素
 * </p>
 */
public class TimeHFElement extends DateHFElement
{
    /**
     * <p>
     * 构造函数
     * </p>
     */
    public TimeHFElement()
    {
        super();
        // Replaces the date pattern the parent constructor set, so only the time of day is shown.
        this.setFormat(new SimpleDateFormat("HH:mm:ss"));
    }

    /**
     * <p>
     * 构造函数
     * </p>
     * 
     * @param frFont
     */
    public TimeHFElement(FRFont frFont)
    {
        this(frFont, new SimpleDateFormat("HH:mm:ss"));
    }

    /**
     * <p>
     * 构造函数
     * </p>
     * 
     * @param frFont
     * @param format
     */
    public TimeHFElement(FRFont frFont, DateFormat format)
    {
        super(frFont, format);
    }
}
