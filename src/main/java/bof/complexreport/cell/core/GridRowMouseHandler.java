/*
 * Handles the mouse on the row-header strip of a report grid: a press near a row's bottom edge
 * starts a row-height drag, and a press inside a row starts a whole-row selection drag. Dragging
 * then changes heights or the selection, release commits the result, and moving only picks the
 * cursor. The handlers share dragType, the permit flags, the start, end and dragged row indexes,
 * and one lazily built tooltip window. A press must set dragType before a drag does anything, and
 * release resets it. Press, drag and move find the row under the pointer with the same pixel walk:
 * frozen rows first, then a jump to the first scrolled row.
 */
package bof.complexreport.cell.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.ColumnRow;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.GridRow;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.core.DynamicValueList;
import bof.complexreport.report.core.ReportHelper;
import bof.complexreport.util.Utils;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JToolTip;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * 表格行号鼠标事件相关的监听器.
 */
public class GridRowMouseHandler extends MouseInputAdapter {
    /**
     * Header component this handler listens on; every handler reaches the report pane through it.
     */
    private GridRow gridRow;
    //用于记录是拖动选择还是格高
    private int dragType = GridUtils.DRAG_NONE;
    //多行选择拖选许可.
    private boolean isMultiRowsSelectDragPermited = false;
    /**
     * Anchor row of a row-selection drag, set by a press inside a row or by a click;
     * endMultiSelectIndex follows the pointer while dragging.
     */
    private int startMultiSelectIndex = 0;
    private int endMultiSelectIndex = 0;

    //格高拖动
    private boolean isDragPermited = false;//拖选许可
    /**
     * Row whose bottom edge is being dragged; reset to 0 on release, so it is 0 whenever no height
     * drag is running.
     */
    private int dragRowIndex = 0;//当前格子当前拖动的行

    //显示格高Tip
    private JToolTip rowTip = null;
    /**
     * Created on the first showToolTip call and then reused; it holds rowTip and is only hidden,
     * never rebuilt.
     */
    private JWindow tipWindow = null;

    public GridRowMouseHandler(GridRow gridRow) {
        this.gridRow = gridRow;
    }

    public void setStartMultiSelectIndex(int startMultiSelectIndex) {
        this.startMultiSelectIndex = startMultiSelectIndex;
    }

    public void setEndMultiSelectIndex(int endMultiSelectIndex) {
        this.endMultiSelectIndex = endMultiSelectIndex;
    }

    /**
     * Invoked when the mouse has been clicked on a component.
     */
    public void mouseClicked(MouseEvent evt) {
        if (!gridRow.isEnabled()) {
            return;
        }
        ReportPane reportPane = gridRow.getReportPane();
        if (!reportPane.getReport().getReportGUIAttr().isEditable()) {
            return;
        }
        // Commits any in-cell edit before the selection changes under it.
        reportPane.getGrid().stopEditing();

        //转换Setting坐标.
        int evtX = evt.getX();
        int evtY = evt.getY();
        // Negative y is clamped so a click above the strip maps to the first row.
        if (evtY < 0) {
            evtY = 0;
        }

        ColumnRow selectedCellPoint = GridUtils.getAdjustEventColumnRow(reportPane, evtX, evtY);

        //如果右击选中的区域中对应的区域是当前选中的区域则不改变选区.
        if (!SwingUtilities.isRightMouseButton(evt) || !isRightClickSelectedArea(selectedCellPoint)) {
            doSelectLine(selectedCellPoint.getRow());
        }
    }

