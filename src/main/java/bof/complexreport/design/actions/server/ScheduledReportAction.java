/*
 * Opens the schedule manager dialog on the ScheduleManager held by FRContext. On OK the dialog's
 * changes go into that manager, which is then saved as schedule.xml under the WEB-INF resources
 * folder when a WEB-INF location is set; other return values change nothing.
 */
package bof.complexreport.design.actions.server;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.Inter;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.env.DesignerEnvManager;
import bof.complexreport.web.schedule.ScheduleManager;
import bof.complexreport.web.schedule.ScheduleManagerDialog;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

//相关联的bof.complexreport.base.FRContext, bof.complexreport.design.core.DesignerContext
public class ScheduledReportAction extends UpdateAction {
    public ScheduledReportAction() {
        this.setName(Inter.getLocText("M_Server-Scheduled_Report_Generating"));
        this.setMnemonic('S');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_web/schedule.png"));
    }

    public void actionPerformed(ActionEvent evt) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        ScheduleManagerDialog taskManagerDialog = ScheduleManagerDialog.showWindow(designerFrame);
        //表调度器管理
        ScheduleManager scheduleManager = FRContext.getFRContext().getScheduleManager();
        // The same manager instance is used for populating, updating and writing, so the file is
        // written from what update put into it.
        taskManagerDialog.populate(scheduleManager);
        taskManagerDialog.setVisible(true);
        int returnVal = taskManagerDialog.getReturnValue();
        // Cancelling skips both the update and the write, so the manager keeps its earlier
        // schedules.
        if (returnVal == JOptionPane.OK_OPTION) {
            taskManagerDialog.update(scheduleManager);
            DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
            // With no WEB-INF location configured, the updated schedules live only in the manager
            // and are not saved.
            if (envManager.getWebinfLocation() != null) {
                // "/app/WEB-INF" on Unix gives "/app/WEB-INF/resources/schedule.xml".
                File scheduleXMLFile = new File(envManager.getWebinfLocation() + File.separator + "resources" + File.separator + "schedule.xml");
                scheduleManager.writeXMLFile(scheduleXMLFile);
            }
        }
    }
}
