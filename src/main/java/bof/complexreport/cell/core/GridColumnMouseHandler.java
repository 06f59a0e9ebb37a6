/*
 * Handles mouse input on a report designer's column header. Clicking selects a whole column,
 * pressing near a column's right edge starts a width drag, and pressing inside a column starts a
 * multi-column selection drag. mousePressed finds the column under the pointer by walking the
 * visible columns and adding up their scaled widths. mouseDragged then either rebuilds the
 * CellSelection from startMultiSelectIndex to the pointer's column or rewrites widths in the
 * report's width list. mouseReleased copies a dragged width to the other selected columns, closes
 * the undo step opened on press and resets the shared drag state, so the handlers expect press,
 * drag, release in that order.
 */
package bof.complexreport.cell.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.ColumnRow;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.list.IntList;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.GridColumn;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.core.DynamicValueList;
import bof.complexreport.report.core.ReportHelper;
import bof.complexreport.util.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JToolTip;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * MouseHandler for GridColumn
 */
public class GridColumnMouseHandler extends MouseInputAdapter {

    /**
     * Header component whose enabled state and ReportPane every handler reads, and which is
     * repainted after presses and drags.
     */
    private GridColumn gridColumn;
    /**
     * Set by mousePressed to DRAG_WIDTH or DRAG_SELECT_COLUMNS, read by mouseDragged and
     * mouseReleased, and reset to DRAG_NONE on release.
     */
    private int dragType = GridUtils.DRAG_NONE; //the type that user drags
    /**
     * True from a press inside a column until release; selection drags are ignored while it is
     * false.
     */
    private boolean isMulitColumnsSelectDragPermited = false; //if drags to select mulit columns
    /**
     * Anchor column of a selection drag; with endMultiSelectIndex it bounds the columns that
     * receive a copied width on release and feeds the popup column choice.
     */
    private int startMultiSelectIndex = 0;
    private int endMultiSelectIndex = 0;
    /**
     * True from a press on a separator until release; width drags are ignored while it is false.
     */
    private boolean isDragPermited = false; //if drags to change width
    /**
     * Column whose right edge is being dragged; reset to 0 on release, so it only raises the popup
     * column while a resize press is active.
     */
    private int dragColumnIndex = 0;
    //the tool tip and it's wrapper
    private JToolTip columnTip = null;
    /**
     * Created lazily by the first showToolTip call and reused afterwards; release hides it but
     * keeps it.
     */
    private JWindow tipWindow = null;

    /**
     * Constructor
     */
    public GridColumnMouseHandler(GridColumn gridColumn) {
        this.gridColumn = gridColumn;
    }

    /**
     * Lets other code move the selection anchor, which changes the release-time width copy range
     * and the popup column.
     */
    public void setStartMultiSelectIndex(int startMultiSelectIndex) {
        this.startMultiSelectIndex = startMultiSelectIndex;
    }

    public void setEndMultiSelectIndex(int endMultiSelectIndex) {
        this.endMultiSelectIndex = endMultiSelectIndex;
    }

    /**
     * Mouse clicked
     * @param  evt  MouseEvent
     */
    public void mouseClicked(MouseEvent evt) {
        if (!this.gridColumn.isEnabled()) {
            return;
        }
        ReportPane reportPane = this.gridColumn.getReportPane();

        if (!reportPane.getReport().getReportGUIAttr().isEditable()) { //if disabled, return
            return;
        }
        reportPane.getGrid().stopEditing();
        int evtX = evt.getX();
        int evtY = evt.getY();
        // A negative x is clamped to 0 so the column lookup never starts left of the first column.
        if (evtX < 0) {
            evtX = 0;
        }
        ColumnRow selectedCellPoint = GridUtils.getAdjustEventColumnRow(reportPane, evtX, evtY);

        // A right click inside an existing full-column selection keeps that selection, so the
        // popup can act on all of it; any other click selects just the clicked column.
        if (!SwingUtilities.isRightMouseButton(evt) || !isRightClickSelectedArea(selectedCellPoint)) {
            this.doSelectColumn(selectedCellPoint.getColumn());
        }
    } //mouseClicked()

