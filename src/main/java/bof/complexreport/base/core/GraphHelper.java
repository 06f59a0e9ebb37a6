/*
 * Draws shapes, text and images on Graphics2D with double coordinates, maps the report's
 * line-style codes to strokes and widths, measures text, and prints report pages. Styled drawing
 * saves the stroke or transform, changes it, draws, then restores it, so callers keep their
 * graphics state. Image helpers wait for loading through a shared off-screen label before reading
 * sizes. Printing collects the pages into a Book with per-page paper before starting the job.
 */
package bof.complexreport.base.core;

import bof.complexreport.base.Constants;
import bof.complexreport.base.Style;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JLabel;

import bof.complexreport.cell.core.DoubleDimension2D;
import bof.complexreport.report.ReportPage;

/**
 * Drawing helpers with double coordinates and the report's line styles (Constants.LINE_*).
 */
public class GraphHelper {
	/**
	 * An off-screen label serves as the image observer for MediaTracker and as a source of font
	 * metrics without any window being shown.
	 */
	private static final Component OBSERVER = new JLabel();
	/**
	 * Identity transform with anti-aliasing and fractional metrics, so measured widths do not
	 * depend on the screen or on the Graphics in use.
	 */
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	public static void draw(Graphics2D g2d, Shape shape) {
		g2d.draw(shape);
	}

	/**
	 * Draws the outline in the given line style; LINE_NONE draws nothing and LINE_DOUBLE two
	 * parallel thin lines.
	 */
	public static void draw(Graphics2D g2d, Shape shape, int lineStyle) {
		if (lineStyle == Constants.LINE_NONE) {
			return;
		}
		Stroke oldStroke = g2d.getStroke();
		// A double line is the outline of a 3-pixel-wide stroked band drawn with a 1-pixel pen:
		// for a straight line, the band's long sides are two parallel lines about 3 apart, joined
		// by short ends.
		if (lineStyle == Constants.LINE_DOUBLE) {
			g2d.setStroke(new BasicStroke(1f));
			g2d.draw(new BasicStroke(3f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER).createStrokedShape(shape));
		} else {
			g2d.setStroke(createStroke(lineStyle));
			g2d.draw(shape);
		}
		g2d.setStroke(oldStroke);
	}

