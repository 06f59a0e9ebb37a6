/*
 * Edits the label settings of one Axis: visibility, staggering, vertical text, rotation, how many
 * labels show, and the label font, split over an attributes tab and a font tab. populate copies an
 * Axis into the controls and update copies them back, and both do nothing for a null axis.
 * Vertical text and rotation exclude each other: with vertical text on, the rotation spinner is
 * disabled and rotation is stored as 0.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.axis.Axis;
import bof.complexreport.dialog.core.BasePane;
import bof.complexreport.dialog.core.FRFontPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;

/**
 * 坐标轴标签设置面板
 *
 */
public class AxisLabelPane extends BasePane {
    private JCheckBox isVisibleCheckBox;//是否可见
    
    private JCheckBox isStaggerCheckBox;//是否交错
    
    /**
     * Its state maps to the axis's integer vertical-text flag, 1 when checked and 0 otherwise.
     */
    private JCheckBox isVerticalTextCheckBox;
    private JSpinner rotationSpinner;
    private JSpinner labelNumSpinner;//默认显示的数目
    /**
     * The field has the same name as its type; in expressions such as FRFontPane.populate the name
     * refers to this field, while new FRFontPane() still means the class.
     */
    private FRFontPane FRFontPane;
    
    public AxisLabelPane() {
        initComponents();
    }

    protected void initComponents() {
        this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.setLayout(LayoutFactory.createBorderLayout());
        
        JPanel defaultPane = createCenterPane();
        defaultPane.setLayout(LayoutFactory.createBorderLayout());
        
        //顶端面板是是否可见
        JPanel topPane = new JPanel();
        defaultPane.add(topPane, BorderLayout.NORTH);
        topPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 5));
        isVisibleCheckBox = new JCheckBox(Inter.getLocText("Visibility") + ".");
        topPane.add(isVisibleCheckBox);
        
        //创建中间的Tab面板
        JTabbedPane centerTabbedPane = new JTabbedPane();
        defaultPane.add(centerTabbedPane, BorderLayout.CENTER);
        
        //字体面板
        FRFontPane = new FRFontPane();
        
        //属性面板
        JPanel propertyPane = new JPanel();
        propertyPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 5));
        isStaggerCheckBox = new JCheckBox(Inter.getLocText("ChartF-Stagger"));
        propertyPane.add(isStaggerCheckBox);
        
        //垂直文本
        isVerticalTextCheckBox = new JCheckBox(
                Inter.getLocText("StyleAlignment-Vertical_Text"), false);
        propertyPane.add(isVerticalTextCheckBox);
        // Fires only on user clicks, because setSelected raises no ActionEvent, so populate sets
        // the spinner's enabled state itself.
        isVerticalTextCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(isVerticalTextCheckBox.isSelected()) {
                    rotationSpinner.setEnabled(false);
                } else {
                    rotationSpinner.setEnabled(true);
                }
            }
        });
        
        //旋转角度
        JPanel rotationFlowPane = new JPanel();
        propertyPane.add(rotationFlowPane);
        rotationFlowPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 5));
        rotationFlowPane.add(new JLabel(Inter.getLocText("Rotation") + ":"));
        // A default SpinnerNumberModel holds Integer values, starting at 0 with no bounds and a
        // step of 1, which the Integer casts in update rely on.
        rotationSpinner = new JSpinner(new SpinnerNumberModel());
        JFormattedTextField textField = ((JSpinner.DefaultEditor)rotationSpinner.getEditor()).getTextField();
        textField.setColumns(2);
        rotationFlowPane.add(rotationSpinner);
        
        //labelNumSpinner
        JPanel labelNumPane = new JPanel();
        propertyPane.add(labelNumPane);
        labelNumPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 5));
        labelNumPane.add(new JLabel(Inter.getLocText("ChartF-Label_Count") + ":"));
        // Starts at 2 and allows -1 to 999 in steps of 1; the label beside it states that -1 means
        // all.
        labelNumSpinner = new JSpinner(new SpinnerNumberModel(2, -1, 999, 1));
        JFormattedTextField labelNumField = ((JSpinner.DefaultEditor)labelNumSpinner.getEditor()).getTextField();
        labelNumField.setColumns(3);
        labelNumPane.add(labelNumSpinner);
        labelNumPane.add(new JLabel("(\"-1\"" + Inter.getLocText("Means") + " " + Inter.getLocText("All") + ")"));
        
        
        centerTabbedPane.addTab(Inter.getLocText("Attributes"), propertyPane);
        centerTabbedPane.addTab(Inter.getLocText("FRFont"), FRFontPane);
    }
    
    public void populate(Axis axis) {
        // A null axis leaves the controls as they were.
        if(axis == null) {
            return ;
        }
        
        isVisibleCheckBox.setSelected(axis.isLabelVisible());
        
        isStaggerCheckBox.setSelected(axis.isStagger());
        
        // Any flag other than 1 counts as horizontal text. In the vertical case the spinner shows
        // 0 and is disabled, ignoring the rotation stored in the axis.
        if(axis.getIsVerticalText() == 1) {
            isVerticalTextCheckBox.setSelected(true);
            rotationSpinner.setEnabled(false);
            rotationSpinner.setValue(new Integer(0));
            labelNumSpinner.setValue(new Integer(axis.getLabelNumber()));
        } else {
            isVerticalTextCheckBox.setSelected(false);
            rotationSpinner.setEnabled(true);
            rotationSpinner.setValue(new Integer(axis.getLabelRotation()));
            labelNumSpinner.setValue(new Integer(axis.getLabelNumber()));
        }
        
        // The font tab shows the axis's label font; update replaces that font with whatever the
        // pane returns.
        FRFontPane.populate(axis.getLabelFont());
    }
    
    public void update(Axis axis) {
        if(axis == null) {
            return ;
        }
        
        axis.setLabelVisible(isVisibleCheckBox.isSelected());
        
        axis.setIsStagger(isStaggerCheckBox.isSelected());
        
        // Checked writes flag 1 and rotation 0; unchecked writes flag 0 and the spinner's
        // rotation, so 45 stays 45. The label count is written the same way in both branches.
        if(isVerticalTextCheckBox.isSelected()) {
            axis.setIsVerticalText(1);
            axis.setLabelRotation(0);
            axis.setLabelNumber(((Integer)labelNumSpinner.getValue()).intValue());
        } else {
            axis.setIsVerticalText(0);
            axis.setLabelRotation(((Integer)rotationSpinner.getValue()).intValue());
            axis.setLabelNumber(((Integer)labelNumSpinner.getValue()).intValue());
        }
        
        axis.setLabelFont(FRFontPane.update());
    }
}
