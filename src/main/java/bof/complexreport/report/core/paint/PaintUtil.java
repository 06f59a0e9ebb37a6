package bof.complexreport.report.core.paint;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.text.Format;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import bof.complexreport.base.Constants;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.FRFont;
import bof.complexreport.base.Style;
import bof.complexreport.base.background.Background;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.cellElement.BarcodeAttr;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.core.barcode.BarCodeUtils;
import bof.complexreport.report.core.barcode.BarcodeException;
import bof.complexreport.report.core.barcode.BarcodeImpl;
import bof.complexreport.util.Utils;

/**
 * Paints cell backgrounds, borders, text and barcodes from a Style, and measures the height a
 * cell's text needs. Text keeps a padding of 2 pixels from the cell edges.
 */
public class PaintUtil {
	/**
	 * In pixels, on each side of the text, inside any indents.
	 */
	private static final int PADDING = 2;

	/**
	 * The text shown for a value: a formula shows its result, or its content while it has none;
	 * numbers and dates go through the format when there is one; null is "".
	 */
	public static String valueToText(Object value, Format format) {
		// A formula with no result stays a Formula and is shown through objectToString.
		if (value instanceof Formula && ((Formula) value).getResult() != null) {
			value = ((Formula) value).getResult();
		}
		if (value == null) {
			return "";
		}
		// Only numbers and dates are formatted; other values ignore the format.
		if (format != null && (value instanceof Number || value instanceof Date)) {
			try {
				return format.format(value);
			} catch (IllegalArgumentException e) {
				// a format for another kind of value: fall back to the plain text
			}
		}
		return Utils.objectToString(value);
	}

	public static void paintBackground(Graphics g, double width, double height, Style style) {
		if (style != null) {
			paintBackground(g, width, height, style.getBackground());
		}
	}

	public static void paintBackground(Graphics g, double width, double height, Background background) {
		if (background != null) {
			background.paint(g, new Rectangle2D.Double(0, 0, width, height));
		}
	}

	/**
	 * The clip rectangle is relative to the paint rectangle's corner, as the paint elements use it.
	 */
	public static void paintBackground(Graphics2D g2d, Rectangle2D paintRectangle, Rectangle2D clipRectangle, Style style) {
		Graphics2D g = prepare(g2d, paintRectangle, clipRectangle, 0);
		paintBackground(g, paintRectangle.getWidth(), paintRectangle.getHeight(), style);
		g.dispose();
	}

	public static void paintBorder(Graphics g, double width, double height, Style style) {
		if (style == null) {
			return;
		}
		Graphics2D g2d = (Graphics2D) g;
		// The paint is put back because each line sets its own colour.
		java.awt.Paint oldPaint = g2d.getPaint();
		paintLine(g2d, style.getBorderTop(), style.getBorderTopColor(), 0, 0, width, 0);
		paintLine(g2d, style.getBorderLeft(), style.getBorderLeftColor(), 0, 0, 0, height);
		paintLine(g2d, style.getBorderBottom(), style.getBorderBottomColor(), 0, height, width, height);
		paintLine(g2d, style.getBorderRight(), style.getBorderRightColor(), width, 0, width, height);
		g2d.setPaint(oldPaint);
	}

	/**
	 * The clip is widened by the thickest line so borders on the cell's own edges are not cut.
	 */
	public static void paintBorder(Graphics2D g2d, Rectangle2D paintRectangle, Rectangle2D clipRectangle, Style style) {
		Graphics2D g = prepare(g2d, paintRectangle, clipRectangle, 3);
		paintBorder(g, paintRectangle.getWidth(), paintRectangle.getHeight(), style);
		g.dispose();
	}

	private static void paintLine(Graphics2D g2d, int lineStyle, Color color, double x1, double y1, double x2, double y2) {
		if (lineStyle == Constants.LINE_NONE) {
			return;
		}
		// A border without a colour is drawn black.
		g2d.setPaint(color == null ? Color.black : color);
		GraphHelper.drawLine(g2d, x1, y1, x2, y2, lineStyle);
	}

	private static Graphics2D prepare(Graphics2D g2d, Rectangle2D paintRectangle, Rectangle2D clipRectangle, double grow) {
		// A copy, so the translate and clip do not reach the caller's graphics; the callers
		// dispose it.
		Graphics2D g = (Graphics2D) g2d.create();
		g.translate(paintRectangle.getX(), paintRectangle.getY());
		if (clipRectangle != null) {
			// Grown on every side: clip (10, 10, 50, 20) grown by 3 becomes (7, 7, 56, 26).
			g.clip(new Rectangle2D.Double(clipRectangle.getX() - grow, clipRectangle.getY() - grow,
					clipRectangle.getWidth() + 2 * grow, clipRectangle.getHeight() + 2 * grow));
		}
		return g;
	}

