/*
 * Edits an XYScatterChartStyle: whether lines and markers are drawn and how large the markers are,
 * with a preview image that follows the two check boxes. populate keeps a reference to the given
 * style and copies its values into the controls, and update writes the controls back into that
 * same object and returns it. Change listeners keep at least one of line and marker selected, and
 * an item listener refreshes the preview on each selection change.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.style.XYScatterChartStyle;
import bof.complexreport.dialog.core.BasePane;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 图表属性中的样式 点样式界面.
 */
public class XYScatterStylePane extends BasePane {

    private XYScatterChartStyle xyScatterStyle;
    private JLabel previewLabel;
    private JCheckBox isShowLineCheckBox;
    private JCheckBox isShowMarkerCheckBox;
    private JSlider markerSizeSlider;

    public XYScatterStylePane() {
        initComponents();
    }

    protected void initComponents() {
        this.setLayout(LayoutFactory.createBorderLayout());

        JPanel northPane = this.createNorthPane();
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
        typeControlPane.setLayout(new GridLayout(1, 1));
        JPanel lineMarkerPane = new JPanel();
        typeControlPane.add(lineMarkerPane);
        lineMarkerPane.setLayout(new GridLayout(1, 2));
        isShowLineCheckBox = new JCheckBox(Inter.getLocText("ChartF-Line"));
        isShowMarkerCheckBox = new JCheckBox(Inter.getLocText("ChartF-Marker"));
        lineMarkerPane.add(isShowLineCheckBox);
        lineMarkerPane.add(isShowMarkerCheckBox);
        // typeItemListener is a field initializer, which runs before the constructor body calls
        // initComponents, so it is set here; registering it before the setSelected(true) calls
        // makes those calls repaint the preview.
        isShowLineCheckBox.addItemListener(typeItemListener);
        isShowMarkerCheckBox.addItemListener(typeItemListener);
        isShowLineCheckBox.setSelected(true);
        isShowMarkerCheckBox.setSelected(true);
        // Unchecking line while marker is off re-selects line at once, so the two boxes cannot
        // both end up cleared; the listener below applies the same rule to marker.
        isShowLineCheckBox.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                if (!isShowMarkerCheckBox.isSelected()) {
                    isShowLineCheckBox.setSelected(true);
                }
            }
        });
        isShowMarkerCheckBox.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                if (!isShowLineCheckBox.isSelected()) {
                    isShowMarkerCheckBox.setSelected(true);
                }
            }
        });

        JPanel markerPane = new JPanel();
        northPane.add(markerPane);
        markerPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("ChartF-Marker")));
        markerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
        // Sizes run from 0 to 20 and start at 5; with labels painted and a major spacing of 2, the
        // labels read 0, 2, ... 20, and no tick marks are drawn because setPaintTicks is not
        // called.
        markerSizeSlider = new JSlider(JSlider.HORIZONTAL, 0, 20, 5);
        markerSizeSlider.setMajorTickSpacing(2);
        markerSizeSlider.setPaintTrack(true);
        markerSizeSlider.setPaintLabels(true);
        markerPane.add(new JLabel(Inter.getLocText("Size") + ": "));
        markerPane.add(markerSizeSlider);

        // Gives the pane a style of its own so update works before any caller populates; the
        // explicit repaint covers the case where populate leaves both boxes unchanged and so fires
        // no item event.
        populate(new XYScatterChartStyle());
        repaintPreviewLabel();
    }

    ItemListener typeItemListener = new ItemListener() {
        public void itemStateChanged(ItemEvent evt) {
            repaintPreviewLabel();
        }
    };

    /**
     * With both boxes selected this shows the L_M image, with line only L, and with marker only M;
     * with neither selected the image stays null and the label keeps its old icon.
     */
    private void repaintPreviewLabel() {
        Image image = null;
        if (isShowLineCheckBox.isSelected()) {
            image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/xyScatterStyle_L.png");
            if (isShowMarkerCheckBox.isSelected()) {
                image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/xyScatterStyle_L_M.png");
            }
        } else if (isShowMarkerCheckBox.isSelected()) {
            image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/xyScatterStyle_M.png");
            if (isShowLineCheckBox.isSelected()) {
                image = BaseUtils.readImage("/bof/complexreport/design/gui2/images/chart/xyScatterStyle_L_M.png");
            }
        }
        if (image != null) {
            previewLabel.setIcon(new ImageIcon(image));
        }
    }

    public void populate(XYScatterChartStyle xyScatterStyle) {
        this.xyScatterStyle = xyScatterStyle;
        // Both boxes are selected first so the guard listeners cannot undo the values that follow:
        // starting from line on and marker off, applying line false directly would be reverted
        // because marker is still off.
        isShowLineCheckBox.setSelected(true);
        isShowMarkerCheckBox.setSelected(true);
        isShowLineCheckBox.setSelected(xyScatterStyle.isShowLine());
        isShowMarkerCheckBox.setSelected(xyScatterStyle.isShowMarker());
        // JSlider's default model clamps out-of-range sizes to 0..20, so update would then write
        // the clamped value back.
        markerSizeSlider.setValue(xyScatterStyle.getMarkerSize());
    }

    public XYScatterChartStyle update() {
        xyScatterStyle.setShowLine(isShowLineCheckBox.isSelected());
        xyScatterStyle.setShowMarker(isShowMarkerCheckBox.isSelected());
        xyScatterStyle.setMarkerSize(markerSizeSlider.getValue());
        return xyScatterStyle;
    }
}
