package bof.complexreport.report.core.headerfooter;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/**
 * <p>
 * 图片绘制对象
 * </p>
 */
public class ImageHFPaintable extends AbstractHFPaintable
{
    private ImageHFElement imageHFElement;

    /**
     * <p>
     * 构造函数
     * </p>
     * 
     * @param imageHFElement
     */
    public ImageHFPaintable(ImageHFElement imageHFElement)
    {
        super();
        this.imageHFElement = imageHFElement;
    }

    /**
     * <p>
     * 构造函数
     * </p>
     * 
     * @param location
     * @param imageHFElement
     */
    public ImageHFPaintable(Point2D location, ImageHFElement imageHFElement)
    {
        super(location);
        this.imageHFElement = imageHFElement;
    }

    /**
     * <p>
     * 得到页眉页脚元素对象
     * </p>
     * 
     * @see bof.complexreport.report.core.headerfooter.HFPaintable#getHFElement()
     */
    public HFElement getHFElement()
    {
        return imageHFElement;
    }

    /**
     * <p>
     * 绘制自身
     * </p>
     * 
     * @param g2D
     * @see bof.complexreport.report.core.headerfooter.HFPaintable#paint(java.awt.Graphics2D)
     */
    public void paint(Graphics2D g2D)
    {
        // Drawn at the integer-truncated location using the element's own width and height,
        // scaling the image to fit; the location must be set before painting.
        g2D.drawImage(this.imageHFElement.getImage(), (int) this.getPaintLocation().getX(),
                      (int) this.getPaintLocation().getY(), this.imageHFElement.getWidth(),
                      this.imageHFElement.getHeight(), null);
    }
}
