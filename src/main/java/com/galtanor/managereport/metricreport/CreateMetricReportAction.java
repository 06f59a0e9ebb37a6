/*
 * Opens a new metric report in the designer. First it asks the remote ManageReportService for the
 * default metric library, and stops with a message if it is missing or the call fails. Otherwise
 * it creates the metric report pane and registers the two metric view windows once. It activates
 * them, creates a template without a dialog, rebuilds the toolbar and swaps the Resource tab for
 * the Metric tab. isShow offers the action only when the frame allows metric reports and the
 * account license list contains "MetricReport".
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.AccountInfo;
import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.config.DesignerConfigManager;
import bof.complexreport.design.docking.ViewWindowAnchor;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.metric.MetricLibraryInfoD;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * 创建指标报表的Action。 
 */
public class CreateMetricReportAction extends UpdateAction {
    public CreateMetricReportAction() {
        super();
        this.setName("指标报表");
        this.setSmallIcon(BaseUtils.readIcon("/fenet/tree/METRIC_REPORT.gif"));
    }

    public void actionPerformed(ActionEvent e) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        
        // A null library is turned into an exception so that it shares the catch. Any failure,
        // including a remote one, shows its message and returns before any pane or window is
        // created.
        try{
        	FreeReportConnector conn = FreeReportConnector.getInstance();
        	MetricLibraryInfoD ml = conn.remoteInvoke("ManageReportService", "getDefaultMetricLibraryInfo", new String[]{},MetricLibraryInfoD.class);
        	if(ml == null)
        		throw new RuntimeException("指标库数据源不存在,请建立指标库数据源");
        }catch(Exception ex){
        	JOptionPane.showMessageDialog(designerFrame,ex.getMessage());
        	return;
        }
        
        // If the frame does not create the pane, nothing else runs, so no windows are registered
        // for it.
        boolean created = designerFrame.createMetricReportPane(null);
        if(!created) return;
        // Windows are registered only when absent, so opening again does not duplicate them; the
        // Metric window is keyed and looked up by the plain name, as Close and Open do.
        if(designerFrame.getViewWindowManager().getViewWindow("MetricReport") == null)
        designerFrame.getViewWindowManager().registerViewWindow("MetricReport", Inter.getLocText("模板管理"),
                BaseUtils.readIcon("/bof/complexreport/design/images/report/tempmag.png"),
                designerFrame.getMetricReportPane(), ViewWindowAnchor.LEFT, "tab");
        if(designerFrame.getViewWindowManager().getViewWindow("Metric") == null)
        designerFrame.getViewWindowManager().registerViewWindow("Metric",
                Inter.getLocText("指标库资源"), BaseUtils.readIcon("/bof/complexreport/design/images/report/metriclibsrc.png"),
                designerFrame.getMetricTreePane(), ViewWindowAnchor.LEFT, "tab");
        // The MetricReport window is activated before createTemplatePaneNoDialog, and the
        // JTabbedPane window is the last one activated.
        designerFrame.getViewWindowManager().getViewWindow("MetricReport").setActive(true);
        designerFrame.getMetricReportPane().createTemplatePaneNoDialog();
        designerFrame.checkActionEnabled();
        
        designerFrame.getViewWindowManager().getViewWindow("Metric").setActive(true);
        
        
        designerFrame.rebuildToolBar();
        designerFrame.getViewWindowManager().getViewWindow("JTabbedPane").setActive(true);
        // Showing Metric and hiding Resource is undone by CloseMetricReportAction, which shows
        // Resource again.
        designerFrame.getDockingViewTabbedPane().showTab("Metric");
        designerFrame.getDockingViewTabbedPane().unShowTab("Resource");
        
        // Marks the designer state as holding a newly created report.
        DesignerConfigManager.getDesignerConfigManager().setNewReport(true);
        
        // Action enablement is recomputed once more, after the toolbar rebuild and the tab
        // changes.
        DesignerContext.getDesignerFrame().checkActionEnabled();
    }
    @Override
    public boolean isShow(){
    	AccountInfo info = DesignerContext.getDesignerFrame().getMyAccountInfo();
    	return DesignerContext.getDesignerFrame().isCreateMetricReport() && info.getLicenses().contains("MetricReport");
    }
}
