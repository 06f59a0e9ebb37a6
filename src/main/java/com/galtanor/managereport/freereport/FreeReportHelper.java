/*
 * Saves the complex report open in the designer's active report frame through the remote
 * ManageReportService, and reads one scale-data setting. saveFreeReport exports the report to XML
 * and Base64-encodes it into the FreeReport held by the designer frame. It then either creates a
 * new record through a naming dialog or updates the existing one, chosen by the save-as flag and
 * by whether the record already has an id. Both paths replace the designer's FreeReport with the
 * copy the server returns, save the tab parameter selection through the FreeReportManager, clear
 * the frame's changed flag and write an operation log entry. Only a successful save leads on to
 * saving the rules against the record's id and showing a success message.
 */
package com.galtanor.managereport.freereport;

import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.design.core.config.DesignerConfigManager;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.complexreport.report.Report;
import bof.complexreport.report.io.core.IOHelper;
import bof.config.SystemConfigService;
import bof.sdk.catalog.CatalogElement;
import bof.util.StringUtil;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.freereport.model.FreeReport;
import com.galtanor.managereport.metricreport.SaveMetricReportDialog;
import com.galtanor.managereport.resourcetree.ResourceTree;
import com.galtanor.managereport.util.DesignerReportOperationType;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.JOptionPane;

public class FreeReportHelper {

	/**
	 * Filled once in the static initializer with the tree-node and business-view type strings
	 * declared below; SIMPLE_REPORT is the one constant not added, and the set is public and
	 * mutable.
	 */
	public static HashSet<String> FreeReportAcceptTypes = new HashSet<String>();

    public static final String DDEFAULT_TREENODE = "DEFAULT_TREENODE";

    public static final String SELF_TREENODE = "SELF_TREENODE";

    public static final String SIMPLE_REPORT = "SIMPLE_REPORT";

	public static final String BUSINESS_VIEW = "BUSINESS_VIEW";
	
	public static final String TEXT_BUSINESS_VIEW = "TEXT_BUSINESS_VIEW";
	public static final String PROC_BUSINESS_VIEW = "PROC_BUSINESS_VIEW";
	public static final String RAWSQL_BUSINESS_VIEW = "RAWSQL_BUSINESS_VIEW";

	static {
		FreeReportAcceptTypes.addAll(Arrays.asList(new String[] { DDEFAULT_TREENODE, SELF_TREENODE,BUSINESS_VIEW,TEXT_BUSINESS_VIEW,PROC_BUSINESS_VIEW,RAWSQL_BUSINESS_VIEW }));
	}

