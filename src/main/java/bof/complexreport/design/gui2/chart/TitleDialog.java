/*
 * Modal dialog that wraps a TitlePane above the dialog's control buttons; populate loads a Title
 * into it and update builds a new Title from the edited controls.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.chart.Title;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

/**
 * Define the style of the chart's title.
 */
public class TitleDialog extends BaseDialog{
	
	private TitlePane titlePane;
	
	/**
	 * Only builds the dialog, and the caller still makes it visible. Any owner window that is not
	 * a Frame is cast to Dialog, so the owner must be one of the two.
	 */
	public static TitleDialog showWindow(Window window){
		if(window instanceof Frame){
			return new TitleDialog((Frame)window);
		}
		else{
			return new TitleDialog((Dialog)window);
		}
	}
	
	private TitleDialog(Frame parent){
		super(parent);
		initComponents();
	}
	
	
	private TitleDialog(Dialog parent){
		super(parent);
		initComponents();
	}
    protected void initComponents() {
    	super.initComponents();
    	JPanel defaultPane = (JPanel) this.getContentPane();
    	defaultPane.setLayout(new BorderLayout(0, 4));
    	titlePane = new TitlePane();
    	defaultPane.add(titlePane, BorderLayout.CENTER);
    	defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
    	setTitle(Inter.getLocText("ChartF-Title"));
    	// Modal, so setVisible(true) blocks the caller until the dialog closes, which lets
    	// TitleLegendOtherPane read the return value right after it.
    	this.setModal(true);
		this.setSize(420, 410);
		GUICoreUtils.setWindowCenter(getOwner(), this);

    }
    
    public void populate(Title title){
    	titlePane.populate(title);
    }
    
    public Title update(){
    	return titlePane.update();
    }
}
