/*
 * Inserts a chart as a float element. executeAction opens a chart dialog over the report pane's
 * window and seeds it with a new ChartPainter. When the dialog returns OK, its result is wrapped
 * in a FloatElement that gets the next free name with the prefix "Chart". That element is sized,
 * added at the centre of the report pane and selected. Unlike the shape actions, this one adds the
 * element directly instead of handing it to the grid for drawing.
 */
package bof.complexreport.design.actions.insert.flot;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.chart.core.ChartPainter;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.gui2.core.ChartDialog;
import bof.complexreport.design.gui2.core.DesignUtils;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.core.ReportHelper;

import java.awt.Dimension;
import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 向当前报表插入浮动图表元素.
 * 
 * 
 */
public class ChartFloatAction extends UndoableAction {

	public ChartFloatAction() {
		this.setName(Inter.getLocText("M_Insert-Chart"));
		this.setMnemonic('h');
		this.setSmallIcon(BaseUtils
				.readIcon("/bof/complexreport/design/images/m_insert/chart.png"));
	}

	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = getReportPane();
		// With no active report pane there is nothing to insert into, so the action reports no
		// change.
		if (reportPane == null) {
			return false;
		}
		Report report = reportPane.getReport();

		ChartDialog chartDialog = ChartDialog.showWindow(
				SwingUtilities.getWindowAncestor(reportPane), report);
		// 初始弹出窗口
		chartDialog.populate(new ChartPainter());

		chartDialog.setVisible(true);

		int returnVal = chartDialog.getReturnValue();
		// Any return value other than OK_OPTION, such as cancel, leaves the report untouched and
		// returns false.
		if (returnVal == JOptionPane.OK_OPTION) {

			// chartDialog.update() supplies the element's content; the name comes from
			// createNextFloatElementName using the prefix "Chart" and the current report.
			FloatElement newFloatElement = new FloatElement(ReportHelper.createNextFloatElementName(
					"Chart", report), chartDialog.update());
			// Every new chart gets the same starting size of 500 by 270, whatever the chart holds.
			newFloatElement.setSize(new Dimension(500, 270));

			DesignUtils.addFloatElementTheCenterOfReportPane(reportPane, newFloatElement);
			reportPane.setSelectedFloatElement(newFloatElement);
			// Returns true only on this path, where an element was actually added.
			return true;
		}
		return false;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
