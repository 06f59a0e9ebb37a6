/*
 * A modal dialog that lets the user pick a compiled class file under the "classes" directory of
 * the core context's real path and turns that choice into a dotted class name. initComponents
 * makes sure that directory exists as a directory and roots a single-selection file tree in it,
 * filtered to "class" files. populate preselects the file that matches a reportlet path,
 * checkValid rejects an empty or non-.class selection, and getReportletPath builds the name from
 * the selected file's folders relative to the root.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.filetree.JFileTree;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.core.ReportHelper;
import bof.complexreport.util.IOFileFilter;
import bof.complexreport.util.Utils;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreeSelectionModel;

/*
 * 报表模版指向类
 * 
 */
public class ClassNameSelectDialog extends BaseDialog {

    /**
     * Rooted at the classes directory; populate sets its selection, and checkValid and
     * getReportletPath read it.
     */
    private JFileTree jFileTree; 

    public ClassNameSelectDialog(Dialog parent) {
        super(parent);

        initComponents(); 
    }

   /**
    * 初始化信息
    */
    protected void initComponents() {
        super.initComponents(); 

        JPanel defaultPane = (JPanel)getContentPane(); 

        final JPanel webDirectoryPane = new JPanel(); 
        defaultPane.add(webDirectoryPane, BorderLayout.NORTH); 
        webDirectoryPane.setLayout(LayoutFactory.createBorderLayout()); 
        webDirectoryPane.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0)); 

        webDirectoryPane.add(new JLabel(Inter.getLocText("Datasource-Select_the_class_name") + ":"));

        // The directory path is the real path with "classes" appended as plain text; populate and
        // getReportletPath rebuild the same string.
        File webinfClassFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + "classes");
        if (!webinfClassFile.exists()) {
        	Utils.mkdirs(webinfClassFile);
        }
        // A plain file with that name is deleted and replaced by a directory.
        if (!webinfClassFile.isDirectory()) {
            Utils.deleteFile(webinfClassFile);
            Utils.mkdirs(webinfClassFile);
        }
        jFileTree = new JFileTree(new IOFileFilter(new String[]{"class"})); 
        jFileTree.setRootFile(webinfClassFile);
        jFileTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        defaultPane.add(new JScrollPane(jFileTree), BorderLayout.CENTER); 
        
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH); 

        this.setTitle(Inter.getLocText("DS-Class_Name"));
        this.setModal(true); 
        this.setSize(425, 480); 
        GUICoreUtils.setWindowCenter(this.getOwner(), this);
    }

    public void populate(String reportletPath) {
        // The converted reportlet path is appended straight to the classes path; if no such file
        // exists, the tree selection is left unchanged.
        String newClassShortPath = ReportHelper.converNewReportletPath(reportletPath);
        File classFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + "classes" + newClassShortPath);
        if (classFile.exists()) {
            jFileTree.selectFile(classFile);
        }
    }

    /**
     * Check valid.
     * @throws Exception if error occurs
     */
    public void checkValid() throws Exception {
        File selectedFile = jFileTree.getSelectedFile();
        if (selectedFile == null) {
            throw new Exception("The selected file cannot be null.");
        }

        // The extension check ignores case, so "Foo.CLASS" passes.
        String selectedFileName = selectedFile.getName().toLowerCase();
        if (!selectedFileName.endsWith(".class")) {
            throw new Exception("The selected file must be end with '.class' file.");
        }
    }

    /**
     * Get Reportlet path.
     * @return 路径
     */
    public String getReportletPath() {
        // Meant to be called after checkValid has passed, because selectedFile is used without a
        // null check.
        File selectedFile = jFileTree.getSelectedFile();
        File rootFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + "classes");
        StringBuffer nameBuf = new StringBuffer();
        final char sepChar = '.';
        String selectedFileName = selectedFile.getName();
        // For classes/a/b/Foo.class, this keeps "Foo", and the loop below then prepends "b." and
        // then "a.", giving "a.b.Foo".
        if (selectedFileName.toLowerCase().endsWith(".class")) {
            nameBuf.append(selectedFileName.substring(0, selectedFileName.length() - ".class".length()));
        } else {
            nameBuf.append(selectedFileName.substring(0, selectedFileName.length()));
        }
        // The walk goes up the parent folders until one equals the root; File equality compares
        // path names, so the root must be spelled as it is in initComponents.
        for (selectedFile = selectedFile.getParentFile(); (selectedFile != null) && !selectedFile.equals(rootFile); selectedFile = selectedFile.getParentFile()) {
            nameBuf.insert(0, sepChar);
            nameBuf.insert(0, selectedFile.getName());
        }

        return nameBuf.toString();
    }
}
