/*
 * Modal chart dialog that wraps a ChartDefinePane. populate hands a Chart to the pane and update
 * returns the Chart the pane builds, so all chart editing happens inside the pane.
 */
package bof.complexreport.design.gui2.core;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.Chart;
import bof.complexreport.design.gui2.chart.ChartDefinePane;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.Report;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

public class ChartDialog extends BaseDialog {
	private ChartDefinePane chartDefinePane;

	/**
	 * The window must be a Frame or a Dialog; any other Window fails the cast with a
	 * ClassCastException.
	 */
	public static ChartDialog showWindow(Window window, Report report) {
		if (window instanceof Frame) {
			return new ChartDialog((Frame) window, report);
		} else {
			return new ChartDialog((Dialog) window, report);
		}
	}

	protected ChartDialog(Frame parent, Report report) {
		super(parent);
		initComponents(report);
	}
	
	protected ChartDialog(Dialog parent, Report report){
		super(parent);
		initComponents(report);
	}

	/**
	 * An overload of the base initComponents. It runs the base setup first, then places the chart
	 * pane in the centre and the control buttons at the bottom.
	 */
	protected void initComponents(Report report) {
		super.initComponents();

		JPanel defaultPane = (JPanel) getContentPane();
		JPanel centerPane = new JPanel();
		defaultPane.add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(LayoutFactory.createBorderLayout());
		// --------> 1
		chartDefinePane = new ChartDefinePane();
		centerPane.add(chartDefinePane, BorderLayout.CENTER);
		// --------> 2
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setModal(true);
		setTitle(Inter.getLocText("Chart"));
		setSize(580, 600);
		GUICoreUtils.setWindowCenter(this.getOwner(), this);
	}

	public void populate(Chart chart) {
		chartDefinePane.populate(chart);
	}

	public Chart update() {
		return chartDefinePane.update();
	}
}
