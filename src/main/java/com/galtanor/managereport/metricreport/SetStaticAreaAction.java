/*
 * Marks every cell in the current selections as static area, mirroring the data-area action.
 * Missing cells are created, the data flag is cleared, the static flag is set, summary info is
 * removed and the static background is applied. update enables it only for METRIC reports, and
 * unlike the data-area action it does not require a selection.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.util.StringUtil;

import com.galtanor.managereport.util.CellElementOperation;

import java.util.ArrayList;
import java.util.EventObject;

/**
 * 指标报表.设置静态区域
 */
public class SetStaticAreaAction extends UndoableAction {
	public SetStaticAreaAction() {
		super();
		setName("设定静态区域");
		setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_edit/staticarea.png"));
	}

	@Override
	public boolean executeAction(EventObject event) {
		// Without an open report pane nothing is changed and false is returned.
		ReportPane ePane = getReportPane();
		if (ePane == null)
			return false;

		DesignerContext.getDesignerFrame();

		Report report = ePane.getReport();

		CellElement cellElement = null;
		ArrayList<CellSelection> cellSelectionArray = ePane.getCellSelectionArray();
		for (CellSelection cellSelection : cellSelectionArray) {
			if (cellSelection != null) {
				int column = cellSelection.getColumn();
				int row = cellSelection.getRow();
				int columnSpan = cellSelection.getColumnSpan();
				int rowSpan = cellSelection.getRowSpan();
				// Each rectangle is walked column by column over columnSpan times rowSpan cells; a
				// 1x1 selection touches only its own cell.
				for (int ci = column; ci < column + columnSpan; ci++) {
					for (int ri = row; ri < row + rowSpan; ri++) {
						cellElement = report.getCellElement(ci, ri);
						Object value = null;
						if (cellElement == null) {
							cellElement = new CellElement(ci, ri);
							report.addCellElement(cellElement);
						}
						if (cellElement != null) {
							value = cellElement.getValue();
							cellElement.setDataArea(false);
							cellElement.setStaticArea(true);
							// Summary info is cleared because a cell that is no longer in the data
							// area should keep none.
							cellElement.setSummaryInfo(null);
							CellElementOperation.setStaticDataAreaBackgroup(cellElement);
						}
					}
				}
			}
		}
		return true;
	}
	
	@Override
	public void update() {
		// The base report check runs first, and the report-type rule can then only disable the
		// action.
		ActionUtils.checkContainReportEnabled(this);
		if(!StringUtil.equals(DesignerContext.getDesignerFrame().getReportType(), "METRIC")){
			setEnabled(false);
			return;
		}
	}
}