    /**
     * Invoked when a mouse button has been pressed on a component.
     */
    public void mousePressed(MouseEvent evt) {
        if (!gridRow.isEnabled()) {
            return;
        }
        ReportPane reportPane = gridRow.getReportPane();
        Report report = reportPane.getReport();
        if (!report.getReportGUIAttr().isEditable()) {
            return;
        }
        reportPane.getGrid().stopEditing();

        int i;
        //当前点击有效行最后一行.
        int lastRow = report.getLastRow();

        //转换Setting坐标.
        int evtX = evt.getX();
        int evtY = evt.getY();

        //转换Setting坐标.
        ColumnRow selectedCellPoint = GridUtils.getAdjustEventColumnRow(reportPane, evtX, evtY);

        // Unless rows are endless, presses more than one row past the last used row are ignored;
        // row lastRow + 1 is still accepted.
        if (!reportPane.isRowEndless()) {
            //如果当前无效,则return.即超出Setting报表最后一行1.
            if (selectedCellPoint.getRow() > lastRow + 1) {
                return;
            }
        }
        DynamicValueList rowHeightList = ReportHelper.getRowHeightList(report);

        int verticalScrollValue = reportPane.getGrid().getVerticalValue();//SettingJScrollBar的value
        int verticalScrollExtent = reportPane.getGrid().getVerticalExtent();

        // Loop bound: one row past the visible ones. Example: frozen 2, scroll value 10, extent 20
        // gives 33, so the walk visits rows 0, 1, then 12 up to 32.
        int verticalEndValue = verticalScrollValue + verticalScrollExtent + reportPane.getFrozenRow() + 1;//超出结束点边界一格.

        double tmpHeight1 = 0;
        double tmpHeight2 = 0;
        double tmpIncreaseHeight = 0;
        for (i = 0; i < verticalEndValue; i++) {
            //如果冻结格后有格子值是0或者为空,就从修改过的格子开始写.
            if (i == reportPane.getFrozenRow()) {
                i = verticalScrollValue + reportPane.getFrozenRow();
            }

            // tmpHeight1 is the top pixel of row i and tmpHeight2 its bottom; a row of zero or
            // negative height is given 1 pixel so it can still be hit.
            tmpHeight1 += tmpIncreaseHeight;
            tmpIncreaseHeight = rowHeightList.get(i) * reportPane.getScale();
            //值为0,就加1.
            if (tmpIncreaseHeight <= 0) {
                tmpHeight2 = tmpHeight1 + 1;
            } else {
                tmpHeight2 = tmpHeight1 + tmpIncreaseHeight;
            }

            // The edge test comes before the inside test, so a press within 2 px of a bottom edge
            // starts a height drag. Example: a 20 px row at top 0 has its edge band at y 18 to 22.
            if (isOnZeroSeparatorLine(evtY, tmpHeight2, tmpIncreaseHeight) ||
                    isOnNormalSeparatorLine(evtY, tmpHeight2)) {
                dragType = GridUtils.DRAG_HEIGHT;//用于改变格高.
                isDragPermited = true;
                dragRowIndex = i;
                // The tip shows the row's height and the getRangeValue sum over 0 to dragRowIndex
                // + 1.
                showToolTip(evt, createToolTipString(rowHeightList.get(dragRowIndex), rowHeightList.getRangeValue(0, dragRowIndex + 1)));
                // Opens an undo step that mouseReleased closes with stopUndo.
                reportPane.startUndo();
                break;
            } else if (evtY > tmpHeight1 && evtY <= tmpHeight2) {
                dragType = GridUtils.DRAG_SELECT_ROWS;//用于多选.
                isMultiRowsSelectDragPermited = true;
                startMultiSelectIndex = i;
                showToolTip(evt, createToolTipString(1));
                break;
            }
        }

        //如果是右击鼠标
        if (SwingUtilities.isRightMouseButton(evt)) {
            // dragRowIndex is 0 unless an edge was hit, so a plain press passes the lower of the
            // start and end selection rows to the popup.
            JPopupMenu popupMenu = reportPane.createRowPopupMenu(evt, Math.max(dragRowIndex, Math.min(startMultiSelectIndex, endMultiSelectIndex)));
            if (popupMenu != null) {
                GUICoreUtils.showPopupMenu(popupMenu, gridRow, evtX + 1, evtY + 1);
            }
        }
        gridRow.repaint();
        // Passes the row-insert mode to the insert menu status, since the row header was pressed.
        GridUtils.changeInsertMenuStatus(GridUtils.M_INSERT_ROW);
    }

