/*
 * Holds the shared enabling rule for actions that change a float element's stacking order. These
 * actions can be used only when the shared report check passes and a float element is selected in
 * the pane. Subclasses supply executeAction and inherit this update, which runs the common check
 * first and can then only narrow the result.
 */
package bof.complexreport.design.actions.edit.order;

import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.report.FloatElement;

/**
 * Move float element order.
 */
public abstract class AbstractFloatElementOrderAction extends UndoableAction {
    public AbstractFloatElementOrderAction() {
    }

    @Override
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
        if (isEnabled() == false) {
            return;
        }
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
        ReportPane reportPane = reportFrame.getReportPane();
        FloatElement selectedFloatElement = reportPane.getSelectedFloatElement();
        // With no float element selected there is nothing to reorder, so the action is switched
        // off.
        if (selectedFloatElement == null) {
            setEnabled(false);
        }
    }
}