	public static void paintCellStyleString(Graphics2D g2d, Rectangle2D paintRectangle, Rectangle2D clipRectangle, String text,
			Style style, boolean isNumber) {
		Graphics2D g = prepare(g2d, paintRectangle, clipRectangle, 0);
		paintCellStyleString(g, paintRectangle.getWidth(), paintRectangle.getHeight(), text, style, isNumber);
		g.dispose();
	}

	/**
	 * Draws the text in the style's font and colour, aligned in the cell. General alignment puts
	 * numbers right and other text left. Wrapped text breaks at the cell width; single line text
	 * breaks only at line feeds; the adjust-font style shrinks the font until the text fits.
	 * A rotation (degrees, counter-clockwise) turns the text about the cell centre, and vertical
	 * text stacks the characters in columns.
	 */
	public static void paintCellStyleString(Graphics2D g2d, double width, double height, String text, Style style,
			boolean isNumber) {
		if (text == null || text.length() == 0) {
			return;
		}
		if (style == null) {
			style = FRContext.getFRContext().getDefaultValues().getStyle();
		}
		FRFont frFont = style.getFRFont();
		Font oldFont = g2d.getFont();
		java.awt.Paint oldPaint = g2d.getPaint();
		Shape oldClip = g2d.getClip();
		// Text is cut at the cell edges; clip, font and paint are all restored at the end.
		g2d.clip(new Rectangle2D.Double(0, 0, width, height));
		Font font = frFont;
		g2d.setPaint(frFont.getForeground() == null ? Color.black : frFont.getForeground());

		double left = PADDING + style.getLeftIndent();
		// Never negative: a 30-pixel cell without indents leaves 26 pixels for text.
		double paintWidth = Math.max(0, width - left - PADDING - style.getRightIndent());
		if (style.getTextStyle() == Style.TextStyle_SingleLineAdjustFont) {
			// Shrinks one point at a time and stops at 1 point even if the text still does not
			// fit.
			while (font.getSize2D() > 1 && GraphHelper.stringWidth(text, font) > paintWidth) {
				font = font.deriveFont(font.getSize2D() - 1);
			}
		}
		g2d.setFont(font);
		FontMetrics fm = g2d.getFontMetrics();

		if (style.getRotation() != 0) {
			// Negated since the style counts counter-clockwise; alignment, wrapping and underline
			// do not apply here.
			GraphHelper.drawRotatedString(g2d, text, width / 2, height / 2, -style.getRotation());
		} else if (style.getIsVerticalText() == Style.VERTICALTEXT) {
			paintVerticalText(g2d, fm, width, height, text, style);
		} else {
			List lines = style.isWrapText() ? wrapText(text, fm, paintWidth) : splitLines(text);
			int hAlign = style.getHorizontalAlignment();
			if (hAlign == Constants.GENERAL) {
				hAlign = isNumber ? Constants.RIGHT : Constants.LEFT;
			}
			double textHeight = lines.size() * fm.getHeight();
			// y is the top of the whole text block; each line's baseline is its top plus the
			// ascent.
			double y = verticalStart(style.getVerticalAlignment(), height, textHeight);
			for (int i = 0; i < lines.size(); i++) {
				String line = (String) lines.get(i);
				double lineWidth = fm.stringWidth(line);
				double x = left;
				if (hAlign == Constants.CENTER) {
					x = left + (paintWidth - lineWidth) / 2;
				} else if (hAlign == Constants.RIGHT) {
					x = left + paintWidth - lineWidth;
				}
				double baseline = y + fm.getAscent();
				GraphHelper.drawString(g2d, line, x, baseline);
				if (frFont.getUnderline() != Constants.LINE_NONE) {
					// One pixel below the baseline, in the font's underline line style.
					GraphHelper.drawLine(g2d, x, baseline + 1, x + lineWidth, baseline + 1, frFont.getUnderline());
				}
				if (frFont.isStrikethrough()) {
					// A third of the ascent above the baseline, over the drawn width of the line.
					GraphHelper.drawLine(g2d, x, baseline - fm.getAscent() / 3.0, x + lineWidth, baseline - fm.getAscent() / 3.0);
				}
				y += fm.getHeight();
			}
		}
		g2d.setClip(oldClip);
		g2d.setFont(oldFont);
		g2d.setPaint(oldPaint);
	}

	private static double verticalStart(int vAlign, double height, double textHeight) {
		if (vAlign == Constants.TOP) {
			return PADDING;
		} else if (vAlign == Constants.BOTTOM) {
			return height - PADDING - textHeight;
		}
		return (height - textHeight) / 2;
	}

