/*
 * Menu action that opens the Excel import dialog over the designer frame. Its update method
 * decides whether importing is allowed, based on the metric report view and the designer's report
 * type.
 */
package bof.complexreport.design.actions.file;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.design.docking.impl.FRDockingViewWindow;

import com.galtanor.managereport.metricreport.FreeReportExcelImportDialog;

import java.awt.event.ActionEvent;

public class ExcelImporterAction extends UpdateAction {
	
	public ExcelImporterAction() {
		this.setName(Inter.getLocText("M_File-Excel_Import"));
		this.setMnemonic('I');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_file/excel.png"));
	}
	
	/**
	 * 动作执行操作
	 * @param e	动作事件
	 */
	public void actionPerformed(ActionEvent e){
		FreeReportExcelImportDialog excelTranslateDialog = FreeReportExcelImportDialog.showWindow(DesignerContext.getDesignerFrame());
		excelTranslateDialog.setVisible(true);
	}

	public void update() {
		this.setEnabled(true);
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		
		// The metric pane's template counts only when a view window registered as "MetricReport"
		// exists. Without that window, flag stays false and the report type alone decides.
		FRDockingViewWindow viewWindow = designerFrame.getViewWindowManager().getViewWindow("MetricReport");
		boolean flag = false;
		if(viewWindow!=null) {
			JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
			// A metric view without a report frame disables the action outright, whatever the
			// report type is.
			if (reportFrame == null) {
				this.setEnabled(false);
				return;
			}
			flag = designerFrame.getMetricReportPane().getTemplate() != null;
		}
		
		// Example: with the view window and report frame present but a null template and a null
		// report type, this gives false and the action is disabled. A non-null report type alone
		// would enable it.
		this.setEnabled(flag || (designerFrame.getReportType() != null));
	}
		
}
