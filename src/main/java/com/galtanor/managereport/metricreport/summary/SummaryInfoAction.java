/*
 * Editor action that opens the summary dialog for the current report pane and, on OK, writes the
 * chosen mode onto the selected cells. update keeps the action enabled only for metric reports
 * whose selection includes at least one data-area cell. executeAction relies on that check having
 * been made and only guards against a missing pane.
 */
package com.galtanor.managereport.metricreport.summary;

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
import bof.util.StringUtil;

import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 汇总
 */
public class SummaryInfoAction extends UndoableAction {
	/** 构造函数 */
    public SummaryInfoAction(){
        super();
        
        this.setName("汇总信息");
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_edit/summaryinfo.png"));		
    }

    @Override
    public boolean executeAction(EventObject evt){
    	ReportPane reportPane = getReportPane();
    	if (reportPane == null){
    		return false;
    	}
    
        SummaryInfoDialog summaryDialog = SummaryInfoDialog.showWindow(SwingUtilities.getWindowAncestor(reportPane));
        summaryDialog.populate(reportPane);
        // The dialog is modal, so this call blocks until the user closes it, and only then is the
        // return value read.
        summaryDialog.setVisible(true);
        
        int returnValue = summaryDialog.getReturnValue();
        if (returnValue == JOptionPane.OK_OPTION) {
        	summaryDialog.update(reportPane);
            return true;            
        }

        return false;
    }
    
    /**
     * 更新状态
     */
    @Override
    public void update(){
        // This sets the starting enabled state. The checks below can only switch the action off,
        // or back on when the state was already enabled.
        ActionUtils.checkContainReportEnabled(this);
    	//经典报表无此操作
    	if(!StringUtil.equals(DesignerContext.getDesignerFrame().getReportType(), "METRIC"))
    	{
    		this.setEnabled(false);
    		return;
    	}

        if (this.isEnabled()){
	        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
	        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
	        ReportPane reportPane = reportFrame.getReportPane();
	        CellSelection cellSelection = reportPane.getCellSelection();
	        if (cellSelection == null) {
	        	this.setEnabled(false);
	        } else {
	        	// The action starts disabled and is enabled if any cell in the selected rectangle
	        	// is a data area. For a selection at column 2, row 1 spanning 2 columns and 3
	        	// rows, cells in columns 2–3 and rows 1–3 are checked.
	        	this.setEnabled(false);
	        	Report report = reportPane.getReport();
	        	
	        	for (int j = 0; j < cellSelection.getRowSpan(); j++) {
	    			for (int i = 0; i < cellSelection.getColumnSpan(); i++) {
	    				int column = i + cellSelection.getColumn();
	    				int row = j + cellSelection.getRow();
	    				CellElement editCellElement = report.getCellElement(column, row);
	    				if (editCellElement !=null && editCellElement.isDataArea()) {
	    					this.setEnabled(true);
	    					break;
	    				}
	    			}
	    		}
	        }
        }
    }
}
