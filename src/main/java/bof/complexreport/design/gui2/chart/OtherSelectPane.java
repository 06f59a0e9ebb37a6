/*
 * Offers two buttons that open a values dialog and a plot area dialog for the chart style last
 * handed to populate. Each dialog is filled from that style and shown, and on OK it writes its
 * changes straight into the same style object, which the caller shares; any other result leaves
 * the style untouched.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.style.ChartStyle;
import bof.complexreport.dialog.core.BasePane;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 图表中其他选择面板
 * 
 */
public class OtherSelectPane extends BasePane {
	
	/**
	 * Null until populate runs, in which case the dialogs receive null.
	 */
	private ChartStyle chartStyle;	// 样式描述
	
	public OtherSelectPane() {
		initComponents();
	}

	@Override
	protected void initComponents() {
		this.setLayout(LayoutFactory.createBorderLayout());
		this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),Inter.getLocText("Other")));
		
		JPanel northPane = createNorthPane();
		northPane.setLayout(new GridLayout(1, 2));
		
		// 左边部分
		JPanel leftPane = new JPanel();
		northPane.add(leftPane);
		leftPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		JButton numButton = new JButton(Inter.getLocText("ChartF-Values") + ".");
		leftPane.add(numButton);
		numButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				// The dialog is attached to the window that holds this pane, and its return value
				// is read right after setVisible(true) returns.
				ValuesDialog valuesDialog = ValuesDialog.showWindow(SwingUtilities.getWindowAncestor(OtherSelectPane.this));
				valuesDialog.populate(chartStyle);
				valuesDialog.setVisible(true);
				int returnValue = valuesDialog.getReturnValue();
				// Only OK copies the dialog's edits into chartStyle and then hides the dialog.
				if( returnValue == JOptionPane.OK_OPTION){
					valuesDialog.update(chartStyle);
					valuesDialog.setVisible(false);
				}
			}
		});
		
		// 右边部分
		JPanel rightPane = new JPanel();
		northPane.add(rightPane);
		rightPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		JButton plotButton = new JButton(Inter.getLocText("ChartF-Plot") + ".");
		rightPane.add(plotButton);
		plotButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				// Same flow as the values button, applied to the plot area settings.
				PlotAreaDialog plotAreaDialog = PlotAreaDialog.showWindow(SwingUtilities.getWindowAncestor(OtherSelectPane.this));
				plotAreaDialog.populate(chartStyle);
				plotAreaDialog.setVisible(true);
				int returnValue = plotAreaDialog.getReturnValue();
				if( returnValue == JOptionPane.OK_OPTION){
					plotAreaDialog.update(chartStyle);
					plotAreaDialog.setVisible(false);
				}
			}
		});
	}	
	
	/**
	 * 面板数据填充
	 * 
	 * @param chartStyle		图表样式
	 */
	public void populate(ChartStyle chartStyle){
		// Stores the reference without copying, so edits made through either dialog change the
		// caller's object.
		this.chartStyle = chartStyle;
	}
	
}
