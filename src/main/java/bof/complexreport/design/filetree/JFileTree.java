/*
 * Builds a lazily loaded tree of local files: setRootFiles puts one node per root path under a
 * hidden empty root, each with the placeholder child that AbstractFileTree replaces on first
 * expansion, and listFileNodes then lists the expanded node's directory. A node's File is never
 * stored but rebuilt by getFile from the root path and the names on its tree path. selectFile
 * walks a path down from the root that contains it, expanding and so listing each level on the
 * way. The tree listens to its own expansion events, registered in the constructor.
 */
package bof.complexreport.design.filetree;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree of local files under one or more root directories; files are shown when the filter
 * accepts them, directories always.
 */
public class JFileTree extends AbstractFileTree {
	private FileFilter fileFilter;

	public JFileTree() {
		// A null filter shows every file, since listFileNodes lets everything through when
		// fileFilter is null.
		this(null);
	}

	public JFileTree(FileFilter fileFilter) {
		this.fileFilter = fileFilter;
		// The root node has no user object; it stays hidden, and the root handles let the
		// top-level root-path nodes be expanded.
		this.setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
		this.setRootVisible(false);
		this.setShowsRootHandles(true);
		// Listening to itself makes AbstractFileTree.treeExpanded fill a node the first time it is
		// opened.
		this.addTreeExpansionListener(this);
	}

	/**
	 * Only directories listed afterwards use the new filter; nodes already loaded keep their
	 * children, because loadChildren skips any node without the placeholder.
	 */
	public void setFileFilter(FileFilter fileFilter) {
		this.fileFilter = fileFilter;
	}

	public void setRootFile(File rootFile) {
		setRootFiles(new File[]{rootFile});
	}

	/**
	 * rootFiles must not be null; each root gets a placeholder child so it shows an expand handle
	 * before anything is listed.
	 */
	public void setRootFiles(File[] rootFiles) {
		DefaultMutableTreeNode rootTreeNode = (DefaultMutableTreeNode) getModel().getRoot();
		rootTreeNode.removeAllChildren();
		for (int i = 0; i < rootFiles.length; i++) {
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(new RootPathNode(rootFiles[i].getPath()));
			node.add(new DefaultMutableTreeNode(Boolean.TRUE));
			rootTreeNode.add(node);
		}
		((DefaultTreeModel) getModel()).reload();
	}

	public NameNode[] listFileNodes(DefaultMutableTreeNode currentTreeNode) {
		File[] files = getFile(currentTreeNode).listFiles();
		// listFiles gives null when the path is not a readable directory; the node then ends up
		// with no children.
		if (files == null) {
			return new NameNode[0];
		}
		List nodeList = new ArrayList();
		for (int i = 0; i < files.length; i++) {
			// Directories pass whatever the filter says, so the user can still reach accepted
			// files inside them.
			if (files[i].isDirectory() || fileFilter == null || fileFilter.accept(files[i])) {
				nodeList.add(new NameNode(files[i].getName(), files[i].isDirectory()));
			}
		}
		NameNode[] nameNodes = (NameNode[]) nodeList.toArray(new NameNode[nodeList.size()]);
		Arrays.sort(nameNodes, new FileNodeComparator());
		return nameNodes;
	}

	/**
	 * The file of a tree node: its root path joined with the names down to it.
	 */
	private File getFile(DefaultMutableTreeNode treeNode) {
		Object object = treeNode.getUserObject();
		if (object instanceof RootPathNode) {
			return new File(((RootPathNode) object).getName());
		}
		// Recursion stops at a RootPathNode, e.g. root "C:\" > "docs" > "a.cpt" gives
		// C:\docs\a.cpt.
		return new File(getFile((DefaultMutableTreeNode) treeNode.getParent()), ((NameNode) object).getName());
	}

	/**
	 * The selected file; null when nothing (or the hidden root) is selected.
	 */
	public File getSelectedFile() {
		DefaultMutableTreeNode treeNode = gettMutableTreeNode(getSelectionPath());
		if (treeNode == null || !(treeNode.getUserObject() instanceof RootPathNode || treeNode.getUserObject() instanceof NameNode)) {
			return null;
		}
		return getFile(treeNode);
	}

	/**
	 * Expands the tree down to the file and selects it, when it lies under one of the roots.
	 */
	public void selectFile(File file) {
		if (file == null) {
			return;
		}
		String path = file.getAbsolutePath();
		DefaultMutableTreeNode rootTreeNode = (DefaultMutableTreeNode) getModel().getRoot();
		for (int i = 0; i < rootTreeNode.getChildCount(); i++) {
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) rootTreeNode.getChildAt(i);
			String rootPath = getFile(treeNode).getAbsolutePath();
			// A drive root ("/", "C:\\") already ends with the separator.
			String rootPrefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
			// A path equal to the root selects the root node itself; the trailing separator keeps
			// root "/data" from matching "/database/x".
			if (!path.equals(rootPath) && !path.startsWith(rootPrefix)) {
				continue;
			}
			// With root "/home" and path "/home/a/b.cpt" the rest "/a/b.cpt" splits into "", "a",
			// "b.cpt"; the leading backslash makes the regex take the separator literally.
			String[] names = path.substring(rootPath.length()).split("\\" + File.separator);
			for (int j = 0; j < names.length && treeNode != null; j++) {
				if (names[j].length() == 0) {
					continue;
				}
				expandTreeNode(treeNode);
				DefaultMutableTreeNode child = null;
				for (int k = 0; k < treeNode.getChildCount(); k++) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeNode.getChildAt(k);
					// Names compare case-sensitively and the last match wins; no match sets
					// treeNode to null, which ends the walk with nothing selected.
					if (node.getUserObject() instanceof NameNode && ((NameNode) node.getUserObject()).getName().equals(names[j])) {
						child = node;
					}
				}
				treeNode = child;
			}
			if (treeNode != null) {
				TreePath treePath = new TreePath(treeNode.getPath());
				setSelectionPath(treePath);
				scrollPathToVisible(treePath);
			}
			// Only the first root that contains the path is tried.
			return;
		}
	}
}
