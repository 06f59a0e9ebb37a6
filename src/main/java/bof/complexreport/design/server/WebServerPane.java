/*
 * Swing panel with a toolbar of server management actions above a WebServerTree rooted at the
 * FRCoreContext real path. A right click selects the row under the pointer, or the first row when
 * nothing is selected. It then calls checkEnabled to hand the selected node to each popup action
 * and set its enabled state, and shows a popup of four actions. A double click on an .fpt or .cpt
 * file opens it in the designer frame. The inner actions share the webServerTree field, act on its
 * current selection, and cast its model to DefaultTreeModel.
 */
package bof.complexreport.design.server;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.actions.server.FunctionManagerAction;
import bof.complexreport.design.actions.server.MapManagerAction;
import bof.complexreport.design.actions.server.PublicDatasourceManagerAction;
import bof.complexreport.design.actions.server.ServerConfigManagerAction;
import bof.complexreport.design.actions.server.WebInfDirectoryAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.dialog.NewReportDialog;
import bof.complexreport.design.utils.ExpandMutableTreeNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The action fields are created once in the constructor and reused by every popup. checkEnabled
 * must run before a menu is shown so their enabled state matches the current selection.
 */
public class WebServerPane extends JPanel {

    private WebServerTree webServerTree;
    private NewDirAction newDirAction;
    private DelDirAction delDirAction;
    private OpenFileAction openFileAction;
    private NewReportAction newReportAction;
    private RenameAction renameAction;

    MouseListener mouseFileTreeListener = new MouseAdapter() {
        @Override
        public void mouseReleased(MouseEvent evt) {
            if (!SwingUtilities.isRightMouseButton(evt)) {
                return;
            }
            // getRowForLocation returns -1 off any row. In that case an existing selection is
            // kept, and only when there is none is row 0 selected.
            int LocationRow = webServerTree.getRowForLocation(evt.getX(), evt.getY());
            if (LocationRow >= 0) {
                webServerTree.setSelectionRow(LocationRow);
            } else if (webServerTree.getSelectionCount() <= 0) {
                webServerTree.setSelectionRow(0);
            }
            // Enabled states are refreshed before the menu items are built, so the items reflect
            // the row just selected.
            checkEnabled();
            JPopupMenu popupMenu = new JPopupMenu();

            popupMenu.add(newReportAction.getMenuItem());
            popupMenu.add(openFileAction.getMenuItem());
            popupMenu.addSeparator();
            popupMenu.add(newDirAction.getMenuItem());
            popupMenu.add(renameAction.getMenuItem());

            popupMenu.setEnabled(true);
            // The menu opens one pixel up and left of the click point.
            GUICoreUtils.showPopupMenu(popupMenu, webServerTree, evt.getX() - 1, evt.getY() - 1);
        }

        @Override
        public void mousePressed(MouseEvent evt) {
            Object obj = evt.getSource();
            if (!(obj instanceof WebServerTree)) {
                return;
            }
            WebServerTree webServerTree = (WebServerTree) obj;
            TreePath selectedPath = webServerTree.getPathForLocation(evt.getX(), evt.getY());
            if (selectedPath == null) {
                return;
            }
            ServerFileMutableTreeNode serverFileTreeNode = (ServerFileMutableTreeNode) selectedPath.getLastPathComponent();
            // Only a node holding a ServerFileNode can open. Placeholder nodes hold a Boolean and
            // are skipped by the instanceof check.
            if (evt.getClickCount() == 2) {
                Object userObj = serverFileTreeNode.getUserObject();
                if (userObj instanceof ServerFileNode) {
                    ServerFileNode serverFileNode = (ServerFileNode) userObj;
                    File file = serverFileNode.getFile();
                    // The name is lowercased first, so "Sales.CPT" matches as well as "sales.cpt".
                    String fileName = file.getName().toLowerCase();
                    if (fileName.endsWith(".fpt") || fileName.endsWith(".cpt")) {
                        DesignerContext.getDesignerFrame().openReport(file);
                    }
                }
            }
        }
    };

    // --- 以下是Action -----------------
    /**
     * 重命名文件
     * 
     */
    class RenameAction extends TreeNodeUpdateAction {