    /**
     * Mouse pressed
     * @param  evt  MouseEvent
     */
    public void mousePressed(MouseEvent evt) {
        if (!this.gridColumn.isEnabled()) {
            return;
        }
        ReportPane reportPane = this.gridColumn.getReportPane();
        Report report = reportPane.getReport();

        if (!reportPane.getReport().getReportGUIAttr().isEditable()) { //if disabled, return
            return;
        }
        reportPane.getGrid().stopEditing();
        int evtX = evt.getX();
        int evtY = evt.getY();
        ColumnRow selectedCellPoint = GridUtils.getAdjustEventColumnRow(reportPane, evtX, evtY);

        // Without endless columns, presses more than one column past the last used column are
        // ignored; the single blank column after it stays usable.
        if (!reportPane.isColumnEndless()) {
            int lastColumn = report.getLastColumn();
            if (selectedCellPoint.getColumn() > lastColumn + 1) { //if the column over the report's last column + 1, return
                return;
            }
        }

        DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(report);

        int horizontalScrollValue = reportPane.getGrid().getHorizontalValue();
        int horizontalScrollExtent = reportPane.getGrid().getHorizontalExtent();
        // The walk covers the scroll position plus the visible extent plus one, so a partly shown
        // column at the right edge is still tested.
        int horizontalEndValue = horizontalScrollValue + horizontalScrollExtent + 1;
        double tmpWidth1 = 0;
        double tmpIncreaseWidth = 0;
        int columnIndex = 0;
        // tmpWidth1 is the current column's left edge and tmpWidth2 its right edge, both in scaled
        // pixels measured from the header's left side.
        while (columnIndex <= horizontalEndValue) {
            // Once the frozen columns are passed, the index jumps to the first column scrolled
            // into view, so scrolled-away columns add no width; with 2 frozen columns and scroll
            // value 3 the walk visits 0, 1, 5, 6 and so on.
            if (columnIndex == reportPane.getFrozenColumn()) { //跳过增冻结的列
                columnIndex = reportPane.getFrozenColumn() + horizontalScrollValue;
            }
            // The previous column's width is added before the current one is read, which keeps
            // tmpWidth1 on the current column's left edge.
            tmpWidth1 += tmpIncreaseWidth;
            tmpIncreaseWidth = columnWidthList.get(columnIndex) * reportPane.getScale(); //获取列宽，×比例
            double tmpWidth2;
            // A column of zero or negative width gets a 1 pixel span so it can still be hit; a
            // left edge of 100 gives a right edge of 101.
            if (tmpIncreaseWidth <= 0) {
                tmpWidth2 = tmpWidth1 + 1;
            } else {
                tmpWidth2 = tmpWidth1 + tmpIncreaseWidth;
            }

            //确认是否在分隔线上（同时处理了0的情况）          	
            if (isOnSeparatorLineIncludeZero(evtX, tmpWidth2, tmpIncreaseWidth) || isOnNormalSeparatorLine(evtX, tmpWidth2)) {
                this.dragType = GridUtils.DRAG_WIDTH;
                this.isDragPermited = true;
                this.dragColumnIndex = columnIndex;
                // Shows the column's width and the value getRangeValue returns for columns 0
                // through the dragged one, which the tooltip presents as the running total.
                this.showToolTip(evt, this.createToolTipString(columnWidthList.get(dragColumnIndex), columnWidthList.getRangeValue(0, dragColumnIndex + 1)));
                // Opens an undo step that mouseReleased closes with stopUndo only when dragType is
                // DRAG_WIDTH, so the two stay paired.
                reportPane.startUndo();
                break;
            } else if (evtX > tmpWidth1 && evtX <= tmpWidth2) {
                this.dragType = GridUtils.DRAG_SELECT_COLUMNS;
                this.isMulitColumnsSelectDragPermited = true;
                this.startMultiSelectIndex = columnIndex;
                // A fresh selection covers one column, so the tip starts as "1C".
                this.showToolTip(evt, this.createToolTipString(1));
                break;
            }

            columnIndex++;
        }

        // endMultiSelectIndex still holds its value from the last click or drag here, so the popup
        // column is the larger of the resize column and the lower selection bound.
        if (SwingUtilities.isRightMouseButton(evt)) {
            JPopupMenu popupMenu = reportPane.createColumnPopupMenu(
                    evt,
                    Math.max(this.dragColumnIndex, Math.min(this.startMultiSelectIndex, this.endMultiSelectIndex)));

            if (popupMenu != null) {
                GUICoreUtils.showPopupMenu(popupMenu, this.gridColumn, evtX + 1, evtY + 1);
            }
        }
        this.gridColumn.repaint();
    } //mousePressed()

