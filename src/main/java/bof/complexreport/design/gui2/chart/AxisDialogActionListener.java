/*
 * Each time its button fires, opens a new axis dialog for the Axis it holds, and writes the edits
 * into that Axis only when the dialog ends with OK.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.chart.axis.Axis;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class AxisDialogActionListener implements ActionListener {
    private Axis axis;

    public Axis getAxis() {
        return axis;
    }

    public void setAxis(Axis axis) {
        this.axis = axis;
    }

    public void actionPerformed(ActionEvent evt) {
        Component comp = (Component)evt.getSource();
        AxisDialog axisDialog = AxisDialog.showWindow(SwingUtilities.getWindowAncestor(comp));
        axisDialog.populate(axis);
        // Blocks here until the modal dialog closes; any result other than OK_OPTION leaves the
        // axis unchanged.
        axisDialog.setVisible(true);
        
        int returnValue = axisDialog.getReturnValue();
        if(returnValue == JOptionPane.OK_OPTION) {
            axisDialog.update(axis);
            axisDialog.setVisible(false);
        }
    }
}
