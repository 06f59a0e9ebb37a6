/*
 * Marks every cell in the current selections as part of the data area, as an undoable designer
 * action. executeAction walks each selection rectangle cell by cell, creates any missing cell,
 * clears its static flag, sets its data flag and applies the data-area background. update enables
 * the action only for METRIC reports that have a cell selection.
 */
package com.galtanor.managereport.metricreport;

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

import com.galtanor.managereport.util.CellElementOperation;

import java.util.ArrayList;
import java.util.EventObject;

/**
 * 设置数据区域
 */
public class SetDataAreaAction extends UndoableAction {
	public SetDataAreaAction() {
		super();
		setName("设定数据区域");
		setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_edit/dataarea.png"));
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
				// Example: a selection at column 2, row 1, spanning 2 columns and 3 rows, visits
				// (2,1), (2,2), (2,3), (3,1), (3,2), (3,3), six cells, column by column.
				for (int ci = column; ci < column + columnSpan; ci++) {
					for (int ri = row; ri < row + rowSpan; ri++) {
						cellElement = report.getCellElement(ci, ri);
						Object value = null;
						// Empty grid positions have no element yet; one is added so that blank
						// cells can also carry the data-area flag.
						if (cellElement == null) {
							cellElement = new CellElement(ci, ri);
							report.addCellElement(cellElement);
						}
						if (cellElement != null) {
							value = cellElement.getValue();
							cellElement.setStaticArea(false);
							cellElement.setDataArea(true);
							CellElementOperation.setDataAreaBackgroup(cellElement);
						}
					}
				}
			}
		}
		// True is returned whenever a pane exists, even if the selection list was empty.
		return true;
	
	}

	@Override
	public void update() {
		// The base report check runs first. The report-type rule can then only turn the action
		// off, and the selection check runs only while it is still enabled.
		ActionUtils.checkContainReportEnabled(this);
		if(!StringUtil.equals(DesignerContext.getDesignerFrame().getReportType(), "METRIC")){
			setEnabled(false);
			return;
		}
		if (this.isEnabled()) {
			DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
			JReportInternalFrame frame = DesignerHelper.getReportFrame(designerFrame);
			ReportPane ePane = frame.getReportPane();
			CellSelection cellSelection = ePane.getCellSelection();
			if (cellSelection == null) {
				this.setEnabled(false);
			}
		}
	}
}
