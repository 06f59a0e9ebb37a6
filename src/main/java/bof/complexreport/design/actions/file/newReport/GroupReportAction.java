/*
 * Creates a new group report from a dialog and opens it in the designer. The action builds an
 * empty GroupReport, lets the dialog fill its fields from it, shows the dialog modally, and on OK
 * copies the dialog's settings back into the same object before handing it to the designer frame.
 * Once a report frame is found, tag elements are generated and the report pane is told its data
 * changed and given a fresh cell selection.
 */
package bof.complexreport.design.actions.file.newReport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.design.data.GroupReportDialog;
import bof.complexreport.report.GroupReport;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * 新建分组报表
 */
public class GroupReportAction extends UpdateAction {

    public GroupReportAction() {
        this.setName(Inter.getLocText("NewReport-GroupReport"));
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/report/groupReport.png"));
        this.setMnemonic('G');
    }

    public void actionPerformed(ActionEvent e) {
        // The dialog is created here but shown only after populate, so it opens with the values of
        // the new, empty report.
        GroupReportDialog groupReportDialog = GroupReportDialog.showWindow(DesignerContext.getDesignerFrame());
        GroupReport groupReport = new GroupReport();
        groupReportDialog.populate(groupReport);
        // Blocks until the user closes the dialog; getReturnValue then tells OK from cancel.
        groupReportDialog.setVisible(true);
        int rv = groupReportDialog.getReturnValue();
        if (rv == JOptionPane.OK_OPTION) {
            try {
                groupReportDialog.update(groupReport);
            } catch (Exception exp) {
                JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), exp.getMessage());
            }
            groupReport.setAutoRecalculate(false);
            DesignerContext.getDesignerFrame().newReport(groupReport);
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            // The frame is looked up after newReport has run; a null frame skips all three refresh
            // steps.
            JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
            if (reportFrame != null) {
                // Tags are generated before fireReportDataChanged, so listeners of that event see
                // the report with them in place.
                groupReport.generateTagElements();
                reportFrame.getReportPane().fireReportDataChanged();
                reportFrame.getReportPane().setCellSelection(new CellSelection());
            }
        }
    }
}
