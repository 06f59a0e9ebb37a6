/*
 * Opens the follow dialog for data-column cells and applies it to every cell in the current
 * selection. Before showing the dialog it recalculates default parents on the active worksheet and
 * populates the dialog from the edit cell. If the user confirms, each position in the selection is
 * updated from the dialog, with a CellElement added wherever none existed. update() limits the
 * shared enable state to a WorkSheet, directly or as a WorkBook's selected sheet, when a selection
 * exists.
 */
package bof.complexreport.design.actions.other;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.design.gui2.core.DSColumnOwnerDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.core.SheetHelper;

import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 编辑单元格属性.
 */
public class DSColumnOwnerAction extends UndoableAction {

    public DSColumnOwnerAction() {
        super();
        this.setName(Inter.getLocText("Follow"));
        this.setMnemonic('E');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/expand/cellAttr.gif"));
    }

    /**
     * 执行动作
     *
     * @param evt 事件
     * @return 是否执行成功
     */
    @Override
    public boolean executeAction(EventObject evt) {
    	ReportPane pane = this.getReportPane();
        if (pane == null) {
            return false;
        }

        // The dialog is owned by the pane's enclosing window.
        DSColumnOwnerDialog pDialog = DSColumnOwnerDialog.showWindow(SwingUtilities.getWindowAncestor(pane));
        CellElement e = null;

        CellSelection cs = pane.getCellSelection();
        
        if (cs != null) {
            int editCol = cs.getEditColumn();
            int editRow = cs.getEditRow();
            Report r = pane.getReport();
            // Only the edit cell populates the dialog; e stays null if the cell is empty or
            // nothing is selected.
            e = r.getCellElement(editCol, editRow);
            if (r != null) {
            	 if(r instanceof WorkSheet) {
            		 // Default parents are refreshed before populate, so the dialog sees
            		 // up-to-date parent cells.
            		 SheetHelper.calculateDefaultParent((WorkSheet)r);
            	 } else if(r instanceof WorkBook) {
            		 // A WorkBook is processed through its selected report only, when that report
            		 // is a WorkSheet.
            		 if(((WorkBook)r).getSelectedReport() instanceof WorkSheet) {
            			 SheetHelper.calculateDefaultParent((WorkSheet)((WorkBook)r).getSelectedReport());
            		 }
            	 }
            }
        }

        pDialog.populate(pane.getReport(), e);
        pDialog.setVisible(true);
        // The return value is read directly after setVisible, relying on the dialog blocking until
        // dismissed.
        int returnVal = pDialog.getReturnValue();
        
        if (returnVal == JOptionPane.OK_OPTION) {
            Report r = pane.getReport();

            //单元格包含的行列
            for (int rowSpanIndex = 0; rowSpanIndex < cs.getRowSpan(); rowSpanIndex++) {
                for (int columnSpanIndex = 0; columnSpanIndex < cs.getColumnSpan(); columnSpanIndex++) {
                    int column = columnSpanIndex + cs.getColumn();
                    int row = rowSpanIndex + cs.getRow();

                    e = r.getCellElement(column, row);

                    // Creates and adds a CellElement at empty positions so they receive the update
                    // too.
                    if (e == null) {
                        e = new CellElement(column, row);
                        r.addCellElement(e, false);
                    }
                    // Every cell receives the same dialog result.
                    pDialog.update(e);
                }
            }
            // OK yields true; anything else yields false with no change.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void update() {
    	// Shared check first; the following branches only disable.
    	ActionUtils.checkContainReportEnabled(this);
    	if(this.isEnabled()) {
    		DesignerFrame designerframe = DesignerContext.getDesignerFrame();
    		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerframe);
    		ReportPane pane = reportFrame.getReportPane();
    		Report report = pane.getReport();
    		// A WorkBook counts as its selected report.
    		if(report instanceof WorkBook) {
    			report = ((WorkBook)report).getSelectedReport();
    		}
    		if(!(report instanceof WorkSheet)) {
    			this.setEnabled(false);
    			return;
    		}
    		
    		CellSelection cs = pane.getCellSelection();
    		
    		// With no selection there is nothing to edit, so the action is disabled.
    		if(cs == null) {
    			this.setEnabled(false);
    		}
    	}
    }
    
}
