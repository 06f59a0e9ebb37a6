/*
 * Lets the user pick a report from a catalog selection dialog and opens it, passing the chosen
 * element's id to the metric report action when its type is METRIC_REPORT and to the free report
 * action otherwise.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.sdk.catalog.CatalogElement;

import com.galtanor.managereport.freereport.OpenFreeReportAction;
import com.galtanor.managereport.freereport.ReportSelectDialog;
import com.galtanor.managereport.util.DesignerCatalogElementType;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class OpenFileAction extends UpdateAction {
	
	public OpenFileAction() {
		this.setName("\u6253\u5f00");
		this.setSmallIcon(BaseUtils
				.readIcon("/bof/complexreport/design/images/m_file/open.png"));
	}

	public void actionPerformed(ActionEvent e) {
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		ReportSelectDialog reportSelect = ReportSelectDialog.showWindow(frame);
		// Limits the tree to these four node kinds, so only folders and the two report kinds can
		// be chosen.
		List<DesignerCatalogElementType> nodesFilter = new ArrayList<DesignerCatalogElementType>();
        nodesFilter.add(DesignerCatalogElementType.DEFAULT_TREENODE);
        nodesFilter.add(DesignerCatalogElementType.SELF_TREENODE);
        nodesFilter.add(DesignerCatalogElementType.FREE_REPORT);
        nodesFilter.add(DesignerCatalogElementType.METRIC_REPORT);
		reportSelect.setNodesFilter(nodesFilter);
		reportSelect.setVisible(true);
		// The return value is read as soon as setVisible returns; anything other than OK does
		// nothing.
		int returnValue = reportSelect.getReturnValue();
		if(returnValue == JOptionPane.OK_OPTION){
			CatalogElement report = reportSelect.getCatalogElement();
			// The id goes into the event source because OpenMetricReportAction takes a String
			// source as the report id instead of prompting for one.
			e.setSource(report.getId());
			if(report.getType().equals(DesignerCatalogElementType.METRIC_REPORT.name())){
				new OpenMetricReportAction().actionPerformed(e);
			}else{
				new OpenFreeReportAction().actionPerformed(e);
			}
		}	
	}

	/**
	 * Keeps this action enabled in every state.
	 */
	public void update() {
		this.setEnabled(true);
	}
}
