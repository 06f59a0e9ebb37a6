package bof.complexreport.design.gui2.chart.hotHyperlink;

import static org.junit.Assert.assertSame;

import javax.swing.JFrame;

import org.junit.Test;

import bof.complexreport.chart.core.ChartPainter;
import bof.complexreport.report.hyperlink.WebHyperlink;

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
}
