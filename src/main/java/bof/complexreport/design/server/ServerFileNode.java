/*
 * Wraps a File as the user object of a tree node and fills the tree lazily. A directory not yet
 * shown gets one placeholder child holding Boolean.TRUE, which is what makes the tree draw an
 * expand handle. expand swaps that placeholder for real child nodes, sorted with
 * ServerFileNodeComparator, and gives each child that has entries a placeholder of its own.
 * listFiles is the single source of entries for both expand and hasSubFile, so a subclass that
 * overrides it changes what the tree shows.
 */
package bof.complexreport.design.server;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

public class ServerFileNode {
    private File file;
    private boolean isExpended = false;

    public ServerFileNode(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    @Override
    public String toString() {
        return file.getName();
    }

    public boolean isExpended() {
        return isExpended;
    }

    public void setExpended(boolean isExpendFiles) {
        this.isExpended = isExpendFiles;
    }

    public boolean expand(ServerFileMutableTreeNode parent) {
        return expand(parent, null);
    }

    public boolean expand(ServerFileMutableTreeNode parentTreeNode, FileFilter filter) {
        // Only a node whose first child is still the Boolean placeholder gets expanded. A second
        // call sees a ServerFileNode child and returns false, so children are never built twice.
        if (parentTreeNode.isLeaf()) {
            return false;
        }
        ServerFileMutableTreeNode firstChild = (ServerFileMutableTreeNode) parentTreeNode.getFirstChild();
        if (firstChild == null) {
            return false;
        }
        Object userObj = firstChild.getUserObject();
        if (!(userObj instanceof Boolean)) {
            return false;
        }
        parentTreeNode.removeAllChildren();
        File[] files = this.listFiles();
        // The placeholder is already gone at this point, so a non-directory or an unreadable
        // directory is left with no children and true is returned, without setting the expanded
        // flag.
        if (files == null) {
            return true;
        }
        List nodeList = new ArrayList();
        for (int k = 0; k < files.length; k++) {
            File f = files[k];
            // A null filter keeps every entry. Otherwise only entries the filter accepts get
            // nodes.
            if (filter != null && !filter.accept(f)) {
                continue;
            }
            ServerFileNode newNode = new ServerFileNode(f);
            nodeList.add(newNode);
        }
        ServerFileNode[] serverFileNodeArray = new ServerFileNode[nodeList.size()];
        nodeList.toArray(serverFileNodeArray);
        Arrays.sort(serverFileNodeArray, new ServerFileNodeComparator());
        // 对是否有子文件的节点填充假子文件节点（具体由一个Boolean.TRUE组成），以使最后显示出来的界面有递归展开子文件夹的符号
        for (int i = 0; i < serverFileNodeArray.length; i++) {
            ServerFileNode serverFileNode = serverFileNodeArray[i];
            ServerFileMutableTreeNode node = new ServerFileMutableTreeNode(serverFileNode);
            parentTreeNode.add(node);
            // hasSubFile lists each child directory once more, so expanding a folder with n
            // entries reads up to n+1 directories.
            if (serverFileNode.hasSubFile()) {
                node.add(new ServerFileMutableTreeNode(Boolean.TRUE));
            }
        }
        this.setExpended(true);
        return true;
    }

    private boolean hasSubFile() {
        File[] files = this.listFiles();
        return (files != null && files.length > 0);
    }

    /**
     * Returns null for a plain file. Any exception shows a warning dialog and also returns null,
     * and callers treat null as no entries.
     */
    protected File[] listFiles() {
        try {
            if (!this.file.isDirectory()) {
                return null;
            }
            return file.listFiles();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "Error reading directory " + this.file.getAbsolutePath(), "Warning",
                    JOptionPane.WARNING_MESSAGE);
            return null;
        }
    }
}
