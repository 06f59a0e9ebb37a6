/*
 * Starts a new blank free-report workbook in the designer. It first closes any current report,
 * then sets report type "FREE". It registers the data-source and parameter view windows if they
 * are missing, activates them, and switches the tabs from Resource to Datasource. Finally it opens
 * a one-sheet workbook with an empty FreeReport attached. isShow controls whether the action is
 * offered.
 */
package com.galtanor.managereport.freereport;

import bof.complexreport.base.AccountInfo;
import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.config.DesignerConfigManager;
import bof.complexreport.design.docking.ViewWindowAnchor;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.WorkSheet;

import com.galtanor.managereport.freereport.model.FreeReport;

import java.awt.event.ActionEvent;

/**
 * 复杂报表模版excel模版设计.
 *
 */
public class CreateFreeReportAction extends UpdateAction {

    public CreateFreeReportAction() {
        setName(Inter.getLocText("NewReport-WorkBook"));
        setSmallIcon(BaseUtils.readIcon("/fenet/tree/FREE_REPORT.gif"));
        setMnemonic('W');
    }

    public void actionPerformed(ActionEvent e) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        //打开一个新的workbook之前关闭之前的workbook.
        if (!designerFrame.closeCurrentReport()){
            return;
        }
        designerFrame.setReportType("FREE");

        // Each view window is registered only when it is not already registered, so repeated use
        // reuses the existing window.
        if (designerFrame.getViewWindowManager().getViewWindow("Datasource") == null){
            designerFrame.getViewWindowManager().registerViewWindow("Datasource", Inter.getLocText("Datasource"), BaseUtils.readIcon("/bof/complexreport/design/images/report/datasource.png"), designerFrame.getDataTreePane(), ViewWindowAnchor.LEFT, "tab");
        }

        designerFrame.getViewWindowManager().getViewWindow("Datasource").setActive(true);

        if (designerFrame.getViewWindowManager().getViewWindow("FreeReportParameter") == null) {
            designerFrame.getViewWindowManager().registerViewWindow("FreeReportParameter", Inter.getLocText("报表相关资源管理"), BaseUtils.readIcon("fenet/tree/PARAMS.gif"), designerFrame.getFrResourceManagePane(null), ViewWindowAnchor.BOTTOM);
        }
        designerFrame.getViewWindowManager().getViewWindow("FreeReportParameter").setActive(true);
        // The same three windows are activated every time, whether they were just registered or
        // already existed.
        designerFrame.getViewWindowManager().getViewWindow("JTabbedPane").setActive(true);
        designerFrame.getDockingViewTabbedPane().showTab("Datasource");
        designerFrame.getDockingViewTabbedPane().unShowTab("Resource");

        WorkBook workBook = new WorkBook();
        WorkSheet workSheet = new WorkSheet();
        // The single sheet starts with automatic recalculation turned off.
        workSheet.setAutoRecalculate(false);
        workBook.addReport(workSheet);

        // Setting a FreeReport is what lets CloseFreeReportAction act later, since that action
        // returns early while it is null.
        designerFrame.setFreeReport(new FreeReport());
        designerFrame.newReport(workBook);
        designerFrame.rebuildToolBar();

        DesignerConfigManager.getDesignerConfigManager().setNewReport(true);
        DesignerContext.getDesignerFrame().checkActionEnabled();

    }


    /**
     * Offered only when the designer allows free-report creation and the account's licenses
     * include "ComplexReport".
     */
    @Override
    public boolean isShow() {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        AccountInfo accountInfo = designerFrame.getMyAccountInfo();
        return designerFrame.isCreateFreeReport() && accountInfo.getLicenses().contains("ComplexReport");
    }

}