    /**
     * Invoked when a mouse button has been released on a component.
     */
    public void mouseReleased(MouseEvent evt) {
        if (!gridRow.isEnabled()) {
            return;
        }
        ReportPane reportPane = gridRow.getReportPane();
        if (!reportPane.getReport().getReportGUIAttr().isEditable()) {
            return;
        }
        reportPane.getGrid().stopEditing();

        // Permits are cleared so a later drag without a new press does nothing.
        isMultiRowsSelectDragPermited = false;
        isDragPermited = false;
        hideToolTip();
        //如果是拖动高度.
        if (dragType == GridUtils.DRAG_HEIGHT) {
            CellSelection cellSelection = reportPane.getCellSelection();
            // With a multi-row selection, the dragged row's new height is copied to every selected
            // row, whichever way the selection was dragged. Example: start 3, end 6, row 4 dragged
            // to 30 gives rows 3 to 6 a height of 30. If the start and end are equal or the
            // dragged row lies outside them, both indexes stay -1 and nothing is copied.
            if (cellSelection != null && cellSelection.getRowSpan() > 1) {
                //特殊处理多选状态下格高先缩小后再继续拉伸的情况于连选.
                DynamicValueList rowHeightList = ReportHelper.getRowHeightList(reportPane.getReport());
                double changedRowHeight = rowHeightList.get(dragRowIndex);

                int startIndex = -1;
                int endIndex = -1;
                if (startMultiSelectIndex < endMultiSelectIndex && startMultiSelectIndex <= dragRowIndex && endMultiSelectIndex >= dragRowIndex) {
                    startIndex = startMultiSelectIndex;
                    endIndex = endMultiSelectIndex + 1;

                } else if (startMultiSelectIndex > endMultiSelectIndex && startMultiSelectIndex >= dragRowIndex && endMultiSelectIndex <= dragRowIndex) {
                    startIndex = endMultiSelectIndex;
                    endIndex = startMultiSelectIndex + 1;
                }

                for (int i = startIndex; i < endIndex; i++) {
                    rowHeightList.set(i, changedRowHeight);
                }
            }
            reportPane.getVerticalScrollBar().setValue(reportPane.getVerticalScrollBar().getValue());
            reportPane.getHorizontalScrollBar().setValue(reportPane.getHorizontalScrollBar().getValue());
            // Closes the undo step opened in mousePressed, so the whole drag undoes as one step.
            reportPane.stopUndo();
        }
        dragType = GridUtils.DRAG_NONE;
        dragRowIndex = 0;

        // The frame title is saved before the data-changed notification and put back after it.
        String title = DesignerContext.getDesignerFrame().getTitle();
        gridRow.getReportPane().fireReportDataChanged();
        DesignerContext.getDesignerFrame().setTitle(title);

    }

