/*
 * Opens the template selected in the metric report pane unless it is already the current template,
 * closing any open template first and running the frame's save check before switching.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.config.DesignerConfigManager;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class OpenTemplateAction extends UpdateAction {

	public OpenTemplateAction(){
		this.setName("\u6253\u5f00");
		this.setSmallIcon(BaseUtils
				.readIcon("/bof/complexreport/design/images/m_file/open.png"));
		this.setMnemonic('T');
	}
	
	public void actionPerformed(ActionEvent e) {
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		String templateId = frame.getMetricReportPane().getMetricReport().getCurrentTemplateId();
		// The current template id is compared with the selected template's id; a match only warns,
		// because opening it again would close and reopen the same template.
		if(templateId != null && templateId.equals(frame.getMetricReportPane().getTemplate().getId())) {
			DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
			JOptionPane.showMessageDialog(frame, "\u8be5\u6a21\u677f\u5df2\u7ecf\u6253\u5f00", designerConfigManager.getProductName(),JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Returns without closing or opening anything when the save check fails.
		if(!frame.isSaveTemplate()) return;
		MetricReportPane pane = frame.getMetricReportPane();
		// The open template is closed only when a controller exists, that is, when some template
		// is loaded.
		if(pane.getTemplateController()!=null){
			pane.closeTemplate();
		}
		pane.openTemplate(pane.getTemplate().getId());
	}

}
