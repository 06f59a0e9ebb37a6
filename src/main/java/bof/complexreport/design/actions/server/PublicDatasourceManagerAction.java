/*
 * Edits public datasources: the dialog is filled from FRContext's datasource manager and applies
 * its edits to that manager on OK, after which the manager is written as datasource.xml in the
 * resources folder of the configured WEB-INF location. The database list and map manager actions
 * write the same file from the same manager.
 */
package bof.complexreport.design.actions.server;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.Inter;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.data.source.PublicDatasourceManagerDialog;
import bof.complexreport.design.env.DesignerEnvManager;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

//相关联的bof.complexreport.base.FRContext
public class PublicDatasourceManagerAction extends UpdateAction {

    /**
     * 'D' is the keyboard mnemonic; the label and icon come from localized text and a classpath
     * resource.
     */
    public PublicDatasourceManagerAction() {
        this.setName(Inter.getLocText("M_Server-Public_Datasource_Manager"));
        this.setMnemonic('D');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_web/datasource.png"));
    }

    public void actionPerformed(ActionEvent evt) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        PublicDatasourceManagerDialog datasourceManagerDialog = PublicDatasourceManagerDialog.showWindow(designerFrame);
        FRContext frContext = FRContext.getFRContext();
        // Populating before setVisible means the dialog starts from the manager's current
        // contents.
        datasourceManagerDialog.populate(frContext.getDatasourceManager());
        datasourceManagerDialog.setVisible(true);
        int returnVal = datasourceManagerDialog.getReturnValue();
        // Only OK applies changes; every other return value leaves the manager and file as they
        // were.
        if (returnVal == JOptionPane.OK_OPTION) {
            datasourceManagerDialog.update(frContext.getDatasourceManager());
            DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
            // A null WEB-INF location means there is nowhere to save, so only the in-memory
            // manager changes.
            if (envManager.getWebinfLocation() != null) {
                // "/app/WEB-INF" on Unix gives "/app/WEB-INF/resources/datasource.xml".
                File datasourceXMLFile = new File(envManager.getWebinfLocation() + File.separator + "resources" + File.separator + "datasource.xml");
                frContext.getDatasourceManager().writeXMLFile(datasourceXMLFile);
            }
        }
    }
}
