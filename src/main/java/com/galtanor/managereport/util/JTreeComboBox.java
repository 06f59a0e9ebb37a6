/*
 * Turns a button into a combo box whose drop-down is a JTree in a scroll pane, shown in a popup
 * just below the button. Clicking the button toggles the popup. Choosing a node that isLeaf
 * accepts stores it as the selected item, shows its text, fires the treeValueChanged hook and
 * closes the popup. The pop and isShow fields are the shared popup state, and only pupshow and
 * pophide change them. paintComponent draws the selected node with the tree's own renderer on top
 * of the button.
 */
package com.galtanor.managereport.util;

import bof.complexreport.base.core.NameObject;
import bof.sdk.catalog.CatalogElement;
import bof.util.StringUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalComboBoxIcon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class JTreeComboBox extends JButton {

	private JTree tree;
	private JScrollPane js;
	private Popup pop;
	private boolean isShow;
	/**
	 * Icon-text gap as first set; setBounds widens from this base each time, so the gaps never add
	 * up.
	 */
	private int gap;
	private Object selectedItem;

	/**
	 * While true, choosing the first row blanks the text instead of selecting it; any selection
	 * with non-empty text sets it false first, before that check.
	 */
	private boolean rootEmpty = true;//是否是一个空目录

	public JTreeComboBox(JTree tree, boolean rootEmpty) {
		this(tree);
		this.rootEmpty = rootEmpty;
	}

	public JTreeComboBox(JTree t) {

		super(" ", new MetalComboBoxIcon());
		gap = getIconTextGap();
		isShow = false;
		setMargin(new Insets(1, 2, 1, 2));
		tree = t;
		tree.setEditable(false);
		tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		setTableCellRender(new DefaultTreeCellRenderer());
		tree.setOpaque(true);
		js = new JScrollPane(tree);
		// Width comes from the scroll pane's preferred width, so the button starts as wide as the
		// tree view.
		setPreferredSize(new Dimension(js.getPreferredSize().width,
				getPreferredSize().height));
		setText(" ");
		updateUI();

		tree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {

				// Row 0 is the first visible row, which is the root only when the root is shown.
				TreePath tpRoot = tree.getPathForRow(0);

				TreePath tp = tree.getSelectionPath();

				// The path is null when the selection is cleared, and then nothing changes.
				if(null==tp)
					return;

				// a selection with visible text means the root is no longer treated as empty
				String text = getLastSelectedPathComponent().toString();
				if(!StringUtil.isNullOrEmpty(text))
					rootEmpty = false;

				if(tp.equals(tpRoot) && rootEmpty)
					setText(" ");
				else if(isLeaf()){
					setSelectedItem(getLastSelectedPathComponent());
					setText(getLastSelectedPathComponent().toString());
					// Runs only after the text and selected item are updated, so an override can
					// read the new value.
					treeValueChanged();
				}else
					return;
				if (isShow)
					pophide();
			}
		});

		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				if (!isShow)
					pupshow();
				else
					pophide();
			}
		});

		addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// If focus moves into the tree, the popup stays open and the button takes focus
				// back, so a later focus loss still closes it.
				if (e.getOppositeComponent() != tree)
					pophide();
				else
					requestFocus();
			}
		});

	}

	private void pupshow() {
		// An open popup is never built twice; a repeated call only resets isShow.
		if (pop == null) {
			Point p = new Point(0, getHeight());
			SwingUtilities.convertPointToScreen(p, this);
			int height = tree.getPreferredScrollableViewportSize().height;
			// Height is capped at 120 px: a preferred height of 300 gives 120, one of 80 stays 80.
			height = height > 120 ? 120 : height;
			js.setPreferredSize(new Dimension(getWidth(), height));
			pop = PopupFactory.getSharedInstance().getPopup(this, js, p.x, p.y);
			pop.show();
		}
		isShow = true;
	}

	public void pophide() {
		if (pop != null) {
			pop.hide();
			// Dropping the popup makes the next pupshow build it again at the button's current
			// place and width.
			pop = null;
		}
		isShow = false;
	}
	public void setTableCellRender(TreeCellRenderer renderer){
		((JComponent)renderer).setOpaque(false);
		if(renderer instanceof DefaultTreeCellRenderer){
			((DefaultTreeCellRenderer)renderer).setTextNonSelectionColor(UIManager.getColor("ComboBox.foreground"));
			((DefaultTreeCellRenderer) renderer).setBackgroundNonSelectionColor(UIManager.getColor("ComboBox.background"));
		}
	}

	public Object getLastSelectedPathComponent (){
		return tree.getLastSelectedPathComponent();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if(getLastSelectedPathComponent() !=null){
			// Draws the node unselected and unfocused, with the expansion and leaf state taken
			// from the tree, at the button's origin.
			Component comp = tree.getCellRenderer().getTreeCellRendererComponent(
					tree, getLastSelectedPathComponent(),false, tree.isExpanded(tree.getSelectionPath()),
					tree.getModel().isLeaf(getLastSelectedPathComponent()),
					tree.getRowForPath(tree.getSelectionPath()),false);
			comp.paint(g);
		}
	}

	@Override
	public void setBounds(Rectangle r) {
		setBounds(r.x, r.y, r.width, r.height);
	}
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// This stretches the gap so the arrow sits at the right edge: preferred width 100, gap 4
		// and width 150 give a gap of 54.
		Dimension d = BasicGraphicsUtils.getPreferredButtonSize(this, gap);
		if(width>d.width)
			setIconTextGap(width- d.width + gap);
		else
			setIconTextGap(gap);
	}
	@Override
	public void updateUI() {
		super.updateUI();
		// A new JComboBox is built only to borrow the look and feel's combo background.
		JComboBox comboBox = new JComboBox();
		setBackground(comboBox.getBackground());
		setHorizontalTextPosition(SwingConstants.LEFT);
		setText(getText());
	}

	/**
	 * Holds the last accepted node; blanking the root text does not clear it.
	 */
	public Object getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(Object selectedItem) {
		this.selectedItem = selectedItem;
	}
	/**
	 * Empty hook for subclasses, called after each accepted selection.
	 */
	public void treeValueChanged() {

	}

	/**
	 * Returns false only for a DefaultMutableTreeNode that wraps a NameObject holding a
	 * CatalogElement whose type is not METRIC_REPORT; a null selection and any other node count as
	 * leaves.
	 */
	public boolean isLeaf(){
		boolean isLeaf = true;

		Object obj = this.getLastSelectedPathComponent();
		CatalogElement ce = null;

		if (obj instanceof DefaultMutableTreeNode) {
			if (obj != null) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) obj;
				if (node.getUserObject() instanceof NameObject) {
					if (((NameObject) node.getUserObject()).getObject() instanceof CatalogElement) {
						ce = (CatalogElement) ((NameObject) node
								.getUserObject()).getObject();
						if (!ce.getType().equals(
								DesignerCatalogElementType.METRIC_REPORT.name()))
							isLeaf = false;
					}
				}

			}
		}

		return isLeaf;
	}

}