    /**
     * Mouse released
     * @param  evt  MouseEvent
     */
    public void mouseReleased(MouseEvent evt) {
        if (!this.gridColumn.isEnabled()) {
            return;
        }
        ReportPane reportPane = this.gridColumn.getReportPane();
        if (!reportPane.getReport().getReportGUIAttr().isEditable()) { //if disabled, return
            return;
        }
        reportPane.getGrid().stopEditing();
        // Flags are cleared and the tip hidden first, so later drag events do nothing until the
        // next press.
        this.isMulitColumnsSelectDragPermited = false;
        this.isDragPermited = false;
        this.hideToolTip();
        if (this.dragType == GridUtils.DRAG_WIDTH) {
            //if has selected cell, change other selected columns's width
            CellSelection cellSelection = reportPane.getCellSelection();
            if (cellSelection != null) {
                // When several columns are selected and start and end differ with the dragged
                // column between them, the dragged column's new width is copied to every column in
                // that inclusive range; start 2, end 5 and dragged column 3 at width 40 set
                // columns 2 to 5 to 40. Otherwise both bounds are -1 and the loop does nothing.
                if (cellSelection.getColumnSpan() > 1) {
                    DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(reportPane.getReport());
                    double changedRowHeight = columnWidthList.get(this.dragColumnIndex);
                    int startIndex;
                    int endIndex;
                    if (this.startMultiSelectIndex < this.endMultiSelectIndex &&
                            this.startMultiSelectIndex <= this.dragColumnIndex &&
                            this.endMultiSelectIndex >= this.dragColumnIndex) {
                        startIndex = this.startMultiSelectIndex;
                        endIndex = this.endMultiSelectIndex + 1;
                    } else if (this.startMultiSelectIndex > this.endMultiSelectIndex &&
                            this.startMultiSelectIndex >= this.dragColumnIndex &&
                            this.endMultiSelectIndex <= this.dragColumnIndex) {
                        startIndex = this.endMultiSelectIndex;
                        endIndex = this.startMultiSelectIndex + 1;
                    } else {
                        startIndex = -1;
                        endIndex = -1;
                    }
                    for (; startIndex < endIndex; startIndex++) {
                        columnWidthList.set(startIndex, changedRowHeight);
                    }
                }

                if (evt.getX() != -1) {
                    IntList rowIntList = new IntList();
                    for (int i = cellSelection.getRow();
                         i < cellSelection.getRow() + cellSelection.getRowSpan();
                         i++) {
                        rowIntList.add(i);
                    }
                }
            }
            reportPane.getVerticalScrollBar().setValue(reportPane.getVerticalScrollBar().getValue());
            reportPane.getHorizontalScrollBar().setValue(reportPane.getHorizontalScrollBar().getValue());
            // Closes the undo step opened by the resize press in mousePressed.
            reportPane.stopUndo();
        }
        this.dragType = GridUtils.DRAG_NONE;
        // Resetting the drag column keeps a stale resize index out of the next press's popup
        // column choice.
        this.dragColumnIndex = 0;
        // The frame title is saved before the data-change notification and restored afterwards, so
        // whatever listeners do to it during that call is undone.
        String title = DesignerContext.getDesignerFrame().getTitle();
        this.gridColumn.getReportPane().fireReportDataChanged();
        DesignerContext.getDesignerFrame().setTitle(title);
        GridUtils.changeInsertMenuStatus(GridUtils.M_INSERT_COLUMN);
    }

