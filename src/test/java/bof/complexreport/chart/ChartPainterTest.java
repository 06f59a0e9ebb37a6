/*
 * Builds charts over the AMOUNT of a SALES table, summed per REGION and sorted on it, and checks
 * what they hold, how they paint and how they survive a trip through XML. createDatabase prepares
 * the rows once before any test. chart() wraps a fresh ChartPainter around the data definition and
 * a given style. paint() draws that chart onto a white 400×300 image, so the tests can count pixel
 * colours or read the shape map the painting fills.
 */
package bof.complexreport.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

import bof.complexreport.base.core.BaseCoreUtils;
import bof.complexreport.chart.core.ChartCoreConstants;
import bof.complexreport.chart.core.ChartPainter;
import bof.complexreport.chart.core.ShapeKey;
import bof.complexreport.chart.style.AreaChartStyle;
import bof.complexreport.chart.style.BarChartStyle;
import bof.complexreport.chart.style.ChartStyle;
import bof.complexreport.chart.style.LineChartStyle;
import bof.complexreport.chart.style.PieChartStyle;
import bof.complexreport.chart.style.RadarChartStyle;
import bof.complexreport.chart.style.StockChartStyle;
import bof.complexreport.chart.style.XYScatterChartStyle;
import bof.complexreport.data.ChartData;
import bof.complexreport.data.core.define.ChartDataDefinition;
import bof.complexreport.data.core.define.ChartSummaryColumn;
import bof.complexreport.data.core.define.SortColumn;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.data.impl.NameDatabase;
import bof.complexreport.data.util.SortOrder;
import bof.complexreport.data.util.function.SumFunction;
import bof.complexreport.report.core.SheetExecuterTest;

/** A chart whose data is summed from a database table, painted in each style and saved as XML. */
public class ChartPainterTest {

    @BeforeClass
    public static void createDatabase() throws Exception {
        // Runs once for the whole class, before any chart here queries SALES.
        SheetExecuterTest.createDatabase();
    }

    private static ChartPainter chart(ChartStyle style) {
        // Each call builds a new painter, so no chart state carries over from one test or style to
        // the next. The definition sorts the rows on REGION and sums AMOUNT through SumFunction.
        ChartPainter chart = new ChartPainter(new ChartDataDefinition(new DBTableData(new NameDatabase("salesdb"), 0,
                "SELECT * FROM SALES"), null, new SortColumn[] { new SortColumn("REGION", new SortOrder(0)) },
                new ChartSummaryColumn[] { new ChartSummaryColumn("AMOUNT", new SumFunction()) }));
        chart.setModel(1); // as an executed report sets it
        chart.getChartDescriptor().setChartStyle(style);
        return chart;
    }

