/*
 * These tests run the hyperlink action on a report pane from the designer fixture, then read the
 * selected cell back from that pane's report. The action opens a modal dialog, so actionPerformed
 * does not return while it is open. runAction therefore queues a polling task on the event thread
 * before it calls the action. The dialog's own event loop runs that task, which finds the showing
 * HyperlinkDialog, clicks a kind button if one was named, and presses the default button. button
 * finds the kind button by its text, searching depth first.
 */
package bof.complexreport.design.actions.insert;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFixture;
import bof.complexreport.design.gui.HyperlinkDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.hyperlink.EmailHyperlink;

/** A cell's hyperlink through the menu's action and its dialog. */
public class HyperlinkActionTest {

    @Test
    public void aWebLinkOnAnEmptyCellShowsItsURL() throws Exception {
        final ReportPane pane = DesignerFixture.newReport(new WorkSheet()).getReportPane();
        // The kind is the localized label for this key, so the button search matches whatever text
        // Inter returns for it.
        runAction(pane, Inter.getLocText("Hyperlink-A_web_on_the_Internet"));
        // Cell (2, 3) is the one runAction selects; here it starts empty, so the value checked is
        // the one written through the dialog.
        assertEquals("http://www.reportvendor.example", pane.getReport().getCellValue(2, 3));
    }

    /** The dialog opens on a cell's e-mail link and gives it back on OK. */
    @Test
    public void anEmailLinkIsShownAndKept() throws Exception {
        WorkSheet sheet = new WorkSheet();
        CellElement cell = new CellElement(2, 3, "mail");
        cell.setHyperlink(new EmailHyperlink("sales@example.com"));
        sheet.addCellElement(cell);
        final ReportPane pane = DesignerFixture.newReport(sheet).getReportPane();
        // A null kind presses only the default button, so the link the cell already had is what
        // the dialog hands back.
        runAction(pane, null);
        assertEquals("sales@example.com", ((EmailHyperlink) pane.getReport().getCellElement(2, 3).getHyperlink()).getEmail());
    }

    /** Selects cell C4 and runs the action; the modal dialog's loop picks the kind (if given) and presses OK. */
    private static void runAction(final ReportPane pane, final String kind) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                pane.setCellSelection(new CellSelection(2, 3));
                // invokeLater puts the poller behind the current task, so it can only run once the
                // modal dialog pumps events.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        for (Window window : Window.getWindows()) {
                            if (window instanceof HyperlinkDialog && window.isShowing()) {
                                if (kind != null) {
                                    // If no button has that text, button returns null and doClick
                                    // throws inside the event task.
                                    button((Container) window, kind).doClick();
                                }
                                ((HyperlinkDialog) window).getRootPane().getDefaultButton().doClick();
                                return;
                            }
                        }
                        // No dialog is showing yet, so the poller queues itself again and checks
                        // on a later pass.
                        SwingUtilities.invokeLater(this);
                    }
                });
                // This call returns only after the dialog closes, which is why the poller has to
                // be queued first.
                new HyperlinkAction().actionPerformed(null);
            }
        });
    }

    private static AbstractButton button(Container container, String text) {
        for (Component c : container.getComponents()) {
            // A matching button is returned; any other container, buttons included, is searched
            // recursively, so the first match in depth-first component order wins.
            AbstractButton found = c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())
                    ? (AbstractButton) c : c instanceof Container ? button((Container) c, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
