/*
 * Runs page setup the way printPreview does, with the dialog owned by the window of a newly opened
 * report frame. It populates the dialog from one sheet's settings and updates a second sheet, then
 * checks that every setting came across. A second pass sets a predefined paper size and checks
 * that the same constant comes back. The other test checks that the default A4 margins pass
 * checkValid, and that a top margin over a quarter of the paper height makes it throw.
 */
package bof.complexreport.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import bof.complexreport.design.DesignerFixture;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.report.PaperSize;
import bof.complexreport.report.ReportSettings;
import bof.complexreport.report.WorkSheet;

/** Page setup as the report frame's printPreview runs it: the report's settings shown, then written back. */
public class PageSetupDialogTest {

    @Test
    public void settingsGoThroughTheDialogUnchanged() throws Exception {
        // The report frame supplies the dialog's owner window, and its changed flag is checked
        // once the settings have been applied.
        JReportInternalFrame reportFrame = DesignerFixture.newReport(new WorkSheet());
        WorkSheet source = new WorkSheet();
        ReportSettings settings = source.getReportSettings();
        settings.setOrientation(1);
        settings.setPaperSize(new PaperSize(8.0, 10.0));
        settings.getMargin().setTop(0.5);
        settings.getMargin().setLeft(0.6);
        settings.getMargin().setBottom(0.7);
        settings.getMargin().setRight(0.8);
        settings.setHeaderHeight(0.3);
        settings.setPageOrder(1);
        settings.setFirstPageNumber(3);
        source.setStartRepeatRow(1);
        source.setEndRepeatRow(2);

        PageSetupDialog dialog = PageSetupDialog.showWindow(javax.swing.SwingUtilities.getWindowAncestor(reportFrame));
        dialog.populate(source);
        WorkSheet target = new WorkSheet();
        // Writing into a separate, new sheet proves that the values are copied and not simply left
        // where they were.
        dialog.update(target);
        dialog.dispose();

        ReportSettings result = target.getReportSettings();
        assertEquals(1, result.getOrientation());
        assertEquals(8.0, result.getPaperSize().getWidth(), 0.01);
        assertEquals(10.0, result.getPaperSize().getHeight(), 0.01);
        assertEquals(0.5, result.getMargin().getTop(), 0.01);
        assertEquals(0.6, result.getMargin().getLeft(), 0.01);
        assertEquals(0.7, result.getMargin().getBottom(), 0.01);
        assertEquals(0.8, result.getMargin().getRight(), 0.01);
        assertEquals(0.3, result.getHeaderHeight(), 0.01);
        assertEquals(1, result.getPageOrder());
        assertEquals(3, result.getFirstPageNumber());
        assertEquals(1, target.getStartRepeatRow());
        assertEquals(2, target.getEndRepeatRow());
        // the open report counts as changed once the settings are applied
        assertTrue(reportFrame.isDataChanged());

        // a predefined paper comes back as that paper
        settings.setPaperSize(PaperSize.PAPERSIZE_A3);
        // settings belongs to source, so the A3 size set just above reaches this second populate.
        dialog = PageSetupDialog.showWindow(javax.swing.SwingUtilities.getWindowAncestor(reportFrame));
        dialog.populate(source);
        dialog.update(target);
        dialog.dispose();
        // result was fetched before this second update, so the check passes only if update writes
        // into the same settings object that target already holds.
        assertEquals(PaperSize.PAPERSIZE_A3, result.getPaperSize());
    }

    @Test
    public void marginsOverAQuarterOfThePaperAreRefused() throws Exception {
        JReportInternalFrame reportFrame = DesignerFixture.newReport(new WorkSheet());
        WorkSheet sheet = new WorkSheet();
        sheet.getReportSettings().setPaperSize(PaperSize.PAPERSIZE_A4);
        PageSetupDialog dialog = PageSetupDialog.showWindow(javax.swing.SwingUtilities.getWindowAncestor(reportFrame));
        dialog.populate(sheet);
        dialog.checkValid(); // the default margins fit
        dialog.dispose();

        // A quarter of A4's 297 mm height is 74.25 mm, and 3.0 gives about 76 mm, so checkValid
        // must now refuse it.
        sheet.getReportSettings().getMargin().setTop(3.0); // 76 mm, over a quarter of 297 mm
        dialog = PageSetupDialog.showWindow(javax.swing.SwingUtilities.getWindowAncestor(reportFrame));
        dialog.populate(sheet);
        try {
            dialog.checkValid();
            // This line is reached only if checkValid returns without throwing.
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().startsWith("上页边距"));
        } finally {
            // The dialog is disposed on both the refusing path and the passing path.
            dialog.dispose();
        }
    }
}
