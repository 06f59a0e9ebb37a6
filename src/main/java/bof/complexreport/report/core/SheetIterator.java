/*
 * Turns an executed report into a sequence of ReportPage objects, one for each pair of a column
 * band and a row band. The constructor executes the report, reads its column widths and row
 * heights, and uses separate to compute the cut indices in each direction. size, hasNext and next
 * then walk the bands by index. createReportPage fills each page with geometry from the settings,
 * header and footer paintables, and the cells and floating elements that fall inside the band. All
 * pages share one ObjectInteger holding the page count.
 */
package bof.complexreport.report.core;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import bof.complexreport.report.CellElement;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Margin;
import bof.complexreport.report.PaperSize;
import bof.complexreport.report.Report;
import bof.complexreport.report.ReportConstants;
import bof.complexreport.report.ReportPage;
import bof.complexreport.report.ReportSettings;
import bof.complexreport.report.core.headerfooter.ReportHFPaintable;
import bof.complexreport.report.core.paint.CellPaintElement;

/**
 * Splits an executed work sheet into report pages. Columns are cut where the next column would
 * pass the paper's printable width and rows where the next row would pass its printable height
 * (between margins, header and footer); a column or row wider than a page gets a page of its own.
 * Pages follow the settings' page order: top to bottom first (0) or left to right first (1).
 * A cell crossing a cut is painted on each page it touches, clipped to that page.
 */
public class SheetIterator implements Iterator {
    /**
     * The executed report, not the one passed in.
     */
    private Report report;

    private ReportSettings reportSettings;

    private DynamicValueList columnWidthList;

    private DynamicValueList rowHeightList;

    /**
     * Band start indices ending with the column count: band k covers columns columnSeps[k] up to
     * columnSeps[k+1], exclusive.
     */
    private int[] columnSeps;

    /**
     * Same form, for rows.
     */
    private int[] rowSeps;

    /**
     * Index of the next page to hand out, from 0 up to size().
     */
    private int index = 0;

    /**
     * Set once to size() and shared by every header and footer paintable.
     */
    private ObjectInteger numberOfPage;

    public SheetIterator(Report report) {
        this.report = report.execute();
        this.reportSettings = this.report.getReportSettings();
        this.columnWidthList = ReportHelper.getColumnWidthList(this.report);
        this.rowHeightList = ReportHelper.getRowHeightList(this.report);

        int columnCount = this.report.getLastColumn() + 1;
        int rowCount = this.report.getLastRow() + 1;
        // The counts are raised to cover each floating element's anchor cell, so a float beyond
        // the last filled cell still lands on a page.
        for (int i = 0; i < this.report.getFloatElementCount(); i++) {
            FloatElement floatElement = this.report.getFloatElement(i);
            columnCount = Math.max(columnCount, floatElement.getColumn() + 1);
            rowCount = Math.max(rowCount, floatElement.getRow() + 1);
        }
        double resolution = reportSettings.getResolution();
        Margin margin = reportSettings.getMargin();
        // The printable length in inches is scaled by resolution, as the page sizes in
        // createReportPage are.
        this.columnSeps = separate(columnWidthList, columnCount,
                (getPaperWidth() - margin.getLeft() - margin.getRight()) * resolution);
        this.rowSeps = separate(rowHeightList, rowCount, (getPaperHeight() - margin.getTop() - margin.getBottom()
                - reportSettings.getHeaderHeight() - reportSettings.getFooterHeight()) * resolution);
        // size() is valid only once both separator arrays are set.
        this.numberOfPage = new ObjectInteger(size());
    }

