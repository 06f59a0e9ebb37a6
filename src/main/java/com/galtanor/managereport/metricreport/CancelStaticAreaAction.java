/*
 * Designer action that removes the static-area mark from every existing cell in the current
 * selections, and can be undone. It mirrors the data-area cancel action with the roles swapped.
 * The flag and summary info are cleared and the area background is removed. If the cell is still a
 * data area, its data-area background is re-applied. Otherwise the cell editor is dropped when no
 * report-info key exists. Unlike the data-area action, update() checks only the report type, not
 * whether anything is selected.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.cellElement.CellGUIAttr;
import bof.util.StringUtil;

import com.galtanor.managereport.util.CellElementOperation;

import java.util.ArrayList;
import java.util.EventObject;

public class CancelStaticAreaAction extends UndoableAction {
	
	public CancelStaticAreaAction() {
		super();
		this.setName("取消静态区域");
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_edit/cancelstaticarea.png"));
	}

    public boolean executeAction(EventObject evt) {
        // With no report pane, false is returned before any cell is read.
        ReportPane rPane = this.getReportPane();
        if (rPane == null) {
            return false;
        }
        Report report = rPane.getReport();
        CellElement cellElement = null;
        ArrayList<CellSelection> alCellSelection = rPane.getCellSelectionArray();
        for (CellSelection cellSelection : alCellSelection) {
            if (cellSelection == null) {
                continue;
            }
            int startColumn = cellSelection.getColumn();
            int startRow = cellSelection.getRow();
            int columnSpan = cellSelection.getColumnSpan();
            int rowSpan = cellSelection.getRowSpan();
            // Each selection covers columns startColumn to startColumn + columnSpan - 1 and rows
            // startRow to startRow + rowSpan - 1; for example row 5 with span 2 visits rows 5 and
            // 6.
            for (int i = startColumn; i < startColumn + columnSpan; i++) {
                for (int j = startRow; j < startRow + rowSpan; j++) {
                    cellElement = report.getCellElement(i, j);
                    Object obj = null;
                    if (cellElement != null) {
                        obj = cellElement.getValue();
                        cellElement.setStaticArea(false);
                        cellElement.setSummaryInfo(null);
                        // Clearing the background before the isDataArea test means a cell that was
                        // both static and data ends up with only the data-area background.
                        CellElementOperation.cancelDataAreaBackgroup(cellElement);
                        if (cellElement.isDataArea()) {
                            CellElementOperation.setDataAreaBackgroup(cellElement);
                        } else {
                        	//没有报表信息键时去掉单元格编辑器
                    		CellGUIAttr guiAttr = cellElement.getCellGUIAttr();
                    		// With no GUI attribute of its own, the cell has no editor; a blank
                    		// instance stands in, so the shared default is left untouched.
                    		if(guiAttr == null){
                    			guiAttr = new CellGUIAttr();
                    		}
                    		// A report info whose key is null or empty counts the same as no
                    		// report info at all.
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
		// A null report type, as left behind after the metric report is closed, also fails this
		// comparison and disables the action.
		if(!StringUtil.equals(DesignerContext.getDesignerFrame().getReportType(),"METRIC")){
			this.setEnabled(false);
			return;
		}
	}
}
