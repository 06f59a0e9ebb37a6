/*
 * Shows the validation rules of the current report as a one-level tree under a single root node,
 * with a right-click menu and a text filter. The rule list is loaded through FRuleClientManager
 * for the owner's report id and kept in memory. addFRule and deleteFRule change only that list, so
 * refreshFRules must follow them to rebuild the nodes. The tree's model is a FilteredJTreeModel
 * wrapping the same root, and it listens to the filter field so typing hides children.
 */
package com.galtanor.managereport.freereport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.NameDisplayName;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.util.StringUtil;
import bof.util.UUIDGenerator;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

public class FRuleTree extends JTree {

	private static final Icon folderIcon = BaseUtils.readIcon("fenet/tree/FOLDER.gif");

	private static final Logger log = Logger.getLogger(FRuleTree.class);

	private FrResourceManagePane owner;

	/**
	 * Working list the child nodes are rebuilt from; it is edited in place and never replaced, so
	 * getFrulesList callers keep seeing current contents.
	 */
	private List<FRule> frulesList = new ArrayList<FRule>();

	/**
	 * Root node whose NameObject carries a null object; the popup menu and renderer rely on that
	 * null to tell the root from rule nodes.
	 */
	private ExpandMutableTreeNode rootTreeNode;

	/**
	 * 报错公式树
	 * @param owner FrResourceManagePane
	 * @param filterText JTextField
	 */
	public FRuleTree(final FrResourceManagePane owner, JTextField filterText) {
		this.owner = owner;

		this.putClientProperty("JTree.lineStyle", "Angled");

		this.setShowsRootHandles(true);

		// dataTreeCellRenderer is declared below, but field initializers run before the
		// constructor body, so it is already set here.
		this.setCellRenderer(dataTreeCellRenderer);

		this.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		final JTree tree = this;
		this.addMouseListener(new MouseAdapter() {
			/**
			 * 弹出右键菜单
			 */
			public void mousePressed(MouseEvent e) {
				// 左键不弹出菜单
				if (SwingUtilities.isLeftMouseButton(e)) {
					// Every button except the left one opens the menu.
					return;
				}

				TreePath path = getPathForLocation(e.getX(), e.getY());
				if (null == path) {
					return;
				}
				// 选中当前路径
				setSelectionPath(path);
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) path
						.getLastPathComponent();
				JPopupMenu popupMenu = new FRuleTreePopupMenu(owner,
						selectedNode);
				GUICoreUtils.showPopupMenu(popupMenu, tree, e.getX() - 1, e
						.getY() - 1);
			}
		});

		NameObject fruleObject = new NameObject("frules", "校验规则",
				null);

		rootTreeNode = new ExpandMutableTreeNode(fruleObject);
		// Runs before the filtered model is installed, so the root's children exist when the model
		// first queries them.
		loadFromServer();
		MyFilter filter = new MyFilter();

