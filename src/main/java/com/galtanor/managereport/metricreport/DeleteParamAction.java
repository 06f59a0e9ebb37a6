/*
 * Deletes the parameter selected in the parameter tree. It reads the ClientParam from the node's
 * NameObject and asks ManageReportService.deleteParam on the server to delete it by client id and
 * parameter id. It then detaches the node locally and refreshes both the tree and the open report
 * pane.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.metric.ClientParam;

import java.awt.event.ActionEvent;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 删除参数树中选中的参数（内置参数不提供此操作）
 */
class DeleteParamAction extends UpdateAction {

	DeleteParamAction() {
		this.setName(Inter.getLocText("删除"));
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_edit/delete.png"));
		this.setMnemonic('D');
	}

	public void actionPerformed(ActionEvent e) {
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		MetricReportPane pane = frame.getMetricReportPane();
		ParamTree paramTree = pane.getTemplateController().getResourceManagePane().getParamPane().getParamTree();
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) paramTree.getSelectionPath().getLastPathComponent();
		// The selected node's user object must be a NameObject that wraps a ClientParam, or these
		// casts fail.
		ClientParam param = (ClientParam) ((NameObject) selectedNode.getUserObject()).getObject();
		// 从服务器删除
		FreeReportConnector.getInstance().remoteInvoke("ManageReportService", "deleteParam",
				new Object[] { pane.getMetricReport().getClientId(), param.getId() }, ClientParam.class);
		((DefaultMutableTreeNode) selectedNode.getParent()).remove(selectedNode);
		// Removing a node through the node itself sends no tree model event, so updateUI is what
		// makes the tree redraw without it.
		paramTree.updateUI();
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(frame);
		if (reportFrame != null && reportFrame.getReportPane() != null) {
			reportFrame.getReportPane().fireReportDataChanged();
		}
	}
}
