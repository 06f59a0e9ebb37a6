/*
 * Turns a drag gesture on a JTree into a copy drag of CellElement objects, one for each selected
 * node that holds an object of the configured class. The constructor registers this instance as
 * the tree's gesture listener. dragGestureRecognized then filters the selection through accept,
 * which subclasses narrow, and starts the drag with an ArrayListTransferable. The
 * DragSourceListener callbacks do nothing.
 */
package com.galtanor.managereport.metric;

import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.core.dnd.ArrayListTransferable;
import bof.complexreport.report.CellElement;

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
 * 资源树的拖拽源：选中节点所带的对象（NameObject中的对象）各放入一个CellElement作为其值，
 * 拖到报表面板后由ReportPaneDropTarget绑定到单元格。不带所需对象的节点（如目录）不拖。
 */
public class TreeCellDragSource implements DragSourceListener, DragGestureListener {
	private DragSource source = new DragSource();
	private Class objectClass;

	public TreeCellDragSource(JTree tree, int actions, Class objectClass) {
		this.objectClass = objectClass;
		// Registration happens in the constructor, so creating this object is enough to make the
		// tree draggable with the given actions.
		source.createDefaultDragGestureRecognizer(tree, actions, this);
	}

	protected boolean accept(Object obj) {
		// isInstance is false for null, so a node whose NameObject holds no object is never
		// dragged.
		return objectClass.isInstance(obj);
	}

	public void dragGestureRecognized(DragGestureEvent dge) {
		TreePath[] paths = ((JTree) dge.getComponent()).getSelectionPaths();
		// getSelectionPaths returns null when nothing is selected, and in that case no drag
		// starts.
		if (paths == null) {
			return;
		}
		ArrayList<CellElement> cellElementList = new ArrayList<CellElement>();
		for (int i = 0; i < paths.length; i++) {
			// The tree's nodes are expected to be DefaultMutableTreeNode instances, because of
			// this cast.
			Object userObj = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
			if (userObj instanceof NameObject && accept(((NameObject) userObj).getObject())) {
				CellElement cellElement = new CellElement();
				cellElement.setValue(((NameObject) userObj).getObject());
				cellElementList.add(cellElement);
			}
		}
		// For example, a selection of one folder node and two matching nodes yields a list of two
		// and starts a drag. If no node matches, no drag starts.
		if (cellElementList.size() > 0) {
			source.startDrag(dge, DragSource.DefaultCopyDrop, new ArrayListTransferable(cellElementList), this);
		}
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
