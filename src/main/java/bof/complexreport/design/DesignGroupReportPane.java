/*
 * Edits a GroupReport in a grid pane with endless rows and columns switched off, and supplies its
 * cell merge and right-click menus. mergeCell asks GroupReportHelper.endRowForMerge for row
 * boundaries and cuts the current selection into one rectangle per boundary segment. It gathers
 * the cell elements that start inside each segment, asks the user to confirm, then collapses each
 * segment into a single element. The three popup builders create new action objects on every call.
 * The cell and row menus cast the held report to GroupReport, so they rely on a group report being
 * in place, as the constructor sets it.
 */
package bof.complexreport.design;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.cell.core.GridUtils;
import bof.complexreport.design.actions.core.DeprecatedActionManager;
import bof.complexreport.design.actions.edit.CopyAction;
import bof.complexreport.design.actions.edit.CutAction;
import bof.complexreport.design.actions.edit.DeleteAction;
import bof.complexreport.design.actions.edit.InsertAction;
import bof.complexreport.design.actions.edit.PasteAction;
import bof.complexreport.design.actions.format.BarcodeAction;
import bof.complexreport.design.actions.format.BorderAction;
import bof.complexreport.design.actions.format.CellAttributeAction;
import bof.complexreport.design.actions.format.EditCellAction;
import bof.complexreport.design.actions.format.HighlightAction;
import bof.complexreport.design.actions.format.MapAction;
import bof.complexreport.design.actions.format.RemoveColumnAction;
import bof.complexreport.design.actions.format.RemoveRowAction;
import bof.complexreport.design.actions.format.StyleAction;
import bof.complexreport.design.actions.insert.HyperlinkAction;
import bof.complexreport.design.actions.other.ColumnWidthAction;
import bof.complexreport.design.actions.other.DeleteColumnAction;
import bof.complexreport.design.actions.other.InsertColumnAction;
import bof.complexreport.design.actions.other.RowHeightAction;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.GroupReport;
import bof.complexreport.report.Report;
import bof.complexreport.report.core.GroupReportHelper;
import bof.complexreport.report.core.ReportUtils;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * 分组表
 *
 */
public class DesignGroupReportPane extends ReportPane {

    public DesignGroupReportPane(GroupReport Report) {
        super();
        setRowEndless(false);
        setColumnEndless(false);
        this.setReport(Report);
    }

