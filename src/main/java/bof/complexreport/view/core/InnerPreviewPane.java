package bof.complexreport.view.core;

import bof.complexreport.base.Constants;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.report.PaperSize;
import bof.complexreport.report.ReportPage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Preview of report pages stacked top to bottom. When margin adjusting is on, it also draws margin
 * guides, handles and column ticks. Every page is laid out with the first page's size.
 */
public class InnerPreviewPane extends JPanel implements Scrollable {

	private ReportPage[] reportPages;
	
	/**
	 * When true, paintComponent draws the margin guides, handles, column ticks and the current
	 * drag line.
	 */
	private boolean ajustMargin = false;
	private int dragType = DEFAULT;
	/**
	 * Position of the drag line in page coordinates, -1 until set. Whether it is an x or a y
	 * depends on dragType.
	 */
	private double dragXY = -1;
	private double columnIndex = -1;

	public InnerPreviewPane() {
		setBackground(new Color(128, 128, 128));
		setOpaque(false);
	}

	public ReportPage[] getReportPages() {
		return reportPages;
	}

	public void setReportPages(ReportPage[] reportPages) {
		this.reportPages = reportPages;
	}

	public boolean isAjustMargin() {
		return ajustMargin;
	}

	public void setAjustMargin(boolean ajustMargin) {
		this.ajustMargin = ajustMargin;
	}

	public int getDragType() {
		return dragType;
	}

	public void setDragType(int dragType) {
		this.dragType = dragType;
	}

	public double getDragXY() {
		return dragXY;
	}

	public void setDragXY(double dragXY) {
		this.dragXY = dragXY;
	}

	public double getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(double columnIndex) {
		this.columnIndex = columnIndex;
	}

	/**
	 * A null page clears the preview, the same as passing a null array.
	 */
	public void print(ReportPage reportPage) {
		if(reportPage == null) {
			print((ReportPage[])null);
		} else {
			print(new ReportPage[]{reportPage});			
		}
	}

	/**
	 * Needs a parent container. The parent is validated and laid out so an enclosing scroll pane
	 * picks up the new preferred size before the repaint.
	 */
	public void print(ReportPage[] reportPages) {
		this.reportPages = reportPages;

		getParent().validate();
		getParent().doLayout();
		repaint(10L);
	};

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
	
