/*
 * Menu action that opens the data-source file merge dialog over the designer frame. After the
 * dialog has been shown, it hides and disposes it only when the dialog's return value is OK.
 */
package bof.complexreport.design.actions.file;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.dialog.MergerDataSourceFilesDialog;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class MergeDataSourcecFilesAction extends UpdateAction {
	
	public MergeDataSourcecFilesAction() {
		this.setName(Inter.getLocText("M_File-Merger_DataSource_Files"));
		this.setMnemonic('I');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_file/merge.png"));
	}
	
	/**
	 * 动作执行操作
	 * @param e	动作事件
	 */
	public void actionPerformed(ActionEvent e){
		MergerDataSourceFilesDialog mergerDataSourceFilesDialog = MergerDataSourceFilesDialog.showWindow(DesignerContext.getDesignerFrame());
		mergerDataSourceFilesDialog.setVisible(true);
		
		// The return value is read after setVisible(true) returns. Any other value, such as a
		// cancel, leaves the dialog undisposed here.
		int returnValue = mergerDataSourceFilesDialog.getReturnValue();
       if (returnValue == JOptionPane.OK_OPTION) {
       	
       	mergerDataSourceFilesDialog.setVisible(false);
           mergerDataSourceFilesDialog.dispose();
       	
       }
       
	}
	
}
