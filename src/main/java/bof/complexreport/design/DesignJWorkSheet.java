/*
 * Design-time worksheet view that builds the right-click menus for cells, row headers and column
 * headers. The cell menu has one layout when a float element is selected and another for plain
 * cells. Both layouts end with a separator and a hyperlink item. The row and column menus give
 * each action the clicked header index and a point one pixel right of and below the mouse.
 */
package bof.complexreport.design;

import bof.complexreport.cell.JWorkSheet;
import bof.complexreport.design.actions.core.DeprecatedActionManager;
import bof.complexreport.design.actions.edit.CopyAction;
import bof.complexreport.design.actions.edit.CutAction;
import bof.complexreport.design.actions.edit.DeleteAction;
import bof.complexreport.design.actions.edit.InsertAction;
import bof.complexreport.design.actions.edit.PasteAction;
import bof.complexreport.design.actions.format.BarcodeAction;
import bof.complexreport.design.actions.format.BorderAction;
import bof.complexreport.design.actions.format.CellAttributeAction;
import bof.complexreport.design.actions.format.CellWriteAttrAction;
import bof.complexreport.design.actions.format.EditCellAction;
import bof.complexreport.design.actions.format.FatherCellSetupAction;
import bof.complexreport.design.actions.format.HighlightAction;
import bof.complexreport.design.actions.format.MapAction;
import bof.complexreport.design.actions.format.StyleAction;
import bof.complexreport.design.actions.insert.HyperlinkAction;
import bof.complexreport.design.actions.other.ColumnWidthAction;
import bof.complexreport.design.actions.other.DeleteColumnAction;
import bof.complexreport.design.actions.other.DeleteRowAction;
import bof.complexreport.design.actions.other.InsertColumnAction;
import bof.complexreport.design.actions.other.InsertRowAction;
import bof.complexreport.design.actions.other.RowHeightAction;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.WorkSheet;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public class DesignJWorkSheet extends JWorkSheet {
    public DesignJWorkSheet(WorkSheet ws) {
        super(ws);
    }

    /**
     * Unlike the workbook version, this menu does not look at the report type or scan the selected
     * cells, so the cell items are the same for every selection. The MouseEvent argument is not
     * read.
     */
    public JPopupMenu createPopupMenu(MouseEvent e) {
        JPopupMenu popup = new JPopupMenu();
        FloatElement selected = getSelectedFloatElement();
        if (selected != null) {
            // 有浮动元素时
            popup.add(new EditCellAction().getMenuItem());
            popup.add(new StyleAction().getMenuItem());
            popup.addSeparator();
            popup.add(new CutAction().getMenuItem());
            popup.add(new CopyAction().getMenuItem());
            popup.add(new PasteAction().getMenuItem());
            popup.addSeparator();
            popup.add(new DeleteAction().getMenuItem());
            popup.addSeparator();
            popup.add(DeprecatedActionManager.getOrderMenu());
        } else {
            // The plain-cell layout includes map and barcode items that the workbook menu does not
            // offer. All items here are added through getMenuItem.
            popup.add(DeprecatedActionManager.getCellMenu());
            popup.add(new EditCellAction().getMenuItem());
            popup.add(new StyleAction().getMenuItem());
            popup.add(new BorderAction().getMenuItem());
            popup.add(new FatherCellSetupAction().getMenuItem());
            popup.add(new CellWriteAttrAction().getMenuItem());
            popup.add(new CellAttributeAction().getMenuItem());
            popup.add(new HighlightAction().getMenuItem());
            popup.add(new MapAction().getMenuItem());
            popup.add(new BarcodeAction().getMenuItem());
            popup.addSeparator();
            popup.add(new CutAction().getMenuItem());
            popup.add(new CopyAction().getMenuItem());
            popup.add(new PasteAction().getMenuItem());
            popup.addSeparator();
            popup.add(new InsertAction().getMenuItem());
            popup.add(new DeleteAction().getMenuItem());
            popup.add(DeprecatedActionManager.getClearMenu());
        }
        // Placed after the if/else, so the hyperlink item closes both layouts, including the
        // float-element menu.
        popup.addSeparator();
        popup.add(new HyperlinkAction().getMenuItem());
        return popup;
    }

    /**
     * Each action gets the row index and a click point before its menu item is added, so insert,
     * delete and height all act on the clicked row. A click at (10, 20) stores (11, 21).
     */
    public JPopupMenu createRowPopupMenu(MouseEvent me, int index) {
        JPopupMenu popup = new JPopupMenu();
        InsertRowAction insertRow = new InsertRowAction();
        insertRow.setIndex(index);
        insertRow.setLocation(new Point(me.getX() + 1, me.getY() + 1));
        DeleteRowAction deleteRow = new DeleteRowAction();
        deleteRow.setIndex(index);
        deleteRow.setLocation(new Point(me.getX() + 1, me.getY() + 1));
        RowHeightAction heightAction = new RowHeightAction();
        heightAction.setIndex(index);
        heightAction.setLocation(new Point(me.getX() + 1, me.getY() + 1));
        popup.add(insertRow.getMenuItem());
        popup.add(deleteRow.getMenuItem());
        popup.addSeparator();
        popup.add(heightAction.getMenuItem());
        return popup;
    }

    /**
     * Same pattern as the row menu, using the column index with the insert, delete and width
     * actions.
     */
    public JPopupMenu createColumnPopupMenu(MouseEvent e, int index) {
        JPopupMenu popup = new JPopupMenu();
        InsertColumnAction insertColumn = new InsertColumnAction();
        insertColumn.setIndex(index);
        insertColumn.setLocation(new Point(e.getX() + 1, e.getY() + 1));
        DeleteColumnAction deleteColumn = new DeleteColumnAction();
        deleteColumn.setIndex(index);
        deleteColumn.setLocation(new Point(e.getX() + 1, e.getY() + 1));
        ColumnWidthAction widthAction = new ColumnWidthAction();
        widthAction.setIndex(index);
        widthAction.setLocation(new Point(e.getX() + 1, e.getY() + 1));
        popup.add(insertColumn.getMenuItem());
        popup.add(deleteColumn.getMenuItem());
        popup.addSeparator();
        popup.add(widthAction.getMenuItem());
        return popup;
    }
}