    /**
     * Invoked when a mouse button is pressed on a component and then dragged.
     */
    public void mouseDragged(MouseEvent evt) {
        if (!gridRow.isEnabled()) {
            return;
        }
        ReportPane reportPane = gridRow.getReportPane();
        Report report = reportPane.getReport();
        if (!report.getReportGUIAttr().isEditable()) {
            return;
        }
        // Drags do nothing unless a press chose a drag type; right-button drags are ignored.
        if (dragType == GridUtils.DRAG_NONE) {
            return;
        }
        if (SwingUtilities.isRightMouseButton(evt)) {
            return;
        }
        reportPane.getGrid().stopEditing();

        int i;
        int h;

        //转换坐标.
        int evtX = evt.getX();
        int evtY = evt.getY();
        if (evtY < 0) {
            evtY = 0;
        }

        //格高改变
        if (dragType != GridUtils.DRAG_SELECT_ROWS) {
            if (!isDragPermited) {
                return;
            }
            DynamicValueList rowHeightList = ReportHelper.getRowHeightList(report);

            int verticalScrollValue = reportPane.getGrid().getVerticalValue();
            int verticalScrollExtent = reportPane.getGrid().getVerticalExtent();

            int verticalEndValue = verticalScrollValue + verticalScrollExtent + reportPane.getFrozenRow() + 1;//超出结束点边界一格.

            // Receives the top pixel of the dragged row during the walk below.
            double oldEndValueHeight = 0;
            double tmpHeight1 = 0;
            double tmpHeight2 = 0;
            double tmpIncreaseHeight = 0;
            for (i = 0; i < verticalEndValue; i++) {
                //如果冻结格后有格子高度是0或者为空,就从修改过的格子开始写.
                if (i == reportPane.getFrozenRow()) {
                    i = verticalScrollValue + reportPane.getFrozenRow();
                }

                tmpHeight1 += tmpIncreaseHeight;
                tmpIncreaseHeight = rowHeightList.get(i) * reportPane.getScale();
                //高度为0,就加上1.
                if (tmpIncreaseHeight <= 0) {
                    tmpHeight2 = tmpHeight1 + 1;
                } else {
                    tmpHeight2 = tmpHeight1 + tmpIncreaseHeight;
                }
                if (i == dragRowIndex) {
                    oldEndValueHeight = tmpHeight1;
                }
                // Finds the row under the pointer. At or below the dragged row, the new height is
                // the pointer y minus the dragged row's top. Example: top 40 and y 65 give 25.
                if (evtY >= tmpHeight1 && evtY < tmpHeight2) {
                    //如果拖拽的高度小于开始的基线,则开始高度不改变.
                    if (i >= dragRowIndex) {
                        rowHeightList.set(dragRowIndex, evtY - oldEndValueHeight);
                    } else {
                        //当前格高处理.
                        rowHeightList.set(i, evtY - tmpHeight1);

                        //上一格一直到当前格的高度处理.
                        for (h = dragRowIndex; h > i; h--) {
                            rowHeightList.set(h, 0);
                        }
                    }
                    break;
                }
            }
            // Updates the already visible tip in place, without moving it.
            setToolTipText2(createToolTipString(rowHeightList.get(dragRowIndex), rowHeightList.getRangeValue(0, dragRowIndex + 1)));
        } else {
            if (!isMultiRowsSelectDragPermited) {
                return;
            }
            //当前点击有效行最后一行.
            int lastRow = report.getLastRow();
            ColumnRow selectedCellPoint = GridUtils.getAdjustEventColumnRow(gridRow.getReportPane(), evtX, evtY);

            //SettingJScrollBar
            reportPane.ensureColumnRowVisible(selectedCellPoint.getColumn(), selectedCellPoint.getRow());

            // Same limit as in mousePressed: rows more than one past the last used row are ignored
            // unless rows are endless.
            if (!reportPane.isRowEndless()) {
                //如果当前  无效,则return.即超出Setting报表最后一行1
                if (selectedCellPoint.getRow() > lastRow + 1) {
                    return;
                }
            }
            endMultiSelectIndex = selectedCellPoint.getRow();
            int lastColumn = GridUtils.getAdjustLastColumnRowOfReportPane(reportPane).getColumn();
            CellSelection cellSelection;
            // The selection covers columns 0 to lastColumn. The row range starts at the lower of
            // anchor and pointer, with span equal to their difference + 1, while the leading
            // arguments keep the anchor row. Example: anchor 4 and pointer 2 give row 2 with span
            // 3.
            if (endMultiSelectIndex > startMultiSelectIndex) {
                int rowSpan = endMultiSelectIndex - startMultiSelectIndex + 1;
                cellSelection = new CellSelection(0, startMultiSelectIndex, 1, 1, 0, startMultiSelectIndex, lastColumn, rowSpan);
            } else if (endMultiSelectIndex < startMultiSelectIndex) {
                int rowSpan = startMultiSelectIndex - endMultiSelectIndex + 1;
                cellSelection = new CellSelection(0, startMultiSelectIndex, 1, 1, 0, endMultiSelectIndex, lastColumn, rowSpan);
            } else {
                cellSelection = new CellSelection(0, startMultiSelectIndex, 1, 1, 0, startMultiSelectIndex, lastColumn, 1);
            }
            reportPane.setCellSelection(cellSelection);
            //处理合并单元格的跨行.
            dealCellSelection(reportPane);
            // The tip shows the selected row count, |start - end| + 1.
            setToolTipText2(createToolTipString((Math.abs(startMultiSelectIndex - endMultiSelectIndex) + 1)));

        }
        gridRow.repaint();
    }