        @Override
        public void actionPerformed(ActionEvent evt) {
            File selectedFile = webServerTree.getSelectedFile();
            DefaultTreeModel dTreeModel = (DefaultTreeModel) webServerTree.getModel();
            String selectedName = selectedFile.getName();
            String dir = selectedFile.getAbsolutePath();
            // Directories are ignored without any message. Only plain files go on to be renamed.
            if (!selectedFile.isDirectory()) {
                TreePath selectedTreePath = webServerTree.getSelectionPath();
                ServerFileMutableTreeNode serverFileTreeNode = (ServerFileMutableTreeNode) selectedTreePath.getLastPathComponent();
                // 判断是不是在reportlets下
                ServerFileMutableTreeNode parent = (ServerFileMutableTreeNode) serverFileTreeNode.getParent();
                boolean mark = false;

                // Walks every ancestor up to the root, so a file anywhere below a folder named
                // reportlets qualifies. Each ancestor's user object must be a ServerFileNode.
                for (; parent != null; parent = (ServerFileMutableTreeNode) parent.getParent()) {
                    ServerFileNode fileNode = (ServerFileNode) parent.getUserObject();
                    File file = fileNode.getFile();

                    if (file.getName().equals("reportlets")) {
                        mark = true;
                        break;
                    }

                }

                if (mark) {

                    String newName = null;
                    boolean isExist;

                    // Prompts again until the name has a dot after its first character and no
                    // sibling already has that name. Cancel leaves the loop with null and skips
                    // the rename. For example, "b" gives index -1 and ".cpt" gives 0, so both
                    // prompt again, while "b.cpt" with no such sibling is accepted.
                    do {
                        String infor = Inter.getLocText("Utils-You_will_rename_the_following_file");
                        infor += ":  " + selectedName;
                        newName = JOptionPane.showInputDialog(null, infor);
                        if (newName == null) {
                            break;
                        }
                        int index = newName.lastIndexOf(".");
                        isExist = false;

                        ServerFileMutableTreeNode dirParent = (ServerFileMutableTreeNode) serverFileTreeNode.getParent();
                        ServerFileNode sfNode = (ServerFileNode) dirParent.getUserObject();
                        File parentFile = sfNode.getFile();
                        // The parent directory is listed again on every attempt, so files created
                        // meanwhile are also checked.
                        File[] files = parentFile.listFiles();
                        for (int i = 0; i < files.length; i++) {
                            if (files[i].getName().equals(newName)) {
                                isExist = true;
                                break;
                            }
                        }

                        if (index > 0 && !isExist) {
                            break;
                        }

                    } while (true);

                    if (newName != null) {
                        // The new path keeps everything up to the last separator of the old path
                        // and appends the new name; for
                        // example C:\web\reportlets\a.cpt renamed to b.cpt gives
                        // C:\web\reportlets\b.cpt.
                        int sepIndex = dir.lastIndexOf(File.separatorChar);
                        dir = dir.substring(0, sepIndex + 1);
                        dir += newName;
                        ServerFileMutableTreeNode parentNode = (ServerFileMutableTreeNode) serverFileTreeNode.getParent();
                        File newFile = new File(dir);
                        // After the rename the old node is removed from the model and the parent
                        // is reloaded, so the old name disappears from the tree.
                        selectedFile.renameTo(newFile);
                        dTreeModel.removeNodeFromParent(serverFileTreeNode);
                        dTreeModel.reload(parentNode);
                    }
                } else {

                    String infor = Inter.getLocText("Utils-Only_Rename_File_Under_Reportlets");
                    JOptionPane.showMessageDialog(null, infor);
                    return;
                }

            }

        }

        public RenameAction() {
            super();
            setName(Inter.getLocText("Utils-Rename_File"));
            setSmallIcon(BaseUtils.readIcon("bof/complexreport/design/images/data/convertEmbedded.png"));

        }

    }

    /**
     * 新建报表动作
     * 
     */
    class NewReportAction extends TreeNodeUpdateAction {

        @Override
        public void actionPerformed(ActionEvent evt) {

            // Ignores the tree selection and opens the new report dialog over the designer frame.
            NewReportDialog newReportDialog = NewReportDialog.showWindow(DesignerContext.getDesignerFrame());
            newReportDialog.setVisible(true);
        }

        public NewReportAction() {
            super();
            setName(Inter.getLocText("Utils-New_Report"));
            setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_file/new.png"));

        }

    }

    /**
     * 打开文件
     * 
     */
    class OpenFileAction extends TreeNodeUpdateAction {

