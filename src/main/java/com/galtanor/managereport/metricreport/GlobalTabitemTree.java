/*
 * Tree listing every global tab item from GlobalTabitemManager as a direct child of a hidden root.
 * The constructor sets single selection, a custom renderer and a copy-action drag source, then
 * calls refreshTree to fill the tree. refreshTree can be called again to rebuild the list from the
 * manager. The renderer picks each row's text and icon from the node's user object.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.NameDisplayName;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.utils.ExpandMutableTreeNode;

import com.galtanor.managereport.globaltabitem.ClientGlobalTabitem;
import com.galtanor.managereport.globaltabitem.GlobalTabitemManager;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public class GlobalTabitemTree extends JTree {

	private static final Icon folderIcon = BaseUtils
			.readIcon("fenet/tree/FOLDER.gif");

	public GlobalTabitemTree() {
		// The root is an ExpandMutableTreeNode with an empty user object. refreshTree casts the
		// root to that type, so a model with another root type breaks it.
		super(new DefaultTreeModel(new ExpandMutableTreeNode("")));
		putClientProperty("JTree.lineStyle", "Angled");
		this.setShowsRootHandles(true);
		setRootVisible(false);
		// dataTreeCellRenderer is a field initializer, so it is already assigned when the
		// constructor body runs here.
		setCellRenderer(dataTreeCellRenderer);

		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// The drag source attaches itself to this tree; the returned object is not kept.
		new GlobalTabitemTreeDragSource(this, DnDConstants.ACTION_COPY);
		
		refreshTree();
	}
	
	public void refreshTree() {
		DefaultTreeModel defaultTreeModel = (DefaultTreeModel) this.getModel();
		ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel
				.getRoot();
		rootTreeNode.removeAllChildren();
		// The list is rebuilt from scratch. Each item becomes a NameObject with its key as the
		// name and "key(name)" as the display text; for example, key A1 with name Sales shows
		// "A1(Sales)".
		List<ClientGlobalTabitem> itemList = GlobalTabitemManager.getInstance().getAllGlobalTabitem();

		for (ClientGlobalTabitem item : itemList) {
			NameObject nameObject = new NameObject(item.getKey(), item.getKey() +"(" + item.getName() + ")", item);
			ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(
					nameObject);
			rootTreeNode.add(tmpChildTreeNode);
		}
		// reload tells the model that the root's children changed, since they were edited directly
		// on the node; the tree is then expanded from the root.
		defaultTreeModel.reload(rootTreeNode);
		rootTreeNode.expandCurrentTreeNode(GlobalTabitemTree.this);
	}
	
	
	private DefaultTreeCellRenderer dataTreeCellRenderer = new DefaultTreeCellRenderer() {

		Icon fruleIcon = BaseUtils
				.readIcon("/bof/complexreport/design/images/report/resource/dynamic.gif");

		Icon fieldIcon = BaseUtils
				.readIcon("bof/complexreport/design/images/data/field.png");

		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean selected, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			super
					.getTreeCellRendererComponent(tree, value, selected,
							expanded, leaf, row, hasFocus);
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
			Object userObj = treeNode.getUserObject();

			// A NameDisplayName gets the field icon and the default text. A NameObject shows its
			// display name, or its name when that is null, with the dynamic icon if it wraps a
			// ClientGlobalTabitem and the folder icon otherwise. A Boolean shows the localized
			// "Loading..." with no icon.
			if (userObj instanceof NameDisplayName) {
				this.setIcon(this.fieldIcon);
			} else if (userObj instanceof NameObject) {
				NameObject nameObject = (NameObject) userObj;
				if (nameObject.getDisplayName() != null) {
					this.setText(nameObject.getDisplayName());
				} else {
					this.setText(nameObject.getName());
				}
				Object nameData = nameObject.getObject();
				if (nameData instanceof ClientGlobalTabitem) {
					this.setIcon(this.fruleIcon);
				} else {
					this.setIcon(GlobalTabitemTree.folderIcon);
				}

			} else if (userObj instanceof Boolean) {
				this.setIcon(null);
				this.setText(Inter.getLocText("Loading") + "...");
			}

			return this;
		}
	};

}
