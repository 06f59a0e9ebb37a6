/*
 * Modal dialog, 420 by 320 and centred on its owner, that holds a PlotAreaPane above the standard
 * control buttons. populate and update pass a ChartStyle straight through to that pane.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.chart.style.ChartStyle;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

/**
 * @Type PlotAreaDialog
 * @Descrition PlotAreaDialog
 */
public class PlotAreaDialog extends BaseDialog {
    private PlotAreaPane plotAreaPane;

    /**
     * showWindow
     * @param window
     * @return
     */
    public static PlotAreaDialog showWindow(Window window) {
        // Picks the constructor that matches the owner's type; any window that is not a Frame is
        // cast to Dialog, so the owner must be one of those two.
        if (window instanceof Frame) {
            return new PlotAreaDialog((Frame) window);
        } else {
            return new PlotAreaDialog((Dialog) window);
        }
    }

    private PlotAreaDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    private PlotAreaDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * initComponents
     */
    @Override
    protected void initComponents() {
        // Runs the base dialog setup first, then gives the content pane a border layout with a 4
        // pixel vertical gap.
        super.initComponents();
        JPanel defaultPane = (JPanel) this.getContentPane();
        defaultPane.setLayout(new BorderLayout(0, 4));

        //plotAreaPane
        this.plotAreaPane = new PlotAreaPane();
        defaultPane.add(this.plotAreaPane, BorderLayout.CENTER);

        //controlButton
        defaultPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("ChartF-Plot"));
        this.setModal(true);
        this.setSize(420, 320);
        GUICoreUtils.setWindowCenter(this.getOwner(), this);
    }

    /**
     * populate
     * @param chartStyle
     */
    public void populate(ChartStyle chartStyle) {
        this.plotAreaPane.populate(chartStyle);
    }

    /**
     * Passes the caller's style to the pane's update; nothing is returned, so any result reaches
     * the caller only through that style object.
     */
    public void update(ChartStyle chartStyle) {
        this.plotAreaPane.update(chartStyle);
    }

}
