/*
 * Adds a designer action that attaches a tab-item label to the cell at the current selection's
 * edit position in a free report. executeAction rejects multi-region selections, reads any
 * existing tab item from that cell, and shows TabItemDialog populated with it. On OK it stores the
 * dialog's newly built CellTabItem on the cell, creating the cell if none exists, and gives the
 * cell a text editor. update enables the action only for FREE reports that have a cell selection.
 */
package com.galtanor.managereport.freereport.tabitem;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.design.core.config.DesignerConfigManager;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.cellElement.CellGUIAttr;
import bof.complexreport.report.cellElement.TextCellEditorDef;
import bof.util.StringUtil;

import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class TabItemAction extends UndoableAction {

	public TabItemAction() {
		this.setName("制表项标签设置");
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_edit/reportinfo.png"));
	}

	@Override
	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = getReportPane();
		if (reportPane == null)
			return false;

		// 检查多重选区
		if (reportPane.getCellSelectionArray().size() > 1) {
			DesignerConfigManager designerConfigManager = DesignerConfigManager
					.getDesignerConfigManager();
			JOptionPane
					.showMessageDialog(reportPane, "不能对多重选区使用此命令",
							designerConfigManager.getProductName(),
							JOptionPane.WARNING_MESSAGE);
			return false;
		}

		Report report = reportPane.getReport();
		CellTabItem tabItem = null;
		CellSelection cellSelection = reportPane.getCellSelection();
		if (cellSelection == null)
			return false;
		// This is null when no cell exists at the edit position. tabItem then stays null and the
		// dialog opens with blank fields.
		CellElement editCellElement = report.getCellElement(cellSelection.getEditColumn(), cellSelection.getEditRow());
		if (editCellElement != null) {
			tabItem = editCellElement.getTabItem();
		}

		TabItemDialog tabItemDialog = TabItemDialog
				.showWindow(SwingUtilities.getWindowAncestor(reportPane));
		tabItemDialog.populate(tabItem, report, editCellElement);
		// The dialog is modal, so the return value below is read only after the user closes it.
		tabItemDialog.setVisible(true);
		int returnValue = tabItemDialog.getReturnValue();
		if (returnValue == JOptionPane.OK_OPTION) {
			// update builds a fresh CellTabItem from the dialog fields rather than editing the old
			// one, and setTabItem below replaces the cell's previous item.
			CellTabItem updateTabItem = tabItemDialog.update();
			// An empty cell is created only after confirmation, at the selection's edit position,
			// and is labelled as checkValid labels an existing cell.
			if (editCellElement == null) {
				editCellElement = new CellElement(cellSelection.getEditColumn(),
						cellSelection.getEditRow());
				editCellElement.setValue("制表项:" + updateTabItem.getItemName());
				report.addCellElement(editCellElement);
			}
			editCellElement.setTabItem(updateTabItem);
			CellGUIAttr cellGUIAttr = editCellElement.getCellGUIAttr();
			// A missing GUI attribute object is created and attached first, so the editor
			// definition has somewhere to live.
			if (cellGUIAttr == null) {
				cellGUIAttr = new CellGUIAttr();
				editCellElement.setCellGUIAttr(cellGUIAttr);
			}

			// Every confirmed edit installs a new TextCellEditorDef and replaces whatever editor
			// the cell had.
			cellGUIAttr.setCellEditorDef(new TextCellEditorDef());
			return true;
		}
		return false;
	}

	@Override
	public void update() {
		// The checks after this call can only disable the action. Whatever this call decides
		// stands unless the report is not FREE or there is no selection.
		ActionUtils.checkContainReportEnabled(this);
		if (!StringUtil.equals(DesignerContext.getDesignerFrame()
				.getReportType(), "FREE")) {
			this.setEnabled(false);
			return;
		}
		// The report frame and pane are looked up only while the action is still enabled.
		if (isEnabled()) {
			DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
			JReportInternalFrame reportFrame = DesignerHelper
					.getReportFrame(designerFrame);
			ReportPane reportPane = reportFrame.getReportPane();
			CellSelection cellSelection = reportPane.getCellSelection();
			if (cellSelection == null) {
				this.setEnabled(false);
			}
		}
	}

}
