/*
 * Copies the current cell selection of the active report pane when the user picks Copy or presses
 * Ctrl+C. actionPerformed finds the active report frame through DesignerContext and
 * DesignerHelper. It stops if no frame is open. It shows a warning and stops if more than one
 * selection region exists. Otherwise it calls copy on that frame's pane. update leaves enablement
 * to ActionUtils.checkContainReportEnabled.
 */
package bof.complexreport.design.actions.edit;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.design.core.config.DesignerConfigManager;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class CopyAction extends UpdateAction {
    /**
     * When non-null, getReportPane returns this pane instead of resolving the active report frame
     * on each call.
     */
    private ReportPane reportPane;
    
    /**
     * Sets the localized menu name, mnemonic C, the copy icon and the Ctrl+C accelerator.
     */
    public CopyAction() {
        this.setName(Inter.getLocText("M_Edit-Copy"));
        this.setMnemonic('C');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_edit/copy.png"));
        this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));
    }

    public void actionPerformed(ActionEvent e) {
    	JReportInternalFrame reportFrame=DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
        ReportPane pane = getReportPane();
        // With no report frame open, getReportPane has also returned null, so this check must come
        // before pane is dereferenced below.
        if(reportFrame==null){
        	return;
        }
        // More than one selection region ends the action with a warning. A single region, or an
        // empty list, goes on to copy.
        if(pane.getCellSelectionArray().size()>1){
            DesignerConfigManager dcm = DesignerConfigManager.getDesignerConfigManager();
            JOptionPane.showMessageDialog(pane, "不能对多重选区使用此命令", dcm.getProductName(), JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Copies through the frame's pane, fetched again here, rather than through pane.
        reportFrame.getReportPane().copy();
      
    }
    
    /**
     * Enabling is decided entirely by the shared ActionUtils check.
     */
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
    
    /**
     * Returns null when no report frame is active, so callers must test the result.
     */
    public ReportPane getReportPane(){
        if(this.reportPane == null){
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            JReportInternalFrame jrif = DesignerHelper.getReportFrame(designerFrame);
            if (jrif == null) {
              return null;
            }
            return jrif.getReportPane();            
        }
        return this.reportPane;
    }
}
