package bof.complexreport.design.gui2.chart.hotHyperlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.swing.JFrame;

import org.junit.Test;

import bof.complexreport.chart.core.ChartPainter;
import bof.complexreport.report.hyperlink.WebHyperlink;
import bof.complexreport.report.parameter.ReportletParameter;

/** The chart's hot-link dialog, as the chart designer opens it. */
public class HotHyperlinkDialogTest {

    /** Showing a chart's web link leaves the chart's own link in place until the dialog is confirmed. */
    @Test
    public void theChartKeepsItsLinkWhileTheDialogShowsIt() {
        ChartPainter chart = new ChartPainter();
        WebHyperlink link = new WebHyperlink("http://sales.example/report", "right");
        chart.getChartDescriptor().setHotHyperlink(link);
        JFrame frame = new JFrame();
        HotHyperlinkDialog dialog = HotHyperlinkDialog.showWindow(frame, chart);
        dialog.populate(link);
        dialog.dispose();
        frame.dispose();
        assertSame(link, chart.getChartDescriptor().getHotHyperlink());
    }

    /** A parameter opened for editing and confirmed without touching its value keeps the value. */
    @Test
    public void aParameterConfirmedUntouchedKeepsItsValue() {
        ReportletParameter parameter = new ReportletParameter();
        parameter.setName("area");
        parameter.setValue("East");
        JFrame frame = new JFrame();
        ReportletParameterDialog dialog = ReportletParameterDialog.showWindow(frame);
        dialog.populate(parameter);
        Object value = dialog.update().getValue();
        dialog.dispose();
        frame.dispose();
        assertEquals("East", value);
    }
}
