/*
 * Tracks which report parameters the complex report's tab item (condition bar) offers, either all
 * of them or a named subset, and keeps that choice in step with ManageReportService.
 * initSelectParams loads the stored selection for freeReportId once per needInit cycle.
 * saveReportTabParam writes the selection back and sets needInit so that the next call reloads.
 * refreshReportTabParams drops selected names the designer no longer lists. The active report
 * frame is looked up through DesignerContext on every check, and the stored form is either a list
 * of parameter names or the single marker TAB_ALL_PARAMS.
 */
package com.galtanor.managereport.freereport;

import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.util.StringUtil;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.freereport.tabitem.CellTabItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class FreeReportManager {

	/**
	 * Saved as the only entry of the name list to mean every parameter is selected;
	 * initSelectParams recognises it only when the list has exactly one element.
	 */
	public static final String TAB_ALL_PARAMS = "ALL_SELECTED";

	// 默认全部条件
	private boolean isAllSelected = true; // 是否为全部选择

	// 是否有老版本的参数tabItem
	private boolean isExsitOldTabItem = false;

	// 报表是否修改过
	private boolean isModify;

	/**
	 * @return the isAllSelected
	 */
	public boolean isAllSelected() {
		return isAllSelected;
	}

	/**
	 * @param isAllSelected
	 *            the isAllSelected to set
	 */
	public void setAllSelected(boolean isAllSelected) {
		this.isAllSelected = isAllSelected;
	}

	/**
	 * Id of the saved report; null or empty means a new, unsaved report, which skips the remote
	 * lookup in initSelectParams.
	 */
	private String freeReportId;

	/**
	 * @param freeReportId
	 *            the freeReport to set
	 */
	public void setFreeReport(String freeReportId) {
		this.freeReportId = freeReportId;
	}

	/**
	 * @return the isModify
	 */
	public boolean isModify() {
		return isModify;
	}

	/**
	 * @param isModify
	 *            the isModify to set
	 */
	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}

	/**
	 * Package-visible; while true, the next initSelectParams call reloads the selection. It turns
	 * false after a load and true again after each save.
	 */
	boolean needInit = true;
	/**
	 * Selected parameters keyed by name, consulted only when isAllSelected is false;
	 * initSelectParams adds to it without clearing it, so entries from an earlier load remain.
	 */
	private Map<String, GaltaNorReportParameter> params = new HashMap<String, GaltaNorReportParameter>();

	public Map<String, GaltaNorReportParameter> getParams() {
		return params;
	}

	/**
	 * 初始化 选中的报表的条件信息
	 */
	public void initSelectParams() {
		if (needInit) {
			// 判断是否有老版本的参数
			// 报表中已经存储旧版本的参数tabItem时做判断
			if(!StringUtil.isNullOrEmpty(freeReportId) && isExsitOldTabItem){
				isAllSelected = false;
			}
			List<String> paramNames = null;
			if (!StringUtil.isNullOrEmpty(freeReportId)) {
				FreeReportConnector conn = FreeReportConnector.getInstance();
				paramNames = conn.remoteInvokeReturnList("ManageReportService", "getTabParamByReport", new String[] { freeReportId }, String.class);
			}

			// 两种情况进行处理：1是保存过的复杂报表，2是新建的复杂报表默认全选
			if (paramNames != null && paramNames.size() == 1) {
				//保存过报表则默认用旧的参数
				isAllSelected = (paramNames.get(0).equals(TAB_ALL_PARAMS));
			} else if (StringUtil.isNullOrEmpty(freeReportId) && isModify == false) {
				// A new report that has not been modified selects everything; for example, a saved
				// report answering ["ALL_SELECTED"] gives true, ["Region"] gives false, and a list
				// of two names leaves the earlier value.
				isAllSelected = true;
			}

			// Each stored name is matched to the first designer parameter with that name, and
			// names with no match are dropped; ["Region"] yields one entry only if the designer
			// has a Region parameter.
			if (paramNames != null && !isAllSelected) {
				List<GaltaNorReportParameter> allParams = DesignerContext.getDesignerFrame().getReportParams();
				for (String paramName : paramNames) {
					for (GaltaNorReportParameter param : allParams) {
						if (StringUtil.equals(paramName, param.getName())) {
							params.put(paramName, param);
							break;
						}
					}
				}
			}
			needInit = false;
		}
	}

	/**
	 * 保存复杂报表参数
	 * 
	 * @param reportId
	 */
	public void saveReportTabParam(String reportId) {

		// 没有条件栏就不需要保存了
		if (!isExsitTabItem()) {
			return;
		}

		// Loads the stored selection first if it has not been loaded since the last save, so a
		// report saved with no change keeps its earlier choice.
		initSelectParams();
		List<String> paramNames = new ArrayList<String>();
		if (isAllSelected) {
			paramNames.add(TAB_ALL_PARAMS);
		} else {
			Iterator<Entry<String, GaltaNorReportParameter>> entry = params.entrySet().iterator();
			while (entry.hasNext()) {
				Entry<String, GaltaNorReportParameter> e = entry.next();
				paramNames.add(e.getKey());
			}
		}
		FreeReportConnector conn = FreeReportConnector.getInstance();
		// Sends either the marker alone or every selected name; the list the call returns is not
		// used.
		conn.remoteInvokeReturnList("ManageReportService", "saveReportTabParam", new Object[] { reportId, paramNames }, CellTabItem.class);
		// The next initSelectParams then reloads from the server, which now holds what was just
		// written.
		needInit = true;
	}

	/**
	 * 刷新选中的条件
	 */
	public void refreshReportTabParams() {

		// 选择全部条件的时候不用刷新
		if (isAllSelected) {
			return;
		}
		// Entries are removed through the iterator so the map can shrink while it is walked, and
		// flag is reset for each selected name.
		boolean flag = false;
		Iterator<Entry<String, GaltaNorReportParameter>> entry = params.entrySet().iterator();
		while (entry.hasNext()) {
			Entry<String, GaltaNorReportParameter> e = entry.next();
			String paramName = e.getKey();
			for (GaltaNorReportParameter current : DesignerContext.getDesignerFrame().getReportParams()) {
				if (current.getName().equals(paramName)) {
					flag = true;
					break;
				}
			}
			if (!flag) {
				entry.remove();
			}
			flag = false;
		}

	}

	/**
	 * 判断复杂报表是否有条件栏
	 * 
	 * @return
	 */
	public boolean isExsitTabItem() {
		// Having no report frame or pane counts as having no tab item, which makes
		// saveReportTabParam skip the save.
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
		if (reportFrame == null) {
			return false;
		}
		ReportPane reportPane = reportFrame.getReportPane();
		if (reportPane == null) {
			return false;
		}
		Report report = reportPane.getReport();
		for (int i = 0; i < report.getCellElementCount(); i++) {
			CellElement cellElement = report.getCellElement(i);
			if (cellElement.getTabItem() != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 删除tabItem条件栏中选中的数据
	 * 
	 * @param reportId
	 */
	public void deleteTabItemValues(String reportId) {

		// Collects the item key of every tab item in the active report; with no frame the list
		// stays empty and is still sent.
		List<String> keys = new ArrayList<String>();
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
		if (reportFrame != null && reportFrame.getReportPane() != null) {
			ReportPane reportPane = reportFrame.getReportPane();
			Report report = reportPane.getReport();
			for (int i = 0; i < report.getCellElementCount(); i++) {
				CellElement cellElement = report.getCellElement(i);
				if (cellElement.getTabItem() != null) {
					keys.add(cellElement.getTabItem().getItemKey());
				}
			}
		}

		/**
		 * 删除条件
		 */
		FreeReportConnector conn = FreeReportConnector.getInstance();
		// Has the server delete the stored values for these keys under reportId; doUpdate calls
		// this after each update.
		conn.remoteInvoke("ManageReportService", "deleteTabItemValues", new Object[] { reportId, keys }, String.class);
	}

	/**
	 * @return the isExsitOldTabItem
	 */
	public boolean isExsitOldTabItem() {
		return isExsitOldTabItem;
	}

	/**
	 * @param isExsitOldTabItem
	 *            the isExsitOldTabItem to set
	 */
	public void setExsitOldTabItem(boolean isExsitOldTabItem) {
		this.isExsitOldTabItem = isExsitOldTabItem;
	}
}
