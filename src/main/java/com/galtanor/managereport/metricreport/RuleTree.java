/*
 * Shows the rules of one template as leaves under a single root node, either its calculation rules
 * or its verification rules, and labels each rule with a text built partly from remote service
 * lookups. The rules are read from the matching template of the report open in the designer frame
 * when the tree is built or reloaded. Single rules can be appended later. A filtering model wraps
 * the same root and listens to the given text field, so typing hides the children whose label
 * lacks the typed text. A press of any button other than the left one selects the node under the
 * pointer and opens a rule popup menu for it.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.NameDisplayName;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.utils.ExpandMutableTreeNode;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.metric.Attribute;
import com.galtanor.managereport.metric.Metric;
import com.galtanor.managereport.metricreport.model.MetricReport;
import com.galtanor.managereport.metricreport.model.MetricTemplate;
import com.galtanor.managereport.rule.Rule;
import com.galtanor.managereport.rule.RuleCatalog;
import com.galtanor.managereport.rule.RuleType;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class RuleTree extends JTree {

	private static final Icon fieldIcon = BaseUtils.readIcon("bof/complexreport/design/images/data/field.png");
	private static final Icon folderIcon = BaseUtils.readIcon("fenet/tree/FOLDER.gif");
	private static final Logger log=Logger.getLogger(RuleTree.class);

	/**
	 * A null id makes initInternalRules do nothing and makes clearRuleTree only empty the rule
	 * node.
	 */
	private String templateId;
	private ExpandMutableTreeNode internalRules;
	private RuleCatalog ruleCatalog;

	/**
	 * Lets every node through while pass is true, which holds from creation until the model first
	 * refilters; after that only nodes whose display name contains the filter text pass.
	 */
	class MyFilter implements Filter {

		boolean pass = true;

		public boolean pass(String filterStr, DefaultMutableTreeNode node) {

			if (pass) {
				return true;
			}

			// Null is the state before any text has been typed, and an empty field shows all rules
			// again.
			if (filterStr == null || filterStr.equals("")) {
				return true;
			}
			String name = (((NameObject) node.getUserObject()).getDisplayName());
			// This is a plain case-sensitive substring test: a label "Sum[r1]:x" passes for "r1"
			// but not for "R1".
			return (name.indexOf(filterStr, 0) != -1);
		}

		public void setFiltered(boolean pass) {
			this.pass = pass;
		}

		public boolean isFiltered() {
			return pass;
		}
	}

	public RuleTree(String templateId, RuleCatalog ruleCatalog, JTextField filterText) {
		super();
		// tree renderer
		this.setCellRenderer(dataTreeCellRenderer);
		this.templateId = templateId;
		this.ruleCatalog = ruleCatalog;
		// create nodes
		internalRules = new ExpandMutableTreeNode(new NameObject("internalRules", "内部规则", null));

		// The nodes are filled before the model is set, so they already exist when the filtering
		// model is built on the same root and no change events are needed.
		initInternalRules();

		MyFilter filter = new MyFilter();

		setModel(new FilteredJTreeModel(this, new DefaultTreeModel(internalRules), filter));

		// The cast holds because the model just set is the FilteredJTreeModel, which implements
		// DocumentListener, so every edit of the field refilters the tree.
		filterText.getDocument().addDocumentListener((DocumentListener) this.getModel());

		final JTree tree = this;
		this.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Only non-left buttons open the menu; left clicks keep the default JTree
				// selection behaviour.
				if (SwingUtilities.isLeftMouseButton(e)) {
					return;
				}

				// Get right clicked node
				TreePath path = getPathForLocation(e.getX(), e.getY());
				if (null == path) {
					return;
				}
				// The clicked node must be selected first because the delete action in
				// RuleTreePopupMenu reads this tree's selection path, not the node passed to the
				// menu.
				setSelectionPath(path);
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
				// Setup popup menu.
				JPopupMenu popupMenu = new RuleTreePopupMenu(selectedNode);
				GUICoreUtils.showPopupMenu(popupMenu, tree, e.getX() - 1, e.getY() - 1);
			}
		});
	}

	/**
	 * Replaces the internalRules field with a fresh node attached to the given root, so later
	 * calls to initInternalRules, addInternalRule and clearRuleTree work on that new node.
	 */
	void createBasicNodes(DefaultMutableTreeNode rootNode) {
		internalRules = new ExpandMutableTreeNode(new NameObject("internalRules", "内部规则", null));
		// add nodes
		rootNode.add(internalRules);
	}

	/**
	 * Rebuilds the children from the template whose id equals templateId in the designer frame's
	 * metric report, taking its calculation or verification rules according to ruleCatalog. The
	 * old children are removed before the lookup, so a missing template or any other catalog
	 * leaves the node empty. If several templates share the id, the last one wins. No model event
	 * is fired here.
	 */
	public void initInternalRules() {
		if (null == templateId) {
			return;
		}
		internalRules.removeAllChildren();
		DesignerFrame frame = DesignerContext.getDesignerFrame();

		List<MetricTemplate> templateList = frame.getMetricReportPane().getMetricReport().getTemplateList();
		List<Rule> allRules = null;
		for (int i = 0; i < templateList.size(); i++) {
			MetricTemplate template = templateList.get(i);
			if (template.getId().equals(templateId)) {

				if (ruleCatalog == RuleCatalog.CalcRule) {
					allRules = template.getCalcRules();
				} else if (ruleCatalog == RuleCatalog.VerifyRule) {
					allRules = template.getVerifyRules();
				}
			}
		}
		if (null == allRules) {
			return;
		}

		for (int i = 0; i < allRules.size(); i++) {
			Rule rule = allRules.get(i);
			// The rule id becomes the node name, the built label is the display name that both the
			// renderer and the filter read, and the Rule itself is kept as the node object that
			// the popup menu checks for.
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(new NameObject(rule.getId(), getDisplayValueFromRule(rule), rule));
			internalRules.add(node);
		}
	}

	/**
	 * Appends at the end and reloads through the model so listeners see the new node, also while
	 * the filter hides some rules, then scrolls the new node into view.
	 */
	void addInternalRule(Rule rule) {
		DefaultMutableTreeNode newRule = new DefaultMutableTreeNode(new NameObject(rule.getId(), getDisplayValueFromRule(rule), rule));
		// The cast works because FilteredJTreeModel extends DefaultTreeModel.
		DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
		internalRules.add(newRule);
		treeModel.reload(internalRules);
		scrollPathToVisible(new TreePath(newRule.getPath()));
		updateUI();
	}

	/**
	 * Builds the label from the type text, the rule name in brackets and a colon. Calculation
	 * rules then get the looked-up metric and/or attribute, followed by "=" and the content; rules
	 * of other catalogs get only the content. For example, a calculation metric rule named r1 on
	 * metric M01, whose metric is found with the name Sales and whose content is a+b, gives "<type
	 * text>[r1]:M01 Sales=a+b". Any runtime failure is logged with the rule name and rethrown to
	 * the caller.
	 */
	public String getDisplayValueFromRule(Rule rule) {
		try{
		String reportid=null;
		// The report id is only passed to the metric lookup; any failure reaching the frame, pane
		// or report leaves it null, and the label is still built.
		try{
			DesignerFrame designerFrame=DesignerContext.getDesignerFrame();
			MetricReportPane pane=designerFrame.getMetricReportPane();
			MetricReport report =	pane.getMetricReport();
			reportid=report.getId();
		}catch(Exception e){
			
		}
		String displayValue = rule.getType().getText() + "[" + rule.getName() + "]:";

		if (rule.getCatalog().equals(RuleCatalog.CalcRule)) {

			if (rule.getType() == RuleType.MetricRule) {

				FreeReportConnector conn = FreeReportConnector.getInstance();
				Metric m = null;

				// The metric is looked up first with the flag true and then, if nothing comes
				// back, with false; when both calls return null, only the raw metric id is shown.
				m = conn.remoteInvoke("ManageReportService", "getMetricByIdAndReportid", new Object[] { rule.getMetric(), true,reportid }, Metric.class);

				if (m == null) {
					// 尝试取属性小指标
					m = conn.remoteInvoke("ManageReportService", "getMetricByIdAndReportid", new Object[] { rule.getMetric(), false,reportid }, Metric.class);
				}

				if (m == null) {
					displayValue += rule.getMetric();
				} else {
					displayValue += rule.getMetric() + " " + m.getName();
				}

			}

			if (rule.getType() == RuleType.AttributeRule) {

				FreeReportConnector conn = FreeReportConnector.getInstance();
				// This uses the same two-step lookup as for metrics, falling back to the raw
				// attribute id when both calls return null.
				Attribute a = conn.remoteInvoke("ManageReportService", "getAttributeById", new Object[] { rule.getAttribute(), true }, Attribute.class);

				if (a == null) {
					// 尝试私有属性
					a = conn.remoteInvoke("ManageReportService", "getAttributeById", new Object[] { rule.getAttribute(), false }, Attribute.class);
				}

				if (a == null) {
					displayValue += rule.getAttribute();
				} else {
					displayValue += rule.getAttribute() + " " + a.getName();
				}
			}

			if (rule.getType() == RuleType.CompositionRule) {

				FreeReportConnector conn = FreeReportConnector.getInstance();
				// Unlike the metric rule branch, this lookup does not pass the report id.
				Metric m = conn.remoteInvoke("ManageReportService", "getMetricById", new Object[] { rule.getMetric(), true }, Metric.class);
				if (m == null) {
					m = conn.remoteInvoke("ManageReportService", "getMetricById", new Object[] { rule.getMetric(), false }, Metric.class);
				}
				Attribute a = conn.remoteInvoke("ManageReportService", "getAttributeById", new Object[] { rule.getAttribute(), true }, Attribute.class);
				if (a == null) {
					a = conn.remoteInvoke("ManageReportService", "getAttributeById", new Object[] { rule.getAttribute(), false }, Attribute.class);
				}

				if (m == null) {
					displayValue += rule.getMetric();
				} else {
					displayValue += rule.getMetric() + " " + m.getName();
				}
				// The dot separates the metric part from the attribute part, as in "M01 Sales.A02
				// Region".
				displayValue += ".";
				if (a == null) {
					displayValue += rule.getAttribute();
				} else {
					displayValue += rule.getAttribute() + " " + a.getName();
				}

			}

			displayValue += "=" + rule.getContent();

		} else {
			displayValue += rule.getContent();
		}

		return displayValue;
		}catch(RuntimeException e){
			log.error("获取规则展现内容失败，规则名称:"+rule.getName());
			throw e;
		}
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	/**
	 * With no template, only the children are removed. Otherwise the model is reloaded at the rule
	 * node so the view drops the old rows, and the node is then expanded in this tree.
	 */
	public void clearRuleTree() {
		if (null == templateId) {
			internalRules.removeAllChildren();
			return;
		}

		internalRules.removeAllChildren();
		DefaultTreeModel defaultModel = (DefaultTreeModel) getModel();
		defaultModel.reload(internalRules);
		internalRules.expandCurrentTreeNode(this);
	}

	/**
	 * Picks the text and icon by the type of the node's user object. NameDisplayName is checked
	 * before NameObject and gets the folder icon with the default text. A NameObject shows its
	 * display name, or else its name, with the rule icon when it holds a Rule. A Boolean shows a
	 * localized loading text with no icon.
	 */
	private DefaultTreeCellRenderer dataTreeCellRenderer = new DefaultTreeCellRenderer() {
		Icon paramIcon = BaseUtils.readIcon("/bof/complexreport/design/images/report/resource/rule.png");

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
			Object userObj = treeNode.getUserObject();

			if (userObj instanceof NameDisplayName) {

				this.setIcon(folderIcon);
			} else if (userObj instanceof NameObject) {
				NameObject nameObject = (NameObject) userObj;
				if (nameObject.getDisplayName() != null) {
					setText(nameObject.getDisplayName());
				} else {
					setText(nameObject.getName());
				}

				Object nameData = nameObject.getObject();
				if (nameData instanceof Rule) {
					this.setIcon(paramIcon);
				} else {
					this.setIcon(folderIcon);
				}

			} else if (userObj instanceof Boolean) {
				this.setIcon(null);
				this.setText(Inter.getLocText("Loading") + "...");

			} else {
				this.setIcon(folderIcon);
			}

			return this;
		}
	};

	/**
	 * FilteredJTreeModel relies on this contract: pass decides whether one node is visible for the
	 * current text, and the flag set through setFiltered turns filtering off in MyFilter when
	 * true.
	 */
	interface Filter {

		public boolean pass(String filterStr, DefaultMutableTreeNode node);

		public void setFiltered(boolean pass);

		public boolean isFiltered();
	}

	/**
	 * Presents only the children that pass the filter for the last text of the field. The wrapped
	 * DefaultTreeModel shares the same root and answers index queries when filtering does not
	 * apply. Visible indices are counted over the passing siblings, so getChild, getChildCount and
	 * getIndexOfChild must use the same filter and text to agree.
	 */
	class FilteredJTreeModel extends DefaultTreeModel implements DocumentListener {

		Filter filter = null;
		private DefaultTreeModel delegate;
		/**
		 * This stays null until the first document event, and MyFilter lets every node pass for a
		 * null text.
		 */
		private String lastFilter;
		private JTree tree;

		public FilteredJTreeModel(JTree tree, DefaultTreeModel delegate, Filter filter) {
			super((TreeNode) delegate.getRoot());

			this.delegate = delegate;
			this.filter = filter;
			this.tree = tree;
		}

		public void setTree(JTree tree) {
		}

		/**
		 * Switches the filter to active and announces that levelNode's children changed, then
		 * expands levelNode so the remaining matches are visible.
		 */
		public void refilter(Filter filter, DefaultMutableTreeNode levelNode) {
			this.filter = filter;
			setFiltered(false, levelNode);
			tree.expandPath(new TreePath(levelNode));
		}

		/**
		 * A structure-changed event for the node makes the JTree ask again for its children
		 * through getChild and getChildCount, which then apply the filter.
		 */
		public void setFiltered(boolean pass, DefaultMutableTreeNode node) {
			filter.setFiltered(pass);

			Object[] path = { node };
			int[] childIndices = new int[node.getChildCount()];
			Object[] children = new Object[node.getChildCount()];
			for (int i = 0; i < node.getChildCount(); i++) {
				childIndices[i] = i;
				children[i] = node.getChildAt(i);
			}
			fireTreeStructureChanged(this, path, childIndices, children);
		}

		/**
		 * Maps a visible index to the real child by counting the passing siblings. For children A,
		 * B and C where only A and C pass, index 1 walks A (visible 0), then B (still 0), then C
		 * (visible 1), and returns C. An index beyond the visible children, or a parent with no
		 * children, throws ArrayIndexOutOfBoundsException.
		 */
		public Object getChild(Object parent, int index) {
			int realchildren = ((TreeNode) parent).getChildCount();
			if (filter == null)
				return ((TreeNode) parent).getChildAt(index);

			if (realchildren == 0) {
				throw new ArrayIndexOutOfBoundsException("node has no children");
			}

			int realIndex = -1;
			int visibleIndex = -1;
			for (int i = 0; i < realchildren; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) parent).getChildAt(i);
				if (filter.pass(lastFilter, node))
					visibleIndex++;
				realIndex++;
				if (visibleIndex == index)
					return ((DefaultMutableTreeNode) parent).getChildAt(realIndex);
			}
			throw new ArrayIndexOutOfBoundsException("index unmatched");
		}

		/**
		 * Counts only the passing children, so the count matches the indices that getChild
		 * accepts.
		 */
		public int getChildCount(Object parent) {
			int realchildren = ((TreeNode) parent).getChildCount();
			if (filter == null)
				return realchildren;

			if (realchildren == 0) {
				return 0;
			}

			int count = 0;
			for (int i = 0; i < realchildren; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) parent).getChildAt(i);
				if (filter.pass(lastFilter, node))
					count++;
			}
			return count;
		}

		// Since filtering is dynamic, the index can differ from the real index
		public int getIndexOfChild(Object parent, Object child) {
			if (filter == null || parent == null || child == null)
				return delegate.getIndexOfChild(parent, child);

			int visibleIndex = -1;
			for (int i = 0; i < ((TreeNode) parent).getChildCount(); i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) parent).getChildAt(i);
				boolean passed = filter.pass(lastFilter, node);
				if (passed)
					visibleIndex++;
				if (node == child)
					return passed ? visibleIndex : -1;
			}
			return -1;
		}

		/**
		 * Reads the whole field text rather than only the inserted part, so the filter always
		 * compares against the full current string. The selected node, or else the root, is the
		 * node whose children are refiltered.
		 */
		public void insertUpdate(DocumentEvent event) {
			Document doc = event.getDocument();

			try {
				lastFilter = doc.getText(0, doc.getLength());

				TreePath selectedTreePath = tree.getSelectionPath();
				if (selectedTreePath != null) {
					DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) selectedTreePath.getLastPathComponent();
					tree.expandPath(new TreePath(selectedTreeNode));
					refilter(filter, selectedTreeNode);
				} else {
					tree.expandPath(new TreePath((DefaultMutableTreeNode) delegate.getRoot()));
					refilter(filter, (DefaultMutableTreeNode) delegate.getRoot());
				}

			} catch (BadLocationException ble) {
				log.error("错误定位: " + ble);
			}
		}

		/**
		 * Works the same way as insertUpdate, so deleting text updates the view too; an empty
		 * field lets every node pass.
		 */
		public void removeUpdate(DocumentEvent event) {

			Document doc = event.getDocument();

			try {
				lastFilter = doc.getText(0, doc.getLength());

				TreePath selectedTreePath = tree.getSelectionPath();
				if (selectedTreePath != null) {
					DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) selectedTreePath.getLastPathComponent();
					tree.expandPath(new TreePath(selectedTreeNode));
					refilter(filter, selectedTreeNode);
				} else {
					tree.expandPath(new TreePath((DefaultMutableTreeNode) delegate.getRoot()));
					refilter(filter, (DefaultMutableTreeNode) delegate.getRoot());
				}
			} catch (BadLocationException ble) {
				log.error("错误定位: " + ble);
			}

		}

		/**
		 * Attribute changes leave the text unchanged, so there is nothing to refilter.
		 */
		public void changedUpdate(DocumentEvent event) {
		}
	}

}
