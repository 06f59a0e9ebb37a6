/*
 * Menu action, also bound to Ctrl+O, that lets the user pick one template file from disk and opens
 * it in the designer frame. The chooser is filtered to cpt files and starts in the directory
 * remembered by DesignerEnvManager. After a successful choice, the file's parent directory is
 * stored back there and the path is recorded among recent files, both before the open is queued.
 */
package bof.complexreport.design.actions.file;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.EnhancedFileChooser;
import bof.complexreport.design.env.DesignerEnvManager;
import bof.complexreport.design.gui.ChooseFileFilter;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class OpenReportAction extends UpdateAction {
	
	/**
	 * Single-selection chooser offering a cpt filter next to the accept-all filter. It starts in
	 * the remembered open directory when one is set and otherwise keeps the chooser default.
	 */
	class TemplateFileChooser extends EnhancedFileChooser {
		
		public TemplateFileChooser() {
			super();
			this.setMultiSelectionEnabled(false);
			this.setAcceptAllFileFilterUsed(true);
			this.addChoosableFileFilter(new ChooseFileFilter(new String[]{"cpt"},Inter.getLocText("Utils-FineReport_Template_File")));
			
			DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
			if (designerEnvManager.getOpenDialogCurrentDirectory() != null) {
				this.setCurrentDirectory(new File(designerEnvManager
						.getOpenDialogCurrentDirectory()));
			}
		}
	}
		
	public OpenReportAction() {
		this.setName(Inter.getLocText("M-Open_Report"));
		this.setMnemonic('O');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_file/open.png"));
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
	}
	
	/**
	 * 动作执行操作
	 * @param evt	动作事件
	 */
	public void actionPerformed(ActionEvent evt){
		final JFileChooser templateFileChooser = new TemplateFileChooser();
		templateFileChooser.setDragEnabled(true);
		
		int returnVal = templateFileChooser.showOpenDialog(DesignerContext
				.getDesignerFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			final File templateFile = templateFileChooser.getSelectedFile();
			// A null selection ends the action with nothing stored or opened.
			if (templateFile == null) {
				return;
			}
			
			DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
			designerEnvManager.setOpenDialogCurrentDirectory(templateFile.getParent());
			
			//加入最近打开的模板集合之中
			designerEnvManager.addResentOpenedFilePath(templateFile.getPath());
			
			// Opening is posted with invokeLater, so it runs after the current event finishes
			// rather than inside this handler.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					DesignerContext.getDesignerFrame().openReport(templateFile);
				}
			});
		}
	}
}