    /**
     * Cuts greedily, starting a new band when the next length would pass pageLength, unless the
     * band is still empty, so an oversized item sits alone. Widths 100, 100, 100 with pageLength
     * 250 give [0, 2, 3]: columns 0 and 1, then column 2. A count of 0 gives [0, 1], a single band
     * holding index 0.
     */
    private static int[] separate(DynamicValueList list, int count, double pageLength) {
        List seps = new ArrayList();
        seps.add(new Integer(0));
        double sum = 0;
        for (int i = 0; i < count; i++) {
            double length = list.get(i);
            if (sum > 0 && sum + length > pageLength) {
                seps.add(new Integer(i));
                sum = 0;
            }
            sum += length;
        }
        seps.add(new Integer(Math.max(count, 1)));
        int[] result = new int[seps.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Integer) seps.get(i)).intValue();
        }
        return result;
    }

    /**
     * Paper sides in inches, turned for landscape.
     */
    private double getPaperWidth() {
        PaperSize paperSize = reportSettings.getPaperSize();
        // Landscape always puts the longer side across, however the paper size stores its sides;
        // portrait keeps the stored sides.
        return reportSettings.getOrientation() == ReportConstants.LANDSCAPE ? Math.max(paperSize.getWidth(), paperSize.getHeight()) : paperSize.getWidth();
    }

    private double getPaperHeight() {
        PaperSize paperSize = reportSettings.getPaperSize();
        return reportSettings.getOrientation() == ReportConstants.LANDSCAPE ? Math.min(paperSize.getWidth(), paperSize.getHeight()) : paperSize.getHeight();
    }

    /**
     * At least one page always, as each separator array has at least two entries.
     */
    public int size() {
        return (columnSeps.length - 1) * (rowSeps.length - 1);
    }

    public boolean hasNext() {
        return index < size();
    }

    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int columnBands = columnSeps.length - 1;
        int rowBands = rowSeps.length - 1;
        // Order 1 runs along a row of bands first, and any other value runs down a column of bands
        // first. With 2 column bands and 3 row bands, as (column, row), order 0 gives (0,0),
        // (0,1), (0,2), (1,0) and so on, while order 1 gives (0,0), (1,0), (0,1) and so on.
        int columnBand = reportSettings.getPageOrder() == 1 ? index % columnBands : index / rowBands;
        int rowBand = reportSettings.getPageOrder() == 1 ? index / columnBands : index % rowBands;
        // Page numbers count on from the settings' first page number, in page order.
        int pageNumber = reportSettings.getFirstPageNumber() + index;
        boolean isLastPage = index == size() - 1;
        index++;
        return createReportPage(columnSeps[columnBand], columnSeps[columnBand + 1], rowSeps[rowBand],
                rowSeps[rowBand + 1], pageNumber, isLastPage);
    }

    private ReportPage createReportPage(int startColumn, int endColumn, int startRow, int endRow, int pageNumber,
                                        boolean isLastPage) {
        double resolution = reportSettings.getResolution();
        ReportPage reportPage = new ReportPage();
        reportPage.setOrientation(reportSettings.getOrientation());
        reportPage.setWidth(getPaperWidth() * resolution);
        reportPage.setHeight(getPaperHeight() * resolution);
        Margin margin = reportSettings.getMargin();
        reportPage.setMarginTop(margin.getTop() * resolution);
        reportPage.setMarginLeft(margin.getLeft() * resolution);
        reportPage.setMarginBottom(margin.getBottom() * resolution);
        reportPage.setMarginRight(margin.getRight() * resolution);
        reportPage.setHorizontalCenterOnPage(reportSettings.isHorizontalCenterOnPage());
        reportPage.setVerticalCenterOnPage(reportSettings.isVerticalCenterOnPage());
        reportPage.setHeaderHeight(reportSettings.getHeaderHeight() * resolution);
        reportPage.setFooterHeight(reportSettings.getFooterHeight() * resolution);
        // The background is copied only when the settings ask for it to be printed.
        if (reportSettings.isPrintBackground()) {
            reportPage.setBackground(reportSettings.getBackground());
        }
        reportPage.setPageNumber(pageNumber);

        double[] columnWidthArray = new double[endColumn - startColumn];
        for (int i = 0; i < columnWidthArray.length; i++) {
            columnWidthArray[i] = columnWidthList.get(startColumn + i);
        }
        reportPage.setColumnWidthArray(columnWidthArray);
        double[] rowHeightArray = new double[endRow - startRow];
        for (int i = 0; i < rowHeightArray.length; i++) {
            rowHeightArray[i] = rowHeightList.get(startRow + i);
        }
        reportPage.setRowHeightArray(rowHeightArray);

        // The header and footer span the band's total column width.
        double bandWidth = columnWidthList.getRangeValue(startColumn, endColumn);
        // ReportUtils picks the header (true) or the footer (false) for this page number and
        // last-page flag.
        reportPage.setHeaderPaintable(new ReportHFPaintable(ReportUtils.getReportHF(report, pageNumber, isLastPage, true),
                bandWidth, reportPage.getHeaderHeight(), pageNumber, numberOfPage));
        reportPage.setFooterPaintable(new ReportHFPaintable(ReportUtils.getReportHF(report, pageNumber, isLastPage, false),
                bandWidth, reportPage.getFooterHeight(), pageNumber, numberOfPage));

        // The band in cell units, end exclusive, against which each cell's span is tested.
        Rectangle pageRect = new Rectangle(startColumn, startRow, endColumn - startColumn, endRow - startRow);
        for (int i = 0; i < report.getCellElementCount(); i++) {
            CellElement cellElement = report.getCellElement(i);
            Rectangle cellRect = new Rectangle(cellElement.getColumn(), cellElement.getRow(),
                    cellElement.getColumnSpan(), cellElement.getRowSpan());
            if (!pageRect.intersects(cellRect)) {
                continue;
            }
            // The cell is placed at its full spanned size, positioned by the widths and heights
            // from the band's first column and row to the cell's own.
            Rectangle2D paintRect = new Rectangle2D.Double(
                    columnWidthList.getRangeValue(startColumn, cellRect.x),
                    rowHeightList.getRangeValue(startRow, cellRect.y),
                    columnWidthList.getRangeValue(cellRect.x, cellRect.x + cellRect.width),
                    rowHeightList.getRangeValue(cellRect.y, cellRect.y + cellRect.height));
            // the clip is relative to the cell's own corner
            Rectangle inter = pageRect.intersection(cellRect);
            // A cell at column 1 spanning 3, on a band of columns 2 and 3, meets the band at
            // columns 2 to 3. Its clip starts at the width of column 1 and is as wide as columns 2
            // and 3, and the cell is recorded at page column 0.
            Rectangle2D clipRect = new Rectangle2D.Double(
                    columnWidthList.getRangeValue(cellRect.x, inter.x), rowHeightList.getRangeValue(cellRect.y, inter.y),
                    columnWidthList.getRangeValue(inter.x, inter.x + inter.width),
                    rowHeightList.getRangeValue(inter.y, inter.y + inter.height));
            CellPaintElement cellPaintElement = ReportHelper.generateCellPaintElement(cellElement, paintRect, clipRect,
                    cellElement.getValue());
            // Page-relative position of the visible part, not of the cell's own corner.
            cellPaintElement.setColumn(inter.x - startColumn);
            cellPaintElement.setRow(inter.y - startRow);
            reportPage.addPaintElement(cellPaintElement);
        }

        // The band's area, used to drop and clip floating elements.
        Rectangle2D pageArea = new Rectangle2D.Double(0, 0, bandWidth, rowHeightList.getRangeValue(startRow, endRow));
        for (int i = 0; i < report.getFloatElementCount(); i++) {
            FloatElement floatElement = report.getFloatElement(i);
            // A float sits at its anchor cell's offset from the band corner plus its own
            // distances, at its full size.
            Rectangle2D paintRect = new Rectangle2D.Double(
                    columnWidthList.getRangeValue(startColumn, floatElement.getColumn()) + floatElement.getLeftDistance(),
                    rowHeightList.getRangeValue(startRow, floatElement.getRow()) + floatElement.getTopDistance(),
                    floatElement.getSize().getWidth(), floatElement.getSize().getHeight());
            if (!paintRect.intersects(pageArea)) {
                continue;
            }
            Rectangle2D inter = paintRect.createIntersection(pageArea);
            // The clip is relative to the float's own corner, as it is for cells.
            Rectangle2D clipRect = new Rectangle2D.Double(inter.getX() - paintRect.getX(), inter.getY() - paintRect.getY(),
                    inter.getWidth(), inter.getHeight());
            reportPage.addPaintElement(ReportHelper.generateFloatPaintElement(floatElement, paintRect, clipRect));
        }
        return reportPage;
    }

    public void remove() {
        // Pages are generated, not stored, so there is nothing to remove.
        throw new UnsupportedOperationException();
    }
}