    @Override
    public boolean mergeCell() {
         // Returns false without changing anything when the base pane refuses the merge, when the
         // report is not a group report, or when only one cell is selected.
         if (!canMergeCell()) {
            return false;
        }

        Report rpt = getReport();
        if (!(rpt instanceof GroupReport)) {
            return false;
        }
        
        //在分组表中的合并时，如果选中的区域跨越组合并
        //将其拆分，下面的操作必然要修改一些单元格的内容
        //这个提示是必要的
        CellSelection sel = getCellSelection();
        
        
        if (sel.getColumnSpan() == 1 && sel.getRowSpan() == 1) {
            return false;
        }
        
        GroupReport groupRpt = (GroupReport)rpt;
        boolean needMerge = false;
        //这个数组包含了分组表中的需要被处理的行的切分标识
        int[] rowEndArray = GroupReportHelper.endRowForMerge(groupRpt);
        
        
        /******************************************
                    初始化各种变量
        ******************************************/
        
        //这个是每个区段包含的对象
        ArrayList[] selectListArray = new ArrayList[rowEndArray.length - 1];
        for (int i = 0; i< selectListArray.length; i++) {
            selectListArray[i] = new ArrayList();
        }
        
        //这个是计算到目前为止已经计算了的区域
        myRect initial = new myRect(sel.getColumn(), sel.getRow(), sel.getColumnSpan(), sel.getRowSpan());
        
        //这个是每个区段的合并区域
        myRect[] areaSelection = new myRect[rowEndArray.length - 1];
        for (int i = 0; i < rowEndArray.length - 1; i++) {
            areaSelection[i] = new myRect(0, 0, 0, 0);
        }
        
        
        /*****************************************************************
                    计算出各个区段中被选中的元素，和各个区段的合并区域
        ******************************************************************/
        boolean selected = false;
        // endSelectionRow is exclusive: a selection at row 2 with row span 3 covers rows 2 to 4
        // and gives 5.
        int endSelectionRow = sel.getRow() + sel.getRowSpan();
        int cellElementCount = groupRpt.getCellElementCount();
        // Walks each segment from rowEndArray[ii-1] up to but not including rowEndArray[ii];
        // initial.y tracks the first selected row not yet given to a segment, so each segment's
        // rectangle starts where the previous one stopped.
        for (int ii = 1; ii < rowEndArray.length; ii++) {
            for (int i = 0; i < cellElementCount; i++) {
                CellElement ce = groupRpt.getCellElement(i);
                // An element joins a segment only if it lies wholly inside the selection and its
                // top row falls in that segment, so an element spanning a boundary is listed once,
                // in the segment where it starts.
                Rectangle r = new Rectangle(ce.getColumn(), ce.getRow(), ce.getColumnSpan(), ce.getRowSpan());
                //包含在选中区域并且起始行在行区段内，则加到相应的区段数组中
                if (ReportUtils.contains(sel.getColumn(), sel.getRow(), sel.getColumnSpan(), sel.getRowSpan(), r.x, r.y, r.width, r.height) && ce.getRow() >= rowEndArray[ii - 1] && ce.getRow() < rowEndArray[ii]) {
                    selectListArray[ii - 1].add(ce);
                    selected = true;
                }
            }
            //这些行又一个对象被选中
            if (selected) {
                // Clears the flag so the next segment is judged only by its own elements.
                selected = false;
                int areaEnd = 0;
                if( endSelectionRow > rowEndArray[ii]) {
                    areaEnd = rowEndArray[ii];
                } else {
                    areaEnd = endSelectionRow;
                }
                // The rectangle runs from initial.y to the nearer of the segment end and the
                // selection end; with boundaries {0, 3, 6} and rows 2 to 4 selected, segment one
                // gets row 2 (height 1) and segment two rows 3 to 4 (height 2).
                areaSelection[ii - 1].reset(initial.x, initial.y, sel.getColumnSpan(), areaEnd - initial.y);
                initial.y = rowEndArray[ii];
            } else if (rowEndArray[ii] > initial.y && rowEndArray[ii] < endSelectionRow) {
                // A segment with no listed element still gets its share of the selection when its
                // end boundary lies inside the selection, so empty rows are merged too.
                areaSelection[ii - 1].reset(initial.x, initial.y, sel.getColumnSpan(), rowEndArray[ii] - initial.y);
                initial.y = rowEndArray[ii];
            } else if (rowEndArray[ii] > initial.y && rowEndArray[ii] >= endSelectionRow) {
                // The segment reaching or passing the selection end stops the walk; later segments
                // keep zero-height rectangles, as do segments ending at or before initial.y, and
                // the merge step skips them.
                areaSelection[ii - 1].reset(initial.x, initial.y, sel.getColumnSpan(), endSelectionRow - initial.y);
                break;
            }
        }

        
        /******************************************
                    判断需不需要提示合并单元格
        ******************************************/
        
        //判断各个区段有没有合并的对象或
        for (int i = 0; i < selectListArray.length; i++) {
            // Any segment with an element or a nonempty rectangle triggers the prompt; if none
            // does, the merge loop below changes nothing and the method still returns true.
            if (selectListArray[i].size() >= 1 || areaSelection[i].height > 0) {
                needMerge = true;
            }
        }
        //被选中的东西或是区域大于一个单元格，提示合并单元格
        if (needMerge) {
            // Cancelling returns false before the report is touched, since the merge below removes
            // and moves elements.
            int returnValue = JOptionPane.showConfirmDialog(this, Inter.getLocText("Utils-Merge_Cell"), Inter.getLocText("Utils-Merge_Cell"), JOptionPane.OK_CANCEL_OPTION);
            if (returnValue != JOptionPane.OK_OPTION) {
                return false;
            }
        }
        
        /******************************************
                    合并单元格
        ******************************************/
        for (int i = 0; i< selectListArray.length; i++) {
            //用来记当其中那个是存在的单元格
            ArrayList tmpList = selectListArray[i];
            if (tmpList.size() > 0) {
                // Picks the element with the smallest row, breaking ties by smallest column, as
                // the survivor whose content the merged cell keeps.
                CellElement newCellElement = (CellElement)tmpList.get(0);
                for (int m = 1; m < tmpList.size(); m++) {
                    CellElement tmpCellElement = (CellElement)tmpList.get(m);
                    if (tmpCellElement.getRow() < newCellElement.getRow() || (tmpCellElement.getRow() == newCellElement.getRow() && tmpCellElement.getColumn() < newCellElement.getColumn())) {
                        newCellElement = tmpCellElement;
                    }
                }
                // Every listed element, the survivor included, is removed first so the survivor
                // can be re-added with its new position and spans.
                for (int m = 0; m < tmpList.size(); m++) {
                    CellElement ce = (CellElement)tmpList.get(m);
                    rpt.removeCellElement(ce);
                }
                newCellElement.setColumn(areaSelection[i].x);
                newCellElement.setRow(areaSelection[i].y);
                newCellElement.setColumnSpan(areaSelection[i].width);
                newCellElement.setRowSpan(areaSelection[i].height);
                rpt.addCellElement(newCellElement);
            } else if (areaSelection[i].height > 0) {
                // A segment with rows but no element gets a new element with an empty value
                // covering the segment rectangle.
                CellElement newCellElement = new CellElement(areaSelection[i].x, areaSelection[i].y);
                newCellElement.setColumnSpan(areaSelection[i].width);
                newCellElement.setRowSpan(areaSelection[i].height);
                newCellElement.setValue("");
                rpt.addCellElement(newCellElement);
            }
        }
        
        // Re-selects the cell at the selection's top-left corner once the elements have been
        // replaced.
        GridUtils.doSelectCell(this, sel.getColumn(), sel.getRow());
        return true;
    }
    