	/**
	 * 
	 * @param designer
	 * @param isSaveAs
	 *            是否另存为
	 * @return
	 */
	public static boolean saveFreeReport(DesignerFrame designer, boolean isSaveAs) {
		// Without an active report frame there is nothing to export, so the save returns false
		// without showing any message.
		JReportInternalFrame frame = DesignerHelper.getReportFrame(designer);
		if (frame == null) {
			return false;
		}
		// A designer with no FreeReport yet gets an empty one whose id is null, which later sends
		// a plain save down the insert path.
		if (DesignerContext.getDesignerFrame().getFreeReport() == null) {
			DesignerContext.getDesignerFrame().setFreeReport(new FreeReport());
		}
		FreeReport freereport = DesignerContext.getDesignerFrame().getFreeReport();
		// 将复杂报表转换为xml
		String reportXML = getReportXML(frame);
		// getReportXML returns null only when the export threw, after printing its trace.
		if (reportXML == null) {
			JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), "Report export failed", "Save Report Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// The XML is stored Base64-encoded in the content field that is sent to the server.
		reportXML = StringUtil.encodeBASE64(reportXML);
		freereport.setContent(reportXML);

		boolean flag = false;
		try {
			if (isSaveAs) {
				// 另存为
				flag = doInsert(frame, freereport);
			} else {
				// On a plain save, a record without an id has never been stored, so it is created
				// instead of updated.
				if (freereport.getId() == null) {
					// 保存,没找到原
					flag = doInsert(frame, freereport);
				} else {
					flag = doUpdate(frame, freereport);
				}
			}
			if(freereport!=null)
			{
				// The title shows the alias when it is present, otherwise the name, otherwise
				// nothing; for example an empty alias and the name "Sales" give "<product> -
				// 复杂报表:Sales". This also runs when doInsert returned false.
				designer.setTitle(DesignerConfigManager.getDesignerConfigManager().getProductName() + " - 复杂报表:" + (StringUtil.isNullOrEmpty(freereport.getAlias())?(freereport.getName()==null?"":freereport.getName()):freereport.getAlias()));
			}
		} catch (Exception ex) {
			// Exceptions from the dialog or the remote calls are shown to the user and leave flag
			// false, so no rules are saved and no success message appears.
			JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), ex.getMessage(), "Save Report Error", JOptionPane.ERROR_MESSAGE);
		}
		
		if(flag)
		{
			// The id is read from the designer's FreeReport, which doInsert or doUpdate replaced
			// with the server copy, so after a save-as it is the newly created id.
			FRuleClientManager.getInstance().saveFRules(DesignerContext.getDesignerFrame().getFreeReport().getId(), isSaveAs);
			if(isSaveAs)
			{
				JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(),"报表另存为成功",DesignerConfigManager.getDesignerConfigManager().getProductName(), JOptionPane.INFORMATION_MESSAGE);
			}
			else
			{
				JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(),"保存报表成功",DesignerConfigManager.getDesignerConfigManager().getProductName(), JOptionPane.INFORMATION_MESSAGE);
			}
		}
		
		
		return flag;

	}

	private static void refreshTree() {
	}

	/**
	 * Asks for the name, alias, description and catalog, then creates the report remotely. It
	 * returns false when the dialog result is 1 or the name is null or empty. Otherwise it copies
	 * the entered values onto freereport, sends it with the catalog id to createFreeReport and
	 * adopts the returned copy wherever the designer tracks it. It then refreshes the catalog's
	 * node in the resource tree when that node is found, and logs a save with the new id.
	 */
	private static boolean doInsert(JReportInternalFrame frame, FreeReport freereport) {
		// 另存为复杂报表
		SaveMetricReportDialog dlg = SaveMetricReportDialog.showWindow(DesignerContext.getDesignerFrame());
		String reportName = dlg.getName();
		String alias = dlg.getAlias();
		String desc = dlg.getDesc();
		CatalogElement catalog = dlg.getCatalogElement();
		// A dialog result of 1 ends the save with false, and the values read above are discarded.
		if (dlg.getReturnValue() == 1) {
			return false;
		}

		if (null == reportName || reportName.equals("")) {
			return false;
		} else {
			FreeReport newFreeReport;
			freereport.setAlias(alias);
			freereport.setDesc(desc);
			freereport.setName(reportName);
			FreeReportConnector conn = FreeReportConnector.getInstance();
			newFreeReport = conn.remoteMultipartInvoke("ManageReportService", "createFreeReport", new Object[] { freereport, catalog.getId() }, FreeReport.class);
			DesignerContext.getDesignerFrame().setFreeReport(newFreeReport);
			// The tab parameters are saved under the new id before the manager is switched to it;
			// saveReportTabParam resets the manager's init flag, so its next initSelectParams call
			// reloads from the server.
			DesignerContext.getDesignerFrame().getFreeReportManager().saveReportTabParam(newFreeReport.getId());
			DesignerContext.getDesignerFrame().getFreeReportManager().setFreeReport(newFreeReport.getId());
			frame.setDataChanged(false);
			refreshTree();
			ExpandMutableTreeNode foundNode = null;
			ResourceTree resourceTree = DesignerContext.getDesignerFrame().getResourceTreePane().getResourceTree();
			// Only the node for the catalog the report was placed in is refreshed, so the new
			// entry shows without reloading the whole tree.
			foundNode = resourceTree.searchTreeNode(catalog, resourceTree.getRoot());
			if (foundNode != null) {
				resourceTree.refreshTreeNodes(foundNode);
			}
			// The log entry carries the user name in its first two slots, then the operation
			// message and the id as "ComplexReportId:<id>".
			conn.remoteInvoke("ManageReportService", "addOperationLog", new String[] { DesignerContext.getDesignerFrame().getUserName(), DesignerContext.getDesignerFrame().getUserName(), DesignerReportOperationType.SAVE_COMPLEX_REPORT.getMsg(), "ComplexReportId:" + newFreeReport.getId(), "" }, String.class);
			return true;
		}
	}

	/**
	 * Sends the existing record to updateFreeReport and adopts the returned copy as doInsert does.
	 * After saving the tab parameters it also has the server delete the stored tab item values for
	 * this report. Exceptions from the remote calls propagate to saveFreeReport, which shows them.
	 */
	private static boolean doUpdate(JReportInternalFrame frame, FreeReport freereport) {
		FreeReportConnector conn = FreeReportConnector.getInstance();
		FreeReport newFreeReport = conn.remoteMultipartInvoke("ManageReportService", "updateFreeReport", new Object[] { freereport }, FreeReport.class);

		DesignerContext.getDesignerFrame().setFreeReport(newFreeReport);
		DesignerContext.getDesignerFrame().getFreeReportManager().saveReportTabParam(newFreeReport.getId());
		DesignerContext.getDesignerFrame().getFreeReportManager().deleteTabItemValues(newFreeReport.getId());
		DesignerContext.getDesignerFrame().getFreeReportManager().setFreeReport(newFreeReport.getId());
		frame.setDataChanged(false);
		refreshTree();
		conn.remoteInvoke("ManageReportService", "addOperationLog", new String[] { DesignerContext.getDesignerFrame().getUserName(), DesignerContext.getDesignerFrame().getUserName(), DesignerReportOperationType.UPDATE_COMPLEX_REPORT.getMsg(), "ComplexReportId:" + newFreeReport.getId(), "" }, String.class);
		return true;
	}
	
	/**
	 * If the export fails, the trace is printed and null is returned.
	 */
	private static String getReportXML(JReportInternalFrame frame){
		// The whole report is written through IOHelper into an in-memory writer, and the writer's
		// text becomes the result.
		StringWriter out = new StringWriter();
		Report report = frame.getReportPane().getReport();
		try {
			IOHelper.exportReport(report, out);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return out.toString();
	}
	
	/**
	 * 复杂报表默认使用数据缩放功能
	 * @return
	 */
	public static boolean isUseScaleData(){
		// When the key is configured, only the exact string "true" turns scaling on, so values
		// such as "TRUE" or "yes" turn it off; when the key is absent, scaling defaults to on.
		String stardardValue = SystemConfigService.getInstance().getValue("USE_SCALE_DATA");
		if(stardardValue!=null){
			return "true".equals(stardardValue);
		}
		return true;
	}

}