    /**
     * Mouse dragged
     * @param  evt  MouseEvent
     */
    public void mouseDragged(MouseEvent evt) {
        if (!this.gridColumn.isEnabled()) {
            return;
        }
        ReportPane reportPane = this.gridColumn.getReportPane();
        Report report = reportPane.getReport();
        if (!reportPane.getReport().getReportGUIAttr().isEditable()) { //if disabled, return
            return;
        }
        //if no drag, return
        if (this.dragType == GridUtils.DRAG_NONE) {
            return;
        }

        //if is right click, return
        if (SwingUtilities.isRightMouseButton(evt)) {
            return;
        }

        reportPane.getGrid().stopEditing();
        int evtX = evt.getX();
        int evtY = evt.getY();
        // A negative x is clamped so dragging left past the header still maps to the first column.
        if (evtX < 0) {
            evtX = 0;
        }
        if (this.dragType == GridUtils.DRAG_SELECT_COLUMNS) {
            if (!this.isMulitColumnsSelectDragPermited) {
                return;
            }
            int lastColumn = report.getLastColumn();
            ColumnRow selectedCellPoint = GridUtils.getAdjustEventColumnRow(reportPane, evtX, evtY);
            // Keeping the pointer's cell visible makes the grid scroll when a selection is dragged
            // past the visible edge.
            reportPane.ensureColumnRowVisible(
                    selectedCellPoint.getColumn(),
                    selectedCellPoint.getRow());
            if (!reportPane.isColumnEndless()) {
                if (selectedCellPoint.getColumn() > lastColumn + 1) { //if the column over the report's last column + 1, return
                    return;
                }
            }
            // Only moves after the endless-column limit check passes, so a too-distant pointer
            // leaves the last valid end in place.
            this.endMultiSelectIndex = selectedCellPoint.getColumn();

            CellSelection cellSelection;
            int lastRow = GridUtils.getAdjustLastColumnRowOfReportPane(reportPane).getRow();

            // The edit cell stays at the anchor column in row 0, while the range starts at the
            // smaller index and spans the difference plus one; start 5 and end 2 give a range from
            // column 2 spanning 4 columns.
            if (this.endMultiSelectIndex > this.startMultiSelectIndex) {
                int columnSpan = this.endMultiSelectIndex - this.startMultiSelectIndex + 1;
                cellSelection = new CellSelection(this.startMultiSelectIndex, 0, 1, 1,
                        this.startMultiSelectIndex, 0, columnSpan, lastRow);
            } else if (this.endMultiSelectIndex < this.startMultiSelectIndex) {
                int columnSpan = this.startMultiSelectIndex - this.endMultiSelectIndex + 1;
                cellSelection = new CellSelection(this.startMultiSelectIndex, 0, 1, 1,
                        this.endMultiSelectIndex, 0, columnSpan, lastRow);
            } else {
                cellSelection = new CellSelection(this.startMultiSelectIndex, 0, 1, 1,
                        this.startMultiSelectIndex, 0, 1, lastRow);
            }
            reportPane.setCellSelection(cellSelection);
            this.dealCellSelection(reportPane);
            // The tip counts the selected columns, for example "4C" for columns 2 to 5.
            this.setToolTipText2(this.createToolTipString(Math.abs(this.startMultiSelectIndex - this.endMultiSelectIndex) + 1));
        } else if (this.dragType == GridUtils.DRAG_WIDTH) {
            if (!this.isDragPermited) {
                return;
            }
            DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(report);

            int horizontalScrollValue = reportPane.getGrid().getHorizontalValue();
            int horizontalScrollExtent = reportPane.getGrid().getHorizontalExtent();
            int horizontalEndValue = horizontalScrollValue + horizontalScrollExtent + 1;

            double oldEndValueWidth = 0;
            double tmpWidth1 = 0;
            double tmpIncreaseWidth = 0;
            int columnIndex = 0;
            // Walks the visible columns the same way mousePressed does, to find the column now
            // under the pointer.
            while (columnIndex <= horizontalEndValue) {
                if (columnIndex == reportPane.getFrozenColumn()) { //跳过增冻结的列
                    columnIndex = reportPane.getFrozenColumn() + horizontalScrollValue;
                }

                tmpWidth1 += tmpIncreaseWidth;
                tmpIncreaseWidth = columnWidthList.get(columnIndex) * reportPane.getScale(); //获取列宽，×比例
                double tmpWidth2;
                if (tmpIncreaseWidth <= 0) {
                    tmpWidth2 = tmpWidth1 + 1;
                } else {
                    tmpWidth2 = tmpWidth1 + tmpIncreaseWidth;
                }

                // Captures the dragged column's left edge as the walk passes it; this is only set
                // if the dragged column comes at or before the pointer's column.
                if (columnIndex == this.dragColumnIndex) {
                    oldEndValueWidth = tmpWidth1;
                }
                // Each column owns the half-open span from its left edge up to its right edge, so
                // a pointer on a boundary belongs to the right-hand column.
                if (evtX >= tmpWidth1 && evtX < tmpWidth2) {
                    if (columnIndex >= this.dragColumnIndex) {
                        // The dragged column's width becomes the pointer's distance from its left
                        // edge; a left edge of 100 and a pointer at 140 give a width of 40.
                        columnWidthList.set(this.dragColumnIndex, evtX - oldEndValueWidth);
                    } else {
                        // If the pointer has moved left of the dragged column, the column under
                        // the pointer shrinks to end at the pointer, and every column after it up
                        // to the dragged column is set to 0, so the separator sits at the pointer.
                        // For example, dragging column 4 to x=70 inside column 2 (left edge 50)
                        // gives column 2 a width of 20 and columns 3 and 4 a width of 0.
                        columnWidthList.set(columnIndex, evtX - tmpWidth1);
                        for (int h = this.dragColumnIndex; h > columnIndex; h--) {
                            columnWidthList.set(h, 0.0);
                        }
                    }
                    break;
                }
                columnIndex++;
            }
            // Only the tip text changes during a drag; the tip window stays where mousePressed
            // placed it.
            this.setToolTipText2(this.createToolTipString(columnWidthList.get(dragColumnIndex), columnWidthList.getRangeValue(0, dragColumnIndex + 1)));
        }
        this.gridColumn.repaint();
    } //mouseDragged()

