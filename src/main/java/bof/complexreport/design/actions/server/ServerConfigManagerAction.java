/*
 * Opens the server parameter editor on ReportServerParameter.rxml in the resources folder under
 * the real path, and on OK lets the editor write its changes to that same file; any other result
 * leaves the file alone.
 */
package bof.complexreport.design.actions.server;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.web.EditReportServerParameterFrame;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

//相关联的bof.complexreport.base.core.FRCoreContext
public class ServerConfigManagerAction extends UpdateAction {

    public ServerConfigManagerAction() {
        this.setName(Inter.getLocText("M_Server-Server_Config_Manager"));
        this.setMnemonic('P');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_web/edit.png"));
    }

    public void actionPerformed(ActionEvent e) {

        EditReportServerParameterFrame cofigFileSelectionFrame = EditReportServerParameterFrame.showWindow(DesignerContext.getDesignerFrame());

        // The real path must end with a separator, as "resources" is appended directly; unlike the
        // printer action, there is no ../Resources fallback.
        File file = new File(FRCoreContext.getFRCoreContext().getRealPath() + "resources" + File.separator + "ReportServerParameter.rxml");
        cofigFileSelectionFrame.populate(file);
        cofigFileSelectionFrame.setVisible(true);
        // The same File object goes to populate and update, so edits are saved to the file they
        // were loaded from.
        if (cofigFileSelectionFrame.getReturnValue() == JOptionPane.OK_OPTION) {
            cofigFileSelectionFrame.update(file);
        }
    }
}
