/*
 * Opens the function manager dialog on functions.xml, found under the server's real path, and on
 * OK installs the function manager returned by the dialog's update in the shared FRContext. Any
 * other return value leaves FRContext's function manager as it was.
 */
package bof.complexreport.design.actions.server;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.web.FunctionManagerDialog;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

//相关联的bof.complexreport.base.FRContext, bof.complexreport.base.core.FRCoreContext

public class FunctionManagerAction extends UpdateAction {

    public FunctionManagerAction() {
        this.setName(Inter.getLocText("M_Server-Function_Manager"));
        this.setMnemonic('F');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_web/function.png"));
    }

    public void actionPerformed(ActionEvent evt) {
        // "resources" is appended straight to the real path, so that path must end with a
        // separator for this to name a file inside it.
        File dictionaryXmlFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + "resources" + File.separator + "functions.xml");
        // Lookup order is resources first, then ../Resources; when neither file exists, the
        // resources path is the one handed to the dialog.
        if (!dictionaryXmlFile.exists()) {
            dictionaryXmlFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + "../Resources" + File.separator + "functions.xml");
            if (!dictionaryXmlFile.exists()) {
                dictionaryXmlFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + "resources" + File.separator + "functions.xml");
            }
        }
        FunctionManagerDialog functionManagerDialog = FunctionManagerDialog.showWindow(DesignerContext.getDesignerFrame());
        functionManagerDialog.populate(dictionaryXmlFile);
        functionManagerDialog.setVisible(true);
        int returnVal = functionManagerDialog.getReturnValue();
        if (returnVal == JOptionPane.OK_OPTION) {
            // Only the OK branch touches FRContext, so cancelling keeps the current function
            // manager.
            FRContext frContext = FRContext.getFRContext();
            // The object returned by update replaces the function manager that FRContext held
            // before.
            frContext.setFunctionManager(functionManagerDialog.update(dictionaryXmlFile));
        }
    }
}
