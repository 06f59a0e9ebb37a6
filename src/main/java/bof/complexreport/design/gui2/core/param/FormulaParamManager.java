/*
 * Eagerly created singleton that looks up catalog elements through remote CatalogService calls and
 * returns the element path for a node found by name or by id.
 */
package bof.complexreport.design.gui2.core.param;

import bof.sdk.catalog.CatalogElement;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.util.DesignerCatalogElementType;

import java.util.List;

public class FormulaParamManager {
	private static FormulaParamManager fpManager = new FormulaParamManager();
	
	private FreeReportConnector frConn = FreeReportConnector.getInstance();

	private FormulaParamManager() {
		
	}
	
	public static FormulaParamManager getInstance() {
		return fpManager;
	}
	
	/**
	 * 根据名字获取报表节点
	 * @param nodeName
	 * @return
	 */
	public List<CatalogElement> getCatalogElementPathByName(String nodeName) {
		// Takes the first returned node whose type equals METRIC_REPORT and fetches its path. A
		// null or empty result, or no such node, gives null.
		List<CatalogElement> nodeList = frConn.remoteInvokeReturnList("CatalogService", "getCatalogElementByName", new String[]{nodeName}, CatalogElement.class);
		
		if (nodeList != null && nodeList.size() > 0) {
			for (CatalogElement node : nodeList) {
				if(node.getType().equals(DesignerCatalogElementType.METRIC_REPORT.name())) {
					return frConn.remoteInvokeReturnList("CatalogService", "getCatalogElementPath", new String[]{node.getId()}, CatalogElement.class);
				}
			}
			
		}
		return null;
	}
	
	public List<CatalogElement> getCatalogElementPathById(String nodeId) {
		// Passes the id straight through with no type check.
		return frConn.remoteInvokeReturnList("CatalogService", "getCatalogElementPath", new String[]{nodeId}, CatalogElement.class);
	}
	
	/**
	 * 测试代码
	 */
	public void test() {
	}
}
