/*
 * Opens the map manager dialog on the shared datasource manager held by FRContext, copies the
 * dialog's edits back into that manager on OK, and saves the manager to resources/datasource.xml
 * under the configured WEB-INF location when one is set.
 */
package bof.complexreport.design.actions.server;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.Inter;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.data.source.MapManagerDialog;
import bof.complexreport.design.env.DesignerEnvManager;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

//相关联的bof.complexreport.base.FRContext
public class MapManagerAction extends UpdateAction {

    public MapManagerAction() {
        this.setName(Inter.getLocText("M_Server-Map_Manager"));
        this.setMnemonic('D');
        this.setSmallIcon(BaseUtils.readIcon("bof/complexreport/design/data/images/source/dataDictionary.png"));
    }

    public void actionPerformed(ActionEvent evt) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        MapManagerDialog mapManagerDialog = MapManagerDialog.showWindow(designerFrame);
        FRContext frContext = FRContext.getFRContext();
        // populate and update both receive the one manager instance from FRContext, so the dialog
        // reads from and writes to the same object.
        mapManagerDialog.populate(frContext.getDatasourceManager());
        mapManagerDialog.setVisible(true);
        int returnVal = mapManagerDialog.getReturnValue();
        // Any non-OK value skips both the update and the save.
        if (returnVal == JOptionPane.OK_OPTION) {
            mapManagerDialog.update(frContext.getDatasourceManager());
            DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
            // Without a WEB-INF location the edits stay in the manager and no file is written.
            if (envManager.getWebinfLocation() != null) {
                // On Windows, "C:\srv\WEB-INF" gives "C:\srv\WEB-INF\resources\datasource.xml".
                File datasourceXMLFile = new File(envManager.getWebinfLocation() + File.separator + "resources" + File.separator + "datasource.xml");
                frContext.getDatasourceManager().writeXMLFile(datasourceXMLFile);
            }
        }
    }
}
