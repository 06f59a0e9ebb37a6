/*
 * Edits how a chart shows its data values. A show-values check box sits above a TextAttributesPane
 * that holds the background, font, vertical-text, rotation and border controls, plus an added
 * Format tab. populate copies eight ChartStyle settings into the controls, and update writes the
 * same eight back into the given style in the same order, so a new setting must be added to both
 * methods.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.style.ChartStyle;
import bof.complexreport.dialog.core.BasePane;
import bof.complexreport.dialog.core.FormatPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * 图表属性中值等属性设置面板.
 */
public class ValuesPane extends BasePane {

    private JCheckBox isVisibleCheckBox;
    private FormatPane formatPane;
    private TextAttributesPane textAttributesPane;

    public ValuesPane() {
        initComponents();
    }

    @Override
    protected void initComponents() {
        this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.setLayout(LayoutFactory.createBorderLayout());

        JPanel defaultPane = this.createCenterPane();
        defaultPane.setLayout(LayoutFactory.createBorderLayout());
        JPanel visiblePane = new JPanel();
        defaultPane.add(visiblePane, BorderLayout.NORTH);
        visiblePane.setLayout(new FlowLayout(FlowLayout.LEFT));
        isVisibleCheckBox = new JCheckBox(Inter.getLocText("ChartF-Show_values") + ".");
        visiblePane.add(isVisibleCheckBox);

        textAttributesPane = new TextAttributesPane();
        formatPane = new FormatPane();
        // The format pane sits inside textAttributesPane as a tab but is filled and read through
        // its own populate and update calls below.
        textAttributesPane.addTab(Inter.getLocText("Format"), formatPane);

        defaultPane.add(textAttributesPane, BorderLayout.CENTER);
    }

    /**
     * A null style returns early and leaves every control as it was.
     */
    public void populate(ChartStyle chartStyle) {
        if (chartStyle == null) {
            return;
        }
        isVisibleCheckBox.setSelected(chartStyle.isShowValues());
        formatPane.populate(chartStyle.getValuesFormat());
        textAttributesPane.populateBackground(chartStyle.getValuesBackground());
        textAttributesPane.populateFRFont(chartStyle.getValuesFRFont());
        textAttributesPane.populateIsVerticalText(chartStyle.getIsVerticalText());
        textAttributesPane.populateRotation(chartStyle.getValuesRotation());
        textAttributesPane.populateBorderStyle(chartStyle.getValuesBorderStyle());
        textAttributesPane.populateBorderColor(chartStyle.getValuesBorderColor());
    }

    /**
     * Unlike populate there is no null check here, so the style must be non-null; each setter
     * receives the control's current value whether or not the user changed it.
     */
    public void update(ChartStyle chartStyle) {
        chartStyle.setShowValues(isVisibleCheckBox.isSelected());
        chartStyle.setValuesFormat(formatPane.update());
        chartStyle.setValuesBackground(textAttributesPane.updateBackground());
        chartStyle.setValuesFRFont(textAttributesPane.updateFRFont());
        chartStyle.setIsVerticalText(textAttributesPane.updateIsVerticalText());
        chartStyle.setValuesRotation(textAttributesPane.updateRotation());
        chartStyle.setValuesBorderStyle(textAttributesPane.updateBorderStyle());
        chartStyle.setValuesBorderColor(textAttributesPane.updateBorderColor());
    }
}
