/*
 * Holds an image shown as header or footer content at its own pixel size; getSize is built from
 * getWidth and getHeight, so an element with no image measures 0 by 0.
 */
package bof.complexreport.report.core.headerfooter;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.geom.Dimension2D;

/**
 * <p>
 * 图片作为页眉页脚的内容, 以图片自身的大小绘制
 * </p>
 */
public class ImageHFElement extends AbstractHFElement
{
    private Image image = null;

    public ImageHFElement()
    {
        this(null);
    }

    public ImageHFElement(Image image)
    {
        super();
        this.setImage(image);
    }

    public Image getImage()
    {
        return image;
    }

    public void setImage(Image image)
    {
        this.image = image;
    }

    /**
     * The image's own width, 0 without an image.
     */
    public int getWidth()
    {
        // Image.getWidth(null) returns -1 while the width is not yet known, and Math.max turns
        // that into 0.
        return image == null ? 0 : Math.max(0, image.getWidth(null));
    }

    public int getHeight()
    {
        return image == null ? 0 : Math.max(0, image.getHeight(null));
    }

    public Dimension2D getSize()
    {
        return new Dimension(getWidth(), getHeight());
    }
}
