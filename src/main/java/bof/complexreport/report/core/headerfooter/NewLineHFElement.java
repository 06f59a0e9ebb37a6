package bof.complexreport.report.core.headerfooter;

import java.awt.Dimension;
import java.awt.geom.Dimension2D;

/**
 * <p>
 * 换行元素对象
 * </p>
 */
public class NewLineHFElement extends AbstractHFElement
{

    /**
     * <p>
     * 得到换行元素对象的大小
     * </p>
     * 
     * @see bof.complexreport.report.core.headerfooter.HFElement#getSize()
     */
	public Dimension2D getSize()
    {
        // A fixed ten-unit height is the line advance used when a line holds nothing but this
        // break.
        return (Dimension2D) new Dimension(0, 10);
    }
}
