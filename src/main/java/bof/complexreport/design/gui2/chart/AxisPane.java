/*
 * Tabbed editor for one Axis, combining four panes: line color and tick marks, label settings,
 * label format, and title. populate hands the axis, or its format and title, to each pane, and
 * update collects the pane values back into the same axis; both stop at once on a null axis. The
 * inner AttributesPane maps the four tick-mark radio buttons to and from the tick-mark constants.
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

/**
 * 坐标轴设置面板
 *
 */
public class AxisPane extends BasePane {
    private AttributesPane attributesPane;
    private AxisLabelPane axisLabelPane;
    private FormatPane formatPane;
    private TitlePane titlePane;
    
    public AxisPane() {
        initComponents();
    }

    protected void initComponents() {
        this.setLayout(LayoutFactory.createBorderLayout());
        
        JPanel defaultPane = createCenterPane();
        defaultPane.setLayout(LayoutFactory.createBorderLayout());
        
        JTabbedPane centerTabbedPane = new JTabbedPane();
        defaultPane.add(centerTabbedPane);
        centerTabbedPane.setTabPlacement(JTabbedPane.TOP);
        
        //属性
        attributesPane = new AttributesPane();
        centerTabbedPane.addTab(Inter.getLocText("Attribute"), attributesPane);
        
        //label
        axisLabelPane = new AxisLabelPane();
        centerTabbedPane.addTab(Inter.getLocText("Label"), axisLabelPane);
        
        //格式
        formatPane = new FormatPane();
        centerTabbedPane.addTab(Inter.getLocText("Format"), formatPane);
        
        //标题
        titlePane = new TitlePane();
        centerTabbedPane.addTab(Inter.getLocText("ChartF-Title"), titlePane);
    }
    
    /**
     * 用axis填充面板
     * @param axis 要显示的数据
     */
    public void populate(Axis axis) {
        // A null axis leaves every tab as it was; update likewise writes nothing for null.
        if(axis == null) {
            return ;
        }
        
        attributesPane.populate(axis);
        axisLabelPane.populate(axis);
        formatPane.populate(axis.getLabelFormat());
        titlePane.populate(axis.getTitle());
    }
    
    /**
     * 将面板内容写回axis
     * @param axis 要更新的axis
     */
    public void update(Axis axis) {
        if(axis == null) {
            return ;
        }
        
        attributesPane.update(axis);
        axisLabelPane.update(axis);
        // Format and title are replaced by what their panes return, while the first two panes set
        // their fields on the axis themselves.
        axis.setLabelFormat(formatPane.update());
        axis.setTitle(titlePane.update());
    }
    
    /**
     * 属性面板
     *
     */
    class AttributesPane extends BasePane {
        private ColorSelectionPane axisLineColorColorSelectionPane;
        
        //刻度显示类型
        private JRadioButton noneRadioButton;
        private JRadioButton outsideRadioButton;
        private JRadioButton insideRadioButton;
        private JRadioButton crossRadioButton;
        
        public AttributesPane() {
            initComponents();
        }

        protected void initComponents() {
            this.setLayout(LayoutFactory.createBorderLayout());
            
            JPanel northPane = createNorthPane();
            northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
            
            JPanel axisLinePane = new JPanel();
            northPane.add(axisLinePane);
            axisLinePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Border")));
            axisLinePane.setLayout(new GridLayout(1, 2));
            // Unlike in AreaStylePane, no starting color is set here; populate supplies it from
            // the axis.
            axisLineColorColorSelectionPane = new ColorSelectionPane(120);
            axisLinePane.add(createCenterFlowPane(Inter.getLocText("Color") + ":", axisLineColorColorSelectionPane));
            
            JPanel tickMarkerTypePane = new JPanel();
            northPane.add(tickMarkerTypePane);
            tickMarkerTypePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("ChartF-Tick_Marker_Type")));
            tickMarkerTypePane.setLayout(new GridLayout(1, 4));
            
            //无、外部、内部、交叉
            noneRadioButton = new JRadioButton(Inter.getLocText("None"));
            outsideRadioButton = new JRadioButton(Inter.getLocText("ChartF-Outside"));
            insideRadioButton = new JRadioButton(Inter.getLocText("Inside"));
            crossRadioButton = new JRadioButton(Inter.getLocText("ChartF-Cross"));
            // The group allows only one selected button at a time, and since inside is selected at
            // once, one of the four is selected from the start.
            ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add(noneRadioButton);
            buttonGroup.add(outsideRadioButton);
            buttonGroup.add(insideRadioButton);
            buttonGroup.add(crossRadioButton);
            //默认选中内部
            insideRadioButton.setSelected(true);
            tickMarkerTypePane.add(createCenterFlowPane(noneRadioButton));
            tickMarkerTypePane.add(createCenterFlowPane(outsideRadioButton));
            tickMarkerTypePane.add(createCenterFlowPane(insideRadioButton));
            tickMarkerTypePane.add(createCenterFlowPane(crossRadioButton));
        }
        
        /**
         * Shortcut for a centered cell with no label, used for the radio buttons.
         */
        private JPanel createCenterFlowPane(JComponent comp) {
            return createCenterFlowPane(null, comp);
        }
        
        /**
         * Centers the component and puts a label before it only when the name is non-empty.
         */
        private JPanel createCenterFlowPane(String name, JComponent comp) {
            JPanel centerFlowPane = new JPanel();
            centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));
            if(name != null && name.length() > 0) {
                centerFlowPane.add(new JLabel(name));
            }
            centerFlowPane.add(comp);
            return centerFlowPane;
        }
        
        /**
         * 用axis填充面板
         * @param axis 要显示的数据
         */
        public void populate(Axis axis) {
            // A null axis leaves both the color and the tick selection unchanged.
            if(axis == null) {
                return ;
            }
            axisLineColorColorSelectionPane.setColor(axis.getAxisLineColor());
            
            // A tick-mark value that matches none of the constants leaves the current selection as
            // it is, for example the inside default on a fresh pane.
            int tickMarkType = axis.getTickMarkType();
            if(tickMarkType == ChartConstants.TICK_MARK_NONE) {
                noneRadioButton.setSelected(true);
            } else if(tickMarkType == ChartConstants.TICK_MARK_OUTSIDE) {
                outsideRadioButton.setSelected(true);
            } else if(tickMarkType == ChartConstants.TICK_MARK_INSIDE) {
                insideRadioButton.setSelected(true);
            } else if(tickMarkType == ChartConstants.TICK_MARK_CROSS) {
                crossRadioButton.setSelected(true);
            }
        }
        
        /**
         * 将面板内容写回axis
         * @param axis 要更新的axis
         */
        public void update(Axis axis) {
            if(axis == null) {
                return ;
            }
            
            axis.setAxisLineColor(axisLineColorColorSelectionPane.getColor());
            //ticker
            if(noneRadioButton.isSelected()) {
                axis.setTickMarkType(ChartConstants.TICK_MARK_NONE);
            } else if(outsideRadioButton.isSelected()) {
                axis.setTickMarkType(ChartConstants.TICK_MARK_OUTSIDE);
            } else if(insideRadioButton.isSelected()) {
                axis.setTickMarkType(ChartConstants.TICK_MARK_INSIDE);
            } else if(crossRadioButton.isSelected()) {
                axis.setTickMarkType(ChartConstants.TICK_MARK_CROSS);
            }
        }
    }
}
