/*
 * Shows a server directory as a lazily filled Swing tree, with a per-file-type icon for each node.
 * setRootFile builds a model whose root node wraps the root directory, and refreshNode fills a
 * node on the event thread. A placeholder child whose user object is Boolean.TRUE is displayed as
 * "Loading..." until real children replace it. The expansion listener and refreshNode share each
 * node's expanded flag: the listener records it, and refreshNode uses it to re-open subtrees after
 * a reload. selectFile walks the model from the root down to a file's directory and then selects
 * the file itself.
 */
package bof.complexreport.design.server;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.design.utils.ExpandMutableTreeNode;

import java.awt.Component;
import java.io.File;
import java.util.Stack;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree showing the files below a server root directory.
 */
public class WebServerTree extends JTree {
	// Loads the children of a directory node when it is expanded
	private class DirExpansionListener implements TreeExpansionListener {
		/**
		 * On expansion, gives the node's ServerFileNode a chance to fill the node and reloads the
		 * model only when expand reports true; the flag is set even for the placeholder-only case
		 * so later refreshes re-open this node.
		 */
		@Override
		public void treeExpanded(TreeExpansionEvent event) {
			ServerFileMutableTreeNode tmpTreeNode = getTreeNode(event
					.getPath());
			ServerFileNode fileNode = getServerFileNode(tmpTreeNode);
			if (fileNode != null && fileNode.expand(tmpTreeNode)) {
				((DefaultTreeModel) getModel()).reload(tmpTreeNode);
			}

			tmpTreeNode.setExpanded(true);
		}

		/**
		 * Clears the flag so expandTreeNodeChilds stops re-opening this subtree after a reload.
		 */
		@Override
		public void treeCollapsed(TreeExpansionEvent event) {
			ServerFileMutableTreeNode tmpTreeNode = getTreeNode(event
					.getPath());
			tmpTreeNode.setExpanded(false);
		}
	}

	/**
	 * WebServerTree
	 * 
	 * @param rootFile
	 */
	public WebServerTree(File rootFile) {
		// Setup must come before setRootFile, because the model it installs is drawn by this
		// renderer and watched by this listener.
		putClientProperty("JTree.lineStyle", "Angled");//$NON-NLS-1$
		setCellRenderer(webTreeCellRenderer);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		addTreeExpansionListener(new DirExpansionListener());
		this.setRootVisible(true);
		this.setShowsRootHandles(true);
		setEditable(false);
		setRootFile(rootFile);
	}

	/**
	 * Sets the root directory and rebuilds the model.
	 * 
	 * @param rootFile
	 */
	public void setRootFile(File rootFile) {
		// A null root leaves any existing model and rootFile unchanged.
		if (rootFile == null) {
			return;
		}
		this.rootFile = rootFile;
		ServerFileMutableTreeNode rootTreeNode = new ServerFileMutableTreeNode(
				new ServerRootFileNode(this.rootFile));
		// The placeholder gives the root an expand handle before its children exist.
		rootTreeNode.add(new ServerFileMutableTreeNode(Boolean.TRUE));

		DefaultTreeModel treeModel = new DefaultTreeModel(rootTreeNode);
		setModel(treeModel);
		refreshNode(rootTreeNode);
	}

