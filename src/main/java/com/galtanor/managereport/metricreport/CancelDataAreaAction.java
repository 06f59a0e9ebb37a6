/*
 * Designer action that removes the data-area mark from every existing cell inside the current
 * selections, and can be undone. For each such cell it clears the flag and the summary info and
 * removes the data-area background. It then re-applies the static-area background if the cell is
 * still static. Otherwise it drops the cell editor when the cell has no report-info key. update()
 * keeps the action disabled outside METRIC reports and when the active report pane has no cell
 * selection.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.cellElement.CellGUIAttr;
import bof.util.StringUtil;

import com.galtanor.managereport.util.CellElementOperation;

import java.util.ArrayList;
import java.util.EventObject;

public class CancelDataAreaAction extends UndoableAction {
	
	public CancelDataAreaAction() {
		super();
		this.setName("取消数据区域");
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_edit/canceldataarea.png"));
	}

    public boolean executeAction(EventObject evt) {
        // Without a report pane there is no report to change, so false is returned and no cell is
        // touched.
        ReportPane rPane = this.getReportPane();
        if (rPane == null) {
            return false;
        }
        Report report = rPane.getReport();
        CellElement cellElement = null;
        // Every selection rectangle is visited, so a multi-range selection is handled in one run;
        // null entries are skipped.
        ArrayList<CellSelection> alCellSelection = rPane.getCellSelectionArray();
        for (CellSelection cellSelection : alCellSelection) {
            if (cellSelection == null) {
                continue;
            }
            int startColumn = cellSelection.getColumn();
            int startRow = cellSelection.getRow();
            int columnSpan = cellSelection.getColumnSpan();
            int rowSpan = cellSelection.getRowSpan();
            // Columns run from startColumn to startColumn + columnSpan - 1, and rows likewise; for
            // example column 2 with span 3 visits columns 2, 3 and 4. getCellElement takes the
            // column first and the row second.
            for (int i = startColumn; i < startColumn + columnSpan; i++) {
                for (int j = startRow; j < startRow + rowSpan; j++) {
                    cellElement = report.getCellElement(i, j);
                    Object obj = null;
                    // Positions with no cell element are skipped, so empty grid positions are left
                    // as they are.
                    if (cellElement != null) {
                        obj = cellElement.getValue();
                        cellElement.setDataArea(false);
                        cellElement.setSummaryInfo(null);
                        // The data-area background is removed first, and a static background is
                        // put back afterwards, so a cell that was both data and static keeps its
                        // static look.
                        CellElementOperation.cancelDataAreaBackgroup(cellElement);
                        if(cellElement.isStaticArea()) {
                        	CellElementOperation.setStaticDataAreaBackgroup(cellElement);
                        }else{
                            CellGUIAttr guiAttr = cellElement.getCellGUIAttr();
                    		// With no GUI attribute of its own, the cell has no editor; a blank
                    		// instance stands in, so the shared default is left untouched.
                    		if(guiAttr == null){
                    			guiAttr = new CellGUIAttr();
                    		}
                    		// The editor is dropped only when the cell has no report info or its
                    		// key is null or empty; cells that carry a key keep their editor.
                    		if(cellElement.getReportInfo() == null || StringUtil.isNullOrEmpty(cellElement.getReportInfo().getKey())){
                            	guiAttr.setCellEditorDef(null);
                            }
                        }
                        
                        if(obj != null && obj instanceof FreeReportBaseBinding){
                    	}
                    }
                }
            }
        }

        return true;
    }

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
		// Any report type other than METRIC disables the action, including the null that
		// CloseMetricReportAction sets when the metric report is closed.
		if(!StringUtil.equals(DesignerContext.getDesignerFrame().getReportType(),"METRIC")){
			this.setEnabled(false);
			return;
		}
		// The selection is checked only if the action is still enabled after the earlier checks.
		if (this.isEnabled()) {
			DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
			JReportInternalFrame jrif = DesignerHelper.getReportFrame(designerFrame);
			ReportPane rPane = jrif.getReportPane();
	        CellSelection cellSelection = rPane.getCellSelection();
	        if(cellSelection == null){
	 			this.setEnabled(false);
	        }
		}
	}
}
