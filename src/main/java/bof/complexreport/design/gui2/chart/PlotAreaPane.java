/*
 * Builds the plot-area settings form for a chart (border line, main grid line, background, and a
 * background-stagger checkbox) and moves values between it and a ChartStyle. initComponents stacks
 * the rows in a vertical north pane. populate loads a style into the widgets and update writes
 * them back. Grid settings are handled only for PlotableStyle and stagger only for
 * CategoryChartStyle, while border and background apply to every style. populate should run before
 * update, because the checkbox visibility that populate sets decides whether update writes
 * stagger.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.Constants;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.BaseCoreConstants;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.style.CategoryChartStyle;
import bof.complexreport.chart.style.ChartStyle;
import bof.complexreport.chart.style.PlotableStyle;
import bof.complexreport.dialog.core.BasePane;
import bof.complexreport.dialog.core.ColorSelectionPane;
import bof.complexreport.dialog.core.LineComboBox;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PlotAreaPane extends BasePane{

    private ColorSelectionPane borderLineColorSelectionPane;
    private LineComboBox borderLineStyleCombo;

    private ColorSelectionPane plotLineColorSelectionPane;
    private LineComboBox plotGridLineStyleCombo;
    private JCheckBox bgStaggerCheckBox;

    private BackgroundSelectPane backgroundSelectPane;

    public PlotAreaPane(){
        super();
        this.initComponents();
    }

    protected void initComponents() {
        this.setLayout(LayoutFactory.createBorderLayout());

        JPanel northPane = this.createNorthPane();
        // A Y_AXIS BoxLayout stacks the rows top to bottom in the order they are added below:
        // border, grid lines, background, stagger.
        northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

        // 边框
        JPanel borderPane = new JPanel();
        northPane.add(borderPane);
        borderPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Border")));
        // A one-row, two-column grid gives the color cell and the style cell equal width.
        borderPane.setLayout(new GridLayout(1, 2));

        borderLineColorSelectionPane = new ColorSelectionPane(120);
        borderPane.add(createCenterFlowPane(Inter.getLocText("Color") + ":", borderLineColorSelectionPane));

        borderLineStyleCombo = new LineComboBox(BaseCoreConstants.StrikeLineStyleArray);
        borderPane.add(createCenterFlowPane(Inter.getLocText("Style") + ":", borderLineStyleCombo));

        // 主要网格线
        JPanel plotGridLinePane = new JPanel();
        northPane.add(plotGridLinePane);
        plotGridLinePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("ChartF-Grid_Line")));
        plotGridLinePane.setLayout(new GridLayout(1, 2));

        plotLineColorSelectionPane = new ColorSelectionPane(120);
        plotGridLinePane.add(createCenterFlowPane(Inter.getLocText("Color") + ":", plotLineColorSelectionPane));

        plotGridLineStyleCombo = new LineComboBox(BaseCoreConstants.StrikeLineStyleArray);
        plotGridLinePane.add(createCenterFlowPane(Inter.getLocText("Style") + ":", plotGridLineStyleCombo));

        // 背景
        backgroundSelectPane = new BackgroundSelectPane();
        northPane.add(backgroundSelectPane);

        // 背景交错显示
        JPanel bgStaggerPanel = new JPanel();
        northPane.add(bgStaggerPanel);
        bgStaggerPanel.setLayout(new GridLayout(1, 2));
        bgStaggerCheckBox = new JCheckBox(Inter.getLocText("Background") + " " + Inter.getLocText("ChartF-Stagger"));
        bgStaggerPanel.add(bgStaggerCheckBox);
    }

    /**
     * Wraps a component in a centered FlowLayout panel and puts a label before it only when the
     * name is non-null and non-empty. For example, "Color:" yields a label followed by the
     * selector, while null or "" yields the component alone.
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

    /**
     * Loads the widgets from a style. The style must not be null, because the border and
     * background values below are read from it without a type check.
     */
    public void populate(ChartStyle chartStyle){
        if(chartStyle instanceof PlotableStyle){
            PlotableStyle plotableStyle = (PlotableStyle)chartStyle;
            this.plotLineColorSelectionPane.setColor(plotableStyle.getPlotGridLineColor());
            this.plotGridLineStyleCombo.setSelectedLineStyle(plotableStyle.getPlotGridLineStyle());
        }
        else{
            // Styles without grid lines reset the grid widgets to black and thin, so values left
            // over from a previously shown style do not remain visible.
            this.plotLineColorSelectionPane.setColor(Color.black);
            this.plotGridLineStyleCombo.setSelectedLineStyle(Constants.LINE_THIN);
        }
        // Only category styles show the stagger option. For any other style the box is hidden and
        // disabled, and its selected state is left as it was.
        if(chartStyle instanceof CategoryChartStyle) {
            bgStaggerCheckBox.setVisible(true);
            bgStaggerCheckBox.setEnabled(true);
            bgStaggerCheckBox.setSelected(((CategoryChartStyle)chartStyle).getbgStagger());
        }
        else {
            bgStaggerCheckBox.setVisible(false);
            bgStaggerCheckBox.setEnabled(false);
        }
        this.borderLineColorSelectionPane.setColor(chartStyle.getPlotBorderLineColor());
        this.borderLineStyleCombo.setSelectedLineStyle(chartStyle.getPlotBorderLineStyle());

        // The background pane gets its own populate call with the style's plot background.
        this.backgroundSelectPane.populate(chartStyle.getPlotBackground());
    }

    //点确定时，将面板值重新赋给chartstyle
    public void update(ChartStyle chartStyle){
        // Grid values are written only for PlotableStyle, so the black and thin defaults that
        // populate shows for other styles are never stored.
        if(chartStyle instanceof PlotableStyle){
            PlotableStyle plotableStyle = (PlotableStyle)chartStyle;
            plotableStyle.setPlotGridLineColor(plotLineColorSelectionPane.getColor());
            plotableStyle.setPlotGridLineStyle(plotGridLineStyleCombo.getSelectedLineStyle());
        }
        // Writing needs the box to be visible and enabled as well as the type check. If populate
        // last saw a non-category style, stagger is not written even when this style is a category
        // style.
        if(bgStaggerCheckBox.isVisible() && bgStaggerCheckBox.isEnabled() && chartStyle instanceof CategoryChartStyle)
            ((CategoryChartStyle)chartStyle).setbgStagger(bgStaggerCheckBox.isSelected());
        chartStyle.setPlotBorderLineColor(borderLineColorSelectionPane.getColor());
        chartStyle.setPlotBorderLineStyle(borderLineStyleCombo.getSelectedLineStyle());

        // The background pane's update result replaces the style's plot background.
        chartStyle.setPlotBackground(backgroundSelectPane.update());
    }
}
