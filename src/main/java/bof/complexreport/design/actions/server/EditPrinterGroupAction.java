/*
 * Opens the printer-info dialog on the server parameter file ReportServerParameter.rxml and, on
 * OK, has the dialog write its changes back to that same file.
 */
package bof.complexreport.design.actions.server;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.web.EditPrinterInfoDialog;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

//相关联的bof.complexreport.base.core.FRCoreContext
public class EditPrinterGroupAction extends UpdateAction {
    public EditPrinterGroupAction() {
        setName(Inter.getLocText("M_Server-Printer_Manager"));
    }

    public void actionPerformed(ActionEvent e) {
        // The real path is joined to "resources" with no separator, so it must end with one:
        // "/app/WEB-INF/" gives "/app/WEB-INF/resources/ReportServerParameter.rxml".
        File file = new File(FRCoreContext.getFRCoreContext().getRealPath() + "resources" + File.separator
                + "ReportServerParameter.rxml");
        // If that file is absent the sibling "../Resources" folder is used instead, whether or not
        // the file exists there.
        if (!file.exists()) {
            file = new File(FRCoreContext.getFRCoreContext().getRealPath() + "../Resources" + File.separator
                    + "ReportServerParameter.rxml");
        }
        EditPrinterInfoDialog dialog = EditPrinterInfoDialog.showWindow(DesignerContext.getDesignerFrame());
        dialog.populate(file);
        dialog.setVisible(true);
        if (dialog.getReturnValue() == JOptionPane.OK_OPTION) {
            dialog.update(file);
        }
    }
}
