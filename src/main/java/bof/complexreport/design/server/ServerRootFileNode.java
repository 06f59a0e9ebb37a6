/*
 * Root of the server file tree, labelled "name - parent path". Its listing keeps only the entries
 * named reportlets, resources or WEB-INF when any of them exist, and falls back to every entry
 * when none do.
 */
package bof.complexreport.design.server;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * 服务器文件树根节点
 */
public class ServerRootFileNode extends ServerFileNode {

    public ServerRootFileNode(File file) {
        super(file);
    }

    @Override
    public String toString() {
        File file = this.getFile();
        // For a file system root getParent is null, so string concatenation produces a label
        // ending in "- null".
        return file.getName() + " - " + file.getParent();
    }

    /**
     * 只显示reportlets、resources和WEB-INF目录，若都不存在则显示全部文件
     */
    @Override
    protected File[] listFiles() {
        File file = null;
        try {
            file = this.getFile();
            if (!file.isDirectory()) {
                return null;
            }
            ArrayList fileArrayList = new ArrayList();
            File[] fileArray = file.listFiles();
            for (int i = 0; i < fileArray.length; i++) {
                String name = fileArray[i].getName();
                if ("reportlets".equals(name) || "resources".equals(name) || "WEB-INF".equals(name)) {
                    fileArrayList.add(fileArray[i]);
                }
            }

            // When nothing matched, fileArray still holds the full listing, so everything is
            // returned. For example, a root holding reportlets, lib and WEB-INF yields reportlets
            // and WEB-INF only.
            if (fileArrayList.size() > 0) {
                fileArray = new File[fileArrayList.size()];
                fileArrayList.toArray(fileArray);
            }
            return fileArray;
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "Error reading directory " + file.getAbsolutePath(), "Warning",
                    JOptionPane.WARNING_MESSAGE);
            return null;
        }
    }
}
