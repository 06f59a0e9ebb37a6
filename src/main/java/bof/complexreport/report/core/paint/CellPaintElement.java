/*
 * Paints one report cell, located by column and row with spans defaulting to 1, as background,
 * then content, then border inside its paint and clip rectangles. paint works on a copy of the
 * graphics, so the translation and clipping done in paintContent do not reach the caller.
 * paintContent picks a drawing path by the value's type: a Formula is first replaced by its
 * result, Painter and image values draw relative to the cell's corner, and anything else becomes
 * formatted text. The value is transient and is written after the default fields, with images
 * wrapped for serialization.
 */
package bof.complexreport.report.core.paint;

import bof.complexreport.base.Constants;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.Painter;
import bof.complexreport.base.Style;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.base.core.serializable.ImageSerializable;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.core.UploadedImage;
import bof.util.StringUtil;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang.StringUtils;

public class CellPaintElement extends AbstractPaintElement
{
    private int column = 0;
    private int row = 0;
    private int columnSpan = 1;
    private int rowSpan = 1;
    /**
     * Transient; writeObject and readObject handle it, wrapping an Image in ImageSerializable.
     */
    private transient Object value;
    private CellElement cellElement;
    /**
     * When false, paintContent skips the background and draws only the content.
     */
    private boolean isPrintBackground = true;
    private String tooltipText = null;

    public CellPaintElement()
    {
    }

    public CellPaintElement(final Rectangle2D paintRectangle, final Rectangle2D clipRectangle, final int column,
            final int row, final Object value)
    {
        super(paintRectangle, clipRectangle);
        this.setColumn(column);
        this.setRow(row);
        this.setValue(value);
    }

    public int getColumn()
    {
        return this.column;
    }

    public void setColumn(final int column)
    {
        this.column = column;
    }

    public int getRow()
    {
        return this.row;
    }

    public void setRow(final int row)
    {
        this.row = row;
    }

    public int getColumnSpan()
    {
        return this.columnSpan;
    }

    public void setColumnSpan(final int columnSpan)
    {
        this.columnSpan = columnSpan;
    }

    public int getRowSpan()
    {
        return this.rowSpan;
    }

    public void setRowSpan(final int rowSpan)
    {
        this.rowSpan = rowSpan;
    }

    public Object getValue()
    {
        return this.value;
    }

    public void setValue(final Object value)
    {
        this.value = value;
    }

    public CellElement getCellElement()
    {
        return this.cellElement;
    }

    public void setCellElement(final CellElement cellElement)
    {
        this.cellElement = cellElement;
    }

    public boolean isPrintBackground()
    {
        return this.isPrintBackground;
    }

    public void setPrintBackground(final boolean printBackground)
    {
        this.isPrintBackground = printBackground;
    }

    public String getTooltipText()
    {
        return this.tooltipText;
    }

    public void setTooltipText(final String tooltipText)
    {
        this.tooltipText = tooltipText;
    }

    @Override
    public void paint(final Graphics2D g)
    {
        // The copy keeps graphics-state changes made here away from the caller's context, and it
        // is disposed at the end.
        final Graphics2D g2d = (Graphics2D) g.create();
        this.paintContent(g2d, this.getPaintRectangle(), this.getClipRectangle());
        // A null style falls back to the context default, the same rule paintContent applies; the
        // border is drawn after the content so it lies on top.
        Style style = this.getStyle();
        if (style == null) {
            final FRContext frContext = FRContext.getFRContext();
            style = frContext.getDefaultValues().getStyle();
        }
        PaintUtil.paintBorder(g2d, this.getPaintRectangle(), this.getClipRectangle(), style);
        g2d.dispose();
    }

