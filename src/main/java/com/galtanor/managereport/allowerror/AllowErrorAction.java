/*
 * A designer action that opens the allow-error dialog and applies its edits when the user
 * confirms. It is shown only when the designer's report type is METRIC, and for any other type it
 * is forced disabled.
 */
package com.galtanor.managereport.allowerror;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.util.StringUtil;

import java.util.EventObject;

import javax.swing.JOptionPane;

public class AllowErrorAction extends UndoableAction {
    public AllowErrorAction() {
        setName("误差设置(A)");
        setMnemonic('A');
        setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_report/parameter.png"));
    }
    /**
     * populate(null) fills the dialog before it is displayed, and the return value is read right
     * after setVisible; only OK_OPTION applies the edits through update and returns true, while
     * any other result returns false with nothing applied.
     */
    public boolean executeAction(EventObject eventobject) {
        AllowErrorDialog dialog = AllowErrorDialog.showWindow(DesignerContext.getDesignerFrame());
        dialog.populate(null);
        dialog.setVisible(true);
        int returnValue=dialog.getReturnValue();
        if(returnValue==JOptionPane.OK_OPTION){
            dialog.update();
            return true;
        }
        return false;
    }
    public void update(){
        // The shared check for an open report runs first; a non-METRIC type then overrides its
        // result with disabled, while for METRIC the shared check decides.
        ActionUtils.checkContainReportEnabled(this);
        if(!StringUtil.equals(DesignerContext.getDesignerFrame().getReportType(),"METRIC")){
            setEnabled(false);
            return;
        }
    }

    @Override
    public boolean isShow() {
        return StringUtil.equals(DesignerContext.getDesignerFrame().getReportType(),"METRIC");
    }
}
