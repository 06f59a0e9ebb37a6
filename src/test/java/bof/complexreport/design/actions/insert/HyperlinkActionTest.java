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
import bof.complexreport.report.WorkSheet;

/** A hyperlink put on an empty cell through the menu's action and its dialog. */
public class HyperlinkActionTest {

    @Test
    public void aWebLinkOnAnEmptyCellShowsItsURL() throws Exception {
        final ReportPane pane = DesignerFixture.newReport(new WorkSheet()).getReportPane();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                pane.setCellSelection(new CellSelection(2, 3));
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() { // the modal dialog's loop runs this: a web link, then OK
                        for (Window window : Window.getWindows()) {
                            if (window instanceof HyperlinkDialog && window.isShowing()) {
                                button((Container) window, Inter.getLocText("Hyperlink-A_web_on_the_Internet")).doClick();
                                ((HyperlinkDialog) window).getRootPane().getDefaultButton().doClick();
                                return;
                            }
                        }
                        SwingUtilities.invokeLater(this);
                    }
                });
                new HyperlinkAction().actionPerformed(null);
            }
        });
        assertEquals("http://www.reportvendor.example", pane.getReport().getCellValue(2, 3));
    }

    private static AbstractButton button(Container container, String text) {
        for (Component c : container.getComponents()) {
            AbstractButton found = c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())
                    ? (AbstractButton) c : c instanceof Container ? button((Container) c, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
