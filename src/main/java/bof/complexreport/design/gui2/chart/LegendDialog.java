/*
 * Modal dialog wrapping a LegendPane: callers create it through showWindow, call populate with a
 * chart, show it, and read the edited Legend back with update, which passes the call on to the
 * pane.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.chart.Chart;
import bof.complexreport.chart.Legend;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

public class LegendDialog extends BaseDialog {
    
    private LegendPane legendPane;

	/**
	 * Picks the constructor by owner type; any owner that is not a Frame is cast to Dialog, so a
	 * Window that is neither fails that cast.
	 */
	public static LegendDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new LegendDialog((Frame)window);
		} else {
			return new LegendDialog((Dialog)window);
		} 
	}
	
    private LegendDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    private LegendDialog(Dialog parent) {
        super(parent);
        initComponents();
    }
	
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @Override
    protected void initComponents() {
    	super.initComponents();
    	
    	JPanel defaultPane = (JPanel)getContentPane();
        defaultPane.setLayout(new BorderLayout(0, 4));
		
		legendPane = new LegendPane();
		defaultPane.add(legendPane, BorderLayout.CENTER);
		
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        setTitle(Inter.getLocText("ChartF-Legend"));
        setModal(true);
        setSize(520, 410);
		// Centering on the owner comes after setSize, because it is based on the dialog's size.
		GUICoreUtils.setWindowCenter(getOwner(), this);
    }
	
	public void populate(Chart chart) {
		legendPane.populate(chart);
	}
	
	/**
	 * Returns whatever the pane builds from its current fields, whether or not the dialog was
	 * confirmed.
	 */
	public Legend update() {
		return legendPane.update();
	}
    
}
