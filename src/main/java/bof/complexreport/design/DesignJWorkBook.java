/*
 * Design-time workbook view that registers cell editors for specific value types and builds the
 * right-click menus for cells, row headers and column headers. The constructor maps value classes
 * to editors on the grid, so the editor a cell gets depends on the class of its value. The cell
 * menu takes the current selection from the report frame found through DesignerContext and scans
 * the selected rows to set flags. It then picks its items by whether a float element is selected
 * and whether the designer's report type is FREE or METRIC. The row and column menus pass the
 * clicked header index and a point just past the mouse to each action.
 */
package bof.complexreport.design;

import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.JWorkBook;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.chart.Chart;
import bof.complexreport.design.actions.core.DeprecatedActionManager;
import bof.complexreport.design.actions.edit.CopyAction;
import bof.complexreport.design.actions.edit.CutAction;
import bof.complexreport.design.actions.edit.DeleteAction;
import bof.complexreport.design.actions.edit.InsertAction;
import bof.complexreport.design.actions.edit.MergeCellAction;
import bof.complexreport.design.actions.edit.PasteAction;
import bof.complexreport.design.actions.edit.PasteDisplayAction;
import bof.complexreport.design.actions.edit.UnmergeCellAction;
import bof.complexreport.design.actions.edit.clear.ClearCellObjectsAction;
import bof.complexreport.design.actions.format.BorderAction;
import bof.complexreport.design.actions.format.CellAttributeAction;
import bof.complexreport.design.actions.format.CellWriteAttrAction;
import bof.complexreport.design.actions.format.EditCellAction;
import bof.complexreport.design.actions.format.FatherCellSetupAction;
import bof.complexreport.design.actions.format.HighlightAction;
import bof.complexreport.design.actions.format.StyleAction;
import bof.complexreport.design.actions.insert.HyperlinkAction;
import bof.complexreport.design.actions.other.ColumnWidthAction;
import bof.complexreport.design.actions.other.DeleteColumnAction;
import bof.complexreport.design.actions.other.DeleteRowAction;
import bof.complexreport.design.actions.other.InsertColumnAction;
import bof.complexreport.design.actions.other.InsertRowAction;
import bof.complexreport.design.actions.other.RowHeightAction;
import bof.complexreport.design.actions.window.AssociateSourceAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.design.gui2.editor.BiasTextPainterCellEditor;
import bof.complexreport.design.gui2.editor.ChartCellEditor;
import bof.complexreport.design.gui2.editor.ExpandNumberCellEditor;
import bof.complexreport.design.gui2.editor.FormulaCellEditor;
import bof.complexreport.design.gui2.editor.ImageCellEditor;
import bof.complexreport.design.gui2.editor.LinearDSColumnCellEditor;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.painter.BiasTextPainter;
import bof.complexreport.report.painter.core.DSColumn;
import bof.complexreport.report.painter.core.ExpandSerial;
import bof.util.StringUtil;

import com.galtanor.managereport.freereport.tabitem.TabItemAction;
import com.galtanor.managereport.metric.AttributeAppointAction;
import com.galtanor.managereport.metric.DynamicDimAction;
import com.galtanor.managereport.metric.MetricAppointAction;
import com.galtanor.managereport.metricreport.CancelDataAreaAction;
import com.galtanor.managereport.metricreport.CancelStaticAreaAction;
import com.galtanor.managereport.metricreport.DynamicDimBinding;
import com.galtanor.managereport.metricreport.FreeReportBaseBinding;
import com.galtanor.managereport.metricreport.MoveReferenceAction;
import com.galtanor.managereport.metricreport.SetDataAreaAction;
import com.galtanor.managereport.metricreport.SetStaticAreaAction;
import com.galtanor.managereport.metricreport.reportinfo.ReportInfoAction;
import com.galtanor.managereport.metricreport.summary.SummaryInfoAction;

