/*
 * Lets the user pick the WEB-INF directory. The chooser starts from the current real path with a
 * filter that shows all files, and on OK the chosen path becomes both the designer's WEB-INF
 * location and FRCoreContext's real path, after which the designer frame's web server tree is
 * refreshed. The other server actions build their file paths from these two values, so this choice
 * decides where they read and write.
 */
package bof.complexreport.design.actions.server;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.dialog.WebInfDirectoryDialog;
import bof.complexreport.design.env.DesignerEnvManager;
import bof.complexreport.util.AllShowFileFilter;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

//相关联的bof.complexreport.base.BaseUtils, bof.complexreport.base.core.FRCoreContext, bof.complexreport.design.env.DesignerEnvManager
public class WebInfDirectoryAction extends UpdateAction {
    public WebInfDirectoryAction() {
        this.setName(Inter.getLocText("M_Server-WEB-INF_Directory"));
        this.setMnemonic('W');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_web/server.png"));
    }

    public void actionPerformed(ActionEvent e) {
        WebInfDirectoryDialog webfileChooser = WebInfDirectoryDialog.showWebInfDirectoryDialog(DesignerContext.getDesignerFrame());


        // The filter shows every file, and the starting folder is the real path that is currently
        // set.
        webfileChooser.populate(new AllShowFileFilter(), new File(FRCoreContext.getFRCoreContext().getRealPath()));

        webfileChooser.setTitle(Inter.getLocText("Web-WEB-INF_Directory"));
        // The description text tells the user that the chosen folder must be named WEB-INF.
        webfileChooser.setDescription(Inter.getLocText("Web-The_selected_directory_must_be_named_WEB-INF") + ".");
        // The parent of the real path is passed here; "/app/WEB-INF/" gives "/app", because File
        // drops the trailing separator.
        webfileChooser.setWebInfDirectory(new File(FRCoreContext.getFRCoreContext().getRealPath()).getParent());
        webfileChooser.setVisible(true);

        if (webfileChooser.getReturnValue() == JOptionPane.OK_OPTION) {
            File webServerFile = webfileChooser.update();

            DesignerEnvManager env = DesignerEnvManager.getEnvManager();
            // The location is stored first and then read back, so the real path takes the value
            // exactly as the env manager returns it.
            env.setWebinfLocation(webServerFile.getPath());
            String reportServerRealRootPath = env.getWebinfLocation();
            FRCoreContext.getFRCoreContext().setRealPath(reportServerRealRootPath);
            // The tree is refreshed only after both values have been updated.
            DesignerContext.getDesignerFrame().getWebServerPane().refreshWebServerTree();
        }

    }
}
