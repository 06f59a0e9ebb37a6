/*
 * Menu action that opens the RQ import dialog over the designer frame. It also declares a chooser
 * and a filter for raq files; the chooser starts in the open directory remembered by
 * DesignerEnvManager when one is set.
 */
package bof.complexreport.design.actions.file;

import bof.complexreport.base.Inter;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.EnhancedFileChooser;
import bof.complexreport.design.dialog.RQImportDialog;
import bof.complexreport.design.env.DesignerEnvManager;
import bof.complexreport.design.gui.ChooseFileFilter;

import java.awt.event.ActionEvent;
import java.io.File;

public class RQImporterAction extends UpdateAction {
	
	/**
	 * Single-selection chooser offering a raq filter next to the accept-all filter. It follows the
	 * same starting-directory rule as the open-report chooser.
	 */
	class TemplateFileChooser extends EnhancedFileChooser {
		
		public TemplateFileChooser() {
			super();
			this.setMultiSelectionEnabled(false);
			this.setAcceptAllFileFilterUsed(true);
			this.addChoosableFileFilter(new ChooseFileFilter(new String[]{"raq"},Inter.getLocText("Utils-RQ_Template_File")));
			
			DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
			if (designerEnvManager.getOpenDialogCurrentDirectory() != null) {
				this.setCurrentDirectory(new File(designerEnvManager
						.getOpenDialogCurrentDirectory()));
			}
		}
	}
	
	public RQImporterAction() {
		this.setName(Inter.getLocText("M_File-RQ_Import"));
		this.setMnemonic('R');
	}
	
	/**
	 * 动作执行操作
	 * @param e	动作事件
	 */
	public void actionPerformed(ActionEvent e){
		RQImportDialog rqImportDialog = RQImportDialog.showWindow(DesignerContext.getDesignerFrame());
		rqImportDialog.setVisible(true);
	}
	
	/**
	 * Builds a new raq filter on each call, so callers never share a filter instance.
	 */
	protected ChooseFileFilter getChooseFileFilter(){
		return new ChooseFileFilter(new String[]{"raq"}, Inter.getLocText("Utils-RQ_Template_File"));
	}
	
}
