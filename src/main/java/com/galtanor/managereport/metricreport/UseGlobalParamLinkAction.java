/*
 * Replaces the parameter selected in the metric report's parameter tree with the global parameter
 * linked to it on the server, then pushes that change through the designer. actionPerformed reads
 * the selected node's ClientParam and fetches its link by name through FreeReportConnector. It
 * rewrites the parameter and its tree label, and tells the server to reference the global
 * parameter for the report's client id. It reloads the department or currency pane when the link
 * names one of those fixed parameters. Finally it stamps the link's reference id onto the matching
 * parameter layout cell of the open report and fires a data-changed event.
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
import bof.util.StringUtil;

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

class UseGlobalParamLinkAction extends UpdateAction {
	UseGlobalParamLinkAction(){
		this.setName(Inter.getLocText("引用全局参数关联"));
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/report/newTemplate.png"));
		this.setMnemonic('G');
	}
	
	public void actionPerformed(ActionEvent e) {
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		MetricReportPane pane = frame.getMetricReportPane();
		ParamTree paramTree = pane.getTemplateController().getResourceManagePane().getParamPane().getParamTree();
		// A tree selection is required, and the selected node's user object must be a NameObject
		// that wraps a ClientParam.
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)paramTree.getSelectionPath().getLastPathComponent();
		NameObject nameObject = (NameObject) selectedNode.getUserObject();
		ClientParam param = (ClientParam) nameObject.getObject();
		FreeReportConnector conn = FreeReportConnector.getInstance();
		//根据param的名称获取全局参数关联
		ClientParamLink pLink = conn.remoteInvoke("ManageReportService", "getGlobalParamLink",new String[]{param.getName()}, ClientParamLink.class);
		// A null or empty refid means the parameter has no global link, so an error dialog is
		// shown and nothing is changed.
		if(StringUtil.isNullOrEmpty(pLink.getRefid())) {
			JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), "全局参数未关联", "全局参数未关联", JOptionPane.ERROR_MESSAGE);
			return;
		}
		param.setAlias(pLink.getAlias());
		param.setId(pLink.getRefid());
		param.setName(pLink.getName());
		param.setPath(pLink.getPath());
		// The name is set before the display name is recomputed, so the tree label reflects the
		// new parameter values.
		nameObject.setName(pLink.getName());
		nameObject.setDisplayName(paramTree.getParamDisplayName(param));
		paramTree.updateUI();
		
		String clientId = pane.getMetricReport().getClientId();
		
		// param.getName() now holds the link's name, not the original one; the call's return value
		// is not used.
		conn.remoteInvoke("ManageReportService", "refGlobalParam", new String[]{clientId, param.getName()}, ClientParam.class);
		
		//当使用公司全局参数时，重新加载公司数据
		if( pLink.getName().equalsIgnoreCase(FixedParamName.ORGANIZATION.name())) {	 		
			MetricTreePane metricTreePane = frame.getMetricTreePane();
			//切换显示部门
			metricTreePane.showSelectPane(MetricTreePane.ResourceType.DEPARTMENT);
			DepartmentSourcePane departmentPane = metricTreePane.getDepartmentSourcePane();
			//重新加载该公司数据
			departmentPane.refresh();
			
		}else if(pLink.getName().equalsIgnoreCase(FixedParamName.CURRENCY.name())){//当使用币种全局参数时，重新加载币种数据
			MetricTreePane metricTreePane = frame.getMetricTreePane();
			//切换显示币种
			metricTreePane.showSelectPane(MetricTreePane.ResourceType.CURRENCY);
			metricTreePane.getCurrencySourcePane().refresh();
		}
		
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
        if (reportFrame != null && reportFrame.getReportPane() != null){
        		Report report = reportFrame.getReportPane().getReport();
        		ArrayList<ArrayList<ParamLayoutCell>> paramLayoutCells = report.getParamLayoutCells();
        		if(paramLayoutCells !=null){
	        		boolean find = false;
	        		// Rows that are null are skipped, and the search stops at the first cell whose
	        		// name equals the link's alias, so only that cell receives the refid.
	        		for(ArrayList<ParamLayoutCell> rowsCell : paramLayoutCells ){
	        			if(rowsCell != null){
		        			for(ParamLayoutCell cell : rowsCell ){
		        				if(pLink.getAlias().equals(cell.getName())){
		        					cell.setId(pLink.getRefid());
		        					find = true;
		        					break;
		        				}
		        			}
		        			if(find) {
		        				break;
		        			}	        				
	        			}
	        		}
        		}
            // The event fires whenever a report pane exists, even if no layout cell matched.
            reportFrame.getReportPane().fireReportDataChanged();
        }
	}
	
}
