/*
 * Builds a titled "axis" panel with three buttons for the X, Y and second Y axes of a stock chart.
 * Each button gets its own AxisDialogActionListener. The constructor builds the widgets, and
 * populate then hands each listener the matching axis from a StockChartStyle. Until populate runs,
 * the listeners have had no axis set.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.style.StockChartStyle;
import bof.complexreport.dialog.core.BasePane;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

public class AxisStockSelectPane extends BasePane {
	/**
	 * The listeners are kept as fields so that populate can reach them after construction; each
	 * one holds the axis that its button acts on.
	 */
	private AxisDialogActionListener xAxisDialogActionListener;
	private AxisDialogActionListener yAxisDialogActionListener;
	private AxisDialogActionListener y2AxisDialogActionListener;
	
	public AxisStockSelectPane(){
		super();
		initComponents();
	}

	protected void initComponents() {
		this.setLayout(LayoutFactory.createBorderLayout());
		this.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				Inter.getLocText("ChartF-Axis")));
		
		JPanel northPane = createNorthPane();
		// A 1x3 grid gives three equal columns, which hold the X, Y and Y2 buttons from left to
		// right.
		northPane.setLayout(new GridLayout(1,3));
		
		JPanel leftPane = new JPanel();
		northPane.add(leftPane);
		leftPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		JButton xButton = new JButton(Inter.getLocText("ChartF-X_Axis") + ".");
		leftPane.add(xButton);
		xAxisDialogActionListener = new AxisDialogActionListener();
		xButton.addActionListener(xAxisDialogActionListener);
		
		JPanel centerPane = new JPanel();
		northPane.add(centerPane);
		centerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		JButton yButton = new JButton(Inter.getLocText("ChartF-Y_Axis") + ".");
		centerPane.add(yButton);
		yAxisDialogActionListener = new AxisDialogActionListener();
		yButton.addActionListener(yAxisDialogActionListener);
		
		JPanel rightPane = new JPanel();
		northPane.add(rightPane);
		rightPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		JButton y2Button = new JButton(Inter.getLocText("ChartF-Y2_Axis") + ".");
		rightPane.add(y2Button);
		y2AxisDialogActionListener = new AxisDialogActionListener();
		y2Button.addActionListener(y2AxisDialogActionListener);
	}

	/**
	 * Each axis is passed to its button's listener. A null stockStyle throws NullPointerException
	 * at the first getter, before any listener is updated.
	 */
	public void populate(StockChartStyle stockStyle) {
		xAxisDialogActionListener.setAxis(stockStyle.getXAxis());
		yAxisDialogActionListener.setAxis(stockStyle.getYAxis());
		y2AxisDialogActionListener.setAxis(stockStyle.getY2Axis());
	}
}
