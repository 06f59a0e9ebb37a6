/*
 * Shows a titled panel with one button that opens a modal RadarAxisDialog for the axis handed to
 * populate. On OK the dialog writes the edits into that same Axis object, so changes reach the
 * chart by mutating the axis rather than through a return value.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.axis.Axis;
import bof.complexreport.dialog.core.BasePane;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class RadarAxisSelectPane extends BasePane{
    private AxisDialogActionListener xAxisDialogActionListener;
    /**
     * Keeps the axis from populate until the button is clicked, and then drives the dialog for it.
     */
    class AxisDialogActionListener implements ActionListener{
        private Axis axis;

        public Axis getAxis() {
            return axis;
        }

        public void setAxis(Axis axis) {
            this.axis = axis;
        }

        //点击"坐标轴"后，弹出"坐标轴对话框"
        public void actionPerformed(ActionEvent evt) {
            // The event source is the button, which is used to find its window to serve as the
            // dialog owner.
            Component comp = (Component)evt.getSource();
            RadarAxisDialog axisDialog = RadarAxisDialog.showWindow(SwingUtilities.getWindowAncestor(comp));
            // If populate was never called the axis is null, and the axis panes' null checks turn
            // both populate and update into no-ops.
            axisDialog.populate(this.axis);
            axisDialog.setVisible(true);

            int returnValue = axisDialog.getReturnValue();
            // Only OK writes back. Any other result discards the dialog's edits and leaves the
            // axis as it was.
            if(returnValue == JOptionPane.OK_OPTION){
                axisDialog.update(this.axis);
                axisDialog.setVisible(false);
            }
        }
    }

    public RadarAxisSelectPane(){
        super();
        this.initComponents();
    }

    protected void initComponents() {
        this.setLayout(LayoutFactory.createBorderLayout());
        this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("ChartF-RadarAxis")));

        JPanel northPane = this.createNorthPane();
        northPane.setLayout(new GridLayout(1, 2));

        JPanel leftPane = new JPanel();
        northPane.add(leftPane);
        leftPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
        // 左下面的按钮
        JButton xButton = new JButton(Inter.getLocText("ChartF-RadarAxis") + ".");
        leftPane.add(xButton);
        xAxisDialogActionListener = this.new AxisDialogActionListener();
        xButton.addActionListener(xAxisDialogActionListener);
    }

    public void populate(Axis xAxis){
        xAxisDialogActionListener.setAxis(xAxis);
    }
}
