/*
 * Edits the parameter that is selected in the template's parameter tree. It copies the parameter
 * into a ClientParamLink, shows it in a ParamLinkDialog, and on OK writes the new reference id,
 * alias and path back onto the same ClientParam held by the tree node. The change is then sent to
 * the server and mirrored in the UI. Organization and currency parameters also switch the metric
 * tree to their source pane and refresh it. In the open report, a matching parameter layout cell
 * gets the new id.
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
import bof.complexreport.report.Report;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.metric.ClientParam;
import com.galtanor.managereport.metric.ClientParamLink;
import com.galtanor.managereport.metric.DepartmentSourcePane;
import com.galtanor.managereport.metric.MetricTreePane;
import com.galtanor.managereport.paramlayout.ParamLayoutCell;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

class UpdateParamAction extends UpdateAction {

	UpdateParamAction() {
		this.setName(Inter.getLocText("编辑"));
		this.setSmallIcon(BaseUtils
				.readIcon("/bof/complexreport/design/images/m_format/editCell.png"));
		this.setMnemonic('E');
	}

	/**
	 * action事件监听
	 */
	public void actionPerformed(ActionEvent e) {
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		MetricReportPane pane = frame.getMetricReportPane();
		// The dialog is built before the selection is read. The action needs a template controller
		// and a selected tree node, because a missing selection path fails at
		// getLastPathComponent.
		ParamLinkDialog paramDialog = ParamLinkDialog.showWindow((DesignerContext.getDesignerFrame()), false);
		ParamTree paramTree = pane.getTemplateController()
				.getResourceManagePane().getParamPane().getParamTree();
		// The selected node's user object must be a NameObject wrapping a ClientParam, as both
		// casts depend on it.
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) paramTree
				.getSelectionPath().getLastPathComponent();
		NameObject nameObject = (NameObject) selectedNode.getUserObject();
		ClientParam param = (ClientParam) nameObject.getObject();
		ClientParamLink pLink = new ClientParamLink();
		pLink.setAlias(param.getAlias());
		pLink.setName(param.getName());
		pLink.setPath(paramTree.getParamFullPath(param));
		pLink.setRefid(param.getId());
		paramDialog.populate(pLink);
		paramDialog.setVisible(true);
		int returnValue = paramDialog.getReturnValue();
		// Any other return value, such as a cancel, leaves the parameter, the tree, the server and
		// the report untouched.
		if (returnValue == JOptionPane.OK_OPTION) {
			ClientParamLink newParamLink = paramDialog
					.update();
			// The dialog's values are applied to the existing param object in place. The name is
			// never copied from the dialog, so the node keeps the param's own name, and only its
			// display text is recomputed.
			param.setId((newParamLink.getRefid()));
			param.setAlias(newParamLink.getAlias());
			param.setPath(newParamLink.getPath());
			nameObject.setObject(param);
			nameObject.setName(param.getName());
			nameObject.setDisplayName(paramTree.getParamDisplayName(param));
			String clientId = pane.getMetricReport().getClientId();
			paramTree.updateUI();
			// 保存到服务器
			FreeReportConnector conn = FreeReportConnector.getInstance();
			// The whole updated ClientParam is sent together with the report's client id, after
			// the tree has already been repainted.
			conn.remoteInvoke("ManageReportService", "updateParam", new Object[] {
					clientId, param },
					ClientParam.class);
			// The match ignores case and compares against the enum constant's name. For example, a
			// parameter named "organization" matches ORGANIZATION and brings up the department
			// source pane.
			if (newParamLink.getName()
					.equalsIgnoreCase(FixedParamName.ORGANIZATION.name())) {
				MetricTreePane metricTreePane = frame.getMetricTreePane();
				metricTreePane
						.showSelectPane(MetricTreePane.ResourceType.DEPARTMENT);
				DepartmentSourcePane departmentPane = metricTreePane
						.getDepartmentSourcePane();
				departmentPane.refresh();
			} else if (newParamLink.getName().equalsIgnoreCase(
					FixedParamName.CURRENCY.name())) {
				MetricTreePane metricTreePane = frame.getMetricTreePane();
				metricTreePane
						.showSelectPane(MetricTreePane.ResourceType.CURRENCY);
				metricTreePane.getCurrencySourcePane().refresh();
			}
			// 更新报表界面的id
			DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
			JReportInternalFrame reportFrame = DesignerHelper
					.getReportFrame(designerFrame);
			if (reportFrame != null && reportFrame.getReportPane() != null) {
				Report report = reportFrame.getReportPane().getReport();
				// 当有参数布局的时候，更新参数布局设置
				ArrayList<ArrayList<ParamLayoutCell>> paramLayoutCells = report
						.getParamLayoutCells();
				if (paramLayoutCells != null) {
					boolean find = false;
					// Null rows are skipped. Only the first cell whose name equals the new alias
					// gets the new id, because the labeled break leaves both loops at once.
					paramLayoutCellLoop: for (ArrayList<ParamLayoutCell> rowsCell : paramLayoutCells) {
						if (rowsCell == null) {
							continue;
						}
						for (ParamLayoutCell cell : rowsCell) {
							if (newParamLink.getAlias().equals(cell.getName())) {
								cell.setId(newParamLink.getRefid());
								find = true;
								break paramLayoutCellLoop;
							}
						}
						if (find) {
							break paramLayoutCellLoop;
						}
					}
				}
				// This runs whenever a report pane is open, whether or not a layout cell matched.
				reportFrame.getReportPane().fireReportDataChanged();
			}
		}
	}

}
