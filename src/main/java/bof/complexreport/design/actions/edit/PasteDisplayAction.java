/*
 * Pastes clipboard text as display text into the cells of a metric-type report, starting at the
 * edit cell. Text is split into rows on newline and into cells on tab. Each piece lands at the
 * matching offset from the edit cell, and missing cells are created. When a target cell already
 * holds one of the binding types, only that binding's text is replaced and the binding itself
 * stays in the cell. update and isShow restrict the action to reports whose type is METRIC.
 */
package bof.complexreport.design.actions.edit;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.Grid;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.cell.clipboard.ElementsTransferable;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.util.Utils;
import bof.util.StringUtil;

import com.galtanor.managereport.metricreport.AttributeBinding;
import com.galtanor.managereport.metricreport.CompoBinding;
import com.galtanor.managereport.metricreport.CurrencyBinding;
import com.galtanor.managereport.metricreport.DepartmentBinding;
import com.galtanor.managereport.metricreport.ExtendAttributeBinding;
import com.galtanor.managereport.metricreport.ExtendMetricBinding;
import com.galtanor.managereport.metricreport.ExtendTimeBinding;
import com.galtanor.managereport.metricreport.FreeReportBaseBinding;
import com.galtanor.managereport.metricreport.MetricBinding;
import com.galtanor.managereport.metricreport.ParamBinding;
import com.galtanor.managereport.metricreport.UserDefinedDepartmentBinding;
import com.galtanor.managereport.metricreport.UserDefinedTimeBinding;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.EventObject;

public class PasteDisplayAction extends UndoableAction {

	public PasteDisplayAction() {
		this.setName(Inter.getLocText("M_Edit-Paste_Display"));
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_edit/paste_display.png"));
	}

	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = this.getReportPane();
		boolean isDataChanged = false;
		if (reportPane == null) {
			return false;
		}
		Report report = reportPane.getReport();
		Grid grid = reportPane.getGrid();
		FRCoreContext frCoreContext = FRCoreContext.getFRCoreContext();
		// The clipboard is taken from FRCoreContext for this grid. Empty contents end the action
		// with false.
		Transferable t = frCoreContext.getClipboard(grid).getContents(this);
		if (t == null) {
			return false;
		}
		Object data = null;
		CellSelection cs = reportPane.getCellSelection();
		// A cell selection is required because its edit cell is the paste origin.
		if (cs == null) {
			return false;
		}

		// 优先取元素传输数据，失败时取字符串
		try {
			// Element transfer data is tried first. When it throws, the stack trace is printed and
			// plain string data is read instead, and a failure there leaves data null.
			data = ElementsTransferable.getElementNotStringTransderData(t);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				data = t.getTransferData(DataFlavor.stringFlavor);
			} catch (Exception exception) {
				// do nothing
			}
		}
		// Only a String is pasted. Any other object, or null when both reads failed, skips the
		// loop, yet the method still returns true.
		if (data instanceof String) {
			// Pasting starts at the edit cell.
			int cur_editing_col = cs.getEditColumn();
			int cur_editing_row = cs.getEditRow();
			String[] rows = Utils.splitString((String) data, '\n');
			for (int i = 0; i < rows.length; i++) {
				String[] cells = Utils.splitString(rows[i], '\t');
				for (int j = 0; j < cells.length; j++) {
					CellElement ele = report.getCellElement(cur_editing_col + j, cur_editing_row + i);
					// Missing cells are created and added to the report before their value is set.
					if (ele == null) {
						ele = new CellElement(cur_editing_col + j, cur_editing_row + i);
						report.addCellElement(ele);
					}
					final Object old = ele.getValue();
					Object resultData = cells[j];
					// The first matching binding type wins. The existing binding object has its
					// text changed in place, and resultData then points back at that same object.
					if (old instanceof MetricBinding) {
						MetricBinding cb = (MetricBinding) old;
						cb.setText(resultData.toString());
						resultData = cb;
					} else if (old instanceof AttributeBinding) {
						AttributeBinding AttributeBinding = (AttributeBinding) old;
						AttributeBinding.setText(resultData.toString());
						resultData = AttributeBinding;
					} else if (old instanceof ExtendAttributeBinding) {
						ExtendAttributeBinding eab = (ExtendAttributeBinding) old;
						eab.setText(resultData.toString());
						resultData = eab;
					} else if (old instanceof ExtendMetricBinding) {
						ExtendMetricBinding emb = (ExtendMetricBinding) old;
						emb.setText(resultData.toString());
						resultData = emb;
					} else if (old instanceof ParamBinding) {
						ParamBinding param = (ParamBinding) old;
						param.setText(resultData.toString());
						resultData = param;
					}else if (old instanceof CurrencyBinding) {//币种
						CurrencyBinding param = (CurrencyBinding) old;
						param.setText(resultData.toString());
						resultData = param;
					}else if (old instanceof DepartmentBinding) {//部门
						DepartmentBinding param = (DepartmentBinding) old;
						param.setText(resultData.toString());
						resultData = param;
					}else if (old instanceof ExtendTimeBinding) {//期间
						ExtendTimeBinding param = (ExtendTimeBinding) old;
						param.setText(resultData.toString());
						resultData = param;
					}else if (old instanceof CompoBinding) {//组合
						CompoBinding param = (CompoBinding) old;
						param.setText(resultData.toString());
						resultData = param;
					}else if (old instanceof UserDefinedDepartmentBinding) {//自定义部门
						UserDefinedDepartmentBinding binding = (UserDefinedDepartmentBinding) old;
						binding.setText(resultData.toString());
						resultData = binding;
					}else if (old instanceof UserDefinedTimeBinding) {//自定义期间
						UserDefinedTimeBinding binding = (UserDefinedTimeBinding) old;
						binding.setText(resultData.toString());
						resultData = binding;
					}
					// FreeReportBaseBinding values are written back regardless of the comparison.
					// This matters because resultData is then the same object as old. Other values
					// are written only when not exactly equal to the old value.
					if (resultData instanceof FreeReportBaseBinding  || !ComparatorUtils.equals_exactly(old, resultData)) {
						ele.setValue(resultData);
						isDataChanged = true;
					}
				}
			}
		}
		return true;
	}

	/**
	 * The shared check runs first. Any report type other than METRIC then overrides its result
	 * with disabled.
	 */
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
		String reportType = DesignerContext.getDesignerFrame().getReportType();
		if (!StringUtil.equals(reportType, "METRIC")) {
			this.setEnabled(false);
			return;
		}
	}

	/**
	 * Shows the action only for the METRIC report type, matching the rule in update.
	 */
	public boolean isShow() {
		String reportType = DesignerContext.getDesignerFrame().getReportType();
		if (StringUtil.equals(reportType, "METRIC")) {
			return true;
		}
		return false;
	}
}