        @Override
        public void actionPerformed(ActionEvent evt) {
            File open = webServerTree.getSelectedFile();
            String fileName = open.getName().toLowerCase();
            // Uses the same case-insensitive extension check as a double click. Any other file
            // type does nothing.
            if (fileName.endsWith(".fpt") || fileName.endsWith(".cpt")) {
                DesignerContext.getDesignerFrame().openReport(open);
            }

        }

        public OpenFileAction() {
            super();
            setName(Inter.getLocText("Utils-Open_File"));
            setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/expand/cellAttr.gif"));

        }

    }

    /**
     * 删除文件
     * 
     */
    class DelDirAction extends TreeNodeUpdateAction {

        @Override
        public void actionPerformed(ActionEvent evt) {

            // 提示是否删除
            String infor = Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item");

            // YES_OPTION and OK_OPTION share the value 0, so choosing Yes proceeds. No, Cancel or
            // closing the dialog returns without deleting.
            int select = JOptionPane.showConfirmDialog(null, infor);
            if (select != JOptionPane.OK_OPTION) {
                return;
            }

            File del = webServerTree.getSelectedFile();
            DefaultTreeModel dTreeModel = (DefaultTreeModel) webServerTree.getModel();
            ServerFileMutableTreeNode serverFileTreeNode = (ServerFileMutableTreeNode) webServerTree.getLastSelectedPathComponent();
            ServerFileMutableTreeNode parent = (ServerFileMutableTreeNode) serverFileTreeNode.getParent();

            // Only plain files are deleted. A selected directory is left on disk.
            if (!del.isDirectory()) {
                del.delete();
            }

            // Redraws the parent's subtree from the current model.
            dTreeModel.reload(parent);

        }

        public DelDirAction() {
            super();
            setName(Inter.getLocText("Utils-Delete_Directory"));
            setSmallIcon(BaseUtils.readIcon("/bof/complexreport/cell/images/control/remove.png"));

        }

    }

    /**
     * 新建文件夹
     * 
     */
    class NewDirAction extends TreeNodeUpdateAction {

        @Override
        public void actionPerformed(ActionEvent evt) {
            String infor = Inter.getLocText("Utils-Please_Input_a_New_Name") + ":";
            // Cancel returns null and nothing is created.
            String newFileName = JOptionPane.showInputDialog(infor);
            if (newFileName == null) {
                return;
            }
            String dir = webServerTree.getSelectedFile().getAbsolutePath();
            File selectedFile = webServerTree.getSelectedFile();
            ServerFileMutableTreeNode serverFileTreeNode = (ServerFileMutableTreeNode) webServerTree.getLastSelectedPathComponent();
            Object userObj = serverFileTreeNode.getUserObject();
            DefaultTreeModel dTreeModel = (DefaultTreeModel) webServerTree.getModel();
            // For a selected file the folder is created beside it; for a folder, inside it. Both
            // paths are built with the platform separator, e.g. C:\web\reportlets plus new gives
            // C:\web\reportlets\new.
            if (!selectedFile.isDirectory()) {
                int index = dir.lastIndexOf(File.separatorChar);
                dir = dir.substring(0, index + 1);
                dir += newFileName;
            } else {
                dir += File.separator + newFileName;
            }
            File file = new File(dir);
            // check if the folder already exists
            if (file.exists()) {
                String infors = "\"" + newFileName + "\" " + Inter.getLocText("Utils-has_been_existed");
                JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(WebServerPane.this), infors);
                return;
            }
            file.mkdir();
            // The tree is updated only when the selection holds a ServerFileNode. The new node
            // goes under the selected folder, or under a selected file's parent node, matching
            // where the folder was made on disk. If that folder is still unexpanded, its
            // placeholder stays first, so a later expand still fires, clears both nodes and
            // relists the disk, which includes the new folder.
            if (userObj instanceof ServerFileNode) {
                ServerFileMutableTreeNode parent = serverFileTreeNode;
                ServerFileNode sfNode = (ServerFileNode) userObj;
                File nodeFile = sfNode.getFile();
                if (!nodeFile.isDirectory()) {
                    parent = (ServerFileMutableTreeNode) serverFileTreeNode.getParent();
                }
                ServerFileMutableTreeNode newNode = new ServerFileMutableTreeNode(new ServerFileNode(file));
                parent.add(newNode);
                dTreeModel.reload(parent);
            }

        }

