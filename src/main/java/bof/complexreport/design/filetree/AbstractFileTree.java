package bof.complexreport.design.filetree;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree of files loaded as it is expanded: a node not yet listed has one placeholder child
 * (Boolean.TRUE), replaced on expansion by the nodes listFileNodes gives.
 */
public abstract class AbstractFileTree extends JTree implements TreeExpansionListener {

	/**
	 * The files under the node, in display order.
	 */
	public abstract NameNode[] listFileNodes(DefaultMutableTreeNode currentTreeNode);

	protected DefaultMutableTreeNode gettMutableTreeNode(TreePath path) {
		return path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
	}

	/**
	 * Lists the node's files if not done yet (directories get a placeholder child), then expands it.
	 */
	public void expandTreeNode(DefaultMutableTreeNode treeNode) {
		loadChildren(treeNode);
		expandPath(new TreePath(treeNode.getPath()));
	}

	private void loadChildren(DefaultMutableTreeNode treeNode) {
		// Only a node whose sole child is the Boolean placeholder gets listed. Expanding a node
		// that is already listed, or that has no children, does not read the files again.
		if (treeNode.getChildCount() != 1
				|| !(((DefaultMutableTreeNode) treeNode.getFirstChild()).getUserObject() instanceof Boolean)) {
			return;
		}
		treeNode.removeAllChildren();
		NameNode[] nameNodes = listFileNodes(treeNode);
		// A null listing leaves the node with no children.
		for (int i = 0; nameNodes != null && i < nameNodes.length; i++) {
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(nameNodes[i]);
			if (nameNodes[i].isDirectory()) {
				// The placeholder gives a directory an expand handle before its files are read.
				node.add(new DefaultMutableTreeNode(Boolean.TRUE));
			}
			treeNode.add(node);
		}
		((DefaultTreeModel) getModel()).nodeStructureChanged(treeNode);
	}

	public void treeExpanded(TreeExpansionEvent event) {
		DefaultMutableTreeNode treeNode = gettMutableTreeNode(event.getPath());
		if (treeNode != null) {
			loadChildren(treeNode);
			// The path is expanded again after its children were replaced, so the node stays open
			// with the new children.
			expandPath(event.getPath());
		}
	}

	public void treeCollapsed(TreeExpansionEvent event) {
	}
}
