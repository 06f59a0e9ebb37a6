/*
 * Panel of three buttons that open the legend, title and other-settings dialogs for the chart
 * given to populate. Each button opens a new dialog owned by this panel's window, loads it from
 * the chart, shows it, and on OK applies the result to the chart, which is edited in place rather
 * than replaced. populate must be called before any button is pressed, since the handlers read the
 * chart field.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.Chart;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class TitleLegendOtherPane extends JPanel{

	/**
	 * Must be set by populate before the buttons are used; the title handler calls
	 * chart.getTitle() on it directly.
	 */
	private Chart chart;
	
	public TitleLegendOtherPane() {
		initComponents();
	}
	
	protected void initComponents(){
		this.setLayout(LayoutFactory.createBorderLayout());
		this.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),Inter.getLocText("ChartF-Legend") + " + " + Inter.getLocText("ChartF-Title") +" + "
				+ Inter.getLocText("Other")));
		
		JPanel northPane = new JPanel();
		add(northPane, BorderLayout.NORTH);
		northPane.setLayout(new GridLayout(1, 3));
		
		JPanel leftPane = new JPanel();
		northPane.add(leftPane);
		leftPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		
		JButton legendButton = new JButton(Inter.getLocText("ChartF-Legend")+".");
		leftPane.add(legendButton);
		legendButton.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent evt){
				// A new dialog is built on every click, owned by the frame or dialog that
				// getWindowAncestor finds above this panel.
				LegendDialog legendDialog = LegendDialog.showWindow(SwingUtilities.getWindowAncestor(TitleLegendOtherPane.this));
				// The legend dialog receives the whole chart, while the title dialog below
				// receives only its Title.
				legendDialog.populate(chart);
				legendDialog.setVisible(true);
				int returnValue = legendDialog.getReturnValue();
				if (returnValue == JOptionPane.OK_OPTION) {
					chart.setLegend(legendDialog.update());
					legendDialog.setVisible(false);
				}
			}
		});
		
		JPanel cetnerPane = new JPanel();
		northPane.add(cetnerPane);
		cetnerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		
		JButton titleButton = new JButton(Inter.getLocText("ChartF-Title")+".");
		cetnerPane.add(titleButton);
		titleButton.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent evt){
				TitleDialog titleDialog = TitleDialog.showWindow(SwingUtilities.getWindowAncestor(TitleLegendOtherPane.this));
				titleDialog.populate(chart.getTitle());
				// TitleDialog is modal, so this call returns only once the user closes it; the
				// return value then tells OK from cancel.
				titleDialog.setVisible(true);
				int returnValue = titleDialog.getReturnValue();
				if (returnValue == JOptionPane.OK_OPTION) {
					// Only on OK does the chart get a new Title object built from the dialog; any
					// other return value leaves the chart's title unchanged.
					chart.setTitle(titleDialog.update());
					titleDialog.setVisible(false);
				}
			}
		});
		
		JPanel rightPane = new JPanel();
		northPane.add(rightPane);
		rightPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		
		JButton otherButton = new JButton(Inter.getLocText("Other")+".");
		rightPane.add(otherButton);
		otherButton.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent evt){
				OthersDialog othersDialog = OthersDialog.showWindow(SwingUtilities.getWindowAncestor(TitleLegendOtherPane.this));
				othersDialog.populate(chart);
				othersDialog.setVisible(true);
				int returnValue = othersDialog.getReturnValue();
				if (returnValue == JOptionPane.OK_OPTION) {
					othersDialog.update();
					othersDialog.setVisible(false);
				}
			}
		});
		
	}
	
    /**
     * Keeps a reference to the given chart, so the dialogs' changes go into that same Chart
     * object.
     */
    public void populate(Chart chart){
    	this.chart = chart;
    }
}