        public NewDirAction() {
            super();
            setName(Inter.getLocText("Utils-New_Directory"));
            setSmallIcon(UIManager.getIcon("Tree.closedIcon"));

        }

    }

    /**
     * Base for the popup actions. checkEnabled stores the node it chose in selectedTreeNode, and
     * update enables the action exactly when that node is non-null. The actions themselves read
     * the tree's selection, not this field.
     */
    abstract class TreeNodeUpdateAction extends UpdateAction {

        protected ExpandMutableTreeNode selectedTreeNode;

        public ExpandMutableTreeNode getSelectedTreeNode() {
            return selectedTreeNode;
        }

        public void setSelectedTreeNode(ExpandMutableTreeNode selectedTreeNode) {
            this.selectedTreeNode = selectedTreeNode;

        }

        public TreeNodeUpdateAction() {
            super();

        }

        @Override
        public void update() {
            if (this.selectedTreeNode == null) {

                this.setEnabled(false);
            } else {

                this.setEnabled(true);
            }

        }

    }

	/**
	 * The toolbar holds five server actions, with a separator after the WEB-INF directory action.
	 * The tree is built from the real path read once here, and the mouse listener is attached only
	 * after the tree exists.
	 */
	public WebServerPane() {
	    setLayout(LayoutFactory.createBorderLayout());
	    JToolBar toolBar = new JToolBar();
	    add(toolBar, BorderLayout.NORTH);
	    toolBar.setFloatable(false);
	    toolBar.setRollover(true);
	    toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
	    Dimension separatorDimension = new Dimension(6, 20);
	    toolBar.add(new WebInfDirectoryAction().getToolBarComponent());
	    toolBar.addSeparator(separatorDimension);
	    toolBar.add(new PublicDatasourceManagerAction().getToolBarComponent());
	    toolBar.add(new MapManagerAction().getToolBarComponent());
	    toolBar.add(new ServerConfigManagerAction().getToolBarComponent());
	    toolBar.add(new FunctionManagerAction().getToolBarComponent());

	    newDirAction = new NewDirAction();
	    openFileAction = new OpenFileAction();
	    newReportAction = new NewReportAction();
	    renameAction = new RenameAction();
	    delDirAction = new DelDirAction();
	    FRCoreContext frCoreContext = FRCoreContext.getFRCoreContext();
	    webServerTree = new WebServerTree(new File(frCoreContext.getRealPath()));
	   
	    add(new JScrollPane(webServerTree), BorderLayout.CENTER);
	    webServerTree.addMouseListener(mouseFileTreeListener);
	}
    /**
     * Re-reads the real path and resets the tree root, so a changed path takes effect.
     */
    public void refreshWebServerTree() {
        webServerTree.setRootFile(new File(FRCoreContext.getFRCoreContext().getRealPath()));
    }
    /**
     * Every action is cleared first so a node from an earlier selection cannot keep an action
     * enabled.
     */
    private void checkEnabled() {
        newDirAction.setSelectedTreeNode(null);
        openFileAction.setSelectedTreeNode(null);
        newReportAction.setSelectedTreeNode(null);
        renameAction.setSelectedTreeNode(null);
        delDirAction.setSelectedTreeNode(null);

        // New folder and new report are enabled for any selected node. Open, rename and delete are
        // enabled only for a plain file. For example, selecting the reportlets folder enables two
        // actions, while selecting a.cpt enables all five.
        TreePath selectedTreePath = webServerTree.getSelectionPath();
        if (selectedTreePath != null) {
            ServerFileMutableTreeNode serverFileTreeNode = (ServerFileMutableTreeNode) selectedTreePath.getLastPathComponent();
            newDirAction.setSelectedTreeNode(serverFileTreeNode);
            newReportAction.setSelectedTreeNode(serverFileTreeNode);
            Object obj = serverFileTreeNode.getUserObject();
            if (obj instanceof ServerFileNode) {
                ServerFileNode sfNode = (ServerFileNode) obj;
                File file = sfNode.getFile();
                if (!file.isDirectory()) {
                    openFileAction.setSelectedTreeNode(serverFileTreeNode);
                    renameAction.setSelectedTreeNode(serverFileTreeNode);
                    delDirAction.setSelectedTreeNode(serverFileTreeNode);
                }
            }
        }
        // update runs after all nodes are assigned, turning each stored node or null into the
        // action's enabled state.
        newDirAction.update();
        openFileAction.update();
        newReportAction.update();
        renameAction.update();
        delDirAction.update();

    }
}
