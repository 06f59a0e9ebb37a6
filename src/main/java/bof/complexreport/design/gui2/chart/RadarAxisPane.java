/*
 * Edits a radar chart Axis through three tabs placed on the left: attributes (axis line color and
 * tick mark type), label, and format. populate and update both ignore a null axis and otherwise
 * visit the tabs in the same order. The inner AttributesPane maps four radio buttons to the
 * tick-mark constants in both directions. The format tab is given the axis's label format, and
 * update replaces that format with the tab's result.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.ChartConstants;
import bof.complexreport.chart.axis.Axis;
import bof.complexreport.dialog.core.BasePane;
import bof.complexreport.dialog.core.ColorSelectionPane;
import bof.complexreport.dialog.core.FormatPane;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

public class RadarAxisPane extends BasePane{

    /**
     * A non-static inner pane holding the axis line color and the four tick-mark radio buttons.
     */
    class AttributesPane extends BasePane{
        private ColorSelectionPane axisLineColorColorSelectionPane;
        private JRadioButton noneRadioButton;
        private JRadioButton outsideRadioButton;
        private JRadioButton insideRadioButton;
        private JRadioButton crossRadioButton;

        public AttributesPane(){
            super();
            initComponents();
        }

        protected void initComponents() {
            this.setLayout(LayoutFactory.createBorderLayout());

            JPanel northPane = this.createNorthPane();
            northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

            JPanel axisLinePane = new JPanel();
            northPane.add(axisLinePane);
            axisLinePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Border")));
            axisLinePane.setLayout(new GridLayout(1, 2));
            axisLineColorColorSelectionPane = new ColorSelectionPane(120);
            axisLinePane.add(createCenterFlowPane(Inter.getLocText("Color") + ":", axisLineColorColorSelectionPane));

            JPanel tickMarkerTypePane = new JPanel();
            northPane.add(tickMarkerTypePane);
            tickMarkerTypePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("ChartF-Tick_Marker_Type")));
            tickMarkerTypePane.setLayout(new GridLayout(1, 4));

            noneRadioButton = new JRadioButton(Inter.getLocText("None"));
            outsideRadioButton = new JRadioButton(Inter.getLocText("ChartF-Outside"));
            insideRadioButton = new JRadioButton(Inter.getLocText("Inside"));
            crossRadioButton = new JRadioButton(Inter.getLocText("ChartF-Cross"));
            // Sharing one ButtonGroup lets at most one tick-mark choice be selected at a time.
            ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add(noneRadioButton);
            buttonGroup.add(outsideRadioButton);
            buttonGroup.add(insideRadioButton);
            buttonGroup.add(crossRadioButton);

            // Inside is preselected so a choice exists before populate runs, and update therefore
            // has a button to translate.
            insideRadioButton.setSelected(true);

            tickMarkerTypePane.add(noneRadioButton);
            tickMarkerTypePane.add(outsideRadioButton);
            tickMarkerTypePane.add(insideRadioButton);
            tickMarkerTypePane.add(crossRadioButton);

        }

        /**
         * Labels the component only when the name is non-empty and centers the pair in a
         * FlowLayout.
         */
        private JPanel createCenterFlowPane(String name, JComponent comp) {
            JPanel centerFlowPane = new JPanel();
            centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));
            if (name != null && name.length() > 0) {
                centerFlowPane.add(new JLabel(name));
            }
            centerFlowPane.add(comp);
            return centerFlowPane;
        }

        public void populate(Axis axis){
            if(axis == null){
                return;
            }
            this.axisLineColorColorSelectionPane.setColor(axis.getAxisLineColor());

            // 0: none, 1: inside, 2: outside, 3: cross
            int tickMarkType = axis.getTickMarkType();
            // The tick type is compared against the named constants. A value matching none of the
            // four leaves the current selection unchanged, so a later update writes whatever was
            // selected before.
            if(tickMarkType == ChartConstants.TICK_MARK_NONE){
                noneRadioButton.setSelected(true);
            }
            else if(tickMarkType == ChartConstants.TICK_MARK_OUTSIDE){
                outsideRadioButton.setSelected(true);
            }
            else if(tickMarkType == ChartConstants.TICK_MARK_INSIDE){
                insideRadioButton.setSelected(true);
            }
            else if(tickMarkType == ChartConstants.TICK_MARK_CROSS){
                crossRadioButton.setSelected(true);
            }
        }

        public void update(Axis axis){
            if(axis == null){
                return;
            }

            axis.setAxisLineColor(this.axisLineColorColorSelectionPane.getColor());

            // The first selected button, checked in the order none, outside, inside, cross,
            // decides the tick type. The shared group normally makes that the only selected one.
            if(noneRadioButton.isSelected()){
                axis.setTickMarkType(ChartConstants.TICK_MARK_NONE);
            }
            else if(outsideRadioButton.isSelected()){
                axis.setTickMarkType(ChartConstants.TICK_MARK_OUTSIDE);
            }
            else if(insideRadioButton.isSelected()){
                axis.setTickMarkType(ChartConstants.TICK_MARK_INSIDE);
            }
            else if(crossRadioButton.isSelected()){
                axis.setTickMarkType(ChartConstants.TICK_MARK_CROSS);
            }
        }
    }

    private AttributesPane attributesPane;
    private AxisLabelPane axisLabelPane;
    private FormatPane formatPane;

    public RadarAxisPane(){
        super();
        this.initComponents();
    }

    protected void initComponents() {
        this.setLayout(LayoutFactory.createBorderLayout());

        JPanel defaultPane = this.createCenterPane();
        defaultPane.setLayout(LayoutFactory.createBorderLayout());

        JTabbedPane centerTabbedPane = new JTabbedPane();
        defaultPane.add(centerTabbedPane);
        // Putting the tabs on the left side stacks them vertically beside their content.
        centerTabbedPane.setTabPlacement(JTabbedPane.LEFT);

        attributesPane = new AttributesPane();
        centerTabbedPane.addTab(Inter.getLocText("Attribute"), attributesPane);

        //标签
        axisLabelPane = new AxisLabelPane();
        centerTabbedPane.addTab(Inter.getLocText("Label"), axisLabelPane);

        //格式
        formatPane = new FormatPane();
        centerTabbedPane.addTab(Inter.getLocText("Format"), formatPane);

    }

    public void populate(Axis axis){
        // A null axis leaves every tab untouched.
        if(axis == null){
            return;
        }

        attributesPane.populate(axis);

        axisLabelPane.populate(axis);

        // The format tab works on the axis's label format rather than on the axis itself.
        formatPane.populate(axis.getLabelFormat());
    }

    public void update(Axis axis){
        if(axis == null){
            return;
        }

        attributesPane.update(axis);

        axisLabelPane.update(axis);

        // The format is stored by replacing the axis's label format with whatever the format pane
        // returns.
        axis.setLabelFormat(formatPane.update());
    }
}
