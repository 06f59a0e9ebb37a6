/*
 * Shows a ChartStyle's value-label settings in a modal 480x450 dialog, with a ValuesPane in the
 * centre and the base dialog's control buttons below. Callers get it from showWindow, fill it with
 * populate and read edits back into a style with update, which both pass straight to the pane.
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
 * 图表属性中各值等属性设置面板.
 */
public class ValuesDialog extends BaseDialog {

    private ValuesPane valuesPane;

    /**
     * Any owner that is not a Frame is cast to Dialog, so the window must be one of those two
     * types or the cast throws ClassCastException.
     */
    public static ValuesDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new ValuesDialog((Frame) window);
        } else {
            return new ValuesDialog((Dialog) window);
        }
    }

    private ValuesDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    private ValuesDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        JPanel defaultPane = (JPanel) getContentPane();
        defaultPane.setLayout(new BorderLayout(0, 4));

        // Created here and reached from both constructors, so populate and update can rely on it
        // being non-null.
        valuesPane = new ValuesPane();
        defaultPane.add(valuesPane, BorderLayout.CENTER);

        defaultPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(Inter.getLocText("ChartF-Values"));
        setModal(true);
        setSize(480, 450);
        GUICoreUtils.setWindowCenter(getOwner(), this);
    }

    public void populate(ChartStyle chartStyle) {
        valuesPane.populate(chartStyle);
    }

    public void update(ChartStyle chartStyle) {
        valuesPane.update(chartStyle);
    }
}
