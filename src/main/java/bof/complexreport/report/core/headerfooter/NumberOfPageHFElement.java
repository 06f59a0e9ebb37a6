package bof.complexreport.report.core.headerfooter;

import bof.complexreport.base.FRFont;

/**
 * <p>
 * 页眉页脚页码对象
 * </p>
 */
public class NumberOfPageHFElement extends TextHFElement
{
    /**
     * <p>
     * 构造函数
     * </p>
     * 
     */
    public NumberOfPageHFElement()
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
    public NumberOfPageHFElement(FRFont frFont)
    {
        // Starts empty; the total page count is filled in during layout.
        super("", frFont);
    }
}
