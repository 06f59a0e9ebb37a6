package bof.complexreport.design.gui2.chart;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.junit.Test;

import bof.complexreport.chart.ChartDescriptor;
import bof.complexreport.chart.core.ChartPainter;
import bof.complexreport.chart.style.BarChartStyle;

/** The chart designer's style panes and the per-series styles dialog. */
public class ChartStylePanesTest {

    private static Component find(Container container, Class type) {
        for (Component component : container.getComponents()) {
            Component found = type.isInstance(component) ? component
                    : component instanceof Container ? find((Container) component, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Two unstyled series given the line style one after the other each get a style of their own. */
    @Test
    public void eachSeriesGetsItsOwnStyle() {
        ChartDescriptor descriptor = new ChartDescriptor();
        descriptor.setChartStyle(new BarChartStyle());
        JFrame frame = new JFrame();
        OtherStylesDialog dialog = OtherStylesDialog.showWindow(frame);
        dialog.populate(descriptor);
        JTabbedPane tabs = (JTabbedPane) find(dialog.getContentPane(), JTabbedPane.class);
        IntComboBox index = (IntComboBox) find(dialog.getContentPane(), IntComboBox.class);
        tabs.setSelectedIndex(2); // series 1: line
        index.setSelectedInt(2);
        tabs.setSelectedIndex(2); // series 2: line
        ChartDescriptor result = dialog.update();
        dialog.dispose();
        frame.dispose();
        assertNotSame(result.getChartStyle(1), result.getChartStyle(2));
    }

    /** Styles picked in the dialog reach the chart's descriptor only through update, not on cancel. */
    @Test
    public void aCancelledDialogLeavesTheSeriesStyles() {
        ChartDescriptor descriptor = new ChartDescriptor();
        descriptor.setChartStyle(new BarChartStyle());
        JFrame frame = new JFrame();
        OtherStylesDialog dialog = OtherStylesDialog.showWindow(frame);
        dialog.populate(descriptor);
        ((JTabbedPane) find(dialog.getContentPane(), JTabbedPane.class)).setSelectedIndex(2); // series 1: line
        dialog.dispose();
        frame.dispose();
        assertSame(descriptor.getChartStyle(0), descriptor.getChartStyle(1));
    }

    /** The stock pane, like its siblings, takes a chart whose style is of another kind. */
    @Test
    public void theStockPaneTakesAChartOfAnotherStyle() {
        ChartPainter chart = new ChartPainter();
        chart.getChartDescriptor().setChartStyle(new BarChartStyle());
        new StockPane().populate(chart);
    }
}
