package bof.complexreport.report.core.headerfooter;

import bof.complexreport.base.FRFont;

/**
 * <p>
 * 页眉页脚页码元素对象
 * </p>
 */
public class PageNumberHFElement extends TextHFElement
{
    /**
     * <p>
     * 构造函数
     * </p>
     */
    public PageNumberHFElement()
    {
        super();
    }

    /**
     * <p>
     * 构造函数
     * </p>
     * 
     * @param frFont
     */
    public PageNumberHFElement(FRFont frFont)
    {
        // Starts empty; the current page index is filled in during layout.
        super("", frFont);
    }
}
