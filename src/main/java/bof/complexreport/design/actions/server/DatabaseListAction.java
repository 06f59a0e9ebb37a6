/*
 * Opens the database list dialog filled from the shared datasource manager in FRContext, and on OK
 * copies the dialog's edits back into that manager. When a WEB-INF location is configured, the
 * manager is then saved as datasource.xml in that location's resources folder; otherwise the edits
 * reach the manager but no file is written.
 */
package bof.complexreport.design.actions.server;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.Inter;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.data.source.DatabaseListDialog;
import bof.complexreport.design.env.DesignerEnvManager;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

//相关联的bof.complexreport.base.FRContext
public class DatabaseListAction extends UpdateAction {

    /**
     * The label comes from the localized "Database" entry, 'B' is the keyboard mnemonic and the
     * icon is read as a classpath resource.
     */
    public DatabaseListAction() {
        this.setName(Inter.getLocText("Database"));
        this.setMnemonic('B');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/data/database.png"));
    }

    public void actionPerformed(ActionEvent evt) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        DatabaseListDialog databaseListDialog = DatabaseListDialog.showWindow(designerFrame);
        FRContext frContext = FRContext.getFRContext();
        // The dialog is populated before it is shown so it opens with the current datasources.
        databaseListDialog.populate(frContext.getDatasourceManager());
        databaseListDialog.setVisible(true);
        int returnVal = databaseListDialog.getReturnValue();
        // Any other return value, such as cancel, leaves both the manager and the file untouched.
        if (returnVal == JOptionPane.OK_OPTION) {
            databaseListDialog.update(frContext.getDatasourceManager());
            DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
            if (envManager.getWebinfLocation() != null) {
                // A location of "/app/WEB-INF" on Unix gives
                // "/app/WEB-INF/resources/datasource.xml".
                File datasourceXMLFile = new File(envManager.getWebinfLocation() + File.separator + "resources" + File.separator + "datasource.xml");
                frContext.getDatasourceManager().writeXMLFile(datasourceXMLFile);
            }
        }
    }
}
