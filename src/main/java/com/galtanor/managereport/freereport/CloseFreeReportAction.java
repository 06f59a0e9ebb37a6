/*
 * Closes the open free report and resets the designer to its resource view, unless the user
 * cancels.
 */
package com.galtanor.managereport.freereport;

import bof.complexreport.base.Inter;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.mdi.MDIButtonGroups;

import java.awt.event.ActionEvent;

import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * 关闭复杂报表
 */
public class CloseFreeReportAction extends UpdateAction {
    public CloseFreeReportAction() {
        setName(Inter.getLocText("关闭复杂报表"));
        setSmallIcon(UIManager.getIcon("InternalFrame.closeIcon"));
        setMnemonic('C');
    }

    public void actionPerformed(ActionEvent e) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        // Does nothing unless a free report is set; CreateFreeReportAction sets one.
        if (designerFrame.getFreeReport() == null) {
            return;
        }
        int value = designerFrame.closeReport();
        // On cancel only the close flag is set to false, and every other piece of designer state
        // is left as it was.
        if (value == JOptionPane.CANCEL_OPTION) {
            designerFrame.setCloseReport(false);
            return;
        }

        designerFrame.setCloseReport(true);
        // The teardown clears the shared parameters, removes the data-source and parameter
        // windows, shows the Resource tab, clears the report type and report, and then rebuilds
        // the toolbar and action states from that state.
        designerFrame.getReportParams().clear();

        designerFrame.setFreeReportManager(null);

        designerFrame.refreshFreeReportParameterPane();
        designerFrame.getViewWindowManager().unregisterViewWindow("Datasource");
        designerFrame.getViewWindowManager().unregisterViewWindow("FreeReportParameter");
        designerFrame.getDockingViewTabbedPane().showTab("Resource");
        designerFrame.setReportType(null);
        designerFrame.setFreeReport(null);
        designerFrame.rebuildToolBar();
        designerFrame.checkActionEnabled();

        JMenuBar jMenuBar = designerFrame.getJMenuBar();
        // The value stored for the menu bar in DesignerContext is cast to MDIButtonGroups, and its
        // frame buttons are removed.
        MDIButtonGroups buttonGroups = (MDIButtonGroups) DesignerContext.getValue(jMenuBar);
        buttonGroups.removeFrameButtons();
    }
}