	/**
	 * @param parentNode
	 */
	public void refreshNode(final ServerFileMutableTreeNode parentNode) {
		// Deferred with invokeLater, so calls made from the renderer while painting change the
		// model only after the current event finishes.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The placeholder goes in at index 0 and then the node is passed to its file
				// node's expand.
				parentNode.insert(new ServerFileMutableTreeNode(Boolean.TRUE), 0);
				Object userObj = parentNode.getUserObject();
				if (userObj instanceof ServerFileNode) {
					((ServerFileNode) userObj).expand(parentNode);
				}
				((DefaultTreeModel) getModel()).reload(parentNode);
				// Reloading a node collapses its descendants in the view, so subtrees flagged as
				// expanded are opened again here.
				expandTreeNodeChilds(parentNode);
				revalidate();
			}
		});
	}

	/**
	 * Recurses only into children whose flag is set; each child must be an ExpandMutableTreeNode
	 * or the cast fails.
	 */
	public void expandTreeNodeChilds(ExpandMutableTreeNode parentNode) {
		int childCount = parentNode.getChildCount();
		for (int i = 0; i < childCount; i++) {
			ExpandMutableTreeNode tempNode = (ExpandMutableTreeNode) parentNode
					.getChildAt(i);
			if (tempNode.isExpanded()) {
				expandPath(GUICoreUtils.getTreePath(tempNode));
				expandTreeNodeChilds(tempNode);
			}
		}
	}

	/**
	 * Returns the file of the selected node.
	 * 
	 * @return the selected file, or null
	 */
	public File getSelectedFile() {
		TreePath selectionPath = getSelectionPath();
		if (selectionPath == null) {
			return null;
		}
		// Null is also returned when the selection is a node without a ServerFileNode, such as the
		// "Loading..." placeholder.
		ServerFileNode fileNode = getServerFileNode(getTreeNode(selectionPath));
		if (fileNode != null) {
			return fileNode.getFile();
		}

		return null;
	}

	/**
	 * Expands the tree down to the given file and selects it.
	 * 
	 * @param selectedFile
	 *            file to select
	 */
	public void selectFile(File selectedFile) {
		if (selectedFile == null) {
			return;
		}

		// Leaves the deepest matching directory selected. For /r/a/b.txt under root /r, /r/a
		// becomes selected, so the test below passes and the child node for b.txt is searched for
		// and selected.
		this.expendCurrentFile(selectedFile);

		File currentSelectedFile = this.getSelectedFile();
		if (currentSelectedFile != null
				&& currentSelectedFile.equals(selectedFile.getParentFile())) {
			ServerFileMutableTreeNode treeNode = getTreeNode(this
					.getSelectionPath());
			for (int i = 0; i < treeNode.getChildCount(); i++) {
				Object userObject = ((ServerFileMutableTreeNode) treeNode
						.getChildAt(i)).getUserObject();
				if (userObject instanceof ServerFileNode
						&& selectedFile.equals(((ServerFileNode) userObject)
								.getFile())) {
					this.setSelectionPath(new TreePath(
							((DefaultTreeModel) this.getModel())
									.getPathToRoot(treeNode.getChildAt(i))));
					return;
				}
			}
		}
	}

	/**
	 * For a regular file its parent directory is used instead.
	 */
	private void expendCurrentFile(File currentFile) {
		if (currentFile.isFile()) {
			currentFile = currentFile.getParentFile();
		}

		// Collect the directories from the file up to the root directory
		Stack fileStack = new Stack();
		fileStack.push(currentFile);
		// Climbs parents until one equals rootFile or the filesystem top is passed. For /r/a/b
		// under root /r this pushes b, a, then r, so the pops run r, a, b, from the top down.
		if (currentFile != rootFile) {
			while (true) {
				File tempFile = currentFile.getParentFile();
				if (tempFile == null) {
					break;
				}

				if (ComparatorUtils.equals(tempFile, rootFile)) {
					fileStack.push(tempFile);
					break;
				}

				fileStack.push(tempFile);
				currentFile = tempFile;
			}
		}

		File tempFile;

		ServerFileMutableTreeNode tempNode = (ServerFileMutableTreeNode) this.getModel().getRoot();

		// Each popped directory is looked up among the children of the node found in the previous
		// step; after a lookup returns null, the remaining pops do nothing.
		while (!fileStack.isEmpty()) {
			tempFile = (File) fileStack.pop();
			if (tempNode != null) {
				tempNode = expendFileTreeNodes(tempFile, tempNode);
			}
		}

		// Scrolls to whatever selection the last successful lookup set.
		TreePath selectedTreePath = this.getSelectionPath();
		if (selectedTreePath != null) {
			this.scrollPathToVisible(selectedTreePath);
		}
	}

	/**
	 * Expands, reloads, opens and selects the first child whose file equals the given file,
	 * returning it; returns null when no child matches.
	 */
	private ServerFileMutableTreeNode expendFileTreeNodes(File file,
			ServerFileMutableTreeNode parentNode) {
		int num = parentNode.getChildCount();
		for (int i = 0; i < num; i++) {
			ServerFileMutableTreeNode tempMutableTreeNode = (ServerFileMutableTreeNode) parentNode
					.getChildAt(i);
			Object userObject = tempMutableTreeNode.getUserObject();
			if (userObject instanceof ServerFileNode) {
				ServerFileNode serverFileNode = (ServerFileNode) userObject;
				if (serverFileNode.getFile().equals(file)) {
					serverFileNode.expand(tempMutableTreeNode);
					((DefaultTreeModel) this.getModel())
							.reload(tempMutableTreeNode);
					TreeNode[] treeNodes = ((DefaultTreeModel) getModel())
							.getPathToRoot(tempMutableTreeNode);
					TreePath path = new TreePath(treeNodes);
					this.expandPath(path);
					this.setSelectionPath(path);
					return tempMutableTreeNode;
				}
			}
		}
		return null;
	}

	/**
	 * The path's last component must be a ServerFileMutableTreeNode, or the cast fails.
	 */
	ServerFileMutableTreeNode getTreeNode(TreePath path) {
		return (ServerFileMutableTreeNode) path.getLastPathComponent();
	}

	/**
	 * Returns null for a null node or for a node whose user object is not a ServerFileNode, such
	 * as a Boolean placeholder.
	 */
	private ServerFileNode getServerFileNode(
			ServerFileMutableTreeNode node) {
		if (node == null) {
			return null;
		}
		Object userObj = node.getUserObject();
		if (userObj instanceof ServerFileNode) {
			return (ServerFileNode) userObj;
		}
		return null;
	}

	/**
	 * Icons are read once, when the class loads, and are shared by all trees.
	 */
	private static final Icon serverIcon = BaseUtils
			.readIcon("/bof/complexreport/design/server/images/server.png");
	private static final Icon attributeIcon = BaseUtils
			.readIcon("/bof/complexreport/design/server/images/attribute.png");
	private static final Icon datasourceIcon = BaseUtils
			.readIcon("/bof/complexreport/design/server/images/datasource.png");
	private static final Icon fptIcon = BaseUtils
			.readIcon("/bof/complexreport/design/server/images/fpt.png");
	private static final Icon javaIcon = BaseUtils
			.readIcon("/bof/complexreport/design/server/images/java.png");
	private static final Icon classIcon = BaseUtils
			.readIcon("/bof/complexreport/design/server/images/class.png");
	private static final Icon jarIcon = BaseUtils
			.readIcon("/bof/complexreport/design/server/images/jar.png");
	private static final Icon xmlIcon = BaseUtils
			.readIcon("/bof/complexreport/design/server/images/xml.png");

	/**
	 * Stays null until setRootFile receives a non-null file.
	 */
	private File rootFile = null;

	/**
	 * Calls super first for the default text, colours and icon. File names with no matching rule
	 * keep that default icon. Nodes with other user objects are drawn as super left them.
	 */
	private DefaultTreeCellRenderer webTreeCellRenderer = new DefaultTreeCellRenderer() {

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean selected, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, selected, expanded,
					leaf, row, hasFocus);

			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
			Object userObj = treeNode.getUserObject();
			// ServerRootFileNode 表示服务器根目录
			if (userObj instanceof ServerRootFileNode) {
				// The root node's ServerRootFileNode is tested before ServerFileNode, so the root
				// receives the server icon.
				this.setIcon(WebServerTree.serverIcon);
			} else if (userObj instanceof ServerFileNode) {
				ServerFileNode serverFileNode = (ServerFileNode) userObj;
				File file = serverFileNode.getFile();
				String fileName = file.getName();
				if (file.isDirectory()) {
					if (expanded) {
						this.setIcon(UIManager.getIcon("Tree.openIcon"));//$NON-NLS-1$
					} else {
						this.setIcon(UIManager.getIcon("Tree.closedIcon"));//$NON-NLS-1$
					}
					this.setText(fileName);
				} else {
					// Pick the icon by file name and extension
					if (fileName.equals("datasource.xml")) {//$NON-NLS-1$
						this.setIcon(WebServerTree.datasourceIcon);
					} else if (fileName.equals("ReportServerParameter.rxml")) {//$NON-NLS-1$
						this.setIcon(WebServerTree.attributeIcon);
					} else {
						// Exact names are tested first; the extension tests then ignore case, so
						// "LIB.JAR" gets the jar icon.
						fileName = fileName.toLowerCase();
						if (fileName.endsWith(".jar")
								|| fileName.endsWith(".jar")) {//$NON-NLS-1$ //$NON-NLS-2$
							this.setIcon(WebServerTree.jarIcon);
						} else if (fileName.endsWith(".fpt")
								|| fileName.endsWith(".cpt")) {//$NON-NLS-1$ //$NON-NLS-2$
							this.setIcon(WebServerTree.fptIcon);
						} else if (fileName.endsWith(".java")) {//$NON-NLS-1$
							this.setIcon(WebServerTree.javaIcon);
						} else if (fileName.endsWith(".class")) {//$NON-NLS-1$
							this.setIcon(WebServerTree.classIcon);
						} else if (fileName.endsWith(".xml")) {//$NON-NLS-1$
							this.setIcon(WebServerTree.xmlIcon);
						}
					}
				}

				// Reload an expanded directory whose content has changed on disk
				if (file.isDirectory() && treeNode instanceof ServerFileMutableTreeNode) {
					ServerFileMutableTreeNode serverFileMutableTreeNode = (ServerFileMutableTreeNode) treeNode;
					// The disk check runs only for directories whose file node reports that it has
					// been expanded.
					if (!serverFileNode.isExpended()) {
						return this;
					}

					int nodeNumber = treeNode.getChildCount();
					// listFiles returns null when the path is not a readable directory; the
					// refresh is skipped then.
					File[] files = file.listFiles();
					if (files == null) {
						return this;
					}
					int fileNumber = files.length;
					// A child count that differs from the entries on disk schedules refreshNode;
					// for example, 3 nodes against 4 files. The cast of tree means this renderer
					// only works inside a WebServerTree.
					if (nodeNumber != fileNumber) {
						if (nodeNumber == 1) {
							if (treeNode.getUserObject() instanceof ServerFileNode) {
								((WebServerTree) tree).refreshNode(serverFileMutableTreeNode);
							}
						} else {
							((WebServerTree) tree).refreshNode(serverFileMutableTreeNode);
						}
					}
				}
			} else if (userObj instanceof Boolean) {
				// The Boolean placeholder is drawn with no icon and the text "Loading...".
				this.setIcon(null);
				this.setText("Loading...");
			}

			return this;
		}
	};
}
