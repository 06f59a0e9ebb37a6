/*
 * Creates a new template in the metric report pane after the frame's save check passes, marks the
 * selected report frame as changed, and refreshes which actions are enabled.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;

import java.awt.event.ActionEvent;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class NewTemplateAction extends UpdateAction {

	public NewTemplateAction(){
		this.setName("\u65b0\u5efa\u6a21\u677f");
		this.setSmallIcon(BaseUtils
				.readIcon("/bof/complexreport/design/images/report/newTemplate.png"));
		this.setMnemonic('T');
	}
	
	public void actionPerformed(ActionEvent e) {
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		// Nothing is created when isSaveTemplate returns false.
		if(!frame.isSaveTemplate()) return;
		frame.getMetricReportPane().createTemplatePaneNoDialog();
		JDesktopPane desktopPane = frame.getDesktopPane();
		JInternalFrame selectedFrame = desktopPane.getSelectedFrame();
		// The changed flag is set only when the selected frame is a JReportInternalFrame, so the
		// new template counts as unsaved work.
		if (selectedFrame != null) {
			if (selectedFrame instanceof JReportInternalFrame) {
				JReportInternalFrame reportInternalFrame = (JReportInternalFrame) selectedFrame;
				reportInternalFrame.setDataChanged(true);
			}
		}
		// Runs last, so enabled states reflect the new template and the changed flag.
		frame.checkActionEnabled();
	}
}