    /**
     * Invoked when the mouse moves inside a component.
     */
    public void mouseMoved(MouseEvent evt) {
        if (!gridRow.isEnabled()) {
            return;
        }

        ReportPane reportPane = gridRow.getReportPane();
        Report report = reportPane.getReport();
        if (!report.getReportGUIAttr().isEditable()) {
            return;
        }
        int i;

        // The vertical-select cursor is set first and replaced below when the pointer is near an
        // edge. Each move reloads the image, and the hotspot sits at (16, 16).
        Toolkit toolKit = Toolkit.getDefaultToolkit();
        String tmpPath = "/bof/complexreport/cell/images/cursor/";
        Image image = BaseUtils.readImage(tmpPath + "cursor_vselect" + ".gif");
        Cursor cursor = toolKit.createCustomCursor(image, new Point(16, 16), "ver_select");
        gridRow.setCursor(cursor);

        double evtY = evt.getY();

        DynamicValueList rowHeightList = ReportHelper.getRowHeightList(report);
        int verticalScrollValue = reportPane.getGrid().getVerticalValue();//SettingJScrollBar的value
        int verticalScrollExtent = reportPane.getGrid().getVerticalExtent();

        int verticalEndValue = verticalScrollValue + verticalScrollExtent + reportPane.getFrozenRow() + 1;//超出结束点边界一格.

        double tmpHeight1 = 0;
        double tmpHeight2 = 0;
        double tmpIncreaseHeight = 0;
        for (i = 0; i < verticalEndValue; i++) {
            //如果冻结格后有格子值是0或者为空,就从修改过的格子开始写.
            if (i == reportPane.getFrozenRow()) {
                i = verticalScrollValue + reportPane.getFrozenRow();
            }

            tmpHeight1 += tmpIncreaseHeight;
            tmpIncreaseHeight = rowHeightList.get(i) * reportPane.getScale();
            //值为0,就加1.
            if (tmpIncreaseHeight <= 0) {
                tmpHeight2 = tmpHeight1 + 1;
            } else {
                tmpHeight2 = tmpHeight1 + tmpIncreaseHeight;
            }
            // The zero-height test comes first, so a point that is both 2 to 5 px below a
            // collapsed row and within 2 px of an edge gets the split cursor.
            if (isOnZeroSeparatorLine(evtY, tmpHeight2, tmpIncreaseHeight)) {
                tmpPath = "/bof/complexreport/cell/images/cursor/";
                image = BaseUtils.readImage(tmpPath + "cursor_vsplit" + ".gif");
                cursor = toolKit.createCustomCursor(image, new Point(16, 16), "ver_split");
                gridRow.setCursor(cursor);
                break;
            } else if (isOnNormalSeparatorLine(evtY, tmpHeight2)) {
                tmpPath = "/bof/complexreport/cell/images/cursor/";
                image = BaseUtils.readImage(tmpPath + "cursor_vmove" + ".gif");
                cursor = toolKit.createCustomCursor(image, new Point(16, 16), "ver_move");
                gridRow.setCursor(cursor);
                break;
            }
        }
    }


    /**
     * Sets both selection indexes to the row so a later drag starts from it, then selects the
     * whole row.
     */
    private void doSelectLine(int row) {
        ReportPane reportPane = gridRow.getReportPane();
        //处理多行选择.
        endMultiSelectIndex = row;
        startMultiSelectIndex = row;//初始化拖动选行.

        int lastColumn = GridUtils.getAdjustLastColumnRowOfReportPane(reportPane).getColumn();
        CellSelection cellSelection = new CellSelection(0, row, 1, 1, 0, row, lastColumn, 1);
        reportPane.setCellSelection(cellSelection);
        //处理合并单元格的跨行.
        dealCellSelection(reportPane);
    }

    /**
     * 判断是否为0高格子中间的修改Line
     */
    private boolean isOnZeroSeparatorLine(double evtY, double tmpHeight2, double tmpIncreaseHeight) {
        // Only for rows whose scaled height is exactly 0: it checks a band 2 to 5 px below that
        // row's 1 px bottom. Example: top 40 gives bottom 41 and a hit at y 43 to 46.
        return tmpIncreaseHeight == 0 && evtY >= tmpHeight2 + 2 && evtY <= tmpHeight2 + 5;
    }

    /**
     * 是否是普通格的中间修改Line
     */
    private boolean isOnNormalSeparatorLine(double evtY, double tmpHeight2) {
        // An inclusive band of ±2 px around the bottom edge.
        return evtY >= tmpHeight2 - 2 && evtY <= tmpHeight2 + 2;
    }

