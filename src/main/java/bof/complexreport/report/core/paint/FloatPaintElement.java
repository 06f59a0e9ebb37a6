/*
 * Paints a floating element whose value is an image, a Painter, or anything else shown as
 * formatted text. Background and border are drawn on the caller's graphics. Content is drawn on a
 * created copy that is translated to the paint rectangle's origin and clipped only when a clip
 * rectangle is set. The value is transient and is serialized after the default fields, with images
 * wrapped in ImageSerializable.
 */
package bof.complexreport.report.core.paint;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.Painter;
import bof.complexreport.base.Style;
import bof.complexreport.base.core.serializable.ImageSerializable;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FloatPaintElement extends AbstractPaintElement
{
    private transient Object value = null;

    public FloatPaintElement(final Rectangle2D paintRectangle)
    {
        super(paintRectangle);
    }

    public FloatPaintElement(final Rectangle2D paintRectangle, final Rectangle2D clipRectangle)
    {
        super(paintRectangle, clipRectangle);
    }

    public Object getValue()
    {
        return this.value;
    }

    public void setValue(final Object value)
    {
        this.value = value;
    }

    @Override
    public void paint(final Graphics2D g2d)
    {
        // A null style falls back to the context default; paintString repeats this lookup for
        // itself.
        Style style = this.getStyle();
        if (style == null) {
            final FRContext frContext = FRContext.getFRContext();
            style = frContext.getDefaultValues().getStyle();
        }
        PaintUtil.paintBackground(g2d, this.getPaintRectangle(), this.getClipRectangle(), style);
        final Graphics2D floatG2d = (Graphics2D) g2d.create();
        // After this translation content draws from 0,0, and the clip rectangle is read relative
        // to the paint rectangle's origin.
        floatG2d.translate(this.getPaintRectangle().getX(), this.getPaintRectangle().getY());
        if (this.getClipRectangle() != null) {
            floatG2d.clip(this.getClipRectangle());
        }
        final double width = this.getPaintRectangle().getWidth();
        final double height = this.getPaintRectangle().getHeight();
        if (this.value instanceof Image) {
            // The image is scaled to the paint rectangle's size, truncated to int, with no image
            // observer.
            floatG2d.drawImage((Image) this.value, 0, 0, (int) this.getPaintRectangle().getWidth(),
                    (int) this.getPaintRectangle().getHeight(), null);
        } else if (this.value instanceof Painter) {
            ((Painter) this.value).paint(floatG2d, this.getPaintRectangle().getWidth(), this.getPaintRectangle().getHeight(),
                    style);
        } else {
            this.paintString(floatG2d, width, height);
        }
        floatG2d.dispose();
        // Drawn on the original graphics after the copy is disposed, so the border lies over the
        // content and ignores the translation.
        PaintUtil.paintBorder(g2d, this.getPaintRectangle(), this.getClipRectangle(), style);
    }

    /**
     * Expects graphics already translated to the element's origin, so only width and height go to
     * the text painter; only a Number value is flagged as numeric.
     */
    private void paintString(final Graphics g, final double width, final double height)
    {
        final Graphics2D g2d = (Graphics2D) g;
        boolean isNumber = false;
        final Object value = this.getValue();
        if (value instanceof Number) {
            isNumber = true;
        }
        Style tmpStyle = this.getStyle();
        if (tmpStyle == null) {
            final FRContext frContext = FRContext.getFRContext();
            tmpStyle = frContext.getDefaultValues().getStyle();
        }
        final String text = PaintUtil.valueToText(value, tmpStyle.getFormat());
        PaintUtil.paintCellStyleString(g2d, width, height, text, tmpStyle, isNumber);
    }

    private void writeObject(final ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();

        if (this.value != null && this.value instanceof Image) {
            final ImageSerializable serializable = new ImageSerializable((Image) this.value);
            out.writeObject(serializable);
        } else {
            out.writeObject(this.value);
        }
    }

    private void readObject(final ObjectInputStream in) throws ClassNotFoundException, IOException
    {
        in.defaultReadObject();

        // A null value stays null; a wrapped image is unwrapped and other objects are kept as
        // read, in the order writeObject used.
        final Object obj = in.readObject();
        if (obj != null) {
            if (obj instanceof ImageSerializable) {
                this.value = ((ImageSerializable) obj).getImage();
            } else {
                this.value = obj;
            }
        }
    }
}