	private static Stroke createStroke(int lineStyle) {
		float width = getLineStyleSize(lineStyle);
		float[] dash = null;
		switch (lineStyle) {
		// Dash arrays alternate drawn and blank lengths in pixels, e.g. 6 on and 3 off; the medium
		// variants reuse the thin pattern with the width of 2 from getLineStyleSize.
		case Constants.LINE_DASH:
		case Constants.LINE_MEDIUM_DASH:
			dash = new float[]{6f, 3f};
			break;
		case Constants.LINE_HAIR:
		case Constants.LINE_HAIR2:
			dash = new float[]{1f, 1f};
			break;
		case Constants.LINE_DOT:
		case Constants.LINE_DOUBLE_DOT:
			dash = new float[]{2f, 2f};
			break;
		case Constants.LINE_DASH_DOT:
		case Constants.LINE_MEDIUM_DASH_DOT:
		case Constants.LINE_SLANTED_DASH_DOT:
			dash = new float[]{6f, 2f, 2f, 2f};
			break;
		case Constants.LINE_DASH_DOT_DOT:
		case Constants.LINE_MEDIUM_DASH_DOT_DOT:
			dash = new float[]{6f, 2f, 2f, 2f, 2f, 2f};
			break;
		default:
			break;
		}
		if (dash == null) {
			return new BasicStroke(width);
		}
		// Butt caps keep the dash lengths exact; 10 is the BasicStroke default miter limit, and
		// the pattern starts at phase 0.
		return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash, 0f);
	}

	/**
	 * Pixel width of a line style: 0 for none, 3 for thick and double, 2 for the medium ones.
	 */
	public static int getLineStyleSize(int lineStyle) {
		switch (lineStyle) {
		case Constants.LINE_NONE:
			return 0;
		case Constants.LINE_THICK:
		case Constants.LINE_DOUBLE:
			return 3;
		case Constants.LINE_MEDIUM:
		case Constants.LINE_MEDIUM_DASH:
		case Constants.LINE_MEDIUM_DASH_DOT:
		case Constants.LINE_MEDIUM_DASH_DOT_DOT:
		case Constants.LINE_SLANTED_DASH_DOT:
			return 2;
		default:
			// Any style not listed, including the thin dashed and dotted ones, is 1 pixel wide.
			return 1;
		}
	}

	public static void drawLine(Graphics2D g2d, double x1, double y1, double x2, double y2) {
		g2d.draw(new Line2D.Double(x1, y1, x2, y2));
	}

	public static void drawLine(Graphics2D g2d, double x1, double y1, double x2, double y2, int lineStyle) {
		draw(g2d, new Line2D.Double(x1, y1, x2, y2), lineStyle);
	}

	public static void drawRect(Graphics2D g2d, double x, double y, double width, double height) {
		g2d.draw(new Rectangle2D.Double(x, y, width, height));
	}

	public static void drawRect(Graphics2D g2d, double x, double y, double width, double height, int lineStyle) {
		draw(g2d, new Rectangle2D.Double(x, y, width, height), lineStyle);
	}

	public static void fill(Graphics2D g2d, Shape shape) {
		g2d.fill(shape);
	}

	public static void fillRect(Graphics2D g2d, double x, double y, double width, double height) {
		g2d.fill(new Rectangle2D.Double(x, y, width, height));
	}

	public static void drawArc(Graphics2D g2d, double x, double y, double width, double height, int startAngle, int arcAngle) {
		// OPEN draws just the curve; fillArc below uses PIE, so the filled area reaches the
		// centre.
		g2d.draw(new Arc2D.Double(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN));
	}

	public static void fillArc(Graphics2D g2d, double x, double y, double width, double height, int startAngle, int arcAngle) {
		g2d.fill(new Arc2D.Double(x, y, width, height, startAngle, arcAngle, Arc2D.PIE));
	}

	public static void drawString(Graphics g, String str, double x, double y) {
		((Graphics2D) g).drawString(str, (float) x, (float) y);
	}

	/**
	 * Draws the text centred on (x, y), turned by rotation degrees.
	 */
	public static void drawRotatedString(Graphics2D g2d, String str, double x, double y, int rotation) {
		AffineTransform oldTransform = g2d.getTransform();
		// Moves the origin to (x, y) and rotates there, so the text turns about that point.
		g2d.translate(x, y);
		g2d.rotate(Math.toRadians(rotation));
		Rectangle2D bounds = g2d.getFont().getStringBounds(str, g2d.getFontRenderContext());
		FontMetrics fm = g2d.getFontMetrics();
		// Starts half the width left of the origin; a baseline at ascent minus half the height
		// puts the middle of the text box at the origin, e.g. ascent 12 and height 16 give
		// baseline 4.
		g2d.drawString(str, (float) (-bounds.getWidth() / 2), (float) (fm.getAscent() - bounds.getHeight() / 2));
		g2d.setTransform(oldTransform);
	}

	public static FontMetrics getFontMetrics(Font font) {
		return OBSERVER.getFontMetrics(font);
	}

	public static double stringWidth(String str, Font font) {
		return font.getStringBounds(str, FRC).getWidth();
	}

	/**
	 * Size of the bounding box of the text turned by rotation degrees.
	 */
	public static Dimension2D stringDimension(String str, Font font, int rotation) {
		Rectangle2D bounds = font.getStringBounds(str, FRC);
		double w = bounds.getWidth(), h = bounds.getHeight();
		if (rotation == 0) {
			return new DoubleDimension2D(w, h);
		}
		double rad = Math.toRadians(rotation);
		// Absolute values keep the box positive in every quadrant: 100 by 20 text at 30 degrees
		// gives 100 * 0.866 + 20 * 0.5 = 96.6 wide and 100 * 0.5 + 20 * 0.866 = 67.3 high; at 90
		// degrees the sides swap to 20 by 100.
		double cos = Math.abs(Math.cos(rad)), sin = Math.abs(Math.sin(rad));
		return new DoubleDimension2D(w * cos + h * sin, w * sin + h * cos);
	}

	public static Color brighterColor(Color color) {
		return color.brighter();
	}

	public static void waitForImage(Image image) {
		if (image == null) {
			return;
		}
		MediaTracker tracker = new MediaTracker(OBSERVER);
		tracker.addImage(image, 0);
		try {
			// Blocks until the image has loaded or failed; an interrupt ends the wait early and is
			// passed on by setting the thread's flag again.
			tracker.waitForID(0);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static BufferedImage createBufferedImageFromImage(Image image) {
		if (image == null) {
			return null;
		}
		if (image instanceof BufferedImage) {
			return (BufferedImage) image;
		}
		waitForImage(image);
		// getWidth(null) is -1 for an image whose size is not yet known, so each side is at least
		// 1 pixel.
		BufferedImage bufferedImage = new BufferedImage(Math.max(1, image.getWidth(null)),
				Math.max(1, image.getHeight(null)), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = bufferedImage.createGraphics();
		g2d.drawImage(image, 0, 0, null);
		g2d.dispose();
		return bufferedImage;
	}

	/**
	 * Paints the image into a width x height area: tiled, centred, stretched, or (default) at
	 * its size placed by the style's alignment. imageWidth/imageHeight of -1 use the image's own.
	 */
	public static void paintImage(Graphics g, int width, int height, Image image, Style style,
			int layout, int imageWidth, int imageHeight) {
		if (image == null) {
			return;
		}
		waitForImage(image);
		// Zero or negative requested sizes use the image's own, so -1 and 0 behave alike.
		int iw = imageWidth > 0 ? imageWidth : image.getWidth(null);
		int ih = imageHeight > 0 ? imageHeight : image.getHeight(null);
		// An image that never reported a size is skipped, which also keeps the tiling loops from
		// stepping by zero.
		if (iw <= 0 || ih <= 0) {
			return;
		}
		if (layout == Constants.IMAGE_TILED) {
			// Tiles start at the top left; width 250 with iw 100 places tiles at x 0, 100 and 200,
			// the last reaching past the area.
			for (int x = 0; x < width; x += iw) {
				for (int y = 0; y < height; y += ih) {
					g.drawImage(image, x, y, iw, ih, null);
				}
			}
		} else if (layout == Constants.IMAGE_EXTEND) {
			g.drawImage(image, 0, 0, width, height, null);
		} else if (layout == Constants.IMAGE_CENTER) {
			// Offsets go negative when the image is larger than the area, so it overhangs evenly
			// on both sides.
			g.drawImage(image, (width - iw) / 2, (height - ih) / 2, iw, ih, null);
		} else {
			int x = 0, y = 0;
			if (style != null) {
				int h = style.getHorizontalAlignment(), v = style.getVerticalAlignment();
				// RIGHT and BOTTOM align the far edge; any other alignment value keeps 0.
				x = h == Constants.CENTER ? (width - iw) / 2 : (h == Constants.RIGHT ? width - iw : 0);
				y = v == Constants.CENTER ? (height - ih) / 2 : (v == Constants.BOTTOM ? height - ih : 0);
			}
			g.drawImage(image, x, y, iw, ih, null);
		}
	}

	public static List getSystemPrinterNameList() {
		List nameList = new ArrayList();
		// A null flavor and null attributes ask for every installed print service.
		PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
		for (int i = 0; i < services.length; i++) {
			nameList.add(services[i].getName());
		}
		return nameList;
	}

	public static void print(Iterator pageIterator) throws PrinterException {
		print(pageIterator, false);
	}

	public static void print(Iterator pageIterator, boolean isShowPrinterDialog) throws PrinterException {
		print(pageIterator, isShowPrinterDialog, null);
	}

	public static void print(Iterator pageIterator, boolean isShowPrinterDialog, String printerName) throws PrinterException {
		print(pageIterator, isShowPrinterDialog, printerName, 0);
	}

	/**
	 * Prints the pages of the iterator from startPageIndex (0-based) on, each with its own paper
	 * paper size, on the named printer or the default one.
	 */
	public static void print(Iterator pageIterator, boolean isShowPrinterDialog, String printerName,
			int startPageIndex) throws PrinterException {
		PrinterJob job = PrinterJob.getPrinterJob();
		if (printerName != null) {
			PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
			for (int i = 0; i < services.length; i++) {
				// If several services share the name, the last one wins; no match leaves the
				// default printer.
				if (printerName.equals(services[i].getName())) {
					job.setPrintService(services[i]);
				}
			}
		}
		Book book = new Book();
		// The index counts every page the iterator gives, skipped or not, so startPageIndex refers
		// to iterator positions.
		for (int index = 0; pageIterator.hasNext(); index++) {
			Object page = pageIterator.next();
			if (index < startPageIndex || !(page instanceof Printable)) {
				continue;
			}
			PageFormat pageFormat = job.defaultPage();
			// Pages that are not ReportPage keep the printer's default page format.
			if (page instanceof ReportPage) {
				ReportPage reportPage = (ReportPage) page;
				// An 816-pixel-wide page becomes 816 * 0.75 = 612 points (8.5 inches); the
				// imageable area is the whole sheet, with no margins.
				Paper paper = new Paper();
				// pages are in screen pixels (96 a inch) and print at 3/4, i.e. in points
				double w = reportPage.getWidth() * 0.75, h = reportPage.getHeight() * 0.75;
				paper.setSize(w, h);
				paper.setImageableArea(0, 0, w, h);
				pageFormat.setPaper(paper);
			}
			book.append((Printable) page, pageFormat);
		}
		job.setPageable(book);
		// Without the dialog the job prints at once; with it, cancelling the dialog prints
		// nothing.
		if (!isShowPrinterDialog || job.printDialog()) {
			job.print();
		}
	}
}
