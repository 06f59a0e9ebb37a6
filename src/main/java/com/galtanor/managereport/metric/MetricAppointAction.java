/*
 * Undoable designer action that scans every selected cell of the current report and replaces plain
 * text values with a MetricBinding for the metric they name. Each text is looked up first as a
 * metric code and then as a metric name, and a name match is taken only when it is unique. update
 * enables the action only for reports of type METRIC that have a cell selection.
 */
package com.galtanor.managereport.metric;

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

import com.galtanor.managereport.metricreport.FreeReportBaseBinding;
import com.galtanor.managereport.metricreport.MetricBinding;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

public class MetricAppointAction extends UndoableAction {

	public MetricAppointAction() {
		setName("自动匹配指标");
		setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_edit/matchmetric.png"));
	}
	@Override
	public boolean executeAction(EventObject eventobject) {
		ReportPane reportPane = getReportPane();
		if (reportPane == null) {
			return false;
		}
		DesignerFrame designerFrame=DesignerContext.getDesignerFrame();
		Report report = reportPane.getReport();
		ArrayList<CellSelection>cellSelectionArray = reportPane.getCellSelectionArray();
		 for (CellSelection cellSelection : cellSelectionArray) {
			 CellElement cell =null;
		    if (cellSelection != null) {
		         int column = cellSelection.getColumn();
		         int row = cellSelection.getRow();
		         int columnSpan = cellSelection.getColumnSpan();
		         int rowSpan = cellSelection.getRowSpan();
		         // Walks the full rectangle of each selection, so every cell in a multi-cell range
		         // is considered.
		         for(int ci = column; ci < column + columnSpan; ci++){
		        	 for(int ri = row; ri < row + rowSpan; ri++){
		        		 cell = report.getCellElement(ci, ri);
		        		 Object value = null;
		        		 if(cell != null){
		        			 value = cell.getValue();
		        		 }
		        		 // Only String values go on; empty cells, existing bindings and other
		        		 // value types are left untouched, so running the action again does not
		        		 // rebind cells.
		        		 if((value != null && value instanceof FreeReportBaseBinding)||value ==null || !(value instanceof String)){
		        			 continue;
		        		 }
		        		String text=(String) value;
		        		// The text is stripped of Chinese blanks and trimmed for lookup, but the
		        		// original text is what the binding later shows.
		        		String code=StringUtil.trimChineseBlank(text);
		        		Metric metric=MetricManager.getInstance().searchMetricByCode(code.trim());
		        		if(metric==null){
		        			List<Metric> list = MetricManager.getInstance().searchMetricByName(code.trim());
		        			// A name matching several metrics, or none, is skipped rather than
		        			// guessed.
		        			if(list!=null&&list.size()==1){
		        				metric=list.get(0);
		        			}
		        		}
		        		if(metric==null){
		        			continue;
		        		}
		        		MetricBinding binding=new MetricBinding();
		        		binding.setId(metric.getId());
		        		binding.setName(metric.getName());
		        		// When the stripped code is empty, the metric name becomes the label
		        		// instead of the original text.
		        		if(StringUtil.isNullOrEmpty(code)){
		        			binding.setText(metric.getName());
		        		}else{
		        			binding.setText(text);
		        		}
		        		cell.setValue(binding);
		        	 }
		         }
		    }
		}
		return true;
	}
	
	/**
	 * ActionUtils sets the base enabled state first; a report type other than METRIC then disables
	 * the action, as does a missing cell selection.
	 */
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
		if(!StringUtil.equals(DesignerContext.getDesignerFrame().getReportType(), "METRIC")){
			setEnabled(false);
			return;
		}
		if(isEnabled()){
			DesignerFrame designerFrame=DesignerContext.getDesignerFrame();
			JReportInternalFrame reportFrame=DesignerHelper.getReportFrame(designerFrame);
			ReportPane reportPane=reportFrame.getReportPane();
			CellSelection cellSelection = reportPane.getCellSelection();
			if(cellSelection==null ){
				setEnabled(false);
			}
		}
	}

}
