/*
 * Draws a TextHFElement's text at the paint location, one line per row, in the element's font and
 * colour. It splits lines exactly as TextHFElement.getSize does, so the drawn block matches the
 * measured size that ReportHFPaintable used for placement.
 */
package bof.complexreport.report.core.headerfooter;

import bof.complexreport.base.FRFont;
import bof.complexreport.base.core.GraphHelper;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.StringTokenizer;

/**
 * <p>
 * 封装文本元素的
 * </p>
 */
public class TextHFPaintable extends AbstractHFPaintable
{
	private TextHFElement textHFElement;

    /**
     * <p>
     * 构造函数
     * </p>
     * 
     * @param textHFElement
     */
	public TextHFPaintable(TextHFElement textHFElement)
    {
        super();
        this.textHFElement = textHFElement;
    }

    /**
     * <p>
     * 构造函数
     * </p>
     * 
     * @param location
     * @param textHFElement
     */
    public TextHFPaintable(Point2D location, TextHFElement textHFElement)
    {
        super(location);
        this.textHFElement = textHFElement;        
    }

    /**
     * <p>
     * 得到页眉页脚元素对象
     * </p>
     */
    public HFElement getHFElement()
    {
        return textHFElement;
    }

    /**
     * <p>
     * 绘制自身
     * </p>
     * 
     * @param g2d
     */
    public void paint(Graphics2D g2d)
    {
        FRFont frFont = textHFElement.getFRFont();

        FontMetrics fm = g2d.getFontMetrics(frFont);
        Font oldFont = g2d.getFont();
        // The graphics paint is set to the font's foreground colour and is not restored; only the
        // font is put back at the end.
        g2d.setPaint(frFont.getForeground());
        g2d.setFont(frFont);

        String text = textHFElement.getText();
        // 要解析出换行来
        StringTokenizer perLine = new StringTokenizer(text, "\n");

        int textLength = text.length();
        // Same separator choice as TextHFElement.getSize: the first \r or \n found picks the
        // delimiters.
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


        int yPX = 0;
        while (perLine.hasMoreElements())
        {
        	String oneLine = perLine.nextToken();
            if(oneLine == null)
            	oneLine = "";
            // The paint location is the block's top-left corner, so each baseline sits one ascent
            // below its row top; with line height 15 and ascent 12 the baselines fall at y+12 and
            // y+27.
            GraphHelper.drawString(g2d, oneLine, this.getPaintLocation().getX(), yPX
                    + this.getPaintLocation().getY() + fm.getAscent());
            yPX += fm.getHeight();
        }
        g2d.setFont(oldFont);

    }
}
