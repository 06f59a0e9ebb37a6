/*
 * Shows the X and Y axis buttons of a chart page, each with its own AxisDialogActionListener that
 * opens the axis dialog for whatever Axis it currently holds. populate only hands the two Axis
 * objects to those listeners, so edits confirmed in the dialogs land directly in those Axis
 * objects.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.axis.Axis;
import bof.complexreport.dialog.core.BasePane;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * X坐标和Y坐标对话框按钮
 *
 */
public class AxisSelectPane extends BasePane {
    /**
     * Created once in initComponents and kept for the pane's lifetime; populate only swaps the
     * axes they hold.
     */
    private AxisDialogActionListener xAxisDialogActionListener;
    private AxisDialogActionListener yAxisDialogActionListener;
    
    public AxisSelectPane() {
        initComponents();
    }

    protected void initComponents() {
        this.setLayout(LayoutFactory.createBorderLayout());
        this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("ChartF-Axis")));
        
        JPanel northPane = createNorthPane();
        northPane.setLayout(new GridLayout(1, 2));
        
        JPanel leftPane = new JPanel();
        northPane.add(leftPane);
        leftPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
        JButton xButton = new JButton(Inter.getLocText("ChartF-X_Axis") + ".");
        leftPane.add(xButton);
        xAxisDialogActionListener = new AxisDialogActionListener();
        xButton.addActionListener(xAxisDialogActionListener);
        
        JPanel rightPane = new JPanel();
        northPane.add(rightPane);
        rightPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
        JButton yButton = new JButton(Inter.getLocText("ChartF-Y_Axis") + ".");
        rightPane.add(yButton);
        yAxisDialogActionListener = new AxisDialogActionListener();
        yButton.addActionListener(yAxisDialogActionListener);
    }
    
    /**
     * Before the first call both axes are null: a button still opens its dialog, but AxisPane's
     * populate and update return early, so pressing OK changes nothing.
     */
    public void populate(Axis xAxis, Axis yAxis) {
        xAxisDialogActionListener.setAxis(xAxis);
        yAxisDialogActionListener.setAxis(yAxis);
    }
}
