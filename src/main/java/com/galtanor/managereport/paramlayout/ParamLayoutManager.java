/*
 * Resolves a parameter id to the path text shown for it, through a single instance created on
 * first use. Metric reports ask the server, while free reports look the id up among the direct
 * children of the root of the free-report parameter tree.
 */
package com.galtanor.managereport.paramlayout;

import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.util.StringUtil;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.freereport.GaltaNorReportParameter;
import com.galtanor.managereport.freereport.FreeReportParameterTree;

/**
 * 参数面板排版管理器
 */
public class ParamLayoutManager {

	private static ParamLayoutManager manager;

	private ParamLayoutManager() {

	}

	/**
	 * 得到该类实例
	 */
	public static ParamLayoutManager getInstance() {
		// The instance is created on the first call and reused after that.
		if (manager == null) {
			manager = new ParamLayoutManager();
		}
		return manager;
	}
	
	/**
	 * 获得参数ID对应的参数在参数面板树中的路径。
	 * 指标报表从服务端获取；自由报表取参数树根节点下对应节点的显示文本，找不到时返回null。
	 * 
	 * @param paramId 参数ID
	 * @return 参数路径
	 */
	public String getParamFullPath(String paramId) {
		// Any report type other than METRIC takes the free-report branch.
		if (StringUtil.equals(DesignerContext.getDesignerFrame().getReportType(), "METRIC")) {
			// 指标报表
			FreeReportConnector conn = FreeReportConnector.getInstance();
			return conn.remoteInvoke("ManageReportService", "getParamFullPath",
					new String[]{paramId}, String.class);
		} else {
			// 自由报表
			FreeReportParameterTree tree = DesignerContext.getDesignerFrame().getFreeReportParameterPane().getParamTree();
			if (tree != null) {
				int count = tree.getRootNode().getChildCount();
				// Only the root's direct children are searched. The first child wrapping a
				// GaltaNorReportParameter with this id wins, and its node text is the result.
				// paramId must not be null here.
				for (int i=0; i<count; i++) {
					if (tree.getRootNode().getChildAt(i) != null && tree.getRootNode().getChildAt(i) instanceof ExpandMutableTreeNode) {
						ExpandMutableTreeNode node = (ExpandMutableTreeNode)tree.getRootNode().getChildAt(i);
						if (((NameObject) node.getUserObject()).getObject() != null && ((NameObject) node.getUserObject()).getObject() instanceof GaltaNorReportParameter) {
							GaltaNorReportParameter parameter = (GaltaNorReportParameter) ((NameObject) node.getUserObject()).getObject();
							if (paramId.equals(parameter.getId())) {
								return node.toString();
							}
						}
					}
				}
				return null;
			} else {
				return null;
			}
		}
	}
}
