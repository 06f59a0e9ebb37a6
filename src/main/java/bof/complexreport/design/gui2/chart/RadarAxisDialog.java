/*
 * Modal dialog that hosts a RadarAxisPane above the base dialog's control buttons. showWindow
 * picks the constructor that matches the owner window's type, and populate and update simply pass
 * an Axis to and from the hosted pane.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.chart.axis.Axis;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

public class RadarAxisDialog extends BaseDialog{
    private RadarAxisPane axisPane;

    public static RadarAxisDialog showWindow(Window window){
        if(window instanceof Frame){
            return new RadarAxisDialog((Frame)window);
        }
        else{
            // Any window that is not a Frame is cast to Dialog, so the owner has to be one of
            // those two types or the cast fails.
            return new RadarAxisDialog((Dialog)window);
        }
    }

    private RadarAxisDialog(Frame parent){
        super(parent);
        this.initComponents();
    }

    private RadarAxisDialog(Dialog parent){
        super(parent);
        this.initComponents();
    }

    protected void initComponents() {
        super.initComponents();
        JPanel defaultPane = (JPanel)this.getContentPane();
        defaultPane.setLayout(new BorderLayout(0, 4));

        axisPane = new RadarAxisPane();
        defaultPane.add(axisPane, BorderLayout.CENTER);
        defaultPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("ChartF-Axis"));
        // Because the dialog is modal, setVisible(true) blocks until it closes, and the caller can
        // read the return value right after.
        this.setModal(true);
        this.setSize(480, 450);
        // Centering comes after setSize so that the final dimensions are used to position the
        // dialog against its owner.
        GUICoreUtils.setWindowCenter(this.getOwner(), this);
    }

    public void populate(Axis axis){
        axisPane.populate(axis);
    }

    public void update(Axis axis){
        axisPane.update(axis);
    }
}
