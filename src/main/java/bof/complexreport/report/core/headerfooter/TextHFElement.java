/*
 * Header/footer element that carries a string and an FRFont and measures the block the string
 * occupies, one row per line. getSize picks the line separator from the first line-break character
 * found and sizes the text with font metrics; clone also copies the font.
 */
package bof.complexreport.report.core.headerfooter;

import bof.complexreport.base.DefaultValues;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.FRFont;
import bof.complexreport.base.core.GraphHelper;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.geom.Dimension2D;
import java.util.StringTokenizer;

/**
 * <p>
 * 文本作为页眉页脚的内容
 * </p>
 */
public class TextHFElement extends AbstractHFElement
{
    private String text = null;
    private FRFont frFont = null;

    /**
     * <p>
     * 构造函数
     * </p>
     * 
     */
    public TextHFElement()
    {
        this("", null);
    }

    /**
     * <p>
     * 构造函数
     * </p>
     * 
     * @param text
     * @param frFont
     */
    public TextHFElement(String text, FRFont frFont)
    {
        super();
        this.setText(text);
        // A null font is replaced by the default FRFont from FRContext.
        if (null == frFont)
        {
            FRContext frContext = FRContext.getFRContext();
            DefaultValues defaultValues = frContext.getDefaultValues();
            frFont = defaultValues.getFRFont();
        }
        this.setFRFont(frFont);
    }

    /**
     * <p>
     * 得到文本内容
     * </p>
     */
    public String getText()
    {
        return text;
    }

    /**
     * <p>
     * 设置文本内容
     * </p>
     * 
     * @param text
     */
    public void setText(String text)
    {
        this.text = text;
    }

    /**
     * <p>
     * 得到字体
     * </p>
     */
    public FRFont getFRFont()
    {
        return frFont;
    }

    /**
     * <p>
     * 设置字体
     * </p>
     * 
     * @param frFont
     */
    public void setFRFont(FRFont frFont)
    {
        this.frFont = frFont;
    }

    /**
     * <p>
     * 得到本文本的大小
     * </p>
     */
	public Dimension2D getSize()
    {
        // text must not be null here; both StringTokenizer and length() dereference it.
        String text = this.getText();
        // 要解析出换行来
        StringTokenizer perLine = new StringTokenizer(text, "\n");
        
        int textLength = text.length();
        // The first \r or \n decides the delimiters: \r followed by \n switches to the characters
        // \r and \n, a lone \r to \r alone, and a leading \n keeps \n. Since StringTokenizer skips
        // empty tokens, blank lines are not counted; "a\r\nb" gives 2 lines and "a\n\nb" also 2.
        for(int i = 0; i < textLength; i++)
        {
        	char iTh = text.charAt(i);
        	if(iTh == '\r')
        	{
        		// 看看下一个字符是不是 '\n'，如果是则为windows操作系统
        		if(i < textLength - 1 && text.charAt(i + 1) == '\n')
        		{
        			perLine = new StringTokenizer(text, "\r\n");
        		}else
        		{
        			perLine = new StringTokenizer(text, "\r");        			
        		}
        		break;
        	}
        	
        	if(iTh == '\n')
        	{
        		break;
        	}

        }
        int numLines = perLine.countTokens();

		int maxWidth = 0;
		FontMetrics fm = GraphHelper.getFontMetrics(this.getFRFont());

		while (perLine.hasMoreElements())
		{
			String oneLine = perLine.nextToken();
			if (oneLine == null)
			{
				oneLine = "";
			}
			maxWidth = Math.max(fm.stringWidth(oneLine), maxWidth);
		}
        // Width is the widest line and height one font line height per counted line; empty text
        // gives 0 by 0.
        return new Dimension(maxWidth, fm.getHeight()*numLines);
    }

    public Object clone() throws CloneNotSupportedException
    {
        TextHFElement newElement = (TextHFElement) super.clone();
        // The font is copied; text is an immutable String, so sharing it is enough.
        if (this.getFRFont() != null)
        {
        	newElement.setFRFont((FRFont) this.getFRFont().clone());
        }
        return newElement;
    }
}
