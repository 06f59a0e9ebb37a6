/*
 * Modal dialog that lets the user pick an .xls file and replaces the open report with a template
 * converted from it. The "..." button puts the chosen path into a read-only text field. The import
 * button reads that path and calls importExcel. importExcel calls isEmptyReport; when the report
 * has content it asks for confirmation and calls deleteAllRules before converting. The conversion
 * runs from ExcelImporter to a WorkBook, then through TemplateExporter into a temp file, which the
 * designer frame opens after closing the current report.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.env.DesignerEnvManager;
import bof.complexreport.design.gui.ChooseFileFilter;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.io.ExcelImporter;
import bof.complexreport.report.io.TemplateExporter;
import bof.util.StringUtil;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.rule.Rule;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.poi.hssf.record.RecordFormatException;

public class FreeReportExcelImportDialog extends BaseDialog  {

	/**
	 * Holds the absolute path picked through the chooser; it is not editable, so the chooser is
	 * the only way to fill it, and the import button reads it back as the file to convert.
	 */
	private JTextField inputFile;

	/**
	 * The constructor is chosen by parent type: any parent that is not a Frame is cast to Dialog,
	 * so a Window of another kind fails with ClassCastException.
	 */
	public static FreeReportExcelImportDialog showWindow(Window parent) {
		if (parent instanceof Frame) {
			return new FreeReportExcelImportDialog((Frame) parent);
		}
		return new FreeReportExcelImportDialog((Dialog) parent);
	}

	private FreeReportExcelImportDialog(Frame parent) {
		super(parent);
		this.initComponents();
	}
	
	private FreeReportExcelImportDialog(Dialog parent) {
		super(parent);
		this.initComponents();
	}

	public void doCancel() {
		super.doCancel();
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		
		JPanel contentPane = (JPanel)getContentPane();

		// Every edge is pinned at a fixed pixel offset from the content pane's WEST or NORTH edge,
		// so controls keep their size when the dialog resizes. For example, the text field spans x
		// 100–300 and the "..." button spans x 310–340.
		SpringLayout sl = new SpringLayout();
		contentPane.setLayout(sl);

		JLabel jLabel = new JLabel("选择的文件:");
		contentPane.add(jLabel);
		sl.putConstraint(SpringLayout.EAST, jLabel, 100,
				SpringLayout.WEST, contentPane);
		sl.putConstraint(SpringLayout.WEST, jLabel, 20,
				SpringLayout.WEST, contentPane);
		sl.putConstraint(SpringLayout.NORTH, jLabel, 20,
				SpringLayout.NORTH, contentPane);
		
		inputFile = new JTextField();
		inputFile.setEditable(false);
		contentPane.add(inputFile);
		sl.putConstraint(SpringLayout.EAST, inputFile, 300,
				SpringLayout.WEST, contentPane);
		sl.putConstraint(SpringLayout.WEST, inputFile, 100,
				SpringLayout.WEST, contentPane);
		sl.putConstraint(SpringLayout.NORTH, inputFile, 16,
				SpringLayout.NORTH, contentPane);
		
		JButton selectButton = new JButton();
		selectButton.setText("...");
		contentPane.add(selectButton);
		sl
				.putConstraint(SpringLayout.EAST, selectButton, 340,
						SpringLayout.WEST, contentPane);
		sl
				.putConstraint(SpringLayout.WEST, selectButton, 310,
						SpringLayout.WEST, contentPane);
		sl
				.putConstraint(SpringLayout.NORTH, selectButton, 16,
						SpringLayout.NORTH, contentPane);

		selectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The chooser starts in the directory remembered by the designer environment and
				// offers an xls-only filter.
				DesignerEnvManager designerEnvManager = DesignerEnvManager
						.getEnvManager();
				JFileChooser fileChooser = new JFileChooser(
						designerEnvManager.getOpenDialogCurrentDirectory());
				ChooseFileFilter expopttion = new ChooseFileFilter(
						new String[] { "xls" }, Inter
								.getLocText("Import-Excel_File"));
				fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
				fileChooser.addChoosableFileFilter(expopttion);

				int returnVal = fileChooser.showOpenDialog(FreeReportExcelImportDialog.this);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					if (fileChooser.getSelectedFile() != null) {
						// The selected file's path string is saved as the next starting location,
						// and its absolute path is shown in the field.
						designerEnvManager
								.setOpenDialogCurrentDirectory(fileChooser
										.getSelectedFile().toString());

						inputFile.setText(fileChooser.getSelectedFile().getAbsolutePath());
					}
				}
			}
		});
		
		JButton okButton = new JButton();
		okButton.setText("导入");
		contentPane.add(okButton);
		sl.putConstraint(SpringLayout.EAST, okButton, 190,
				SpringLayout.WEST, contentPane);
		sl.putConstraint(SpringLayout.WEST, okButton, 120,
				SpringLayout.WEST, contentPane);
		sl.putConstraint(SpringLayout.NORTH, okButton, 45,
				SpringLayout.NORTH, contentPane);

		okButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// A blank path only shows a warning. Otherwise the text becomes a File with no
				// existence check here, so a bad file surfaces through importExcel's catch blocks.
				if(StringUtil.isNullOrEmpty(inputFile.getText())){
					JOptionPane.showMessageDialog(FreeReportExcelImportDialog.this, "请选择Excel文件。", "警告", JOptionPane.WARNING_MESSAGE);
					return;
				}
				FreeReportExcelImportDialog.this.importExcel(new File(inputFile.getText()));
			}
		});
		JButton cancelButton = new JButton();
		cancelButton.setText("取消");
		contentPane.add(cancelButton);
		sl.putConstraint(SpringLayout.EAST, cancelButton, 300,
				SpringLayout.WEST, contentPane);
		sl.putConstraint(SpringLayout.WEST, cancelButton, 220,
				SpringLayout.WEST, contentPane);
		sl.putConstraint(SpringLayout.NORTH, cancelButton, 45,
				SpringLayout.NORTH, contentPane);
		
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				FreeReportExcelImportDialog.this.doCancel();
			}
		});
		setTitle(Inter.getLocText("Import-Excel_Import"));
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// The fixed 400x120 size matches the absolute offsets above. With the modal setting,
		// showing the dialog blocks the designer until it is hidden or disposed.
		setSize(400, 120);
		setModal(true);
		
		GUIUtils.centerWindow(this);
	}

	
	
	/**
	 * Empties each rule tree's root, the rule folder (calc rules, then verify rules), and asks
	 * the server to delete all rules for the current client and template.
	 */
	public void deleteAllRules(){
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		designerFrame.getFreeReport();
		MetricReportPane  reportPane = designerFrame.getMetricReportPane();
		RuleTree tree = reportPane.getTemplateController().getResourceManagePane().getCalcRulePane().getRuleTree();
		DefaultMutableTreeNode  rootNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
		// Nodes are removed directly on the root node rather than through the model, so updateUI
		// is what makes the tree redraw without them.
		rootNode.removeAllChildren();
		tree.updateUI();
		
		tree = reportPane.getTemplateController().getResourceManagePane().getVerifyRulePane().getRuleTree();
		rootNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
		rootNode.removeAllChildren();
		tree.updateUI();
		// The client and template ids select which server-side rules the remote deleteAllRules
		// call removes; the call's result is not used here.
		String clientId = reportPane.getMetricReport().getClientId();
		String templateId = reportPane.getMetricReport().getCurrentTemplateId();
		FreeReportConnector conn = FreeReportConnector.getInstance();
		conn.remoteInvoke("ManageReportService", "deleteAllRules", new String[]{clientId, templateId}, Rule.class);
		
	}
	
	/**
	 * A report counts as non-empty when any cell holds a FreeReportBaseBinding or the calc or
	 * verify tree root, the rule folder, has children; a missing pane counts as empty.
	 */
	public boolean isEmptyReport() {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		MetricReportPane  reportPane = designerFrame.getMetricReportPane();
		if(reportPane==null){
			return true;
		}
		// The scan returns at the first cell whose value is a FreeReportBaseBinding, such as a
		// MetricBinding; cells with any other value do not count as content.
		int cellCount =reportPane.getReport().getCellElementCount();
		for(int i = 0 ;i<cellCount;i++){
			Object value = reportPane.getReport().getCellElement(i).getValue();
			if(value instanceof FreeReportBaseBinding){
				return false;
			}
		}
		RuleTree tree = reportPane.getTemplateController().getResourceManagePane().getCalcRulePane().getRuleTree();
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
		// rootNode2 is read from the verify tree.
		tree = reportPane.getTemplateController().getResourceManagePane().getVerifyRulePane().getRuleTree();
		DefaultMutableTreeNode rootNode2 = (DefaultMutableTreeNode) tree.getModel().getRoot();
		if(rootNode.getChildCount() > 0 ||rootNode2.getChildCount()>0){
			return false;
		}
		
		return true;
	}
	protected void importExcel(File selectedFile) {
		
		try {
			// An empty report skips both the prompt and deleteAllRules and goes straight to
			// conversion.
			if(!isEmptyReport()){
				Object[] options = { "是", "否" };
				int choice =  JOptionPane.showOptionDialog(this, "导入Excel模板将会清空当前模板的指标，属性，规则等内容。是否要导入Excel模板?", "警告",
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,null, options, options[0]);
				// Only index 0 (the first option) continues; closing the prompt returns -1, which
				// stops the import.
				boolean doNotImport = 0 != choice;
				if(doNotImport){
					return;
				}
				// Rules are removed, both in the trees and on the server, before conversion
				// starts, so a conversion that then throws leaves the template without its rules.
				deleteAllRules();
			}
			
			// The controls are replaced with a progress label, and validate lays the pane out
			// again so the label takes their place.
			getContentPane().removeAll();
			getContentPane().add(new JLabel("正在转换中……"));
			validate();
			
			
			ExcelImporter excelImporter = new ExcelImporter(selectedFile);
			WorkBook workBook = excelImporter.generateWorkBook();
			
			File tempFile = File.createTempFile("FreeReport", "cpt");
			tempFile.deleteOnExit();
			  
			
			// The workbook is written to the temp file, and the stream is closed before openReport
			// reads the file.
			FileOutputStream fos = new FileOutputStream(tempFile);
			TemplateExporter tExporter = new TemplateExporter(fos);
			  
			tExporter.exportReport(workBook,null);
			fos.close();
			
			DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
			// The current report is closed first and the converted template is then opened from
			// the temp file. The file is deleted right after opening; deleteOnExit covers the case
			// where that delete does not happen.
			designerFrame.closeReport();
			designerFrame.openReport(tempFile);
			tempFile.delete();
			this.setVisible(false);
			// The frame selected after opening is marked as changed so the imported report counts
			// as unsaved. The method returns quietly when there is no desktop pane or the selected
			// frame is not a JReportInternalFrame.
			JDesktopPane desktopPane = designerFrame.getDesktopPane();
			if (desktopPane == null) {
				return;
			}
			JInternalFrame jInternalFrame = desktopPane.getSelectedFrame();
			if (jInternalFrame == null
					|| !(jInternalFrame instanceof JReportInternalFrame)) {
				return;
			}
			JReportInternalFrame jrif = (JReportInternalFrame) jInternalFrame;
			jrif.setDataChanged(true);
		} catch(RecordFormatException e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "无法导入包含特殊公式的Excel文件", "导入出错", JOptionPane.ERROR_MESSAGE);
			dispose();
			
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getClass().getName()+":"+e.getMessage(), "导入出错", JOptionPane.ERROR_MESSAGE);
			dispose();
		}
	}

	
}
