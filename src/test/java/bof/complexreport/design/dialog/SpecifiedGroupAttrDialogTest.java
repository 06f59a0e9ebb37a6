package bof.complexreport.design.dialog;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import bof.complexreport.data.condition.ListCondition;
import bof.complexreport.design.DesignerFixture;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.painter.core.ConditionGroup;
import bof.complexreport.report.painter.core.GroupAttr;

/** The dialog of specified groups: what is edited in it comes back from update. */
public class SpecifiedGroupAttrDialogTest {

    /** After a removal, edits to the group then shown are kept. */
    @Test
    public void theGroupShownAfterARemovalKeepsItsEdits() throws Exception {
        DesignerFixture.newReport(new WorkSheet()); // the condition pane lists the open report's columns
        final DesignerFrame frame = DesignerFixture.frame();
        final GroupAttr attr = new GroupAttr();
        attr.addConditionGroup(new ConditionGroup("A", new ListCondition()));
        attr.addConditionGroup(new ConditionGroup("B", new ListCondition()));
        final GroupAttr[] result = new GroupAttr[1];
        Thread confirmer = DesignerFixture.confirmer(); // answers the removal's question with OK
        confirmer.start();
        String reportType = frame.getReportType();
        frame.setReportType(DesignerFrame.REPORT_TYPE_FREE_REPORT); // as the create action sets it
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    SpecifiedGroupAttrDialog dialog = SpecifiedGroupAttrDialog.showWindow(frame, null, "area", new WorkSheet(), null);
                    dialog.populate(attr, null); // shows the first group, A
                    dialog.deleteActionListener.actionPerformed(null); // B is shown next
                    textField(dialog.getContentPane(), "B").setText("East");
                    result[0] = dialog.update();
                    dialog.dispose();
                }
            });
        } finally {
            confirmer.interrupt();
            frame.setReportType(reportType);
        }
        assertEquals(1, result[0].getGroupCount());
        assertEquals("East", result[0].getConditionGroup(0).getDisplay());
    }

    /** the first text field under container, depth first, that holds text */
    static JTextField textField(Container container, String text) {
        for (Component c : container.getComponents()) {
            JTextField found = c instanceof JTextField && text.equals(((JTextField) c).getText()) ? (JTextField) c
                    : c instanceof Container ? textField((Container) c, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
