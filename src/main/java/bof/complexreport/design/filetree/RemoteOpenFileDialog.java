/*
 * Modal dialog that lets the user pick a report on the server through a RemoteFileTree. The caller
 * creates it with showWindow and calls populate to set the filter, root path and selection mode.
 * After the dialog closes, the caller reads the chosen path with update. checkValid refuses
 * confirmation unless a file or folder entry is selected.
 */
package bof.complexreport.design.filetree;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.util.AllShowFileFilter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.io.FileFilter;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class RemoteOpenFileDialog extends BaseDialog {
    protected RemoteFileTree m_tree;

    /**
     * A Window that is not a Frame is cast to Dialog, so any other kind of Window makes this throw
     * ClassCastException.
     */
    public static RemoteOpenFileDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new RemoteOpenFileDialog((Frame) window);
        } else {
            return new RemoteOpenFileDialog((Dialog) window);
        }
    }

    protected RemoteOpenFileDialog(Frame frame) {
        super(frame);
        initComponents();
    }

    protected RemoteOpenFileDialog(Dialog dialog) {
        super(dialog);
        initComponents();
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        JPanel defaultPane = (JPanel) getContentPane();

        // The tree starts with no filter and no root; nothing is listed until populate is called.
        m_tree = new RemoteFileTree();
        defaultPane.add(new JScrollPane(m_tree),
                BorderLayout.CENTER);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setModal(true);
        setSize(425, 480);
        setTitle(Inter.getLocText("Open_Remote_Report"));
        GUIUtils.centerWindow(this);
    }

    public void populate(String rootPath) {
        // Uses AllShowFileFilter as the default filter and, through the next overload, single
        // selection.
        populate(rootPath, new AllShowFileFilter());
    }

    public void populate(String rootPath, FileFilter filter) {
        populate(rootPath, filter, TreeSelectionModel.SINGLE_TREE_SELECTION);
    }

    public void populate(String rootPath,
                            FileFilter fileFilter,
                            int treeSelectionModel) {
        // The filter is set before the root path so that any listing triggered when setRootPath
        // expands the new root already applies it.
        m_tree.setFileFilter(fileFilter);
        m_tree.setRootPath(rootPath);
        m_tree.getSelectionModel().setSelectionMode(treeSelectionModel);
    }

    /**
     * Returns the server path of the selected node, or null when no path can be built.
     */
    public String update() {
        return m_tree.getSelectedPath();
    }

    public void setDescription(String description) {
        if (description == null || description.length() < 0) {
            return;
        }

        JPanel defaultPane = (JPanel) getContentPane();

        // The description appears above the tree, in bold 12-point type derived from the default
        // report font.
        final JTextArea textPane = new JTextArea();
        textPane.setEditable(false);
        textPane.setLineWrap(true);
        final FRContext frContext = FRContext.getFRContext();
        textPane.setFont(frContext.getDefaultValues().getFRFont().deriveFont(Font.BOLD, 12));
        textPane.setText(description);

        defaultPane.add(textPane, BorderLayout.NORTH);
    }

    @Override
    public void checkValid() throws Exception {
        super.checkValid();
        TreePath treePath = m_tree.getSelectionPath();
        if (treePath == null) {
            throw new Exception("Need to select a file!");
        }
        NameNode nameNode = getFileNode(getTreeNode(treePath));
        if (nameNode == null) {
            throw new Exception("Need to select a file!");
        }
    }

    /**
     * Both helpers pass null through, so checkValid only has to test the final result.
     */
    protected DefaultMutableTreeNode getTreeNode(TreePath path) {
        if (path == null) {
            return null;
        }
        return (DefaultMutableTreeNode) path.getLastPathComponent();
    }

    protected NameNode getFileNode(DefaultMutableTreeNode node) {
        if (node == null) {
            return null;
        }
        Object obj = node.getUserObject();
        if (obj instanceof NameNode) {
            return (NameNode) obj;
        } else {
            return null;
        }
    }
}
