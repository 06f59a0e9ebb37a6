/*
 * Tree model that hides child nodes failing a Filter, while keeping the wrapped model's nodes
 * untouched. getChildCount, getChild and getIndexOfChild count only passing children, so the three
 * give consistent visible positions. As a document listener, it stores the text field's content
 * and fires a structure change under the selected node, or under the root, so the JTree queries
 * these methods again.
 */
package com.galtanor.managereport.freereport;

import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class FilteredJTreeModel extends DefaultTreeModel implements DocumentListener {
    private static final Logger log = Logger.getLogger(FilteredJTreeModel.class);
	/**
	 * While null, every child is visible and indexes are the real ones.
	 */
	Filter filter = null; // 具体过滤条件的实现
	private DefaultTreeModel delegate; // 被过滤的模型

	/**
	 * Latest full text of the filter field, handed to every filter.pass call; it stays null until
	 * the first insert or removal.
	 */
	private String lastFilter;
	private JTree tree;

	/**
	 * Constructor
	 * @param jTree JTree
	 * @param delegate DefaultTreeModel
	 * @param filter Filter
	 */
	public FilteredJTreeModel(JTree jTree, DefaultTreeModel delegate,
			Filter filter) {

		// Uses the same root as the wrapped model, so nodes are shared and only counts and
		// positions are filtered.
		super((TreeNode) delegate.getRoot());

		this.delegate = delegate;

		this.filter = filter;
		this.tree = jTree;
	}

	public void setTree(JTree jTree) {
	}

	/**
	 * @param filter Filter
	 * @param levelNode DefaultMutableTreeNode
	 */
	public void refilter(Filter filter, DefaultMutableTreeNode levelNode) {
		this.filter = filter;
		// 以此树节点为根树设置过滤
		setFiltered(false, levelNode);
		// The subtree is expanded after the structure-change event so the re-queried children are
		// shown.
		tree.expandPath(new TreePath(levelNode));
	}

	/**
	 * 过滤指定节点
	 * @param filtered boolean
	 * @param node DefaultMutableTreeNode
	 */
	public void setFiltered(boolean filtered, DefaultMutableTreeNode node) {
		filter.setFiltered(filtered);
		// 通知所有子节点发生变化
		Object[] path = { node };

		// The event lists every real child at indexes 0 to n-1, whether or not it passes.
		int[] childIndices = new int[node.getChildCount()];
		Object[] children = new Object[node.getChildCount()];
		for (int i = 0; i < node.getChildCount(); ++i) {
			childIndices[i] = i;
			children[i] = node.getChildAt(i);
		}

		// Makes the JTree drop what it knows below node and ask getChildCount and getChild again.
		fireTreeStructureChanged(this, path, childIndices, children);
	}

	/**
	 * 树拉到视图时, 它询问第 index 个子节点是什么
	 * @param parent Object
	 * @param index int
	 * @return Object
	 */
	public Object getChild(Object parent, int index) {

		int realchildren = (((TreeNode) parent).getChildCount());

		if (filter == null) {
			return ((TreeNode) parent).getChildAt(index);
		}

		if (realchildren == 0) {
			// Reached only when a filter is set; asking for a child of a leaf throws.
			throw new ArrayIndexOutOfBoundsException("node has no children");
		}

		// 找到第 index 个可见子节点
		int realIndex = -1;
		int visibleIndex = -1;
		DefaultMutableTreeNode node;
		for (int i = 0; i < realchildren; ++i) {
			node = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) parent)
					.getChildAt(i);
			if (filter.pass(lastFilter, node)) {
				visibleIndex += 1;
			}
			realIndex += 1;
			if (visibleIndex == index) {
				return ((DefaultMutableTreeNode) parent).getChildAt(realIndex);
			}
		}
		// The index is not below the number of passing children.
		throw new ArrayIndexOutOfBoundsException("index unmatched");
	}

	/**
	 * 树问，父亲有多少个子节点
	 * @param parent Object
	 * @return int
	 */
	public int getChildCount(Object parent) {
		// 其实就是得到显示的子树节点
		int realchildren = (((TreeNode) parent).getChildCount());
		if (this.filter == null) {
			return realchildren;
		}

		// 对所有的子节点
		if (realchildren == 0) {
			return 0;
		}

		// Counts only passing children, so the tree asks getChild for indexes 0 to count-1.
		int count = 0;
		for (int i = 0; i < realchildren; ++i) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) parent)
					.getChildAt(i);
			if (filter.pass(lastFilter, node)) {
				++count;
			}
		}
		return count;
	}

	/**
	 * 树问，子节点 child 在父亲 parent 中的位置
	 * @param parent Object
	 * @param child Object
	 * @return int
	 */
	public int getIndexOfChild(Object parent, Object child) {
		// Uses filtered positions, so this index matches getChild and getChildCount.
		if (filter == null || parent == null || child == null) {
			return delegate.getIndexOfChild(parent, child);
		}
		int visibleIndex = -1;
		for (int i = 0; i < ((TreeNode) parent).getChildCount(); ++i) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((TreeNode) parent)
					.getChildAt(i);
			boolean passes = filter.pass(lastFilter, node);
			if (passes) {
				visibleIndex += 1;
			}
			// A child found but failing the filter, or absent from parent, yields -1.
			if (node == child) {
				return passes ? visibleIndex : -1;
			}
		}
		return -1;
	}

	/* DocumentListener Interface */
	public void insertUpdate(DocumentEvent e) {
		doFilter(e);
	}

	public void removeUpdate(DocumentEvent e) {
		doFilter(e);
	}

	/**
	 * Attribute changes leave the text unchanged, so no refilter is needed.
	 */
	public void changedUpdate(DocumentEvent e) {
	}

	private void doFilter(DocumentEvent e) {
		Document doc = e.getDocument();
		try {
			// The whole document is taken each time, so the filter always sees the full string.
			lastFilter= doc.getText(0, doc.getLength());
			TreePath selectedTreePath = this.tree.getSelectionPath();
			// Only the subtree under the selected node is refreshed; with nothing selected the
			// root is used, covering every rule.
			if(selectedTreePath!=null){
				DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode)selectedTreePath.getLastPathComponent();
				this.tree.expandPath(new TreePath(selectedTreeNode));
				this.refilter(filter, selectedTreeNode);
			}else{
				this.tree.expandPath(new TreePath((DefaultMutableTreeNode) delegate.getRoot()));
				this.refilter(filter, (DefaultMutableTreeNode) delegate.getRoot());
			}

		} catch (BadLocationException ble) {
            // A bad text range is only logged; the previous filter state stays in place.
            log.error("错误定位: " + ble);
		}
	}
}
