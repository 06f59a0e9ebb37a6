/*
 * Shows a modal file tree rooted at the reportlets and classes folders under FRCoreContext's real
 * path, filtered to cpt and class files. It turns the chosen file into a reportlet path. populate
 * preselects a file from a path, checkValid demands a .cpt or .class selection, and
 * getReportletPath rebuilds the path relative to whichever root holds the file.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.design.filetree.JFileTree;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.core.ReportHelper;
import bof.complexreport.util.IOFileFilter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 报表选择对话框
 */
public class ReportletSelectionDialog extends BaseDialog
{
	private JFileTree jFileTree;
	
	/**
	 * A window that is neither a Frame nor a Dialog gets a dialog with no owner.
	 */
	public static ReportletSelectionDialog showWindow(Window window)
	{
		if(window instanceof Frame)
		{
			return new ReportletSelectionDialog((Frame)window);
		}
		else if(window instanceof Dialog)
		{
			return new ReportletSelectionDialog((Dialog)window);
		}
		return new ReportletSelectionDialog((Frame)null);
	}
	
	public ReportletSelectionDialog(Frame parent)
	{
		super(parent);
		initComponents();
	}
	
	public ReportletSelectionDialog(Dialog parent)
	{
		super(parent);
		initComponents();
	}
	
	/**
	 * 初始化Dialog
	 */
	protected void initComponents()
	{
		super.initComponents();
		
		JPanel defaultPane = (JPanel)getContentPane();
		JTextArea textPane = new JTextArea();
		defaultPane.add(textPane, BorderLayout.NORTH);
		textPane.setEditable(false);
		textPane.setLineWrap(true);
		
		FRContext frContext = FRContext.getFRContext();
		textPane.setFont(frContext.getDefaultValues().getFRFont().deriveFont(Font.BOLD, 12.0f));
		textPane.setText(Inter.getLocText("Schedule-The_selected_file_must_be_end_with_'.cpt'_or_'.class'"));
		
		jFileTree = new JFileTree(new IOFileFilter (new String[] { "cpt", "class" }));
		defaultPane.add(new JScrollPane(jFileTree), BorderLayout.CENTER);
		
		FRCoreContext frCoreContext = FRCoreContext.getFRCoreContext();
		// The same two roots are rebuilt in populate and getReportletPath, and all three lists
		// must agree for selection and path building to match.
		jFileTree.setRootFiles(new File[]{
				new File(frCoreContext.getRealPath() + File.separator + "reportlets"), 
				new File(frCoreContext.getRealPath() + File.separator + "classes")});
		
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		
		this.setTitle(Inter.getLocText("Reportlet"));
		this.setModal(true);
		this.setSize(425, 480);
		GUICoreUtils.setWindowCenter(this.getOwner(), this);
	}
	
	/**
	 * Tries the converted path under each root in order. It stops at the first root where the tree
	 * ends up selecting a .cpt or .class file; if none does, whatever the last attempt selected
	 * remains.
	 */
	public void populate(String reportletPath)
	{
		String newReportletPath = ReportHelper.converNewReportletPath(reportletPath);
		
		FRCoreContext frCoreContext = FRCoreContext.getFRCoreContext();
		File[] rootFiles = new File[]{
			new File(frCoreContext.getRealPath() + File.separator + "reportlets"), 
			new File(frCoreContext.getRealPath() + File.separator + "classes")};
		for(int i=0; i<rootFiles.length; i++)
		{
			File file = new File(rootFiles[i], newReportletPath);
			jFileTree.selectFile(file);
			
			File selectedFile = jFileTree.getSelectedFile();
			if(selectedFile == null) continue;
			String selectedFileName = selectedFile.getName().toLowerCase();
			if(selectedFileName.endsWith(".cpt") || selectedFileName.endsWith(".class"))
				break;
		}
	}
	
	/**
	 * The suffix test is case-insensitive, so A.CPT passes.
	 */
	public void checkValid() throws Exception
	{
		File selectedFile = jFileTree.getSelectedFile();
		if(selectedFile == null) throw new Exception("The selected file cannot be null.");
		String selectedFileName = selectedFile.getName().toLowerCase();
		if(!selectedFileName.endsWith(".cpt") && !selectedFileName.endsWith(".class"))
			throw new Exception("The selected file must be end with '.cpt' or '.class' file.");
	}
	
	/**
	 * Walks up from the selected file, prepending each parent folder's name until it reaches
	 * either root. Class files use '.' and drop the .class suffix, so classes/com/x/Foo.class
	 * becomes com.x.Foo. Other files keep their full name, use '/' and get a leading '/', so
	 * reportlets/demo/a.cpt becomes /demo/a.cpt. An empty string is returned when nothing is
	 * selected.
	 */
	public String getReportletPath()
	{
		File selectedFile = jFileTree.getSelectedFile();
		if(selectedFile == null) return "";
		
		
		FRCoreContext frCoreContext = FRCoreContext.getFRCoreContext();
		File[] rootFiles = new File[]{
			new File(frCoreContext.getRealPath() + File.separator + "reportlets"), 
			new File(frCoreContext.getRealPath() + File.separator + "classes")};
		
		StringBuffer nameBuf = new StringBuffer();
		char sepChar = '/';
		String selectedFileName = selectedFile.getName();
		if(selectedFileName.toLowerCase().endsWith(".class"))
		{
			sepChar = '.';
			nameBuf.append(selectedFileName.substring(0, selectedFileName.length() - ".class".length()));
		}
		else
		{
			nameBuf.append(selectedFileName.substring(0, selectedFileName.length() - 0));
		}
		// For a file outside both roots, the loop runs to the top of the file system and prepends
		// every ancestor name.
		while((selectedFile = selectedFile.getParentFile()) != null)
		{
			if(selectedFile.equals(rootFiles[0]) || selectedFile.equals(rootFiles[1]))
				break;
			nameBuf.insert(0, sepChar);
			nameBuf.insert( 0, selectedFile.getName());
		}
		if(sepChar == '/') nameBuf.insert(0, sepChar);
		
		return nameBuf.toString();
	}
	
}
