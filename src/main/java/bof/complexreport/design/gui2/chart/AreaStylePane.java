/*
 * Edits one AreaChartStyle: stacking, fill transparency, whether a border is drawn and its color,
 * with a preview image that follows the stacking checkbox. populate copies a style's values into
 * the controls and keeps a reference to that style, and update writes the controls back into that
 * same object and returns it. The constructor populates with a fresh AreaChartStyle, so update
 * works even before any outside populate call.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.style.AreaChartStyle;
import bof.complexreport.dialog.core.ColorSelectionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

public class AreaStylePane extends JPanel {
    /**
     * The style last passed to populate; update changes and returns this object itself rather than
     * a copy.
     */
    private AreaChartStyle areaStyle;
    
    private JLabel previewLabel;
    private JCheckBox isStackCheckBox;
    private JSlider alphaSlider;//[0-10]之间的整数，实际alpha值为sliderValue/10
    
    private JCheckBox isDrawBorderCheckBox;
    private ColorSelectionPane borderLineColorSelectionPane;
    
    public AreaStylePane() {
        initComponents();
    }

    protected void initComponents() {
        this.setLayout(LayoutFactory.createBorderLayout());
        
        JPanel northPane = new JPanel();
        this.add(northPane, BorderLayout.NORTH);
        northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
        
        JPanel typePane = new JPanel();
        northPane.add(typePane);
        typePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Type")));
        typePane.setLayout(new GridLayout(1, 2));
        
        previewLabel = new JLabel();
        previewLabel.setHorizontalAlignment(JLabel.CENTER);
        typePane.add(previewLabel);
        
        JPanel typeControlPane = new JPanel();
        typePane.add(typeControlPane);
        typeControlPane.setLayout(LayoutFactory.createBorderLayout());
        
        //堆叠
        isStackCheckBox = new JCheckBox(Inter.getLocText("ChartF-Stacked"));
        typeControlPane.add(isStackCheckBox, BorderLayout.NORTH);
        isStackCheckBox.addItemListener(typeItemListener);
        
        //透明度
        JPanel alphaPane = new JPanel();
        typeControlPane.add(alphaPane, BorderLayout.CENTER);
        alphaPane.setLayout(LayoutFactory.createBorderLayout());
        // The starting value 5 is replaced when populate runs at the end of initComponents.
        alphaSlider = new JSlider(JSlider.HORIZONTAL, 0, 10, 5);
        alphaSlider.setMajorTickSpacing(5);
        alphaSlider.setPaintLabels(true);
        Hashtable alphaLabelHash = new Hashtable();
        for(int i = 0; i <= 10; i+=5) {
            // i / 10.0 turns the keys 0, 5 and 10 into the label texts 0.0, 0.5 and 1.0.
            alphaLabelHash.put(new Integer(i), new SliderLabel(i / 10.0 + ""));
        }
        alphaSlider.setLabelTable(alphaLabelHash);
        alphaPane.add(new JLabel(Inter.getLocText("ChartF-Alpha") + ":"), BorderLayout.WEST);
        alphaPane.add(alphaSlider, BorderLayout.CENTER);
        
        //边框
        JPanel borderPane = new JPanel();
        northPane.add(borderPane);
        borderPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Border")));
        borderPane.setLayout(new GridLayout(1, 2));
        
        //绘制边框
        isDrawBorderCheckBox = new JCheckBox(Inter.getLocText("ChartF-Draw_Border"));
        borderPane.add(createCenterFlowPane(null, isDrawBorderCheckBox));
        
        //颜色
        borderLineColorSelectionPane = new ColorSelectionPane(120);
        // Black, and the checked border box set below, are both overwritten by the populate call
        // at the end of initComponents, which copies the default style's values.
        borderLineColorSelectionPane.setColor(Color.black);
        JPanel borderLineColorFlowPane = createCenterFlowPane(Inter.getLocText("Color") + ":", borderLineColorSelectionPane);
        borderPane.add(borderLineColorFlowPane);
        
        //默认值
        isDrawBorderCheckBox.setSelected(true);
        
        //预览模型
        populate(new AreaChartStyle());
        
        // Called explicitly because when the default style is not stacked, setSelected(false) in
        // populate changes nothing, the item listener never fires and the label would be left
        // without an icon.
        repaintPreviewLabel();
    }
    
    //为每个控件创建比较和谐的面板
    private JPanel createCenterFlowPane(String name, JComponent comp) {
        JPanel centerFlowPane = new JPanel();
        centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));
        // A null or empty name adds no label, so the panel holds only the component.
        if(name != null && name.length() > 0) {
            centerFlowPane.add(new JLabel(name));
        }
        centerFlowPane.add(comp);
        return centerFlowPane;
    }
    
    private void repaintPreviewLabel() {
        // Picks one of the two bundled images from the stacked flag and builds a new icon on each
        // call.
        Image image;
        if(isStackCheckBox.isSelected()) {
            image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/areaStyle_S_N.png");
        } else {
            image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/areaStyle_N.png");
        }
        previewLabel.setIcon(new ImageIcon(image));
    }
    
    public void populate(AreaChartStyle areaStyle) {
        this.areaStyle = areaStyle;

        isStackCheckBox.setSelected(areaStyle.isStacked());
        // Alpha is scaled to the slider and truncated: 0.35 gives (int)3.5 = 3, which update
        // writes back as 0.3, so values between tenths do not survive a round trip.
        alphaSlider.setValue((int)(10 * areaStyle.getAlpha()));
        
        isDrawBorderCheckBox.setSelected(areaStyle.isDrawBorder());
        borderLineColorSelectionPane.setColor(areaStyle.getBorderLineColor());
    }
    
    public AreaChartStyle update() {
        areaStyle.setStacked(isStackCheckBox.isSelected());
        // Dividing by 10.0 keeps the fraction; with integer division every slider value below 10
        // would become 0.
        areaStyle.setAlpha((float)(alphaSlider.getValue() / 10.0));
        
        areaStyle.setDrawBorder(isDrawBorderCheckBox.isSelected());
        areaStyle.setBorderLineColor(borderLineColorSelectionPane.getColor());
        
        return areaStyle;
    }
    
    //切换堆叠时刷新预览图
    ItemListener typeItemListener = new ItemListener() {
        public void itemStateChanged(ItemEvent evt) {
            repaintPreviewLabel();
        }
    };
    
    //滑块刻度标签，使用小号字体
    class SliderLabel extends JLabel {
        public SliderLabel(String text) {
            super(text);
            this.setFont(new Font("Dialog", Font.PLAIN, 8));
        }
    }
}
