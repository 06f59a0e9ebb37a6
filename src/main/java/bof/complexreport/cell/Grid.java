/*
 * Draws the report held by its ReportPane and turns mouse and key input into cell selection,
 * moving and resizing of float elements, and editing of cells or float elements. paintComponent
 * scales to report units, paints the four frozen and scrolled panes through paintPane, then float
 * elements, frozen lines and page lines, and at the end places embedded components and the editor
 * with layoutComponents. GridMouseHandler keeps state from press to release: the press chooses
 * between drawing a new float element, dragging one, or selecting cells; drags update that choice,
 * and the release commits it. Cell editing runs from startEditingAt to an editor component whose
 * listener calls commitEditing or removeEditor, with a non-null cellEditor marking the single
 * editing in progress. Report changes are wrapped in the pane's startUndo and stopUndo and
 * followed by fireReportDataChanged.
 */
package bof.complexreport.cell;

import bof.complexreport.base.ColumnRow;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.cell.core.DoubleDimension2D;
import bof.complexreport.cell.core.GridUtils;
import bof.complexreport.cell.editor.CellEditor;
import bof.complexreport.cell.editor.FloatEditor;
import bof.complexreport.cell.editor.GeneralCellEditor;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Margin;
import bof.complexreport.report.PaperSize;
import bof.complexreport.report.Report;
import bof.complexreport.report.ReportSettings;
import bof.complexreport.report.core.DynamicValueList;
import bof.complexreport.report.core.ReportHelper;
import bof.complexreport.report.core.ReportUtils;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.MouseInputAdapter;
import javax.swing.text.JTextComponent;

/**
 * ClassName: Grid
 * 表格的主体: paints the cells, float elements and selection of the ReportPane's report, selects
 * with mouse and keys, and edits cells and float elements with the editors registered for their
 * value classes (GeneralCellEditor otherwise).
 * <p>
 * Positions: the frozen columns (rows) stay at the left (top); after them the scroll bar's value
 * tells the first scrolled column (row). Everything is painted in report units times the scale.
 */
public class Grid extends BaseGridComponent {
    /**
     * Components held as cell values, shown at their cells; ReportPane keeps it filled.
     */
    public Map componentMap = new HashMap();

    /**
     * Checked with the report's own editable flag in startEditingAt, and alone in
     * startFloatEditing. False blocks new editing but not selection.
     */
    private boolean editable = true;
    private boolean selectableUneditableCell = false;
    private boolean showHorizontalFrozenLine = true;
    private Color horizontalFrozenLineColor = Color.black;
    private boolean showPaginateLine = false;
    private Color gridLineColor = new Color(0xd4, 0xd0, 0xc8);
    private Color selectedBorderColor = Color.black;
    /**
     * Filled at 20% opacity over selected areas, so cell contents stay visible beneath it.
     */
    private Color selectedBackground = new Color(0x31, 0x6a, 0xc5);

    /**
     * Float element to be placed by the next drag on the grid (null: none).
     */
    private FloatElement drawingFloatElement = null;

    /**
     * Editors keyed by value class. findEditor also matches a superclass, so an editor put for
     * Number serves Integer values.
     */
    private Map defaultCellEditorMap = new HashMap();
    private Map defaultFloatEditorMap = new HashMap();

    // the editing in progress
    private CellEditor cellEditor = null;
    /**
     * The editor's component. It is added as a child of the grid unless it is a Window, which is
     * shown on its own and never added.
     */
    private Component editorComponent = null;
    /**
     * Cell being edited; -1 until the first editing starts, and left as it was after editing ends.
     */
    private int editingColumn = -1;
    private int editingRow = -1;

    /**
     * Shared by every cell editor: a stop writes the value into the report, and a cancel drops the
     * editor without touching the report.
     */
    private CellEditorListener cellEditorListener = new CellEditorListener() {
        public void editingStopped(ChangeEvent evt) {
            commitEditing();
        }

        public void editingCanceled(ChangeEvent evt) {
            removeEditor();
        }
    };

    public Grid() {
        // No layout manager: embedded components and the editor are placed by setBounds in
        // layoutComponents on every paint.
        setLayout(null);
        setOpaque(true);
        setBackground(Color.white);
        setFocusable(true);
        // Tab and Shift+Tab then reach GridKeyHandler instead of moving focus to another
        // component.
        setFocusTraversalKeysEnabled(false);
        // One handler serves both listener kinds because press, drag and release share its state.
        GridMouseHandler mouseHandler = new GridMouseHandler();
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
        addKeyListener(new GridKeyHandler());
    }

