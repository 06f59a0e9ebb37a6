/*
 * Cuts the single selected region of the active report pane, as an UndoableAction bound to Ctrl+X.
 * executeAction rejects a missing pane or several selection regions, returning false, and
 * otherwise calls the pane's cut and returns true. update uses the same shared enablement check as
 * the other edit actions.
 */
package bof.complexreport.design.actions.edit;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.config.DesignerConfigManager;

import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class CutAction extends UndoableAction {

    /**
     * Sets the localized name, mnemonic T, the cut icon and the Ctrl+X accelerator.
     */
    public CutAction() {
        this.setName(Inter.getLocText("M_Edit-Cut"));
        this.setMnemonic('T');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_edit/cut.png"));
        this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK));
    }

    /**
     * 行为实现 主要调用选中的ReportPane中的cut函数
     */
    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = this.getReportPane();
        // With no active report pane there is nothing to cut, so false is returned.
        if(reportPane == null)  return false;
        // Two or more selection regions show a warning and return false, so nothing is cut.
        if(reportPane.getCellSelectionArray().size()>1){
            DesignerConfigManager dcm = DesignerConfigManager.getDesignerConfigManager();
            JOptionPane.showMessageDialog(reportPane, "不能对多重选区使用此命令", dcm.getProductName(), JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // Returning true after the cut reports that the action ran.
        reportPane.cut();
        return true;
    }

    /**
     * Enabling follows the common ActionUtils check for an open report.
     */
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