	/**
	 * One character per line, columns filling from the left (text direction 1) or the right.
	 */
	private static void paintVerticalText(Graphics2D g2d, FontMetrics fm, double width, double height, String text, Style style) {
		// At least one character per column: height 40 and line height 12 give (40 - 4) / 12 = 3.
		int perColumn = Math.max(1, (int) ((height - 2 * PADDING) / fm.getHeight()));
		// Rounded up: 7 characters at 3 per column need 3 columns.
		int columns = (text.length() + perColumn - 1) / perColumn;
		// All columns take the width of 'W' plus the padding; each character is centred in its
		// column.
		double columnWidth = fm.charWidth('W') + PADDING;
		double x0 = (width - columns * columnWidth) / 2;
		for (int i = 0; i < text.length(); i++) {
			int column = i / perColumn;
			if (style.getTextDirection() == Style.RIGHT_TO_LEFT) {
				column = columns - 1 - column;
			}
			double y = PADDING + (i % perColumn) * fm.getHeight() + fm.getAscent();
			String c = text.substring(i, i + 1);
			GraphHelper.drawString(g2d, c, x0 + column * columnWidth + (columnWidth - fm.stringWidth(c)) / 2, y);
		}
	}

	private static List splitLines(String text) {
		List lines = new ArrayList();
		// CRLF and CR become LF; the limit -1 keeps trailing empty lines, so "a\n" gives two
		// lines.
		String[] parts = text.replaceAll("\r\n?", "\n").split("\n", -1);
		for (int i = 0; i < parts.length; i++) {
			lines.add(parts[i]);
		}
		return lines;
	}

	/**
	 * Breaks each line at the width, after a space where there is one, else between characters.
	 */
	private static List wrapText(String text, FontMetrics fm, double width) {
		List lines = new ArrayList();
		List paragraphs = splitLines(text);
		for (int p = 0; p < paragraphs.size(); p++) {
			String rest = (String) paragraphs.get(p);
			// A single character wider than the width stays one line, which ends the loop.
			while (fm.stringWidth(rest) > width && rest.length() > 1) {
				int end = 1;
				// end is the longest prefix that fits, and at least one character, so every pass
				// shortens rest.
				while (end < rest.length() && fm.stringWidth(rest.substring(0, end + 1)) <= width) {
					end++;
				}
				// A space at index 0 is ignored so no line is empty; the space stays at the end of
				// the line it breaks.
				int space = rest.lastIndexOf(' ', end);
				if (space > 0 && end < rest.length()) {
					end = space + 1;
				}
				lines.add(rest.substring(0, end));
				rest = rest.substring(end);
			}
			lines.add(rest);
		}
		return lines;
	}

	/**
	 * The height the cell's content needs in the given width: the text lines (wrapped when the
	 * style wraps) with the padding, or an image's own height.
	 */
	public static double analyzeCellElementPreferredHeight(CellElement cellElement, double width) {
		Object value = cellElement.getValue();
		if (value instanceof Formula) {
			value = ((Formula) value).getResult();
		}
		// An image, directly or as a formula result, needs its own height and no padding.
		if (value instanceof Image) {
			return ((Image) value).getHeight(null);
		}
		Style style = cellElement.getStyle();
		if (style == null) {
			style = FRContext.getFRContext().getDefaultValues().getStyle();
		}
		String text = valueToText(value, style.getFormat());
		if (text.length() == 0) {
			// Empty text needs no height; the padding is not added.
			return 0;
		}
		FontMetrics fm = GraphHelper.getFontMetrics(style.getFRFont());
		double paintWidth = width - 2 * PADDING - style.getLeftIndent() - style.getRightIndent();
		List lines = style.isWrapText() ? wrapText(text, fm, paintWidth) : splitLines(text);
		// For example, 3 lines of 15 pixels need 3 × 15 + 4 = 49.
		return lines.size() * fm.getHeight() + 2 * PADDING;
	}

	/**
	 * Draws the barcode centred in the cell; data the barcode type cannot encode is shown as text.
	 */
	public static void paintBarcode(Graphics2D g2d, double width, double height, String text, Style style,
			BarcodeAttr barcodeAttr) {
		try {
			BarcodeImpl barcode = BarCodeUtils.getBarcodeImpl(barcodeAttr, text);
			// Offsets truncate to ints; a barcode wider than the cell gets a negative offset and
			// overhangs both sides.
			barcode.draw(g2d, (int) ((width - barcode.getWidth()) / 2), (int) ((height - barcode.getHeight()) / 2));
		} catch (BarcodeException e) {
			// isNumber is false, so general alignment puts the fallback text on the left.
			paintCellStyleString(g2d, width, height, text, style, false);
		}
	}
}
