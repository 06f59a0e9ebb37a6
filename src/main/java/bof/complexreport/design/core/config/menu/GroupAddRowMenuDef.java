/*
 * Fills the "add row at" submenu for a grouped report with one entry per row area, in
 * top-to-bottom order: title, header, a header per group, detail, a footer per group, footer and
 * report footer. Each call to updateMenu clears and rebuilds the entries from the report in the
 * designer's current frame. The menu stays empty when no template is open or when the report is
 * not grouped.
 */
package bof.complexreport.design.core.config.menu;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.format.addrow.AddGDetailRowAction;
import bof.complexreport.design.actions.format.addrow.AddGFooterRowAction;
import bof.complexreport.design.actions.format.addrow.AddGGroupFooterRowAction;
import bof.complexreport.design.actions.format.addrow.AddGGroupHeaderRowAction;
import bof.complexreport.design.actions.format.addrow.AddGHeaderRowAction;
import bof.complexreport.design.actions.format.addrow.AddGReportFooterRowAction;
import bof.complexreport.design.actions.format.addrow.AddGTitleRowAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.design.core.config.MenuDef;
import bof.complexreport.report.GroupReport;
import bof.complexreport.report.Report;

import javax.swing.JMenu;

/**
 * 增加新行
 * 
 */
public class GroupAddRowMenuDef extends MenuDef {

	public GroupAddRowMenuDef() {
		setName(Inter.getLocText("M_Format-Add_Row_at") + "->");
		setIconPath("/bof/complexreport/cell/images/blank.gif");
	}

	@Override
	public void updateMenu() {
		JMenu createdMnu = createJMenu();
		createdMnu.removeAll();
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame = DesignerHelper
				.getReportFrame(designerFrame);
		if (reportFrame == null) { // 判断是否打开模板
			return;
		}
		ReportPane reportPane = reportFrame.getReportPane();
		Report report = reportPane.getReport();
		// Only grouped reports have group columns, so any other report type gets an empty submenu.
		if (!(report instanceof GroupReport)) {
			return;
		}
		GroupReport groupReport = (GroupReport) report;
		createdMnu.add(new AddGTitleRowAction().getMenuItem());
		createdMnu.add(new AddGHeaderRowAction().getMenuItem());
		// The index and name arrays are read in parallel by position, so the name array must be at
		// least as long as the index array.
		int[] groupColumnIndexArray = groupReport.getGroupColumnIndexs();
		// 获取所有分组的信息
		String[] groupColumnNameArray = groupReport.getGroupColumnNameArray();
		if (groupColumnIndexArray != null && groupColumnIndexArray.length > 0) {
			for (int i = 0; i < groupColumnIndexArray.length; i++) {
				createdMnu.add(new AddGGroupHeaderRowAction(
						groupColumnIndexArray[i], groupColumnNameArray[i])
						.getMenuItem());
			}
		}
		createdMnu.add(new AddGDetailRowAction().getMenuItem());
		// 分组尾按分组的倒序添加
		if (groupColumnIndexArray != null && groupColumnIndexArray.length > 0) {
			// Footers are added innermost first so they close in reverse of the headers; with
			// groups A then B the menu reads header A, header B, detail, footer B, footer A.
			for (int i = groupColumnIndexArray.length - 1; i >= 0; i--) {
				createdMnu.add(new AddGGroupFooterRowAction(
						groupColumnIndexArray[i], groupColumnNameArray[i])
						.getMenuItem());
			}
		}

		createdMnu.add(new AddGFooterRowAction().getMenuItem());
		createdMnu.add(new AddGReportFooterRowAction().getMenuItem());
		int itemCount = createdMnu.getItemCount();
		// Each new item copies the submenu's own enabled state, so a disabled submenu never offers
		// an active entry.
		for (int i = 0; i < itemCount; i++) {
			createdMnu.getItem(i).setEnabled(createdMnu.isEnabled());
		}
	}
}
