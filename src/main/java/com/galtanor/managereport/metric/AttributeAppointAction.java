/*
 * Turns plain text typed into selected report cells into attribute bindings. executeAction visits
 * every cell of every selected rectangle, looks up an attribute for each String value (by trimmed
 * code first, then by trimmed name), and replaces the value with an AttributeBinding that carries
 * the attribute's id and name plus the cell's original text. update() leaves the action enabled
 * only when a report is open, the designer's report type is "METRIC" and the pane has a cell
 * selection.
 */
package com.galtanor.managereport.metric;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.util.StringUtil;

import com.galtanor.managereport.metricreport.AttributeBinding;
import com.galtanor.managereport.metricreport.FreeReportBaseBinding;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

/**
 * <p>
 * Title:属性绑定处理.
 * </p>
 * <p>
 * Description:属性绑定处理.
 * </p>
 */
public class AttributeAppointAction extends UndoableAction {

	/** 构造函数 */
	public AttributeAppointAction() {
		setName("自动匹配属性");
		setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_edit/matchattr.png"));
	}

	/**
	 * 执行动作.
	 * 
	 * @param event
	 *            事件Event
	 * @return boolean--是否执行
	 */
	@Override
	public boolean executeAction(EventObject event) {
		ReportPane reportPane = getReportPane();
		if (reportPane == null) {
			return false;
		}
		DesignerContext.getDesignerFrame();
		Report report = reportPane.getReport();
		ArrayList<CellSelection> cellSelectionArray = reportPane
				.getCellSelectionArray();

		// Each selection is a rectangle. For example, column 2, row 3 with column span 2 and row
		// span 1 visits (2,3) and then (3,3).
		for (CellSelection cellSelection : cellSelectionArray) {
			CellElement cell = null;
			if (cellSelection != null) {
				int column = cellSelection.getColumn();
				int row = cellSelection.getRow();
				int columnSpan = cellSelection.getColumnSpan();
				int rowSpan = cellSelection.getRowSpan();
				for (int ci = column; ci < column + columnSpan; ci++) {
					for (int ri = row; ri < row + rowSpan; ri++) {
						cell = report.getCellElement(ci, ri);
						Object value = null;
						if (cell != null) {
							value = cell.getValue();
						}
						// Values that are already a FreeReportBaseBinding are left alone, so
						// running the action again does not rebind them. Empty or missing cells
						// have no String value and are skipped by the next test.
						if ((value == null || !(value instanceof FreeReportBaseBinding))) {
							if (value != null && value instanceof String) {
								String code = (String) value;
								Attribute attr = MetricManager.getInstance().searchAttributeByCode(code.trim());// 按照编码查找
								if (attr == null) {
									List<Attribute> list = MetricManager.getInstance().searchAttributeByName(code.trim());// 按照名称查找
									// The name search is used only when exactly one attribute
									// matches. Zero or several matches leave the cell unchanged.
									if (list != null && list.size() == 1) {
										attr = list.get(0);
									}
								}
								if (attr != null) {
									AttributeBinding binding = new AttributeBinding();
									binding.setId(attr.getId());
									binding.setName(attr.getName());
									// The binding text keeps the cell's untrimmed string, so " 收入
									// " keeps its spaces. It falls back to the attribute name only
									// when that string is empty.
									if (StringUtil.isNullOrEmpty(code)) {
										binding.setText(attr.getName());
									} else {
										binding.setText(code);
									}
									cell.setValue(binding);

								}
							}
						}
					}
				}
			}
		}
		// Returns true whenever a pane exists, even if no cell was converted.
		return true;
	}

	/** 更新动作. */
	@Override
	public void update() {
		// Sets the base enabled state first. The checks below can only turn the action off, never
		// on.
		ActionUtils.checkContainReportEnabled(this);
		if (!StringUtil.equals(DesignerContext.getDesignerFrame()
				.getReportType(), "METRIC")) {
			setEnabled(false);
			return;
		}

		if (isEnabled()) {
			DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
			JReportInternalFrame reportFrame = DesignerHelper
					.getReportFrame(designerFrame);
			ReportPane reportPane = reportFrame.getReportPane();
			// Only the pane's primary selection is checked here, not the whole selection array.
			CellSelection cellSelection = reportPane.getCellSelection();
			if (cellSelection == null) {

				setEnabled(false);
			}
		}
	}
}
