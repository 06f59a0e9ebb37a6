/*
 * Edits the global parameters kept in ReportServerParameter.rxml. The file is read into a fresh
 * ServerConfigManager, its parameter list is copied into an array for the formula parameter
 * dialog, and on OK the dialog's array is copied back into that same list, set on the manager and
 * written to the same file.
 */
package bof.complexreport.design.actions.server;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.dialog.FormulaParameterDialog;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.web.config.ServerConfigManager;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.JOptionPane;

//相关联的bof.complexreport.base.core.FRCoreContext, bof.complexreport.web.config.ServerConfigManager

public class GlobeParameterAction extends UpdateAction {
    public GlobeParameterAction() {
        setName(Inter.getLocText("M_Server-Globe_Parameters"));
    }

    public void actionPerformed(ActionEvent e) {
        FormulaParameterDialog dialog = FormulaParameterDialog.showWindow(DesignerContext.getDesignerFrame(), "Utils-Global_Parameters");

        // Only the resources folder is used; "resources" is appended straight to the real path,
        // which must end with a separator.
        File file = new File(FRCoreContext.getFRCoreContext().getRealPath() + "resources" + File.separator + "ReportServerParameter.rxml");
        ServerConfigManager serverConfigManger = new ServerConfigManager();
        serverConfigManger.readXMLFile(file);
        // The list is raw and the loop below casts every element to Parameter, so it must hold
        // nothing else.
        List list = serverConfigManger.getGlobeParameters();

        // An empty list gives a zero-length array, so the dialog opens with no parameters.
        Parameter[] tmpFormulaParas = new Parameter[list.size()];
        for (int i = 0; i < list.size(); i++) {
            tmpFormulaParas[i] = (Parameter) list.get(i);
        }

        dialog.populate(tmpFormulaParas);

        dialog.setVisible(true);

        int returnValue = dialog.getReturnValue();
        if (returnValue == JOptionPane.OK_OPTION) {
            // The same list object is cleared and refilled, so it ends up holding exactly the
            // dialog's parameters in the dialog's order.
            list.clear();
            tmpFormulaParas = dialog.update();
            // A null result from update leaves the list empty, so no global parameters are written
            // to the file.
            for (int i = 0; tmpFormulaParas != null && i < tmpFormulaParas.length; i++) {
                list.add(tmpFormulaParas[i]);
            }
            serverConfigManger.setGlobeParameters(list);
            serverConfigManger.writeXMLFile(file);
        }

    }
}