    /**
     * Mouse moved
     * @param  evt  MouseEvent
     */
    public void mouseMoved(MouseEvent evt) {
        if (!this.gridColumn.isEnabled()) {
            return;
        }
        ReportPane reportPane = this.gridColumn.getReportPane();
        Report report = reportPane.getReport();
        if (!reportPane.getReport().getReportGUIAttr().isEditable()) { //if disabled, return
            return;
        }
        //set a custom cursor
        this.gridColumn.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(
                BaseUtils.readImage("/bof/complexreport/cell/images/cursor/cursor_hselect.gif"),
                new Point(16, 16),
                "hor_select"));

        int evtX = evt.getX();

        DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(report);
        int horizontalValue = reportPane.getGrid().getHorizontalValue();
        int horizontalExtent = reportPane.getGrid().getHorizontalExtent();

        double tmpWidth1 = 0;
        double tmpIncreaseWidth = 0;
        // Offsetting by the frozen column count makes the jump at the frozen boundary land on
        // frozen plus scroll value, and moves the loop end by the same amount.
        horizontalValue += reportPane.getFrozenColumn();
        int endValue = horizontalValue + horizontalExtent + 1;
        for (int i = 0; i < endValue; i++) {
            if (i == reportPane.getFrozenColumn()) { //跳过增冻结的列
                i = horizontalValue;
            }

            tmpWidth1 += tmpIncreaseWidth;
            tmpIncreaseWidth = columnWidthList.get(i);
            double tmpWidth2;
            if (tmpIncreaseWidth <= 0) {
                tmpWidth2 = tmpWidth1 + 1;
            } else {
                tmpWidth2 = tmpWidth1 + tmpIncreaseWidth;
            }

            //确认是否在分隔线上（同时处理了0的情况）
            if (isOnSeparatorLineIncludeZero(evtX, tmpWidth2, tmpIncreaseWidth)) {
                this.gridColumn.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(
                        BaseUtils.readImage("/bof/complexreport/cell/images/cursor/cursor_hsplit.gif"),
                        new Point(16, 16),
                        "ver_split"));
                break;
            } else if (isOnNormalSeparatorLine(evtX, tmpWidth2)) {
                this.gridColumn.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(
                        BaseUtils.readImage("/bof/complexreport/cell/images/cursor/cursor_hmove.gif"),
                        new Point(16, 16),
                        "ver_move"));
                break;
            }
        }
    }

    /*
     * 确认是否在0值的分隔线上 
     */
    private boolean isOnSeparatorLineIncludeZero(double evtX, double tmpWidth2, double tmpIncreaseWidth) {
        // Only exact zero widths qualify, and the hit zone lies 2 to 5 pixels right of the 1 pixel
        // span; a zero column with left edge 100 reacts from x=103 to x=106.
        return tmpIncreaseWidth == 0 && evtX >= tmpWidth2 + 2 && evtX <= tmpWidth2 + 5;
    }

    /*
     * 确认是否在非0值的分隔线上 
     */
    private boolean isOnNormalSeparatorLine(double evtX, double tmpWidth2) {
        // An inclusive 5 pixel zone centred on the right edge; an edge at 80 reacts from x=78 to
        // x=82.
        return evtX >= tmpWidth2 - 2 && evtX <= tmpWidth2 + 2;
    }

    /**
     * Show the tip
     * @param  evt  MouseEvent
     * @param  text String
     */
    private void showToolTip(MouseEvent evt, String text) {
        // The window and tooltip are made once and reused by later presses and by setToolTipText2.
        if (this.tipWindow == null) {
            this.tipWindow = new JWindow();
            this.columnTip = this.gridColumn.createToolTip();
            this.tipWindow.getContentPane().add(this.columnTip, BorderLayout.CENTER);
        }
        // set the tool tip text
        this.columnTip.setTipText(text);

        // get the screen location of the event
        Point convertPoint = new Point(evt.getX(), 0);
        // The tip is anchored at the pointer's x and the header's top edge, in screen coordinates.
        SwingUtilities.convertPointToScreen(convertPoint, this.gridColumn);

        // get the screen size
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // get the suggested size for the tool tip
        Dimension size = this.columnTip.getPreferredSize();

        // calculate the screen position to display the tip
        int locationX = Math.max(0, Math.min(convertPoint.x - size.width / 2, screenSize.width - size.width));
        // Placed so the tip's bottom sits 2 pixels above the header's top edge.
        int locationY = convertPoint.y - size.height - 2;

        this.tipWindow.setLocation(locationX, locationY);

        this.tipWindow.pack();
        this.tipWindow.setVisible(true);
    } //showToolTip()

    /**
     * Hide the tip
     */
    private void hideToolTip() {
        if (this.tipWindow != null) {
            // Only hides the window so the next press can show it again without rebuilding it.
            this.tipWindow.setVisible(false);
        }
    } //hideToolTip()

    /**
     * Set the text of tip
     * @param  text String
     */
    private void setToolTipText2(String text) {
        // Does nothing until showToolTip has created the tip.
        if (this.columnTip == null) {
            return;
        }
        this.columnTip.setTipText(text);

        // Resizing and repacking lets the window grow or shrink as the text length changes during
        // a drag.
        this.columnTip.setSize(this.columnTip.getPreferredSize());
        this.tipWindow.pack();
        this.tipWindow.repaint();
    } //setToolTipText2()

    /**
     * Create column tooltip string
     * @param columnWidth the column width
     * @param totalColumnWidth the toatal column width between left grid border and current column
     * @return String
     */
    private String createToolTipString(double columnWidth, double totalColumnWidth) {
        // Produces text such as "Width: 40/120" followed by the localized pixel unit, with both
        // numbers formatted by Utils.doubleToString.
        return Inter.getLocText("Width") + ": " + Utils.doubleToString(columnWidth) + "/" + Utils.doubleToString(totalColumnWidth) + Inter.getLocText("px");
    } //createToolTipString()

    /**
     * Create column tooltip string
     * @param column The selected the column count
     * @return String
     */
    private String createToolTipString(int column) {
        // Column count followed by "C", for example 3 gives "3C".
        return column + "C";
    }

    /**
     * Select the column
     * @param column The column
     */
    private void doSelectColumn(int column) {
        ReportPane reportPane = this.gridColumn.getReportPane();
        // Both indices are set to the column so a following drag or release treats the selection
        // as that single column.
        this.endMultiSelectIndex = column;
        this.startMultiSelectIndex = column;

        //use the cell selection
        int lastRow = GridUtils.getAdjustLastColumnRowOfReportPane(reportPane).getRow();
        // Edit cell is the 1 by 1 cell at row 0 of the column; the range covers that column from
        // row 0 for lastRow rows.
        CellSelection cellSelection = new CellSelection(
                column, 0,
                1, 1,
                column, 0,
                1, lastRow);
        reportPane.setCellSelection(cellSelection);
        this.dealCellSelection(reportPane);
    } //doSelectColumn()

    /**
     * Set selected cell when has merged cell
     * @param  reportPane    ReportPane
     */
    private void dealCellSelection(ReportPane reportPane) {
        CellSelection cellSelection = reportPane.getCellSelection();

        if (cellSelection == null) {
            return;
        }

        Report report = reportPane.getReport();

        //处理合并单元格时的行列选择头问题 
        int minEditColumn = cellSelection.getEditColumn();
        int minEditRow = cellSelection.getEditRow();
        int minEditColumnSpan = cellSelection.getEditColumnSpan();
        int minEditRowSpan = cellSelection.getEditRowSpan();

        CellElement tmpCellElement = report.getCellElement(minEditColumn, minEditRow);

        //便利合并单元格，得到被合并单元的首个列和行
        while (tmpCellElement != null && (tmpCellElement.getRowSpan() != 1 || tmpCellElement.getColumnSpan() != 1)) {
            minEditRow += tmpCellElement.getRowSpan();
            tmpCellElement = report.getCellElement(minEditColumn, minEditRow);
        }

        cellSelection.setEditColumn(minEditColumn);
        cellSelection.setEditRow(minEditRow);
        cellSelection.setEditColumnSpan(minEditColumnSpan);
        cellSelection.setEditRowSpan(minEditRowSpan);
        // The selection range is widened so it starts no later than the edit cell and spans at
        // least the edit spans.
        cellSelection.setColumn(Math.min(cellSelection.getColumn(), minEditColumn));
        cellSelection.setRow(Math.min(cellSelection.getRow(), minEditRow));
        cellSelection.setColumnSpan(Math.max(cellSelection.getColumnSpan(), minEditColumnSpan));
        cellSelection.setRowSpan(Math.max(cellSelection.getRowSpan(), minEditRowSpan));
    } //dealCellSelection()

    /**
     * whether the clicked column has in the selected columns
     * @param  evtColumnRow ColumnRow
     * @return boolean
     */
    private boolean isRightClickSelectedArea(ColumnRow evtColumnRow) {
        ReportPane reportPane = this.gridColumn.getReportPane();
        CellSelection cellSelection = reportPane.getCellSelection();
        if (cellSelection == null) {
            return false;
        } else {
            ColumnRow lastColumnRow = GridUtils.getLastColumnRowOfReportPane(reportPane);
            // Counts as a full-column selection only when it starts at row 0 and its row span
            // equals the pane's last row; then the clicked column must fall in the half-open range
            // from column to column plus span.
            if (cellSelection.getRow() == 0 && cellSelection.getRowSpan() == lastColumnRow.getRow()) {
                return evtColumnRow.getColumn() >= cellSelection.getColumn() &&
                        evtColumnRow.getColumn() < (cellSelection.getColumn() + cellSelection.getColumnSpan());
            } else {
                return false;
            }
        }
    } //isRightClickSelectedArea()
}
