/*
 * Context menu for a parameter tree node, built once from the node's user object when constructed.
 * A NameObject wrapping a ClientParam gets update and use-global-link entries, plus a delete entry
 * unless it is one of the four fixed global parameters. Every node gets a refresh entry, whatever
 * its user object.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.actions.UpdateAction;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.metric.ClientParam;

import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 参数树节点的快捷菜单。
 */
public class ParamPopupMenu extends JPopupMenu {
	
	/**
	 * Same four-name test as ParamLinkPane.isInternalParam, applied to a ClientParam. The name
	 * must be non-null.
	 */
	public boolean isInternalParam(ClientParam param) {
		if (param.getName().equals(FixedParamName.ORGANIZATION.getParamName())
				|| param.getName().equals(FixedParamName.CURRENCY.getParamName())
				|| param.getName().equals(FixedParamName.INTERVAL.getParamName())
				|| param.getName().equals(FixedParamName.TIME.getParamName())) {
			return true;
		} else {
			return false;
		}
	}
	
	public ParamPopupMenu(DefaultMutableTreeNode selectedNode) {
		Object selectedObject = selectedNode.getUserObject();
		if (selectedObject instanceof NameObject) {
			NameObject object = (NameObject) selectedObject;

			boolean isClientParam = object.getObject() instanceof ClientParam;
			if (isClientParam) {
				add(new UpdateParamAction());
				add(new UseGlobalParamLinkAction());
			}

			if (isClientParam && !isInternalParam((ClientParam) object.getObject())) {
				add(new DeleteParamAction());
			}
		}

		// The instance initializer sets the label, icon and mnemonic R when the entry is created.
		// actionPerformed here has an empty body.
		add(new UpdateAction() {
			{
				this.setName(Inter.getLocText("刷新"));
				this.setSmallIcon(BaseUtils
						.readIcon("/bof/complexreport/design/images/browser/refresh.png"));
				this.setMnemonic('R');
			}

			public void actionPerformed(ActionEvent e) {
			}
		});
	}
	
	/**
	 * 通过参数ID找出参数路径
	 *  
	 * @param param
	 * @return String,参数路径
	 */
	public String getParamFullPath(ClientParam param){
		// One remote call per use, keyed by the parameter id. Whatever string the service returns
		// is passed back unchanged.
		FreeReportConnector conn = FreeReportConnector.getInstance();
		String paramPath = conn.remoteInvoke("ManageReportService",
				"getParamFullPath", new String[] { param.getId() }, String.class);
		return paramPath;
	}

}