import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public class DesignJWorkBook extends JWorkBook {
    /**
     * Starts from a new, empty WorkBook and then runs the same editor registration as the other
     * constructor.
     */
    public DesignJWorkBook() {
        this(new WorkBook());
    }

    public DesignJWorkBook(WorkBook wb) {
        super(wb);
        // Each registration binds a value class to one editor instance on the grid, so every cell
        // whose value has that class shares the same editor object.
        getGrid().setDefaultCellEditor(DSColumn.class,
                new LinearDSColumnCellEditor());
        getGrid().setDefaultCellEditor(ExpandSerial.class,
                new ExpandNumberCellEditor());
        getGrid()
                .setDefaultCellEditor(Formula.class, new FormulaCellEditor());
        getGrid().setDefaultCellEditor(Chart.class, new ChartCellEditor());
        getGrid().setDefaultCellEditor(BiasTextPainter.class,
                new BiasTextPainterCellEditor());
        getGrid().setDefaultCellEditor(Image.class, new ImageCellEditor());
    }

    /**
     * The cell menu's items are chosen from the state of the whole designer, found through
     * DesignerContext, and not from the event. The MouseEvent argument is not read.
     */
    public JPopupMenu createPopupMenu(MouseEvent e) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JPopupMenu popup = new JPopupMenu();
        FloatElement selected = getSelectedFloatElement();
        boolean isDataArea = false;
        boolean showDynamic = false;
        boolean isSelDSColumn = false;
        boolean isFreeReportBaseBinding = false;
        // The selection and report come from the report frame of the designer frame, not from this
        // component's own state, so the menu reflects whatever that frame currently has selected.
        JReportInternalFrame jReportInternalFrame = DesignerHelper
                .getReportFrame(DesignerContext.getDesignerFrame());
        ReportPane reportPane = jReportInternalFrame.getReportPane();
        CellSelection cs = reportPane.getCellSelection();
        Report report = reportPane.getReport();
        // Each flag is switched on if any scanned row matches, so a selection of rows 3 to 5 where
        // only row 4 holds a DSColumn still sets isSelDSColumn.
        for (int r = 0; r < cs.getRowSpan(); r++) {
            // only the first column of each selected row is inspected
            int col = 0;
            // Because col is fixed at 0, this test only rules out a selection with zero column
            // span, in which case no cell is inspected and all flags stay false.
            if (col < cs.getColumnSpan()) {
                int cc = col + cs.getColumn();
                int rc = r + cs.getRow();
                CellElement cellElement = report.getCellElement(cc, rc);
                // A missing cell is created and added to the report here, so opening the menu over
                // empty rows adds blank cell elements to the report as a side effect. The new
                // cells have no value, so they set no flag.
                if (cellElement == null) {
                    cellElement = new CellElement(cc, rc);
                    report.addCellElement(cellElement);
                }
                // showDynamic later decides whether the METRIC menu offers DynamicDimAction.
                if (cellElement.getValue() instanceof DynamicDimBinding) {
                    showDynamic = true;
                }
                if (cellElement.isDataArea()) {
                    isDataArea = true;
                }
                if (cellElement.getValue() instanceof DSColumn) {
                    isSelDSColumn = true;
                }
                // isFreeReportBaseBinding later chooses between the two clear submenus in the
                // METRIC branch.
                if (cellElement.getValue() instanceof FreeReportBaseBinding) {
                    isFreeReportBaseBinding = true;
                }
            }
        }
        // A selected float element takes precedence: the menu then holds only edit, style,
        // clipboard, delete and ordering items, and the flags from the scan go unused.
        if (selected != null) {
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
            // Only the report types FREE and METRIC produce cell items. Any other type leaves the
            // popup empty.
            if (StringUtil.equals(designerFrame.getReportType(), "FREE")) {
                popup.add(DeprecatedActionManager.getCellMenu());
                popup.add(new EditCellAction().getMenuItem());
                popup.add(new StyleAction().getMenuItem());
                popup.add(new BorderAction().getMenuItem());
                popup.add(new FatherCellSetupAction().getMenuItem());
                popup.add(new CellWriteAttrAction().getMenuItem());
                popup.add(new HighlightAction().getMenuItem());
                popup.add(new HyperlinkAction().getMenuItem());
                // The associate-source item is offered only when a scanned first-column cell holds
                // a DSColumn.
                if(isSelDSColumn) {
                    popup.add(new AssociateSourceAction().getMenuItem());
                }
                popup.add(new TabItemAction().getMenuItem());
                popup.addSeparator();
                popup.add(new CutAction().getMenuItem());
                popup.add(new CopyAction().getMenuItem());
                popup.add(new PasteAction().getMenuItem());
                popup.addSeparator();
                popup.add(new InsertAction().getMenuItem());
                popup.add(new DeleteAction().getMenuItem());
                popup.add(DeprecatedActionManager.getClearMenu());
                // JPopupMenu.add(Action) builds a menu item from the action itself, so these
                // entries come from the actions directly, without getMenuItem.
                popup.add(new ClearCellObjectsAction());
                popup.addSeparator();
                popup.add(new MergeCellAction());
                popup.add(new UnmergeCellAction());
                popup.add(new CellAttributeAction());
            } else if (StringUtil
                    .equals(designerFrame.getReportType(), "METRIC")) {
                popup.add(new EditCellAction().getMenuItem());
                popup.add(new StyleAction().getMenuItem());
                popup.add(new BorderAction().getMenuItem());
                // Write attributes and summary info are offered only when a scanned cell is marked
                // as a data area.
                if (isDataArea) {
                    popup.add(new CellWriteAttrAction().getMenuItem());
                    popup.add(new SummaryInfoAction().getMenuItem());
                }
                popup.add(new ReportInfoAction().getMenuItem());
                if (showDynamic) {
                    popup.add(new DynamicDimAction().getMenuItem());
                }
                popup.addSeparator();
                popup.add(new MetricAppointAction().getMenuItem());
                popup.add(new AttributeAppointAction().getMenuItem());
                popup.addSeparator();
                popup.add(new SetDataAreaAction().getMenuItem());
                popup.add(new CancelDataAreaAction().getMenuItem());
                popup.add(new SetStaticAreaAction().getMenuItem());
                popup.add(new CancelStaticAreaAction().getMenuItem());
                popup.addSeparator();
                popup.add(new MoveReferenceAction().getMenuItem());
                popup.addSeparator();
                popup.add(new CutAction().getMenuItem());
                popup.add(new CopyAction().getMenuItem());
                popup.add(new PasteAction().getMenuItem());
                popup.add(new PasteDisplayAction().getMenuItem());
                popup.addSeparator();
                popup.add(new InsertAction().getMenuItem());
                popup.add(new DeleteAction().getMenuItem());
                // Cells bound to a FreeReportBaseBinding get the second clear submenu in place of
                // the usual one.
                if(isFreeReportBaseBinding) {
					popup.add(DeprecatedActionManager.getClearMenu2());
				}
                else {
					popup.add(DeprecatedActionManager.getClearMenu());
				}
                popup.add(new ClearCellObjectsAction());
                popup.addSeparator();
                popup.add(new MergeCellAction());
                popup.add(new UnmergeCellAction());
                popup.add(new CellAttributeAction());
            }
        }
        return popup;
    }

    /**
     * Builds the row-header menu. The row index and the click point are stored on each action
     * before its menu item is taken, so every item acts on the row that was clicked.
     */
    public JPopupMenu createRowPopupMenu(MouseEvent me, int index) {
        JPopupMenu popup = new JPopupMenu();
        InsertRowAction insertRow = new InsertRowAction();
        insertRow.setIndex(index);
        // The point is one pixel right and below the mouse. A click at (40, 12) gives (41, 13).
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
     * Column counterpart of the row menu: the same three-item layout, with the column index and a
     * point offset by one pixel from the click.
     */
    public JPopupMenu createColumnPopupMenu(MouseEvent me, int index) {
        JPopupMenu popup = new JPopupMenu();
        InsertColumnAction insertColumn = new InsertColumnAction();
        insertColumn.setIndex(index);
        insertColumn.setLocation(new Point(me.getX() + 1, me.getY() + 1));
        DeleteColumnAction deleteColumn = new DeleteColumnAction();
        deleteColumn.setIndex(index);
        deleteColumn.setLocation(new Point(me.getX() + 1, me.getY() + 1));
        ColumnWidthAction widthAction = new ColumnWidthAction();
        widthAction.setIndex(index);
        widthAction.setLocation(new Point(me.getX() + 1, me.getY() + 1));
        popup.add(insertColumn.getMenuItem());
        popup.add(deleteColumn.getMenuItem());
        popup.addSeparator();
        popup.add(widthAction.getMenuItem());
        return popup;
    }
}
