/*
 * Holds the state shared by paint elements: paint and clip rectangles, a style and a hyperlink.
 * Subclasses do the drawing through paint. The two rectangles are transient and go through custom
 * serialization hooks, each as a presence flag followed, when present, by a ShapeSerializable
 * wrapper. The style and hyperlink go through default serialization.
 */
package bof.complexreport.report.core.paint;

import bof.complexreport.base.Style;
import bof.complexreport.base.core.serializable.ShapeSerializable;
import bof.complexreport.report.hyperlink.Hyperlink;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * base class for paint elements
 */
public abstract class AbstractPaintElement implements PaintElement
{
    /**
     * Transient, so default serialization skips it; writeObject and readObject carry it instead,
     * and the same holds for the clip rectangle below.
     */
    private transient Rectangle2D paintRectangle;
    private transient Rectangle2D clipRectangle;
    private Style style;
    private Hyperlink hyperlink;

    public AbstractPaintElement()
    {
    }

    public AbstractPaintElement(final Rectangle2D paintRectangle)
    {
        this(paintRectangle, null);
    }

    /**
     * Either rectangle may be null, and the single-argument constructor leaves the clip null.
     */
    public AbstractPaintElement(final Rectangle2D paintRectangle, final Rectangle2D clipRectangle)
    {
        super();
        this.setPaintRectangle(paintRectangle);
        this.setClipRectangle(clipRectangle);
    }

    @Override
    public Rectangle2D getPaintRectangle()
    {
        return this.paintRectangle;
    }

    @Override
    public void setPaintRectangle(final Rectangle2D paintRectangle)
    {
        this.paintRectangle = paintRectangle;
    }

    @Override
    public Rectangle2D getClipRectangle()
    {
        return this.clipRectangle;
    }

    @Override
    public void setClipRectangle(final Rectangle2D clipRectangle)
    {
        this.clipRectangle = clipRectangle;
    }

    @Override
    public Style getStyle()
    {
        return this.style;
    }

    public void setStyle(final Style style)
    {
        this.style = style;
    }

    @Override
    public Hyperlink getHyperlink()
    {
        return this.hyperlink;
    }

    public void setHyperlink(final Hyperlink hyperlink)
    {
        this.hyperlink = hyperlink;
    }

    @Override
    public abstract void paint(final Graphics2D g);

    /**
     * Writes the default fields first, then, for paint and then clip, a boolean flag followed by
     * the wrapped shape only when the flag is true; readObject must read the same sequence in the
     * same order.
     */
    private void writeObject(final ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();

        if (this.paintRectangle != null) {
            out.writeBoolean(true);
            out.writeObject(new ShapeSerializable(this.paintRectangle));
        } else {
            out.writeBoolean(false);
        }

        if (this.clipRectangle != null) {
            out.writeBoolean(true);
            out.writeObject(new ShapeSerializable(this.clipRectangle));
        } else {
            out.writeBoolean(false);
        }
    }

    private void readObject(final ObjectInputStream in) throws ClassNotFoundException, IOException
    {
        in.defaultReadObject();

        // A false flag leaves the field null, matching a null rectangle on write; the unwrapped
        // shape is cast back to Rectangle2D, so the cast only succeeds if the wrapper yields a
        // Rectangle2D.
        if (in.readBoolean()) {
            this.paintRectangle = (Rectangle2D) ((ShapeSerializable) in.readObject()).getShape();
        }
        if (in.readBoolean()) {
            this.clipRectangle = (Rectangle2D) ((ShapeSerializable) in.readObject()).getShape();
        }
    }

}