    public void setReportPane(ReportPane reportPane) {
        super.setReportPane(reportPane);
        if (reportPane != null) {
            reportPane.addPropertyChangeListener("cellSelection", new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    // any selection but the area being added or dragged ends the multiple selection
                    List areaList = getReportPane().getCellSelectionList().getList();
                    // The comparison is by identity, so only the very object stored last in the
                    // list keeps the multiple selection alive.
                    if (!areaList.isEmpty() && areaList.get(areaList.size() - 1) != evt.getNewValue()) {
                        getReportPane().getCellSelectionList().clear();
                    }
                }
            });
        }
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isSelectableUneditableCell() {
        return selectableUneditableCell;
    }

    public boolean isShowHorizontalFrozenLine() {
        return showHorizontalFrozenLine;
    }

    public Color getHorizontalFrozenLineColor() {
        return horizontalFrozenLineColor;
    }

    public void setShowPaginateLine(boolean showPaginateLine) {
        this.showPaginateLine = showPaginateLine;
        repaint();
    }

    public void setDrawingFloatElement(FloatElement drawingFloatElement) {
        this.drawingFloatElement = drawingFloatElement;
        // A non-null element turns the next press and drag into drawing its rectangle, which the
        // crosshair cursor shows.
        setCursor(drawingFloatElement == null ? Cursor.getDefaultCursor() : new Cursor(Cursor.CROSSHAIR_CURSOR));
    }

    public void setDefaultCellEditor(Class valueClass, CellEditor editor) {
        // A later put for the same class replaces the earlier editor.
        defaultCellEditorMap.put(valueClass, editor);
    }

    public void setDefaultFloatEditor(Class valueClass, FloatEditor editor) {
        defaultFloatEditorMap.put(valueClass, editor);
    }

    // ---------------------------------------------------------------- scrolling

    public int getVerticalValue() {
        // A count of rows, not pixels: value 3 hides the first three rows after the frozen ones.
        return getReportPane().getVerticalScrollBar().getValue();
    }

    public int getHorizontalValue() {
        return getReportPane().getHorizontalScrollBar().getValue();
    }

    /**
     * Number of scrolled rows that show (also in part) below the frozen ones.
     */
    public int getVerticalExtent() {
        ReportPane reportPane = getReportPane();
        return countVisible(ReportHelper.getRowHeightList(reportPane.getReport()), reportPane.getFrozenRow(),
                getVerticalValue(), getHeight());
    }

    public int getHorizontalExtent() {
        ReportPane reportPane = getReportPane();
        return countVisible(ReportHelper.getColumnWidthList(reportPane.getReport()), reportPane.getFrozenColumn(),
                getHorizontalValue(), getWidth());
    }

    /**
     * The room left after the frozen part, in report units, shrinks by each scrolled entry until
     * it is used up, so a partly shown entry counts. At a height of 300 pixels and scale 1.5 there
     * are 200 units; frozen rows totalling 40 leave 160, and rows of 50 leave 110, 60, 10, then
     * -40, giving 4.
     */
    private int countVisible(DynamicValueList valueList, int frozen, int scrollValue, int pixelSize) {
        double scale = getReportPane().getScale();
        double space = pixelSize / scale - valueList.getRangeValue(0, frozen);
        int count = 0;
        // The cap of 10000 ends the loop when entries are zero and the room never runs out.
        for (int i = frozen + scrollValue; space > 0 && count < 10000; i++, count++) {
            space -= valueList.get(i);
        }
        return count;
    }

    /**
     * Report units hidden by scrolling before column (row) index, which is either in the
     * frozen part (nothing hidden) or after it.
     */
    private double hiddenWidth(DynamicValueList columnWidthList, int column) {
        int frozen = getReportPane().getFrozenColumn();
        // With 2 frozen columns and scroll value 3, column 6 loses the widths of columns 2, 3 and
        // 4, while column 1, being frozen, loses nothing.
        return column < frozen ? 0 : columnWidthList.getRangeValue(frozen, frozen + getHorizontalValue());
    }

    private double hiddenHeight(DynamicValueList rowHeightList, int row) {
        int frozen = getReportPane().getFrozenRow();
        return row < frozen ? 0 : rowHeightList.getRangeValue(frozen, frozen + getVerticalValue());
    }

    /**
     * Pixel bounds of the cells column..column+columnSpan-1, row..row+rowSpan-1 in this grid.
     */
    private Rectangle2D getCellBounds(int column, int row, int columnSpan, int rowSpan) {
        Report report = getReportPane().getReport();
        DynamicValueList cw = ReportHelper.getColumnWidthList(report);
        DynamicValueList rh = ReportHelper.getRowHeightList(report);
        double scale = getReportPane().getScale();
        // Each edge is the report position less what scrolling hides, times the scale. At scale 2
        // with all widths 50, no frozen columns and scroll value 1, column 3 starts at (150 - 50)
        // * 2 = 200 pixels.
        return new Rectangle2D.Double((cw.getRangeValue(0, column) - hiddenWidth(cw, column)) * scale,
                (rh.getRangeValue(0, row) - hiddenHeight(rh, row)) * scale,
                cw.getRangeValue(column, column + columnSpan) * scale, rh.getRangeValue(row, row + rowSpan) * scale);
    }

    // ---------------------------------------------------------------- painting

    public void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        g2d.setPaint(getBackground());
        // The background is cleared even when there is no report to paint.
        GraphHelper.fillRect(g2d, 0, 0, getWidth(), getHeight());
        ReportPane reportPane = getReportPane();
        Report report = reportPane == null ? null : reportPane.getReport();
        if (report == null) {
            return;
        }
        double scale = reportPane.getScale();
        DynamicValueList cw = ReportHelper.getColumnWidthList(report);
        DynamicValueList rh = ReportHelper.getRowHeightList(report);
        int frozenColumn = reportPane.getFrozenColumn();
        int frozenRow = reportPane.getFrozenRow();
        // Frozen sizes in report units; the scrolled panes begin where they end.
        double frozenWidth = cw.getRangeValue(0, frozenColumn);
        double frozenHeight = rh.getRangeValue(0, frozenRow);
        // The component's size in report units, because sg below is scaled.
        double width = getWidth() / scale;
        double height = getHeight() / scale;

        Graphics2D sg = (Graphics2D) g2d.create();
        // From here on every coordinate is in report units.
        sg.scale(scale, scale);
        // the four panes: frozen/scrolled columns times frozen/scrolled rows
        for (int p = 0; p < 4; p++) {
            // p 0 is frozen columns and rows, 1 scrolled columns with frozen rows, 2 frozen
            // columns with scrolled rows, and 3 both scrolled.
            boolean scrolledColumns = p % 2 == 1, scrolledRows = p >= 2;
            Rectangle2D paneRect = new Rectangle2D.Double(scrolledColumns ? frozenWidth : 0, scrolledRows ? frozenHeight : 0,
                    scrolledColumns ? width - frozenWidth : frozenWidth, scrolledRows ? height - frozenHeight : frozenHeight);
            // With no frozen columns or rows, the frozen panes have no size and are skipped.
            if (paneRect.getWidth() <= 0 || paneRect.getHeight() <= 0) {
                continue;
            }
            // dx is the width hidden by scrolling. With two frozen columns of 50 and three hidden
            // scrolled columns of 50, dx is 150, so report x 250 is painted at x 100, right after
            // the frozen part.
            double dx = scrolledColumns ? cw.getRangeValue(frozenColumn, frozenColumn + getHorizontalValue()) : 0;
            double dy = scrolledRows ? rh.getRangeValue(frozenRow, frozenRow + getVerticalValue()) : 0;
            Graphics2D pg = (Graphics2D) sg.create();
            pg.clip(paneRect);
            // The clip is set before the translation, so it stays in view coordinates while the
            // pane paints in report coordinates.
            pg.translate(-dx, -dy);
            // The visible rectangle is passed in report coordinates, so paintPane can skip what
            // the clip would hide anyway.
            paintPane(pg, report, cw, rh, new Rectangle2D.Double(paneRect.getX() + dx, paneRect.getY() + dy,
                    paneRect.getWidth(), paneRect.getHeight()));
            pg.dispose();
        }
        // Float elements, frozen lines and page lines lie over all four panes, so they are painted
        // once on the unclipped scaled graphics.
        paintFloatElements(sg, report, cw, rh);
        if (showHorizontalFrozenLine) {
            sg.setColor(horizontalFrozenLineColor);
            if (frozenColumn > 0) {
                GraphHelper.drawLine(sg, frozenWidth, 0, frozenWidth, height);
            }
            if (frozenRow > 0) {
                GraphHelper.drawLine(sg, 0, frozenHeight, width, frozenHeight);
            }
        }
        if (showPaginateLine) {
            paintPaginateLines(sg, report, cw, rh, width, height);
        }
        sg.dispose();
        // Run on every paint, so embedded components follow scrolling and zoom.
        layoutComponents();
    }

    /**
     * Paints one pane in report units; visibleRect is the part of the report it shows.
     */
    private void paintPane(Graphics2D g2d, Report report, DynamicValueList cw, DynamicValueList rh, Rectangle2D visibleRect) {
        ReportPane reportPane = getReportPane();
        // An endless side has no last index; otherwise lines reach one past the last used cell.
        int lastColumn = reportPane.isColumnEndless() ? Integer.MAX_VALUE : report.getLastColumn() + 1;
        int lastRow = reportPane.isRowEndless() ? Integer.MAX_VALUE : report.getLastRow() + 1;
        // maxX and maxY stop the grid lines at the report's used area unless that side is endless.
        double maxX = reportPane.isColumnEndless() ? visibleRect.getMaxX() : Math.min(visibleRect.getMaxX(), cw.getRangeValue(0, lastColumn));
        double maxY = reportPane.isRowEndless() ? visibleRect.getMaxY() : Math.min(visibleRect.getMaxY(), rh.getRangeValue(0, lastRow));

        // grid lines
        g2d.setColor(gridLineColor);
        double x = 0;
        // x walks from column 0, so lines left of the visible part are skipped by the x >= test
        // rather than by starting later.
        for (int c = 0; c <= lastColumn && x <= visibleRect.getMaxX(); c++) {
            if (x >= visibleRect.getX()) {
                GraphHelper.drawLine(g2d, x, visibleRect.getY(), x, maxY);
            }
            x += cw.get(c);
        }
        double y = 0;
        for (int r = 0; r <= lastRow && y <= visibleRect.getMaxY(); r++) {
            if (y >= visibleRect.getY()) {
                GraphHelper.drawLine(g2d, visibleRect.getX(), y, maxX, y);
            }
            y += rh.get(r);
        }

        // cells: contents first, then borders over them
        List paintList = new ArrayList();
        for (int i = 0; i < report.getCellElementCount(); i++) {
            CellElement cellElement = report.getCellElement(i);
            Rectangle2D rect = new Rectangle2D.Double(cw.getRangeValue(0, cellElement.getColumn()), rh.getRangeValue(0, cellElement.getRow()),
                    cw.getRangeValue(cellElement.getColumn(), cellElement.getColumn() + cellElement.getColumnSpan()),
                    rh.getRangeValue(cellElement.getRow(), cellElement.getRow() + cellElement.getRowSpan()));
            // Cells in columns or rows of zero size are skipped, as are cells outside the pane.
            if (rect.getWidth() > 0 && rect.getHeight() > 0 && rect.intersects(visibleRect)) {
                paintList.add(new Object[]{cellElement, rect});
                if (cellElement.getColumnSpan() > 1 || cellElement.getRowSpan() > 1) {
                    // a merged cell hides the grid lines inside it
                    g2d.setPaint(getBackground());
                    GraphHelper.fill(g2d, rect);
                    g2d.setPaint(gridLineColor);
                    GraphHelper.draw(g2d, rect);
                }
                // Each content is painted in a copy translated to the cell's corner and clipped to
                // the cell, so it cannot spill into neighbouring cells.
                Graphics2D cg = (Graphics2D) g2d.create();
                cg.translate(rect.getX(), rect.getY());
                cg.clip(new Rectangle2D.Double(0, 0, rect.getWidth(), rect.getHeight()));
                cellElement.paintContent(cg, rect.getWidth(), rect.getHeight());
                cg.dispose();
            }
        }
        // This second pass keeps a neighbour's content, painted later in the first pass, from
        // covering a border.
        for (int i = 0; i < paintList.size(); i++) {
            Object[] item = (Object[]) paintList.get(i);
            Rectangle2D rect = (Rectangle2D) item[1];
            Graphics2D cg = (Graphics2D) g2d.create();
            cg.translate(rect.getX(), rect.getY());
            ((CellElement) item[0]).paintBorder(cg, rect.getWidth(), rect.getHeight());
            cg.dispose();
        }

        // selections
        if (reportPane.getSelectedFloatElement() == null && reportPane.getCellSelection() != null) {
            // Only drawn while no float element is selected; every area of a multiple selection is
            // painted.
            List selectionList = reportPane.getCellSelectionArray();
            Composite oldComposite = g2d.getComposite();
            for (int i = 0; i < selectionList.size(); i++) {
                CellSelection cs = (CellSelection) selectionList.get(i);
                Rectangle2D rect = new Rectangle2D.Double(cw.getRangeValue(0, cs.getColumn()), rh.getRangeValue(0, cs.getRow()),
                        cw.getRangeValue(cs.getColumn(), cs.getColumn() + cs.getColumnSpan()),
                        rh.getRangeValue(cs.getRow(), cs.getRow() + cs.getRowSpan()));
                // Fill at 20% alpha, then restore the composite so the border is drawn opaque.
                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f));
                g2d.setPaint(selectedBackground);
                GraphHelper.fill(g2d, rect);
                g2d.setComposite(oldComposite);
                g2d.setPaint(selectedBorderColor);
                // Dividing by the scale keeps the border 2 pixels wide at any zoom, since g2d is
                // scaled.
                g2d.setStroke(new BasicStroke(2f / (float) reportPane.getScale()));
                GraphHelper.draw(g2d, rect);
                g2d.setStroke(new BasicStroke(1f));
            }
        }
    }

    private void paintFloatElements(Graphics2D g2d, Report report, DynamicValueList cw, DynamicValueList rh) {
        FloatElement selected = getReportPane().getSelectedFloatElement();
        for (int i = 0; i < report.getFloatElementCount(); i++) {
            FloatElement floatElement = report.getFloatElement(i);
            // location is used as left, top, right and bottom, in the same units as this graphics.
            double[] location = GridUtils.caculateFloatElementLocations(floatElement, cw, rh, getVerticalValue(), getHorizontalValue());
            double w = floatElement.getSize().getWidth(), h = floatElement.getSize().getHeight();
            Graphics2D fg = (Graphics2D) g2d.create();
            fg.translate(location[0], location[1]);
            // The clip is one unit larger than the element, so lines drawn on its right and bottom
            // edges still show.
            fg.clip(new Rectangle2D.Double(0, 0, w + 1, h + 1));
            floatElement.paintContent(fg, w, h);
            floatElement.paintBorder(fg, w, h);
            fg.dispose();
            if (floatElement == selected) {
                // the eight handles GridUtils.getAboveFloatElementCursor reacts to
                g2d.setColor(selectedBorderColor);
                double x1 = location[0], y1 = location[1], x2 = location[2], y2 = location[3];
                // Corners and edge midpoints, clockwise from the top-left.
                double[][] points = {{x1, y1}, {(x1 + x2) / 2, y1}, {x2, y1}, {x2, (y1 + y2) / 2},
                        {x2, y2}, {(x1 + x2) / 2, y2}, {x1, y2}, {x1, (y1 + y2) / 2}};
                for (int p = 0; p < points.length; p++) {
                    // Each handle is 6 by 6 units, centred on its point; being in scaled units, it
                    // grows with zoom.
                    GraphHelper.fillRect(g2d, points[p][0] - 3, points[p][1] - 3, 6, 6);
                }
            }
        }
        // The outline of the float element being drawn, in report units.
        if (drawingRect != null) {
            g2d.setColor(selectedBorderColor);
            GraphHelper.draw(g2d, drawingRect);
        }
    }

    /**
     * Dashed lines where the pages of the report's paper end, and the forced page breaks.
     */
    private void paintPaginateLines(Graphics2D g2d, Report report, DynamicValueList cw, DynamicValueList rh, double width, double height) {
        ReportSettings reportSettings = report.getReportSettings();
        // A4 is used when no paper size is set.
        PaperSize paperSize = reportSettings.getPaperSize() == null ? PaperSize.PAPERSIZE_A4 : reportSettings.getPaperSize();
        Margin margin = reportSettings.getMargin();
        // The printable width is the paper width less both side margins, converted by the report's
        // resolution.
        double pageWidth = (paperSize.getWidth() - margin.getLeft() - margin.getRight()) * reportSettings.getResolution();
        double pageHeight = (paperSize.getHeight() - margin.getTop() - margin.getBottom()) * reportSettings.getResolution();
        List lineList = new ArrayList();
        // What scrolling hides from the first scrolled column and row, so page lines move with the
        // cells.
        double dx = hiddenWidth(cw, getReportPane().getFrozenColumn());
        double dy = hiddenHeight(rh, getReportPane().getFrozenRow());
        // Lines start one page in, so none is drawn at 0. The pageWidth > 0 test keeps the loop
        // from running forever when the margins use up the paper.
        for (double px = pageWidth; pageWidth > 0 && px - dx < width; px += pageWidth) {
            lineList.add(new Line2D.Double(px - dx, 0, px - dx, height));
        }
        for (double py = pageHeight; pageHeight > 0 && py - dy < height; py += pageHeight) {
            lineList.add(new Line2D.Double(0, py - dy, width, py - dy));
        }
        // Lines for forced page breaks are added to the same list.
        GridUtils.calculateForcedPagingOfCellElement(lineList, getReportPane());
        g2d.setColor(Color.gray);
        // Dashes of 4 units on and 4 off.
        g2d.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[]{4f, 4f}, 0f));
        for (int i = 0; i < lineList.size(); i++) {
            GraphHelper.draw(g2d, (Line2D) lineList.get(i));
        }
    }

    /**
     * Places the components of componentMap and the editor component on their cells.
     */
    private void layoutComponents() {
        // Loops over a copied array of the entries rather than the live map.
        Object[] entries = componentMap.entrySet().toArray();
        for (int i = 0; i < entries.length; i++) {
            Map.Entry entry = (Map.Entry) entries[i];
            CellElement cellElement = (CellElement) entry.getKey();
            setBoundsIfChanged((Component) entry.getValue(), getCellBounds(cellElement.getColumn(), cellElement.getRow(),
                    cellElement.getColumnSpan(), cellElement.getRowSpan()));
        }
        // A Window editor places itself; only editors inside the grid follow the cell.
        if (editorComponent != null && !(editorComponent instanceof Window)) {
            setBoundsIfChanged(editorComponent, getEditingBounds());
        }
    }

    private void setBoundsIfChanged(Component component, Rectangle2D rect) {
        // Equal bounds are not set again, so layoutComponents, which runs on every paint, does not
        // resize components needlessly.
        Rectangle bounds = rect.getBounds();
        if (!bounds.equals(component.getBounds())) {
            component.setBounds(bounds);
        }
    }

    private Rectangle2D getEditingBounds() {
        // When the cell has an element, its own position and spans are used, so the editor covers
        // every cell it spans; an empty cell gets a single cell's bounds.
        CellElement cellElement = getReportPane().getReport().getCellElement(editingColumn, editingRow);
        return cellElement == null ? getCellBounds(editingColumn, editingRow, 1, 1)
                : getCellBounds(cellElement.getColumn(), cellElement.getRow(), cellElement.getColumnSpan(), cellElement.getRowSpan());
    }

    // ---------------------------------------------------------------- editing

    /**
     * Edits the edit cell of the selection.
     */
    public void startEditing() {
        CellSelection cellSelection = getReportPane().getCellSelection();
        if (cellSelection != null) {
            // A null value class lets startEditingAt take it from the cell's value.
            startEditingAt(cellSelection.getEditColumn(), cellSelection.getEditRow(), null);
        }
    }

    /**
     * Selects the cell and edits it with the editor registered for valueClass.
     */
    public void startCellEditingAt_DEC(int column, int row, Class valueClass) {
        // The cell is selected first, so the editor opens on the selection.
        GridUtils.doSelectCell(getReportPane(), column, row);
        startEditingAt(column, row, valueClass);
    }

    private boolean startEditingAt(int column, int row, Class valueClass) {
        ReportPane reportPane = getReportPane();
        Report report = reportPane.getReport();
        // Both this grid and the report's GUI attributes must allow editing.
        if (!editable || !report.getReportGUIAttr().isEditable()) {
            return false;
        }
        // Commits any editing in progress first, so at most one editor is open.
        stopEditing();
        if (cellEditor != null) {
            // the editing in progress could not be committed and stays open
            return false;
        }
        CellElement cellElement = report.getCellElement(column, row);
        if (cellElement != null && !ReportUtils.isEditableCellElement(report, cellElement)) {
            return false;
        }
        // An explicit valueClass wins. Otherwise the value's class chooses the editor, and an
        // empty cell gives null, which finds none, so GeneralCellEditor is used.
        if (valueClass == null && cellElement != null && cellElement.getValue() != null) {
            valueClass = cellElement.getValue().getClass();
        }
        CellEditor editor = (CellEditor) findEditor(defaultCellEditorMap, valueClass);
        if (editor == null) {
            editor = new GeneralCellEditor();
        }
        // Scrolls the cell into view before the editor is placed on it.
        reportPane.ensureColumnRowVisible(column, row);
        // Undo recording starts here and is stopped in commitEditing.
        reportPane.startUndo();
        // Set before the component is made, so getEditingBounds and commitEditing use this cell.
        editingColumn = column;
        editingRow = row;
        Component component = editor.getCellEditorComponent(this, cellElement);
        // A null component means the editor declined, and nothing is registered.
        if (component == null) {
            return false;
        }
        cellEditor = editor;
        editorComponent = component;
        // Registered before showing, because a window's OK or Cancel may fire while setVisible is
        // still running.
        editor.addCellEditorListener(cellEditorListener);
        if (component instanceof Window) {
            // a (modal) dialog: its OK or Cancel ends the editing through the listener
            component.setVisible(true);
            // The window closed without ending the editing through the listener, so the editor is
            // dropped here; when the listener already ended it, cellEditor no longer equals
            // editor.
            if (cellEditor == editor && !component.isVisible()) {
                removeEditor();
            }
        } else {
            // In-grid editors become children placed over the cell, and take focus so typing goes
            // to them.
            add(component);
            setBoundsIfChanged(component, getEditingBounds());
            component.validate();
            component.requestFocus();
            repaint();
        }
        return true;
    }

    /**
     * The editor of the class or of its nearest superclass.
     */
    private Object findEditor(Map editorMap, Class valueClass) {
        // Walks up superclasses only; interfaces are not looked at, and a null class finds
        // nothing. A Double value with editors for Number and Object gets the Number one.
        for (Class c = valueClass; c != null; c = c.getSuperclass()) {
            if (editorMap.get(c) != null) {
                return editorMap.get(c);
            }
        }
        return null;
    }

    /**
     * Ends the editing in progress and stores the edited value in its cell.
     */
    public void stopEditing() {
        commitEditing();
    }

    private void commitEditing() {
        // Does nothing when no editing is in progress.
        if (cellEditor == null) {
            return;
        }
        Object value;
        try {
            // If the editor cannot produce a value, its message is shown and the editing stays
            // open. cellEditor stays set, and startEditingAt then refuses to open another.
            value = cellEditor.getCellEditorValue();
        } catch (Exception exp) {
            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), exp.getMessage());
            return;
        }
        ReportPane reportPane = getReportPane();
        Report report = reportPane.getReport();
        CellElement cellElement = report.getCellElement(editingColumn, editingRow);
        // an editor may hand over a whole cell (the data column's dialog): its value and expansion
        // go to the edited cell, as ExpandNumberCellEditor hands them over itself
        CellElement result = value instanceof CellElement ? (CellElement) value : null;
        if (result != null) {
            value = result.getValue();
        }
        // An empty cell gets a new element added to the report; otherwise only the value changes.
        if (cellElement == null) {
            cellElement = new CellElement(editingColumn, editingRow, value);
            report.addCellElement(cellElement);
        } else {
            cellElement.setValue(value);
        }
        // Expansion is copied only from whole-cell results; a plain value keeps the cell's own
        // expansion.
        if (result != null) {
            cellElement.setCellExpandAttr(result.getCellExpandAttr());
        }
        removeEditor();
        reportPane.stopUndo();
        reportPane.fireReportDataChanged();
    }

    private void removeEditor() {
        if (cellEditor == null) {
            return;
        }
        // Used both after a commit and on cancel; on cancel the report is left unchanged.
        cellEditor.removeCellEditorListener(cellEditorListener);
        if (editorComponent != null && !(editorComponent instanceof Window)) {
            remove(editorComponent);
        }
        cellEditor = null;
        editorComponent = null;
        repaint();
        // Focus returns to the grid, so the keys move the selection again.
        requestFocus();
    }

    /**
     * Edits the float element with the editor registered for its value class.
     */
    private void startFloatEditing(final FloatElement floatElement) {
        // Chosen by the value's class. With no registered editor, or when the grid is not
        // editable, nothing happens.
        final FloatEditor editor = (FloatEditor) findEditor(defaultFloatEditorMap,
                floatElement.getValue() == null ? null : floatElement.getValue().getClass());
        if (editor == null || !editable) {
            return;
        }
        final ReportPane reportPane = getReportPane();
        // Undo recording starts before the editor shows; stopUndo follows only once a new value is
        // stored.
        reportPane.startUndo();
        CellEditorListener listener = new CellEditorListener() {
            public void editingStopped(ChangeEvent evt) {
                // Each listener removes itself, so an editor used again later does not fire old
                // listeners.
                editor.removeFloatEditorListener(this);
                try {
                    // If the editor cannot give a value, its message is shown and the element
                    // keeps its old value.
                    floatElement.setValue(editor.getFloatEditorValue());
                } catch (Exception exp) {
                    JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(Grid.this), exp.getMessage());
                    return;
                }
                reportPane.stopUndo();
                reportPane.fireReportDataChanged();
            }

            public void editingCanceled(ChangeEvent evt) {
                editor.removeFloatEditorListener(this);
            }
        };
        editor.addFloatEditorListener(listener);
        Component component = editor.getFloatEditorComponent(this, floatElement);
        if (component != null) {
            // Shown here; a component still visible afterwards keeps the listener for its later OK
            // or Cancel.
            component.setVisible(true);
        }
        // With no component, or one already closed, no later event comes, so the listener is
        // removed now.
        if (component == null || !component.isVisible()) {
            editor.removeFloatEditorListener(listener);
        }
    }

    // ---------------------------------------------------------------- selection by mouse and keys

    /**
     * Acts as a press of the left button at (x, y): selects the float element or cell there.
     */
    public void doMousePress(double x, double y) {
        ReportPane reportPane = getReportPane();
        // Any open editing is committed before the selection moves.
        stopEditing();
        double scale = reportPane.getScale();
        // Float elements are hit-tested in report units and cells by pixel position. A float
        // element on top takes the press over the cell beneath it.
        Object[] floatHit = GridUtils.getAboveFloatElementCursor(reportPane, x / scale, y / scale);
        if (floatHit != null) {
            reportPane.setSelectedFloatElement((FloatElement) floatHit[0]);
            return;
        }
        ColumnRow columnRow = GridUtils.getAdjustEventColumnRow(reportPane, x, y);
        GridUtils.doSelectCell(reportPane, columnRow.getColumn(), columnRow.getRow());
    }

    /**
     * Selects from the anchor cell to the cell given, the anchor staying the edit cell.
     */
    private void selectRange(ColumnRow anchor, ColumnRow other) {
        ReportPane reportPane = getReportPane();
        CellSelection old = reportPane.getCellSelection();
        // Anchor (2, 5) and other (4, 3) give the area from column 2, row 3, three columns by
        // three rows, with the anchor as edit cell.
        int column = Math.min(anchor.getColumn(), other.getColumn());
        int row = Math.min(anchor.getRow(), other.getRow());
        CellSelection cellSelection = new CellSelection(anchor.getColumn(), anchor.getRow(), column, row,
                Math.abs(anchor.getColumn() - other.getColumn()) + 1, Math.abs(anchor.getRow() - other.getRow()) + 1);
        if (old != null) {
            // Keeps the edit cell and its spans from the selection before the drag.
            cellSelection.setEditRange(old.getEditColumn(), old.getEditRow(), old.getEditColumnSpan(), old.getEditRowSpan());
        }
        List areaList = reportPane.getCellSelectionList().getList();
        if (!areaList.isEmpty()) {
            // During a Ctrl selection the dragged area is the list's last. Replacing it before
            // setCellSelection lets the cellSelection listener see it as the newest area and keep
            // the list.
            areaList.set(areaList.size() - 1, cellSelection);
        }
        reportPane.setCellSelection(cellSelection);
        // Scrolls to follow the dragged end, not the anchor.
        reportPane.ensureColumnRowVisible(other.getColumn(), other.getRow());
    }

    /**
     * Shared with paintFloatElements; non-null only from a press to its release while a float
     * element is being drawn.
     */
    private Rectangle2D drawingRect = null;

    class GridMouseHandler extends MouseInputAdapter {
        /**
         * Press point in pixels; every drag measures from it.
         */
        private double pressX, pressY;
        /**
         * Fixed corner of a range drag; null when the press selected no cells, so drags then do
         * nothing.
         */
        private ColumnRow anchor = null;
        private FloatElement draggedFloat = null;
        /**
         * Cursor type from the hit test; tells dragFloatElement which handle was pressed.
         */
        private int floatCursorType = Cursor.DEFAULT_CURSOR;
        /**
         * Bounds at press time; each drag recomputes from these, so moves never add up.
         */
        private double oldLeft, oldTop, oldWidth, oldHeight;
        /**
         * Set by the first drag, so a press and release without moving reports no change.
         */
        private boolean floatChanged = false;

        public void mousePressed(MouseEvent evt) {
            ReportPane reportPane = getReportPane();
            if (!isEnabled() || reportPane.getReport() == null) {
                return;
            }
            // Focus comes first, so keys after the click go to the grid.
            requestFocus();
            stopEditing();
            pressX = evt.getX();
            pressY = evt.getY();
            double scale = reportPane.getScale();
            if (drawingFloatElement != null) {
                // Start of the rectangle, in report units, for the element given to
                // setDrawingFloatElement.
                drawingRect = new Rectangle2D.Double(pressX / scale, pressY / scale, 0, 0);
                return;
            }
            Object[] floatHit = GridUtils.getAboveFloatElementCursor(reportPane, pressX / scale, pressY / scale);
            if (floatHit != null) {
                draggedFloat = (FloatElement) floatHit[0];
                floatCursorType = ((Cursor) floatHit[1]).getType();
                oldLeft = draggedFloat.getLeftDistance();
                oldTop = draggedFloat.getTopDistance();
                oldWidth = draggedFloat.getSize().getWidth();
                oldHeight = draggedFloat.getSize().getHeight();
                floatChanged = false;
                reportPane.setSelectedFloatElement(draggedFloat);
                // Undo starts at the press; the release closes it only when the element changed.
                reportPane.startUndo();
            } else {
                ColumnRow columnRow = GridUtils.getAdjustEventColumnRow(reportPane, pressX, pressY);
                CellSelection cellSelection = reportPane.getCellSelection();
                if (SwingUtilities.isRightMouseButton(evt) && cellSelection != null
                        && cellSelection.contains(columnRow.getColumn(), columnRow.getRow())) {
                    // a right press inside the selection keeps it for the popup menu
                } else if ((evt.getModifiers() & InputEvent.SHIFT_MASK) != 0 && cellSelection != null) {
                    // Shift extends from the current edit cell.
                    anchor = new ColumnRow(cellSelection.getEditColumn(), cellSelection.getEditRow());
                    selectRange(anchor, columnRow);
                } else if ((evt.getModifiers() & InputEvent.CTRL_MASK) != 0 && cellSelection != null) {
                    // Ctrl adds an area: the list then holds every selected area, the last one current
                    CellSelectionList selectionList = reportPane.getCellSelectionList();
                    // Copied before doSelectCell, because its selection change may make the
                    // cellSelection listener clear the list.
                    List areaList = new ArrayList(selectionList.getList());
                    if (areaList.isEmpty()) {
                        // The first Ctrl press makes the single current area the list's first
                        // entry.
                        areaList.add(cellSelection);
                    }
                    GridUtils.doSelectCell(reportPane, columnRow.getColumn(), columnRow.getRow());
                    areaList.add(reportPane.getCellSelection());
                    // Rebuilt with the new area last, which the listener and selectRange treat as
                    // current.
                    selectionList.clear();
                    for (int i = 0; i < areaList.size(); i++) {
                        selectionList.addCellSelection((CellSelection) areaList.get(i));
                    }
                    anchor = columnRow;
                } else {
                    // A plain press ends any multiple selection.
                    reportPane.getCellSelectionList().clear();
                    GridUtils.doSelectCell(reportPane, columnRow.getColumn(), columnRow.getRow());
                    anchor = columnRow;
                }
            }
            // The popup opens after the selection is updated, so its actions see the pressed cell.
            if (SwingUtilities.isRightMouseButton(evt)) {
                JPopupMenu popupMenu = reportPane.createPopupMenu(evt);
                if (popupMenu != null) {
                    GUICoreUtils.showPopupMenu(popupMenu, Grid.this, evt.getX() + 1, evt.getY() + 1);
                }
            }
            repaint();
        }

        public void mouseDragged(MouseEvent evt) {
            ReportPane reportPane = getReportPane();
            // Right-button drags change nothing.
            if (!isEnabled() || reportPane.getReport() == null || SwingUtilities.isRightMouseButton(evt)) {
                return;
            }
            double scale = reportPane.getScale();
            if (drawingRect != null) {
                // The rectangle follows the pointer in any direction from the press point.
                drawingRect.setFrameFromDiagonal(pressX / scale, pressY / scale, evt.getX() / scale, evt.getY() / scale);
            } else if (draggedFloat != null) {
                // Offsets are divided by the scale to match the element's distances and size.
                dragFloatElement((evt.getX() - pressX) / scale, (evt.getY() - pressY) / scale);
            } else if (anchor != null) {
                // Selects from the anchor to the cell under the pointer.
                selectRange(anchor, GridUtils.getAdjustEventColumnRow(reportPane, evt.getX(), evt.getY()));
            }
            repaint();
        }

        /**
         * Moves the element, or moves its dragged edges when a resize handle was pressed.
         */
        private void dragFloatElement(double dx, double dy) {
            double left = oldLeft, top = oldTop, w = oldWidth, h = oldHeight;
            int t = floatCursorType;
            if (t == Cursor.MOVE_CURSOR) {
                left += dx;
                top += dy;
            } else {
                if (t == Cursor.NW_RESIZE_CURSOR || t == Cursor.W_RESIZE_CURSOR || t == Cursor.SW_RESIZE_CURSOR) {
                    // The left edge moves the left side and shrinks the width by the same amount,
                    // capped so 1 unit stays. A width of 10 dragged right by 15 moves only 9,
                    // leaving width 1.
                    left += Math.min(dx, w - 1);
                    w -= Math.min(dx, w - 1);
                }
                if (t == Cursor.NE_RESIZE_CURSOR || t == Cursor.E_RESIZE_CURSOR || t == Cursor.SE_RESIZE_CURSOR) {
                    // The right edge changes only the width, never below 1: a width of 10 dragged
                    // left by 20 gives 1.
                    w = Math.max(1, w + dx);
                }
                if (t == Cursor.NW_RESIZE_CURSOR || t == Cursor.N_RESIZE_CURSOR || t == Cursor.NE_RESIZE_CURSOR) {
                    // Same rule as the left edge, applied to the top.
                    top += Math.min(dy, h - 1);
                    h -= Math.min(dy, h - 1);
                }
                if (t == Cursor.SW_RESIZE_CURSOR || t == Cursor.S_RESIZE_CURSOR || t == Cursor.SE_RESIZE_CURSOR) {
                    h = Math.max(1, h + dy);
                }
            }
            draggedFloat.setLeftDistance(left);
            draggedFloat.setTopDistance(top);
            draggedFloat.setSize(new DoubleDimension2D(w, h));
            floatChanged = true;
        }

        public void mouseReleased(MouseEvent evt) {
            ReportPane reportPane = getReportPane();
            if (drawingRect != null) {
                // Drawing comes first; otherwise a changed float element closes the undo step
                // opened on the press.
                placeDrawingFloatElement();
            } else if (draggedFloat != null && floatChanged) {
                reportPane.stopUndo();
                reportPane.fireReportDataChanged();
            }
            // Reset, so a later drag without a new press does nothing.
            draggedFloat = null;
            anchor = null;
            repaint();
        }

        /**
         * Adds the element being drawn at the dragged rectangle, anchored at the cell of its
         * top-left corner.
         */
        private void placeDrawingFloatElement() {
            ReportPane reportPane = getReportPane();
            Report report = reportPane.getReport();
            FloatElement floatElement = drawingFloatElement;
            double scale = reportPane.getScale();
            // The top-left corner is turned back into pixels, because the cell lookup works on
            // pixel positions.
            ColumnRow columnRow = GridUtils.getAdjustEventColumnRow(reportPane, drawingRect.getX() * scale, drawingRect.getY() * scale);
            DynamicValueList cw = ReportHelper.getColumnWidthList(report);
            DynamicValueList rh = ReportHelper.getRowHeightList(report);
            floatElement.setColumn(columnRow.getColumn());
            floatElement.setRow(columnRow.getRow());
            // Distance from the cell's left edge, counting the widths from the scroll value up to
            // that column.
            floatElement.setLeftDistance(drawingRect.getX() - cw.getRangeValue(getHorizontalValue(), columnRow.getColumn()));
            floatElement.setTopDistance(drawingRect.getY() - rh.getRangeValue(getVerticalValue(), columnRow.getRow()));
            // A rectangle of 2 units or less on a side counts as a click; the element then keeps
            // its own size.
            if (drawingRect.getWidth() > 2 && drawingRect.getHeight() > 2) {
                floatElement.setSize(new DoubleDimension2D(drawingRect.getWidth(), drawingRect.getHeight()));
            }
            // Cleared before adding, so the cursor returns to default and the next press selects
            // again.
            drawingRect = null;
            setDrawingFloatElement(null);
            // Adding and selecting form one undo step.
            reportPane.startUndo();
            report.addFloatElement(floatElement);
            reportPane.setSelectedFloatElement(floatElement);
            reportPane.stopUndo();
            reportPane.fireReportDataChanged();
        }

        public void mouseClicked(MouseEvent evt) {
            ReportPane reportPane = getReportPane();
            // Only left double-clicks with a report open start editing.
            if (evt.getClickCount() < 2 || !SwingUtilities.isLeftMouseButton(evt) || reportPane.getReport() == null) {
                return;
            }
            double scale = reportPane.getScale();
            Object[] floatHit = GridUtils.getAboveFloatElementCursor(reportPane, evt.getX() / scale, evt.getY() / scale);
            if (floatHit != null) {
                startFloatEditing((FloatElement) floatHit[0]);
            } else {
                startEditing();
            }
        }

        public void mouseMoved(MouseEvent evt) {
            ReportPane reportPane = getReportPane();
            // While drawing, the crosshair from setDrawingFloatElement stays.
            if (drawingFloatElement != null || reportPane.getReport() == null) {
                return;
            }
            double scale = reportPane.getScale();
            Object[] floatHit = GridUtils.getAboveFloatElementCursor(reportPane, evt.getX() / scale, evt.getY() / scale);
            // Over a float element the cursor shows the resize or move action a press would take.
            setCursor(floatHit == null ? Cursor.getDefaultCursor() : (Cursor) floatHit[1]);
        }
    }

    /**
     * Arrows, Enter and Tab move the edit cell, F2 edits it, and typing a character starts
     * editing with that character.
     */
    class GridKeyHandler extends KeyAdapter {
        public void keyPressed(KeyEvent evt) {
            ReportPane reportPane = getReportPane();
            CellSelection cellSelection = reportPane.getCellSelection();
            // Keys with Ctrl or Alt are left for other handlers.
            if (cellSelection == null || evt.isControlDown() || evt.isAltDown()) {
                return;
            }
            int column = cellSelection.getEditColumn();
            int row = cellSelection.getEditRow();
            boolean shift = evt.isShiftDown();
            switch (evt.getKeyCode()) {
                case KeyEvent.VK_UP:
                    row--;
                    break;
                case KeyEvent.VK_DOWN:
                    // Down and Right jump past the edit cell's span: from row 4 with a row span of
                    // 3, Down goes to row 7.
                    row += cellSelection.getEditRowSpan();
                    break;
                case KeyEvent.VK_LEFT:
                    column--;
                    break;
                case KeyEvent.VK_RIGHT:
                    column += cellSelection.getEditColumnSpan();
                    break;
                case KeyEvent.VK_ENTER:
                    // Enter and Tab commit any open editing before moving; Shift reverses their
                    // direction.
                    stopEditing();
                    row = shift ? row - 1 : row + cellSelection.getEditRowSpan();
                    break;
                case KeyEvent.VK_TAB:
                    stopEditing();
                    column = shift ? column - 1 : column + cellSelection.getEditColumnSpan();
                    break;
                case KeyEvent.VK_F2:
                    // F2 edits in place without moving.
                    startEditing();
                    return;
                default:
                    return;
            }
            // Consumed so that no other listener acts on the key as well.
            evt.consume();
            // Moving with keys ends a multiple selection.
            reportPane.getCellSelectionList().clear();
            // an endless side has no last cell to wrap to, so the keys stop at its first cell
            if (reportPane.isColumnEndless()) {
                column = Math.max(0, column);
            }
            if (reportPane.isRowEndless()) {
                row = Math.max(0, row);
            }
            GridUtils.doSelectCell(reportPane, column, row);
            // Reads back the selection that doSelectCell made, which may differ from column and
            // row, before scrolling to it.
            CellSelection newSelection = reportPane.getCellSelection();
            if (newSelection != null) {
                reportPane.ensureColumnRowVisible(newSelection.getEditColumn(), newSelection.getEditRow());
            }
            repaint();
        }

        public void keyTyped(KeyEvent evt) {
            char c = evt.getKeyChar();
            // Ignored while an editor is open, for Ctrl or Alt shortcuts and for control
            // characters.
            if (cellEditor != null || evt.isControlDown() || evt.isAltDown() || Character.isISOControl(c)
                    || c == KeyEvent.CHAR_UNDEFINED) {
                return;
            }
            // The typed character replaces the text of a text editor; other editors open without
            // it.
            startEditing();
            if (editorComponent instanceof JTextComponent) {
                ((JTextComponent) editorComponent).setText(String.valueOf(c));
            }
        }
    }
}