		if(reportPages != null && reportPages.length > 0) {
			Graphics2D g2d = (Graphics2D)g;
			Dimension size = getSize();
		
			// Pages are centred on the first page's width. Each later page is stepped down by the
			// first page's height plus an 8-pixel gap, so pages of other sizes overlap or leave
			// gaps.
			ReportPage reportPage = reportPages[0];
			g2d.translate((size.getWidth() - reportPage.getWidth()) / 2.0, 8);
	
			for(int i = 0; i < reportPages.length; i++) {
				// Only the first page starts at the initial 8-pixel top offset; the others move
				// relative to the previous page.
				if(i != 0) {
					g2d.translate(0, reportPage.getHeight() + 8);
				}
			
				reportPages[i].paint(g2d);
	
				g2d.setPaint(UIManager.getColor("controlDkShadow"));
				GraphHelper.drawRect(g2d, 0, 0, reportPages[i].getWidth(), reportPages[i].getHeight());
			}
		
			// The translation is still at the last page's origin here, so the guides below are
			// drawn over the last page using the first page's size and margins.
			double reportPageWidth = reportPage.getWidth();
			double reportPageHeight = reportPage.getHeight();
		
			double marginTop = reportPage.getMarginTop();
			double marginLeft = reportPage.getMarginLeft();
			double marginBottom = reportPage.getMarginBottom();
			double marginRight = reportPage.getMarginRight();
		
			if(isAjustMargin()) {
				g2d.setPaint(Color.DARK_GRAY);
				GraphHelper.drawLine(g2d, 0, marginTop, reportPageWidth, marginTop, Constants.LINE_DOT);
				GraphHelper.drawLine(g2d, 0, reportPageHeight - marginBottom, reportPageWidth, reportPageHeight - marginBottom, Constants.LINE_DOT);
				GraphHelper.drawLine(g2d, marginLeft, 0, marginLeft, reportPageHeight, Constants.LINE_DOT);
				GraphHelper.drawLine(g2d, reportPageWidth - marginRight, 0, reportPageWidth - marginRight, reportPageHeight, Constants.LINE_DOT);
		
				g2d.setPaint(Color.BLACK);
			
				// Each handle is 8 long and 1.5 * 2 + 1 = 4 across, starting 1.5 before its line.
				// For a margin of 50 it spans 48.5 to 52.5.
				double pixBoxShort = 1.5;
				double pixBoxLong = 8.0;
			
				GraphHelper.fillRect(g2d, 0, marginTop - pixBoxShort, pixBoxLong, pixBoxShort * 2.0 + 1);
				GraphHelper.fillRect(g2d, reportPageWidth - pixBoxLong, marginTop - pixBoxShort, pixBoxLong, pixBoxShort * 2.0 + 1);
	
				GraphHelper.fillRect(g2d, marginLeft - pixBoxShort, 0, pixBoxShort * 2.0 + 1, pixBoxLong);
				GraphHelper.fillRect(g2d, marginLeft - pixBoxShort, reportPageHeight - pixBoxLong, pixBoxShort * 2.0 + 1, pixBoxLong);
			
				GraphHelper.fillRect(g2d, 0, reportPageHeight - marginBottom - pixBoxShort, pixBoxLong, pixBoxShort * 2.0 + 1);
				GraphHelper.fillRect(g2d, reportPageWidth - pixBoxLong, reportPageHeight - marginBottom - pixBoxShort, pixBoxLong, pixBoxShort * 2.0 + 1);
			
				GraphHelper.fillRect(g2d, reportPageWidth - marginRight - pixBoxShort, 0, pixBoxShort * 2.0 + 1, pixBoxLong);
				GraphHelper.fillRect(g2d, reportPageWidth - marginRight - pixBoxShort, reportPageHeight - pixBoxLong, pixBoxShort * 2.0 + 1, pixBoxLong);

				// Column boundaries are running sums from the left margin. A margin of 50 and
				// widths {100, 80} give ticks at 150 and 230. An empty array draws no ticks.
				double[] columnWidths = reportPage.getColumnWidthArray();
				double sumColumn = marginLeft;
				for(int i = 0; i < columnWidths.length; i++) {
					sumColumn += columnWidths[i];
				
					GraphHelper.fillRect(g2d, sumColumn - pixBoxShort, 0, pixBoxShort * 2.0 + 1, pixBoxLong);
					GraphHelper.drawLine(g2d, sumColumn, 0, sumColumn, pixBoxLong * 3.0 / 2);
				}
			
				if(getDragType() != InnerPreviewPane.DEFAULT) {
					g2d.setPaint(Color.DARK_GRAY);
					// Left, right and column drags show a vertical line; top and bottom drags show
					// a horizontal one.
					if(dragType == InnerPreviewPane.MARGIN_LEFT || dragType == InnerPreviewPane.MARGIN_RIGHT || dragType == InnerPreviewPane.COLUMN) {
						GraphHelper.drawLine(g2d, getDragXY(), 0, getDragXY(), reportPageHeight, Constants.LINE_DOT);
					} else if(dragType == InnerPreviewPane.MARGIN_TOP || dragType == InnerPreviewPane.MARGIN_BOTTOM) {
						GraphHelper.drawLine(g2d, 0, getDragXY(), reportPageWidth, getDragXY(), Constants.LINE_DOT);
					}
				}
			}
		}
	}
	
	public Dimension getPreferredSize() {
		if(reportPages != null && reportPages.length > 0) {
			// Height is each page plus its 8-pixel gap, plus one trailing gap. Two pages of height
			// 1123 give (1123 + 8) * 2 + 8 = 2270. The fraction is dropped before multiplying.
			// Width is the first page's width only.
			return new Dimension((int)reportPages[0].getWidth(), (int)(reportPages[0].getHeight() + 8) * reportPages.length + 8);
		} else {
			return new Dimension((int)PaperSize.PAPERSIZE_A4.getWidth() * 96, (int)PaperSize.PAPERSIZE_A4.getHeight() * 96);
		}
	}
	
	/**
	 * Returns the preferred size of the viewport for this view.
	 * 
	 * @return the preferredSize of a <code>JViewport</code> whose view is this <code>Scrollable</code>
	 * @see JViewport#getPreferredSize
	 */
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	/**
	 * Components that display logical rows or columns should compute the scroll increment that will completely expose one new row or column, depending on the value of orientation.
	 * Scrolling containers, like JScrollPane, will use this method each time the user requests a unit scroll.
	 * 
	 * @param visibleRect the view area visible within the viewport
	 * @param orientation <code>SwingConstants.VERTICAL</code> or <code>SwingConstants.HORIZONTAL</code>.
	 * @param direction less than zero to scroll up/left, greater than zero for down/right.
	 * @return the "unit" increment for scrolling in the specified direction. This value should always be positive.
	 * @see Scrollable#getScrollableUnitIncrement
	 */
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		switch (orientation) {
			case SwingConstants.HORIZONTAL: 
				// One unit scroll moves a tenth of the visible area; a block scroll moves all of
				// it.
				return visibleRect.width / 10;
			case SwingConstants.VERTICAL:
				return visibleRect.height / 10;
			default:
				throw new IllegalArgumentException("Invalid orientation: " + orientation);
		}	
	}

	/**
	 * Components that display logical rows or columns should compute the scroll increment that will completely expose one block of rows or columns, depending on the value of orientation.
	 * Scrolling containers, like JScrollPane, will use this method each time the user requests a block scroll.
	 * 
	 * @param visibleRect the view area visible within the viewport
	 * @param orientation <code>SwingConstants.VERTICAL</code> or <code>SwingConstants.HORIZONTAL</code>.
	 * @param direction less than zero to scroll up/left, greater than zero for down/right.
	 * @return the "block" increment for scrolling in the specified direction. This value should always be positive.
	 * @see Scrollable#getScrollableBlockIncrement
	 */
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		switch (orientation) {
			case SwingConstants.HORIZONTAL: 
				return visibleRect.width;
			case SwingConstants.VERTICAL:
				return visibleRect.height;
			default:
				throw new IllegalArgumentException("Invalid orientation: " + orientation);
		}
	}

	/**
	 * Return true if a viewport should always force the width of this Scrollable to match the width of the viewport. For example a normal text view that supported line
	 * wrapping would return true here, since it would be undesirable for lines to cross the right edge of the viewport.
	 * 
	 * @return true if a viewport should force the Scrollables width to match its own
	 * @see Scrollable#getScrollableTracksViewportWidth
	 */
	public boolean getScrollableTracksViewportWidth() {
		// The pane stretches to the viewport only when the viewport is wider than the pages. The
		// horizontal centring in paintComponent then uses the full visible width.
		return (getParent() instanceof JViewport) && (getParent().getWidth() > getPreferredSize().width);
	}

	/**
	 * Return true if a viewport should always force the height of this Scrollable to match the height of the viewport.
	 * 
	 * @return true if a viewport should force the Scrollables height to match its own
	 * @see Scrollable#getScrollableTracksViewportHeight
	 */
	public boolean getScrollableTracksViewportHeight() {
		// The pane stretches vertically only when the viewport is taller than the stacked pages.
		return (getParent() instanceof JViewport) && (getParent().getHeight() > getPreferredSize().height);
	}

	/**
	 * Values for dragType, compared with ==, so each must stay distinct. DEFAULT means no drag is
	 * in progress and no drag line is drawn.
	 */
	public static int DEFAULT = 0;
	public static int MARGIN_TOP = 1;
	public static int MARGIN_LEFT = 2;
	public static int MARGIN_BOTTOM = 3;
	public static int MARGIN_RIGHT = 4;

	public static int COLUMN = 5;

}
