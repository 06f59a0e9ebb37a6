/*
 * Wraps a DateTimePane in a modal, centred BaseDialog for picking a Date, created through
 * showWindow with either a Frame or a Dialog as owner. A static showTime flag, set by the
 * two-argument showWindow, decides the style of every later dialog. When it is false, the dialog
 * is undecorated with a grey border, and the pane's apply action confirms it through doOK. getTime
 * and setTime pass straight through to the pane.
 */
package bof.complexreport.design.gui2.core;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class DateTimeDialog extends BaseDialog {

    private DateTimePane dateTimePane;
    
    private ActionListener doubleClickListener;
    
    /**
     * Any parent that is not a Frame is cast to Dialog. The dialog uses whatever showTime value
     * was last set, because this overload leaves the static flag as it is.
     */
    public static DateTimeDialog showWindow(Window parent) {
        if (parent instanceof Frame) {
            return new DateTimeDialog((Frame) parent);
        } else {
            return new DateTimeDialog((Dialog) parent);
        }
    }
    
    /**
     * Sets the shared showTime flag before construction; the value stays in effect for later
     * dialogs created through the one-argument overload.
     */
    public static DateTimeDialog showWindow(Window parent, boolean pshowTime) {
    	showTime = pshowTime;
        if (parent instanceof Frame) {
            return new DateTimeDialog((Frame) parent);
        } else {
            return new DateTimeDialog((Dialog) parent);
        }
    }
    
    /**
     * Constructs a DateTimePane as content of the dialog.
     * @param frame the owner of the dialog.
     */
    public DateTimeDialog(Frame frame) {
        super(frame);
        initComponents();
    }

    /**
     * Constructs a DateTimePane as content of the dialog.
     * @param dialog the owner of the dialog.
     */
    public DateTimeDialog(Dialog dialog){
        super(dialog);
        initComponents();
    }
    
    @Override
    public void initComponents(){
    	// Confirms the dialog when the pane fires its apply action; it is attached only in the
    	// undecorated, date-only style.
    	doubleClickListener = new AbstractAction(){
    		public void actionPerformed(ActionEvent evt) {
    			doOK();
    		}
    	};
    	
        super.initComponents();

        // setUndecorated must run before pack makes the window displayable, which is why it comes
        // ahead of the content setup.
        if(!showTime){
        	this.setUndecorated(true);
        }

        JPanel defaultPane = (JPanel)getContentPane();
        dateTimePane = new DateTimePane(showTime);
        
        if(!showTime){
	        dateTimePane.addApplyActionListener(doubleClickListener);
        }
        
        defaultPane.add(dateTimePane, BorderLayout.CENTER);
        
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        if(!showTime){
        	defaultPane.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        }
        
        setTitle(Inter.getLocText("Date"));
        pack();
        setModal(true);
        GUIUtils.centerWindow(this);
    }

    @Override
    protected boolean isShowHelpButton(){
        return false;
    }

    
    public Date getTime(){
    	return dateTimePane.getTime();
    }
    
    public void setTime(Date time){
    	dateTimePane.setTime(time);
    }
    
    /**
     * Static, so one value is shared by all instances; it starts as true, giving a decorated
     * dialog with time input.
     */
    private static boolean showTime = true;
}