    /**
     * 创建单元格的弹出菜单
     * @param evt 鼠标事件
     */
    @Override
    public JPopupMenu createPopupMenu(MouseEvent evt) {
        JPopupMenu popupMenu = new JPopupMenu();
        
        //单元格
        FloatElement floatElement = getSelectedFloatElement();
        // A selected float element gets a menu with style, clipboard, delete and layer order
        // entries; otherwise the cell menu is built. Both paths end with the hyperlink item.
        if (floatElement != null) {//浮动元素的操作菜单
            //浮动元素的样式
            popupMenu.add(new StyleAction());
            popupMenu.addSeparator();
            
            //浮动元素的复制、剪切、粘贴
            popupMenu.add(new CutAction().getMenuItem());
            popupMenu.add(new CopyAction().getMenuItem());
            popupMenu.add(new PasteAction().getMenuItem());
            
            //删除
            popupMenu.addSeparator();
            popupMenu.add(new DeleteAction().getMenuItem());
            
            //浮动元素的层次
            popupMenu.addSeparator();
            popupMenu.add(DeprecatedActionManager.getOrderMenu());
        } else {//单元格操作菜单
            popupMenu.add(DeprecatedActionManager.getCellMenu());
            popupMenu.add(new EditCellAction().getMenuItem());
            popupMenu.add(new StyleAction().getMenuItem());
            popupMenu.add(new BorderAction().getMenuItem());
            popupMenu.add(new CellAttributeAction().getMenuItem());
            popupMenu.add(new HighlightAction().getMenuItem());
            popupMenu.add(new MapAction().getMenuItem());
            popupMenu.add(new BarcodeAction().getMenuItem());
            
            popupMenu.addSeparator();
            // The cast relies on the pane holding a GroupReport; the add-row submenu is built from
            // that report.
            popupMenu.add(DeprecatedActionManager.getGroupReportAddRowMenu((GroupReport)getReport()));
            popupMenu.addSeparator();
            popupMenu.addSeparator();
            popupMenu.add(new RemoveRowAction().getMenuItem());
            popupMenu.add(new RemoveColumnAction().getMenuItem());
            
            popupMenu.addSeparator();
            popupMenu.add(new CutAction().getMenuItem());
            popupMenu.add(new CopyAction().getMenuItem());
            popupMenu.add(new PasteAction().getMenuItem());
            
            popupMenu.addSeparator();
            popupMenu.add(new InsertAction().getMenuItem());
            popupMenu.add(new DeleteAction().getMenuItem());
            popupMenu.add(DeprecatedActionManager.getClearMenu());
            
        }
        
		popupMenu.addSeparator();
		popupMenu.add(new HyperlinkAction().getMenuItem());
        
        return popupMenu;
    }
    
    /**
     * 创建行表头的弹出菜单
     * @param evt 鼠标事件
     * @param rowIndex 行号
     */
    @Override
    public JPopupMenu createRowPopupMenu(MouseEvent evt, int rowIndex) {
        JPopupMenu popupMenu = new JPopupMenu();
        
        //行高
        RowHeightAction rowHeightAction = new RowHeightAction();
        rowHeightAction.setIndex(rowIndex);
        // The action is placed one pixel right of and below the click point; the column header
        // actions use the same offset.
        rowHeightAction.setLocation(new Point(evt.getX() + 1, evt.getY() + 1));

        // Row header menu: add-row submenu, row and column removal, then row height for the
        // clicked row.
        popupMenu.add(DeprecatedActionManager.getGroupReportAddRowMenu((GroupReport)getReport()));
        popupMenu.addSeparator();
        popupMenu.add(new RemoveRowAction().getMenuItem());
        popupMenu.add(new RemoveColumnAction().getMenuItem());

        popupMenu.addSeparator();
        popupMenu.add(rowHeightAction.getMenuItem());
        
        return popupMenu;
    }
    
    /**
     * 创建列表头的弹出菜单
     * @param evt 鼠标事件
     * @param columnIndex 列号
     */
    @Override
    public JPopupMenu createColumnPopupMenu(MouseEvent evt, int columnIndex) {
        JPopupMenu popupMenu = new JPopupMenu();
        
        //插入列
        InsertColumnAction insertColumnAction = new InsertColumnAction();
        // Each column action is bound to the clicked column index before its menu item is created.
        insertColumnAction.setIndex(columnIndex);
        insertColumnAction.setLocation(new Point(evt.getX() + 1, evt.getY() + 1));
        
        //删除列
        DeleteColumnAction deleteColumnAction = new DeleteColumnAction();
        deleteColumnAction.setIndex(columnIndex);
        deleteColumnAction.setLocation(new Point(evt.getX() + 1, evt.getY() + 1));
        
        //设置列宽
        ColumnWidthAction columnWidthAction = new ColumnWidthAction();
        columnWidthAction.setIndex(columnIndex);
        columnWidthAction.setLocation(new Point(evt.getX() + 1, evt.getY() + 1));
        
        popupMenu.add(insertColumnAction.getMenuItem());
        popupMenu.add(deleteColumnAction.getMenuItem());
        popupMenu.addSeparator();
        popupMenu.add(columnWidthAction.getMenuItem());
        
        return popupMenu;
    }

}