		// The filtered model shares rootTreeNode with the wrapped model and registers as a
		// document listener, so each insert or removal in the field refilters.
		this.setModel(new FilteredJTreeModel(this, new DefaultTreeModel(
				rootTreeNode), filter));
		filterText.getDocument().addDocumentListener(
				(FilteredJTreeModel) this.getModel());
	}

	/**
	 * 刷新报错公式树
	 */
	public void refreshFRules() {
		// Rebuilds nodes from the in-memory list only, with no server call, so unsaved adds, edits
		// and deletes remain visible.
		rootTreeNode.removeAllChildren();
		for (FRule frule : frulesList) {
			// Display text is name, colon, content; a rule named R1 with content A1>0 shows as
			// "R1:A1>0".
			NameObject object = new NameObject(frule.getName(),
					frule.getName() + ":" + frule.getContent(), frule);
			ExpandMutableTreeNode fTreeNode = new ExpandMutableTreeNode(object);
			// 加入公式节点
			rootTreeNode.add(fTreeNode);
		}
		rootTreeNode.expandCurrentTreeNode(this);
		// updateUI forces the tree to drop cached row sizes and repaint after the children were
		// replaced.
		this.updateUI();
	}

	/**
	 * 从服务器加载公式列表
	 */
	public void loadFromServer() {
		// 重建树结构
		this.rootTreeNode.removeAllChildren();
		// The list is cleared and refilled through addFRule, so server rows sharing an id merge
		// into one entry, and rows with no id receive a generated id.
		this.removeAllFRules();
		List<FRule> fRules = FRuleClientManager.getInstance()
				.getFRulesByReportId(owner.getReportid());
		// A null or empty result leaves the tree with only the root node.
		if (fRules != null && fRules.size() > 0) {
			Iterator<FRule> it = fRules.iterator();
			while (it.hasNext()) {
				FRule frule = it.next();
				this.addFRule(frule);
			}
		}
		for (FRule frule : frulesList) {
			NameObject object = new NameObject(frule.getName(),
					frule.getName() + ":" + frule.getContent(), frule);
			ExpandMutableTreeNode fTreeNode = new ExpandMutableTreeNode(object);
			// 加入公式节点
			rootTreeNode.add(fTreeNode);
		}
		rootTreeNode.expandCurrentTreeNode(this);
		this.updateUI();
	}

	/**
	 * Chooses each node's icon from its user object type, and for a NameObject also its text.
	 */
	private DefaultTreeCellRenderer dataTreeCellRenderer = new DefaultTreeCellRenderer() {

		Icon fruleIcon = BaseUtils
				.readIcon("/bof/complexreport/design/images/report/resource/dynamic.gif");
		Icon fieldIcon = BaseUtils
				.readIcon("bof/complexreport/design/images/data/field.png");

		public Component getTreeCellRendererComponent(JTree tree,
				Object value, boolean selected, boolean expanded, boolean leaf,
				int row, boolean hasFocus) {

			super.getTreeCellRendererComponent(tree, value, selected, expanded,
					leaf, row, hasFocus);
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
			Object userObj = treeNode.getUserObject();
			if (userObj instanceof NameDisplayName) {
				this.setIcon(fieldIcon);
			} else if (userObj instanceof NameObject) {
				NameObject nameObject = (NameObject) userObj;
				// A null display name falls back to the plain name.
				if (nameObject.getDisplayName() != null) {
					this.setText(nameObject.getDisplayName());
				} else {
					this.setText(nameObject.getName());
				}
				Object nameData = nameObject.getObject();
				// Only nodes carrying an FRule get the rule icon; the root, whose object is null,
				// gets the folder icon.
				if (nameData instanceof FRule) {
					this.setIcon(fruleIcon);
				} else {
					this.setIcon(folderIcon);
				}

			} else if (userObj instanceof Boolean) {
				this.setIcon(null);
				this.setText(Inter.getLocText("Loading") + "...");
			}
			return this;
		}

	};

	/**
	 * 增加一个报错公式
	 * @param fRule FRule
	 */
	public void addFRule(FRule fRule) {
		// A rule with an id is matched by id against the list; a match has four fields copied onto
		// it, keeping its position, while an unmatched rule is appended.
		if (!StringUtil.isNullOrEmpty(fRule.getId())) {
			boolean find = false;
			for (FRule rule : frulesList) {
				if (rule.getId().equals(fRule.getId())) {
					rule.setAllowError(fRule.getAllowError());
					rule.setContent(fRule.getContent());
					rule.setName(fRule.getName());
					rule.setReportid(fRule.getReportid());
					find = true;
					break;
				}
			}
			if (!find) {
				frulesList.add(fRule);
			}
		} else {
			// A rule without an id counts as new: it gets a generated id and the owner's current
			// report id, then is appended.
			fRule.setId(UUIDGenerator.generate());
			fRule.setReportid(owner.getReportid());
			frulesList.add(fRule);
		}

	}

	/**
	 * 删除一个报错公式
	 * @param fRule FRule
	 */
	public void deleteFRule(FRule fRule) {
		// Rules with a null or empty id are ignored, and nothing happens if no listed id matches.
		if (!StringUtil.isNullOrEmpty(fRule.getId())) {
			for (FRule rule : frulesList) {
				if (rule.getId().equals(fRule.getId())) {
					// The break right after remove keeps the for-each loop from advancing its
					// iterator over the changed list.
					frulesList.remove(rule);
					break;
				}
			}
		}
	}

	/**
	 * 移除所有的公式列表
	 */
	public void removeAllFRules() {
		// Clears through the iterator so the same list instance is kept.
		if (frulesList != null) {
			for (Iterator it = frulesList.iterator(); it.hasNext();) {
				it.next();
				it.remove();
			}
		}
	}

	/**
	 * 获取公式列表
	 * @return List
	 */
	public List<FRule> getFrulesList() {
		// Returns the live list rather than a copy, so changes made through it change what
		// refreshFRules shows.
		return this.frulesList;
	}
}
