/*
 * Wraps an editing action in one undo step on the target ReportPane and refreshes the designer
 * afterwards. actionPerformed opens the undo step, runs executeAction, and on a true result closes
 * the step and fires a report data change. It then puts back the designer frame title it saved
 * before the action and focuses the report pane later on the event thread.
 */
package bof.complexreport.design.actions;

import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;

import java.awt.event.ActionEvent;
import java.util.EventObject;

import javax.swing.SwingUtilities;

/**
 * 带有Undo功能的Action, 
 * 因为在受控界面上的修改往往支持撤销与恢复到最新版本的功能，所以将相关的Action设置为有Undo功能.
 * 供一些受控界面的编辑操作使用，在执行结束后，完成undo的一个环节的end, 并通知报表数据已改变．
 */

public abstract class UndoableAction extends UpdateAction {
	
    /**
     * An explicitly set pane; while null, the pane of the current report frame is used instead.
     */
    private ReportPane reportPane = null;

    public UndoableAction() {
        super();
    }

    public ReportPane getReportPane() {
        // The fallback is looked up again on every call and never stored, so it follows whichever
        // report frame is current.
        if (reportPane == null) {
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();           
            JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
            if (reportFrame == null) {
                return null;
            }
            return reportFrame.getReportPane();
        }else{
            return this.reportPane;
        }
    }
    
    public void setReportPane(ReportPane reportPane) {
        this.reportPane = reportPane;
    }
    
    /**
     * 一个Action的行为由该方法执行.
     * @param evt event
     * @return 如果执行结束正常，则返回true， 否则为false.
     */
    public abstract boolean executeAction(EventObject evt);

    /**
     * 响应按钮或菜单按下的操作.
     * @param evt event
     */
    public void actionPerformed(ActionEvent evt) {
        this.executeUndoAction(evt);
    }

    protected void executeUndoAction(EventObject evt) {
        final ReportPane reportPane = this.getReportPane();
        // Without a report pane, no undo step is opened and executeAction is not called.
        if (reportPane == null) {
            return;
        }

        reportPane.startUndo();
        // Saved before the action runs so that title changes made during it, such as by
        // data-change listeners, are undone below.
        String title = DesignerContext.getDesignerFrame().getTitle();
        boolean executeValue = executeAction(evt);
        // Only a true result ends the undo step and signals a data change.
        if (executeValue == true) {
            reportPane.stopUndo(); // 处理undo,redo的情况.
            reportPane.fireReportDataChanged(); // 通知报表数据已改变.
        }
        DesignerContext.getDesignerFrame().setTitle(title); // 恢复设计器的标题.

        // Focus is requested after the current event has finished, so the clicked button or menu
        // does not keep it.
        SwingUtilities.invokeLater(new Runnable() {
			public void run() {
                reportPane.requestFocus();
            }
        });
    }
}
