/*
 * Base class for undoable designer actions that each add one kind of band row to a grouped report.
 * executeAction takes the current report pane and passes its report to the subclass hook
 * addCellElementRow only when that report is a GroupReport. update disables the action unless the
 * open report is a GroupReport. This way the hook is only reached for that report type, and each
 * subclass supplies just the one call that adds its row.
 */
package bof.complexreport.design.actions.format.addrow;

import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.report.GroupReport;
import bof.complexreport.report.Report;

import java.util.EventObject;

import javax.swing.Icon;

/**
 * 增加行的一些公共方法抽象类.
 */
public abstract class AbstractGAddRowAction extends UndoableAction {

    /**
     * 执行表格增行的操作.
     */
    public boolean executeAction(EventObject evt) {
        ReportPane reportpane = this.getReportPane();
        if (reportpane == null) {
            return false;
        }
        Report report = reportpane.getReport();
        // A report of any other type, or a null report, adds nothing and makes the action return
        // false.
        if (report instanceof GroupReport) {
            GroupReport groupReport = (GroupReport) report;
            this.addCellElementRow(groupReport);
            return true;
        }
        return false;
    }

    /**
     * 向分组报表中增加对应的行.
     */
    public abstract void addCellElementRow(GroupReport groupReport);

    public Icon getSmallIcon() {
        return null;
    }

    /**
     * 状态更新.
     */
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
        if (this.isEnabled()) {
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            JReportInternalFrame reportFrame = DesignerHelper
                                               .getReportFrame(designerFrame);
            // This line is only reached when checkContainReportEnabled has left the action
            // enabled, so the report frame and pane are read without a null check.
            ReportPane reportPane = reportFrame.getReportPane();
            Report report = reportPane.getReport();
            if (report == null ||!(report instanceof GroupReport)) {
                this.setEnabled(false);
            }
        }
    }
}