    public void paintContent(final Graphics2D g2d, final Rectangle2D paintRectangle, final Rectangle2D clipRectangle)
    {
        Style style = this.getStyle();
        if (style == null) {
            final FRContext frContext = FRContext.getFRContext();
            style = frContext.getDefaultValues().getStyle();
        }
        if (this.isPrintBackground()) {
            PaintUtil.paintBackground(g2d, paintRectangle, clipRectangle, style);
        }
        // Overwrites the stored value with the formula's result, so later paints and serialization
        // see the result instead of the Formula.
        if (this.value instanceof Formula) {
            this.value = ((Formula) this.value).getResult();
        }
        if (this.value instanceof Painter) {
            final Shape oldClip = g2d.getClip();
            // Because translation comes before clipping, the clip rectangle is read relative to
            // the cell's top-left corner, and the painter draws from 0,0 with the cell's width and
            // height; translation and the old clip are restored afterwards.
            g2d.translate(paintRectangle.getX(), paintRectangle.getY());
            g2d.clip(clipRectangle);
            ((Painter) this.value).paint(g2d, paintRectangle.getWidth(), paintRectangle.getHeight(), style);
            g2d.translate(-paintRectangle.getX(), -paintRectangle.getY());
            g2d.setClip(oldClip);
        } else if (this.value instanceof Image) {
            final Shape oldClip = g2d.getClip();
            g2d.translate(paintRectangle.getX(), paintRectangle.getY());
            g2d.clip(clipRectangle);
            GraphHelper.paintImage(g2d, (int) paintRectangle.getWidth(), (int) paintRectangle.getHeight(),
                    (Image) this.value, style, style.getImageLayout(), -1, -1);
            g2d.translate(-paintRectangle.getX(), -paintRectangle.getY());
            g2d.setClip(oldClip);
        } else if (this.value instanceof UploadedImage) {
            final Shape oldClip = g2d.getClip();
            g2d.translate(paintRectangle.getX(), paintRectangle.getY());
            g2d.clip(clipRectangle);
            GraphHelper.paintImage(g2d, (int) paintRectangle.getWidth(), (int) paintRectangle.getHeight(),
                    ((UploadedImage) this.value).getImage(), style, style.getImageLayout(), -1, -1);
            g2d.translate(-paintRectangle.getX(), -paintRectangle.getY());
            g2d.setClip(oldClip);
        } else {
            boolean isNumber = false;
            // The numeric flag is passed on to paintCellStyleString along with the text.
            if (this.value instanceof Number || (this.value instanceof Formula && ((Formula) this.value).getResult() instanceof Number)) {
                isNumber = true;
            }
            String text = PaintUtil.valueToText(this.value, style.getFormat());
            //特殊对齐方式: 去掉小数点并用空格左补齐到指定长度
            if (style.getHorizontalAlignment() == Constants.DISTRIBUTED && !StringUtil.isNullOrEmpty(style.getLeftPad())) {
                // For example, text 12.50 with a left pad of 8 becomes 1250 and then four spaces
                // followed by 1250; when the pad is not larger than the text, the text stays as it
                // is and is never cut.
                text = StringUtil.replace(text, ".", "");
                // A left pad that is not an integer makes parseInt throw NumberFormatException.
                final int size = Integer.parseInt(style.getLeftPad());
                if (size > text.length()) {
                    text = StringUtils.leftPad(text, size, " ");
                }
            }

            PaintUtil.paintCellStyleString(g2d, paintRectangle, clipRectangle, text, style, isNumber);
        }
    }

    @Override
    public String toString()
    {
        return "CellPaintElement[" + this.getColumn() + "," + this.getRow() + "," + this.getColumnSpan() + "," + this.getRowSpan() + "]";
    }

    private void writeObject(final ObjectOutputStream out) throws IOException
    {
        // Default fields first, then the value as one object; readObject reads them back in that
        // order.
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

        final Object obj = in.readObject();
        // A null value leaves the field at its default null; an ImageSerializable is unwrapped
        // back to its image, and any other object is kept as read.
        if (obj != null) {
            if (obj instanceof ImageSerializable) {
                this.value = ((ImageSerializable) obj).getImage();
            } else {
                this.value = obj;
            }
        }
    }
}
