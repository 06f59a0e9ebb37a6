/*
 * Panel with three tabs: report parameters, validation rule management and global tab items. It
 * holds the report id that the rule tree reads when loading rules and when assigning new ones. The
 * parameter pane comes from the designer frame, while the other two panes are created here.
 */
package com.galtanor.managereport.freereport;

import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.core.DesignerContext;

import com.galtanor.managereport.metricreport.GlobalTabitemPane;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * 校验辅助编辑
 */
public class FrResourceManagePane extends JPanel {

	/**
	 * Read by the rule tree when it loads and when it stamps new rules; setReportid affects only
	 * later reads and does not reload the tree.
	 */
	private String reportid;

	private JTabbedPane tabbedPane;

	private FreeReportParameterPane freeReportParameterPane;

	private FreeReportAllowErrorPane freeReportAllowErrorPane;

	private GlobalTabitemPane globalTabitemPane;

	/**
	 * 包含报表参数、校验公式管理和全局制表项三个页签
	 * 
	 * @param reportid
	 *            String
	 */
	public FrResourceManagePane(String reportid) {
		// Must be set before the error pane is built, because that pane's tree loads rules using
		// getReportid during construction.
		this.reportid = reportid;

		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();

		this.setLayout(LayoutFactory.createBorderLayout());

		this.tabbedPane = new JTabbedPane();

		this.add(tabbedPane, BorderLayout.CENTER);

		// Taken from the designer frame rather than created, so this tab shows the frame's
		// existing parameter pane.
		freeReportParameterPane = designerFrame
				.getFreeReportParameterPane();
		// Passes this pane so the rule tree and its menu can reach the report id and this error
		// pane.
		freeReportAllowErrorPane = new FreeReportAllowErrorPane(this);
		globalTabitemPane = new GlobalTabitemPane();
		this.tabbedPane.add("报表参数", freeReportParameterPane);
		this.tabbedPane.add("校验公式管理", freeReportAllowErrorPane);
		this.tabbedPane.add("全局制表项", globalTabitemPane);
	}

	/**
	 * 取得参数管理面板
	 * 
	 * @return 参数管理面板
	 */
	public FreeReportParameterPane getFreeReportParameterPane() {
		return freeReportParameterPane;
	}

	/**
	 * 取得校验公式管理面板
	 * 
	 * @return 校验公式管理面板
	 */
	public FreeReportAllowErrorPane getFreeReportAllowErrorPane() {
		return freeReportAllowErrorPane;
	}

	/**
	 * 取得报表id
	 * 
	 * @return String
	 */
	public String getReportid() {
		return reportid;
	}

	public void setReportid(String reportid) {
		this.reportid = reportid;
	}

	/**
	 * 取得全局制表项面板
	 * 
	 * @return GlobalTabitemPane
	 */
	public GlobalTabitemPane getGlobalTabitemPane() {

		return globalTabitemPane;
	}

}
