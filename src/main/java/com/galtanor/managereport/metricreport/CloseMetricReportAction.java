/*
 * Closes the metric report pane and undoes the designer state that CreateMetricReportAction sets
 * up. If the frame refuses to close the pane, only the close flag is set to false. Otherwise the
 * two metric view windows are unregistered, the Resource tab is shown again and the report type is
 * cleared. The toolbar and action states are then refreshed, the MDI frame buttons are removed and
 * the shared binding list is emptied.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.mdi.MDIButtonGroups;

import com.galtanor.managereport.reportparam.ReportBindingListManager;

import java.awt.event.ActionEvent;

import javax.swing.JMenuBar;

/**
 * 关闭指标报表的Action。
 */
public class CloseMetricReportAction extends UpdateAction {
    public CloseMetricReportAction() {
        super();
        this.setName(Inter.getLocText("关闭指标报表"));
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/report/closeMetricReport.png"));
        this.setMnemonic('M');
    }

    public void actionPerformed(ActionEvent e) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        //如果没有指标报表界面，就不需要执行
        if(designerFrame.getMetricReportPane() == null) return;
        // A false result means the pane stayed open; recording false in the close flag and
        // returning leaves all windows and the report type in place.
        if (!designerFrame.closeMetricReportPane(true)) {
            designerFrame.setCloseReport(false);
            return;
        }
        designerFrame.setCloseReport(true);
        // These names must match the ones CreateMetricReportAction registers; a different name
        // would leave that window registered.
        designerFrame.getViewWindowManager().unregisterViewWindow("MetricReport");
        designerFrame.getViewWindowManager().unregisterViewWindow("Metric");
        designerFrame.getDockingViewTabbedPane().showTab("Resource");
        // Clearing the report type makes the update() of the cancel-area actions disable them,
        // because null never equals "METRIC".
        designerFrame.setReportType(null);
        designerFrame.rebuildToolBar();
        designerFrame.checkActionEnabled();
        JMenuBar jmenuBar = designerFrame.getJMenuBar();
        // The MDI button group is looked up in the designer context with the menu bar as its key,
        // and is cast without a type check.
        MDIButtonGroups mdiBtnGroup = (MDIButtonGroups) DesignerContext.getValue(jmenuBar);
        mdiBtnGroup.removeFrameButtons();
        clear();
    }

    /**
     * Empties the singleton binding list, so no bindings from the closed report remain in shared
     * state.
     */
    private void clear(){
    	ReportBindingListManager.getInstance().clear();
    }
}