    private static BufferedImage paint(ChartPainter chart) {
        // The image is filled white first, so background pixels have one known colour and the
        // counts below can tell chart colours apart from it.
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 400, 300);
        chart.paint(g, 400, 300, null);
        g.dispose();
        return image;
    }

    @Test
    public void pieSlicesFollowTheSummedRows() {
        // After summing there are three categories, one per region. The expected string fixes
        // their order as East 40, West 25, North 7. The area check below relies on category i
        // being painted in CHART_COLOR_ARRAY[i].
        ChartData data = chart(new PieChartStyle()).getChartData();
        assertEquals(3, data.getCategoryLabelCount());
        assertEquals("East=40 West=25 North=7 ", data.getCategoryLabel(0) + "=" + data.getValueAt(0, 0) + " "
                + data.getCategoryLabel(1) + "=" + data.getValueAt(0, 1) + " " + data.getCategoryLabel(2) + "=" + data.getValueAt(0, 2) + " ");

        BufferedImage image = paint(chart(new PieChartStyle()));
        int[] area = new int[3];
        // Counts, over all 400 × 300 = 120000 pixels, those that exactly match each of the first
        // three chart colours. Pixels of any other colour, such as labels or slice edges, are
        // counted for none.
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                for (int i = 0; i < 3; i++) {
                    area[i] += image.getRGB(x, y) == ChartCoreConstants.CHART_COLOR_ARRAY[i].getRGB() ? 1 : 0;
                }
            }
        }
        // Slice areas should follow the sums. East over North should then be near 40/7 ≈ 5.71 and
        // West over North near 25/7 ≈ 3.57. The tolerances 0.6 and 0.4 absorb pixels lost to
        // edges, labels and rounding.
        assertEquals(40.0 / 7, (double) area[0] / area[2], 0.6);
        assertEquals(25.0 / 7, (double) area[1] / area[2], 0.4);
    }

    @Test
    public void everyStyleIsPainted() {
        // Pie is left out of this list because the test above covers it.
        ChartStyle[] styles = { new BarChartStyle(), new LineChartStyle(), new AreaChartStyle(), new RadarChartStyle(),
                new XYScatterChartStyle(), new StockChartStyle() };
        for (int i = 0; i < styles.length; i++) {
            BufferedImage image = paint(chart(styles[i]));
            Set colours = new HashSet();
            // Every second pixel in each direction is sampled, 200 × 150 = 30000 points. More than
            // two distinct colours means that more than the white background and one other colour
            // was drawn. The assertion message names the failing style's class.
            for (int x = 0; x < 400; x += 2) {
                for (int y = 0; y < 300; y += 2) {
                    colours.add(new Integer(image.getRGB(x, y)));
                }
            }
            assertTrue(styles[i].getClass().getName(), colours.size() > 2);
        }
    }

    /** A chart saved as XML and opened again keeps each series' style and the value axis' alert. */
    @Test
    public void savedChartKeepsSeriesStylesAndAlert() throws Exception {
        ChartPainter chart = chart(new BarChartStyle());
        chart.getChartDescriptor().getChartStyle().setValuesFormat(null); // its XML lacks the opening tag (reported)
        // Series 2 gets a line style of its own, with an alert range from 5 to 10 on its value
        // axis. This is what the saved XML must keep.
        LineChartStyle line = new LineChartStyle();
        line.setValuesFormat(null);
        line.getYAxis().setHasAlertValue(true);
        line.getYAxis().setStartAlertVlaue(5);
        line.getYAxis().setEndAlertVlaue(10);
        chart.getChartDescriptor().setChartStyle(2, line);
        StringWriter xml = new StringWriter();
        // The PrintWriter flushes automatically, so the StringWriter already holds the text when
        // it is read below.
        chart.writeXML(new PrintWriter(xml, true));

        ChartPainter read = new ChartPainter();
        // The written text is wrapped in one Chart element, so the parsed document has a single
        // root whatever writeXML emits. readXML is given that root element.
        read.readXML(BaseCoreUtils.parseXML(new StringReader("<Chart>" + xml + "</Chart>")).getDocumentElement());
        // Reading back must rebuild series 2 as a LineChartStyle rather than the chart's bar
        // style, together with its alert flag and its end value of 10.
        assertTrue(read.getChartDescriptor().getChartStyle(2) instanceof LineChartStyle);
        LineChartStyle readLine = (LineChartStyle) read.getChartDescriptor().getChartStyle(2);
        assertTrue(readLine.getYAxis().hasAlertValue());
        assertEquals(10, readLine.getYAxis().getEndAlertValue(), 0);

        // No assertion follows; this line passes as long as writeXML on a painter built without
        // arguments throws nothing.
        new ChartPainter().writeXML(new PrintWriter(new StringWriter())); // a chart without data is saved too
    }

    /** Series drawn in the default unstacked bar style each get a slot, so no two bars overlap. */
    @Test
    public void barsOfSeriesDrawnInTheDefaultStyleDoNotOverlap() {
        ChartPainter chart = new ChartPainter(); // the designer's sample data: 4 series, 3 categories
        chart.getChartDescriptor().setChartStyle(new BarChartStyle());
        for (int i = 1; i < 4; i++) {
            chart.getChartDescriptor().setChartStyle(i, new PieChartStyle()); // no category style: drawn as the default
        }
        // Painting fills the descriptor's shape map, which is read only after paint returns.
        paint(chart);
        List bars = new ArrayList();
        // Only ShapeKey entries whose style is a bar count as bars. The first element of each
        // entry's list is the double array used for that bar.
        for (Iterator it = chart.getChartDescriptor().getShapeMap().entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            if (entry.getKey() instanceof ShapeKey && ((ShapeKey) entry.getKey()).getChartStyle() instanceof BarChartStyle) {
                bars.add(((List) entry.getValue()).get(0));
            }
        }
        // Series 0 has the bar style and series 1 to 3 fall back to it, so 4 series × 3 categories
        // give 12 bars.
        assertEquals(12, bars.size());
        for (int a = 0; a < bars.size(); a++) {
            for (int b = a + 1; b < bars.size(); b++) {
                double[] one = (double[]) bars.get(a), other = (double[]) bars.get(b);
                // A pair fails when index 1 of each array lies more than 0.01 below index 3 of the
                // other, that is, when the spans from [1] to [3] overlap. Edges that touch within
                // 0.01 are allowed.
                assertFalse(one[1] + 0.01 < other[3] && other[1] + 0.01 < one[3]);
            }
        }
    }
}