    /**
     * Places the tip 2 px right of the header's right edge, centred vertically on the pointer in
     * screen coordinates.
     */
    private void showToolTip(MouseEvent evt, String text) {
        if (tipWindow == null) {
            tipWindow = new JWindow();

            rowTip = gridRow.createToolTip();
            tipWindow.getContentPane().add(rowTip, BorderLayout.CENTER);
        }
        rowTip.setTipText(text);

        Point convertPoint = new Point(0, evt.getY());
        SwingUtilities.convertPointToScreen(convertPoint, gridRow);
        Dimension size = rowTip.getPreferredSize();

        int locationX = convertPoint.x + gridRow.getSize().width + 2;
        int locationY = convertPoint.y - (size.height / 2);
        tipWindow.setLocation(locationX, locationY);
        tipWindow.pack();
        tipWindow.setVisible(true);
    }

    private void hideToolTip() {
        if (tipWindow != null) {
            tipWindow.setVisible(false);
        }
    }

    /**
     * Does nothing before the first showToolTip call; otherwise it resizes and repacks the window
     * to fit the new text.
     */
    private void setToolTipText2(String text) {
        if (rowTip == null) {
            return;
        }
        rowTip.setTipText(text);
        rowTip.setSize(rowTip.getPreferredSize());
        tipWindow.pack();
        tipWindow.repaint();
    }

    /**
     * Builds the localized text "Height: h/total px", where total is the range sum passed by the
     * caller.
     */
    private String createToolTipString(double doubleValue, double totalDoubleValue) {
        return Inter.getLocText("Height") + ": " + Utils.doubleToString(doubleValue) + "/" + Utils.doubleToString(totalDoubleValue) + Inter.getLocText("px");
    }

    //选中的行数.
    private String createToolTipString(int rowSelectedCount) {
        // Example: 3 rows give "3R".
        return rowSelectedCount + "R";
    }

    //处理合并单元格的跨行.
    private void dealCellSelection(ReportPane reportPane) {
        CellSelection cellSelection = reportPane.getCellSelection();
        if (cellSelection == null) {
            return;
        }

        Report report = reportPane.getReport();
        int editColumn = cellSelection.getEditColumn();
        int editRow = cellSelection.getEditRow();
        int editColumnSpan = cellSelection.getEditColumnSpan();
        int editRowSpan = cellSelection.getEditRowSpan();
        //合并单元格逻辑: 跳过合并的格子.
        CellElement tmpCellElement = report.getCellElement(editColumn, editRow);
        // The loop ends at the first null cell or at the first cell spanning exactly one row and
        // one column.
        while (tmpCellElement != null && (tmpCellElement.getRowSpan() != 1 || tmpCellElement.getColumnSpan() != 1)) {
            editColumn += tmpCellElement.getColumnSpan();
            tmpCellElement = report.getCellElement(editColumn, editRow);
        }
        cellSelection.setEditColumn(editColumn);
        cellSelection.setEditRow(editRow);
        cellSelection.setEditColumnSpan(editColumnSpan);
        cellSelection.setEditRowSpan(editRowSpan);

        // Takes the lower start and the larger span of the selection and the edit area.
        cellSelection.setColumn(Math.min(cellSelection.getColumn(), editColumn));
        cellSelection.setRow(Math.min(cellSelection.getRow(), editRow));
        cellSelection.setColumnSpan(Math.max(cellSelection.getColumnSpan(), editColumnSpan));
        cellSelection.setRowSpan(Math.max(cellSelection.getRowSpan(), editRowSpan));
    }

    //判断是否右击选中的状态
    private boolean isRightClickSelectedArea(ColumnRow evtColumnRow) {
        ReportPane reportPane = gridRow.getReportPane();
        CellSelection cellSelection = reportPane.getCellSelection();
        if (cellSelection == null) {
            return false;
        }

        ColumnRow lastColumnRow = GridUtils.getAdjustLastColumnRowOfReportPane(reportPane);
        if (cellSelection.getColumn() != 0 || cellSelection.getColumnSpan() != lastColumnRow.getColumn()) {
            //不是整行.
            return false;
        }
        return evtColumnRow.getRow() >= cellSelection.getRow() && evtColumnRow.getRow() < cellSelection.getRow() + cellSelection.getRowSpan();
    }
}
