/*
 * Starts a move drag from the selected resource tree node, but only when the node's user object is
 * a NameObject wrapping a CatalogElement. The transferred list has two items: the element's id
 * first and the tree node itself second. All five DragSourceListener callbacks are empty, so
 * nothing happens on this side when the drag enters, moves or ends.
 */
package com.galtanor.managereport.resourcetree;

import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.core.dnd.ArrayListTransferable;
import bof.sdk.catalog.CatalogElement;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 资源树节点的拖拽源：拖动的数据是[目录元素ID, 被拖动的节点]，由ResourceTreeDropTarget移动到目标目录
 */
public class ResourceTreeDragSource implements DragSourceListener, DragGestureListener {
	private DragSource source = new DragSource();

	public ResourceTreeDragSource(JTree tree, int actions) {
		// Registers this object as the gesture listener for the tree, limited to the given drag
		// actions.
		source.createDefaultDragGestureRecognizer(tree, actions, this);
	}

	public void dragGestureRecognized(DragGestureEvent dge) {
		TreePath path = ((JTree) dge.getComponent()).getSelectionPath();
		// The drag uses the current selection, not the point where the gesture began. With nothing
		// selected, no drag starts.
		if (path == null) {
			return;
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		// Any other user object, or a NameObject holding something other than a CatalogElement, is
		// not draggable.
		if (!(node.getUserObject() instanceof NameObject)
				|| !(((NameObject) node.getUserObject()).getObject() instanceof CatalogElement)) {
			return;
		}
		ArrayList list = new ArrayList();
		list.add(((CatalogElement) ((NameObject) node.getUserObject()).getObject()).getId());
		list.add(node);
		// DefaultMoveDrop is the cursor shown during the drag; the list is wrapped in an
		// ArrayListTransferable.
		source.startDrag(dge, DragSource.DefaultMoveDrop, new ArrayListTransferable(list), this);
	}

	public void dragEnter(DragSourceDragEvent dsde) {
	}

	public void dragOver(DragSourceDragEvent dsde) {
	}

	public void dropActionChanged(DragSourceDragEvent dsde) {
	}

	public void dragExit(DragSourceEvent dse) {
	}

	public void dragDropEnd(DragSourceDropEvent dsde) {
	}
}
