/*
 * Edits a cell of a new report through the data-column dialog. It puts a DSColumn in a cell,
 * selects that cell on the event thread and runs the cell action, while a queued task presses the
 * dialog's buttons. It then checks that the cell still holds the same DSColumn object and that its
 * expansion direction is 1.
 */
package bof.complexreport.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.GridUtils;
import bof.complexreport.design.DesignerFixture;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.actions.insert.cell.LinearDSColumnCellAction;
import bof.complexreport.design.gui2.core.LinearDSColumnDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.painter.core.Column;
import bof.complexreport.report.painter.core.DSColumn;

/** Editing a cell of the designer's report frame through the editor registered for its value. */
public class GridEditTest {

    /**
     * Depth-first search of the component tree for the first button whose text equals text
     * exactly. It returns null when nothing matches, so a changed label surfaces as a
     * NullPointerException at doClick.
     */
    private static AbstractButton button(Container container, String text) {
        for (Component c : container.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            AbstractButton found = c instanceof Container ? button((Container) c, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void dataColumnEditedThroughItsDialogStaysInTheCell() throws Exception {
        final ReportPane pane = DesignerFixture.newReport(new WorkSheet()).getReportPane();
        DesignerFixture.frame().setReportType(DesignerFrame.REPORT_TYPE_FREE_REPORT); // as the create action sets it
        final Report report = pane.getReport();
        DSColumn dsColumn = new DSColumn();
        dsColumn.setDSName("FreeReport:BV_ORDERS");
        dsColumn.setColumn(Column.createColumn("金额"));
        // This cell is the one selected with doSelectCell(pane, 1, 2) and read back with
        // getCellElement(1, 2) at the end.
        report.addCellElement(new CellElement(1, 2, dsColumn));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                GridUtils.doSelectCell(pane, 1, 2);
                // Must be queued before actionPerformed below, because that call does not return
                // until the modal dialog has closed.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() { // the modal dialog's loop runs this: expansion left to right, then OK
                        for (Window window : Window.getWindows()) {
                            if (window instanceof LinearDSColumnDialog && window.isShowing()) {
                                button(window, Inter.getLocText("ExpandD-Left_to_Right")).doClick();
                                button(window, Inter.getLocText("OK")).doClick();
                                return;
                            }
                        }
                        // The dialog is not showing yet, so the task requeues itself and looks
                        // again on a later turn of the event loop. There is no limit, so a dialog
                        // that never appears hangs the test.
                        SwingUtilities.invokeLater(this);
                    }
                });
                // Passes a null event, so the action must not read its argument.
                new LinearDSColumnCellAction().actionPerformed(null);
            }
        });
        CellElement cell = report.getCellElement(1, 2);
        // assertSame rather than assertEquals: the edit must keep the very DSColumn instance, not
        // replace it.
        assertSame(dsColumn, cell.getValue());
        // Direction 1 is what the test expects after pressing ExpandD-Left_to_Right and OK.
        assertEquals(1, cell.getCellExpandAttr().getDirection());
    }
}
