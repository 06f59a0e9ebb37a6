/*
 * Drives the border and style dialogs against a designer report pane and checks what they write
 * into the styles of the selected cells. Each test builds a report through DesignerFixture, sets a
 * cell selection, and opens a dialog on the pane's window. It calls populate to load the
 * selection, changes controls it reaches through find, calls update to write back, then disposes
 * the dialog. The assertions read each cell's Style afterwards.
 */
package bof.complexreport.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

import bof.complexreport.base.FRFont;
import bof.complexreport.base.Style;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFixture;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.dialog.core.LineComboBox;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkSheet;

/** The style and border dialogs applied to the selected cells, as StyleAction and BorderAction run them. */
public class StyleDialogTest {

    /**
     * Depth-first, pre-order walk: each child is tested against type before its own children are
     * searched, so found lists matches in the order they sit in the component tree. The tests
     * index into that order, for example the line boxes at positions 0 to 5. The same list that
     * was passed in is returned.
     */
    private static List find(Container container, Class type, List found) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(component);
            }
            if (component instanceof Container) {
                find((Container) component, type, found);
            }
        }
        return found;
    }

    @Test
    public void bordersGoToTheOuterEdgesAndTheInnerLinesOfTheSelection() throws Exception {
        ReportPane reportPane = DesignerFixture.newReport(new WorkSheet()).getReportPane();
        // Selects the block whose corner cells (1,1) and (2,2) are read back below, so each cell
        // has both outer edges and inner lines.
        reportPane.setCellSelection(new CellSelection(1, 1, 1, 1, 2, 2));
        BorderDialog dialog = BorderDialog.showWindow(SwingUtilities.getWindowAncestor(reportPane));
        dialog.populate(reportPane);
        // The first four boxes are taken as the outer edges and the next two as the inner lines,
        // so this relies on find's tree order.
        List boxes = find(dialog.getContentPane(), LineComboBox.class, new ArrayList());
        for (int i = 0; i < 4; i++) { // top, bottom, left, right
            ((LineComboBox) boxes.get(i)).setSelectedLineStyle(5);
        }
        ((LineComboBox) boxes.get(4)).setSelectedLineStyle(1); // inner horizontal
        ((LineComboBox) boxes.get(5)).setSelectedLineStyle(2); // inner vertical
        // update reports true here after writing to the cells; the second round below ignores its
        // result.
        assertTrue(dialog.update(reportPane));
        dialog.dispose();

        Report report = reportPane.getReport();
        Style topLeft = report.getCellElement(1, 1).getStyle();
        Style bottomRight = report.getCellElement(2, 2).getStyle();
        // Worked: the top-left cell gets top 5 (outer), bottom 1 (inner horizontal), left 5
        // (outer) and right 2 (inner vertical), giving "5152". The bottom-right cell mirrors this
        // as "1525". The leading "" turns the four ints into one string.
        assertEquals("5152", "" + topLeft.getBorderTop() + topLeft.getBorderBottom() + topLeft.getBorderLeft() + topLeft.getBorderRight());
        assertEquals("1525", "" + bottomRight.getBorderTop() + bottomRight.getBorderBottom() + bottomRight.getBorderLeft() + bottomRight.getBorderRight());

        // a double line, which the list of lines lacks, stays as it is
        Style doubleTop = (Style) topLeft.clone();
        // Line style 6 is put on the top edge of a clone, so the style object read above is left
        // unchanged.
        doubleTop.setBorderTop(6);
        report.getCellElement(1, 1).setStyle(doubleTop);
        // Narrowed to one cell so only that cell's top edge is at stake when the dialog loads and
        // writes back without any edit.
        reportPane.setCellSelection(new CellSelection(1, 1));
        dialog = BorderDialog.showWindow(SwingUtilities.getWindowAncestor(reportPane));
        dialog.populate(reportPane);
        dialog.update(reportPane);
        dialog.dispose();
        assertEquals(6, report.getCellElement(1, 1).getStyle().getBorderTop());
    }

    /** A metric report's cell keeps its date format through the style dialog. */
    @Test
    public void aDateFormatStaysInAMetricReport() throws Exception {
        ReportPane reportPane = DesignerFixture.newReport(new WorkSheet()).getReportPane();
        Report report = reportPane.getReport();
        Style style = new Style();
        style.setFormat(new SimpleDateFormat("yyyy-MM-dd"));
        CellElement cell = new CellElement(0, 0);
        cell.setStyle(style);
        report.addCellElement(cell);
        reportPane.setCellSelection(new CellSelection(0, 0));
        DesignerFrame frame = DesignerFixture.frame();
        String reportType = frame.getReportType();
        // The metric type is set on the frame from DesignerFixture and put back in finally, so
        // later code sees the type the frame had even if the dialog throws.
        frame.setReportType(DesignerFrame.REPORT_TYPE_METRIC_REPORT);
        try {
            StyleDialog dialog = StyleDialog.showWindow(SwingUtilities.getWindowAncestor(reportPane));
            dialog.populate(reportPane);
            dialog.update(reportPane);
            dialog.dispose();
        } finally {
            frame.setReportType(reportType);
        }
        // SimpleDateFormat equality compares the pattern and symbols, so a fresh instance with the
        // same pattern matches the one kept in the cell.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd"), report.getCellElement(0, 0).getStyle().getFormat());
    }

    @Test
    public void onlyWhatTheStyleDialogChangesIsWrittenToTheCells() throws Exception {
        ReportPane reportPane = DesignerFixture.newReport(new WorkSheet()).getReportPane();
        Report report = reportPane.getReport();
        Style first = new Style();
        first.setFRFont(new FRFont("NoSuchFontFamily", 0, 12)); // a font this machine lacks
        CellElement firstCell = new CellElement(0, 0);
        firstCell.setStyle(first);
        report.addCellElement(firstCell);
        Style second = new Style();
        second.setFRFont(new FRFont("Serif", 1, 20));
        second.setHorizontalAlignment(4);
        CellElement secondCell = new CellElement(1, 0);
        secondCell.setStyle(second);
        report.addCellElement(secondCell);
        // The selection covers both cells, (0,0) and (1,0), which differ in font and alignment.
        reportPane.setCellSelection(new CellSelection(0, 0, 0, 0, 2, 1));

        StyleDialog dialog = StyleDialog.showWindow(SwingUtilities.getWindowAncestor(reportPane));
        dialog.populate(reportPane);
        ((JCheckBox) find(dialog.getContentPane(), JCheckBox.class, new ArrayList()).get(0)).setSelected(true); // wrap text
        dialog.update(reportPane);
        dialog.dispose();

        Style firstAfter = report.getCellElement(0, 0).getStyle();
        Style secondAfter = report.getCellElement(1, 0).getStyle();
        // Wrap text, the one control changed, reaches both cells, while the font and alignment
        // assertions below show that each cell keeps its own values.
        assertTrue(firstAfter.isWrapText() && secondAfter.isWrapText());
        // The unavailable family name must come back unchanged rather than be replaced by what the
        // dialog showed for it.
        assertEquals("NoSuchFontFamily", firstAfter.getFRFont().getName());
        assertEquals("Serif", secondAfter.getFRFont().getName());
        assertEquals(20, secondAfter.getFRFont().getSize());
        assertEquals(4, secondAfter.getHorizontalAlignment());
    }
}
