/*
 * Edits a condition that may nest. The top pane switches by card layout between a
 * column/operator/value editor and a formula field, and the Add, Modify and Remove buttons apply
 * what is entered there to the JTree below. Each node under the hidden root holds a JoinCondition,
 * and a node with children is a group whose parts are those children. populate rebuilds the tree
 * from a condition through addNode, and update turns the tree back into a new ListCondition
 * through toListCondition. Selecting a leaf loads it into the edit panes, so Modify writes the
 * edited values back into that same leaf.
 */
package bof.complexreport.design.core;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.NameDisplayName;
import bof.complexreport.data.DataConstants;
import bof.complexreport.data.condition.CommonCondition;
import bof.complexreport.data.condition.Condition;
import bof.complexreport.data.condition.FormulaCondition;
import bof.complexreport.data.condition.JoinCondition;
import bof.complexreport.data.condition.ListCondition;
import bof.complexreport.data.core.Compare;
import bof.complexreport.data.core.define.SelectionColumn;
import bof.complexreport.design.gui2.core.FormulaDialog;
import bof.complexreport.report.Report;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.core.ReportCoreConstants;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Edits a condition list: a common condition (column, operator, value) or a formula condition is
 * set up above and added with "and"/"or" to the tree below, whose nodes are JoinConditions; a node
 * with children stands for a nested ListCondition. update gives the tree back as a ListCondition.
 */
public class LiteConditionPane extends JPanel {
	/**
	 * Handed to the FormulaDialog opened by the "..." button of the formula card.
	 */
	private Report report;
	/**
	 * Null until setColumnNameClassList is called; it is only passed on to the FormulaDialog.
	 */
	private List columnNameClassList;
	private CommonConditionPane commonConditionPane;
	private JTextField formulaTextField;
	private JRadioButton commonRadioButton;
	private JRadioButton formulaRadioButton;
	private CardLayout cardLayout;
	private JPanel cardPane;
	private JRadioButton andRadioButton;
	private JTree conditionTree;
	/**
	 * Holds no JoinCondition itself; its children are the top-level parts of the condition that
	 * update returns.
	 */
	private DefaultMutableTreeNode rootNode;

	/**
	 * @param hasColumn whether a common condition names a column (else it tests the value itself)
	 */
	public LiteConditionPane(Report report, boolean hasColumn) {
		this.report = report;
		this.setLayout(new BorderLayout(0, 4));

		JPanel northPane = new JPanel(new BorderLayout(0, 2));
		this.add(northPane, BorderLayout.NORTH);
		JPanel typePane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		commonRadioButton = new JRadioButton(Inter.getLocText("Condition-Common_Condition"), true);
		formulaRadioButton = new JRadioButton(Inter.getLocText("Condition-Formula_Condition"));
		ButtonGroup typeGroup = new ButtonGroup();
		typeGroup.add(commonRadioButton);
		typeGroup.add(formulaRadioButton);
		typePane.add(commonRadioButton);
		typePane.add(formulaRadioButton);
		northPane.add(typePane, BorderLayout.NORTH);

		cardLayout = new CardLayout();
		cardPane = new JPanel(cardLayout);
		commonConditionPane = new CommonConditionPane(hasColumn);
		cardPane.add(commonConditionPane, "common");
		cardPane.add(createFormulaPane(), "formula");
		northPane.add(cardPane, BorderLayout.CENTER);
		// Both type buttons share this listener, and it shows the card that matches whichever
		// button is now selected.
		ActionListener typeListener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cardLayout.show(cardPane, commonRadioButton.isSelected() ? "common" : "formula");
			}
		};
		commonRadioButton.addActionListener(typeListener);
		formulaRadioButton.addActionListener(typeListener);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		// "and" is selected first, so currentJoin gives 0 until "or" is chosen.
		andRadioButton = new JRadioButton("and", true);
		JRadioButton orRadioButton = new JRadioButton("or");
		ButtonGroup joinGroup = new ButtonGroup();
		joinGroup.add(andRadioButton);
		joinGroup.add(orRadioButton);
		buttonPane.add(andRadioButton);
		buttonPane.add(orRadioButton);
		buttonPane.add(createButton(Inter.getLocText("Add"), new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Add always appends at the top level, whatever node is selected; nesting under a
				// node goes through addLiteConditionToSelectedTreeNode.
				addNode(rootNode, new JoinCondition(currentJoin(), currentCondition()));
			}
		}));
		buttonPane.add(createButton(Inter.getLocText("Modify"), new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DefaultMutableTreeNode node = selectedNode();
				// Only leaves can be modified, because toListCondition rebuilds a group's
				// condition from its children and would drop a condition set on the group node.
				if (node != null && node != rootNode && node.getChildCount() == 0) {
					node.setUserObject(new JoinCondition(currentJoin(), currentCondition()));
					((DefaultTreeModel) conditionTree.getModel()).nodeChanged(node);
				}
			}
		}));
		buttonPane.add(createButton(Inter.getLocText("Remove"), new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DefaultMutableTreeNode node = selectedNode();
				// The node is removed together with its whole subtree; the root is excluded
				// because removeNodeFromParent needs a node that has a parent.
				if (node != null && node != rootNode) {
					((DefaultTreeModel) conditionTree.getModel()).removeNodeFromParent(node);
				}
			}
		}));
		northPane.add(buttonPane, BorderLayout.SOUTH);

		rootNode = new DefaultMutableTreeNode();
		conditionTree = new JTree(new DefaultTreeModel(rootNode));
		// With the root hidden and root handles shown, the top-level parts appear as the roots of
		// the tree.
		conditionTree.setRootVisible(false);
		conditionTree.setShowsRootHandles(true);
		conditionTree.setCellRenderer(new DefaultTreeCellRenderer() {
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
					boolean leaf, int row, boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
				if (node.getUserObject() instanceof JoinCondition) {
					JoinCondition joinCondition = (JoinCondition) node.getUserObject();
					String text = node.getChildCount() > 0 ? "( ... )" : String.valueOf(joinCondition.getLiteCondition());
					// The first child of any parent has nothing before it to join to, so its join
					// word is left out; children "and A" and "or B" show as "A" and "or B".
					boolean first = node.getParent() != null && node.getParent().getIndex(node) == 0;
					// Any join other than DataConstants.AND is shown as "or".
					this.setText(first ? text : (joinCondition.getJoin() == DataConstants.AND ? "and " : "or ") + text);
				}
				this.setIcon(null);
				return this;
			}
		});
		conditionTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent evt) {
				DefaultMutableTreeNode node = selectedNode();
				// Group nodes are not loaded, so selecting one leaves the edit panes as they were.
				if (node != null && node.getUserObject() instanceof JoinCondition && node.getChildCount() == 0) {
					populateEditPane((JoinCondition) node.getUserObject());
				}
			}
		});
		JScrollPane scrollPane = new JScrollPane(conditionTree);
		scrollPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Condition")));
		this.add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Sets formulaTextField as a side effect, so the constructor has to call it before anything
	 * reads that field.
	 */
	private JPanel createFormulaPane() {
		JPanel formulaPane = new JPanel(new BorderLayout(2, 0));
		formulaPane.add(new JLabel(Inter.getLocText("Formula") + ":"), BorderLayout.WEST);
		formulaTextField = new JTextField();
		formulaPane.add(formulaTextField, BorderLayout.CENTER);
		formulaPane.add(createButton("...", new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				FormulaDialog formulaDialog = FormulaDialog.showWindow(SwingUtilities.getWindowAncestor(LiteConditionPane.this));
				formulaDialog.populate(report, columnNameClassList, new Formula(formulaTextField.getText()));
				formulaDialog.setVisible(true);
				// Only OK replaces the text, with the content of the dialog's formula; any other
				// return leaves the field unchanged.
				if (formulaDialog.getReturnValue() == JOptionPane.OK_OPTION) {
					formulaTextField.setText(formulaDialog.update().getContent());
				}
			}
		}), BorderLayout.EAST);
		JPanel pane = new JPanel(new BorderLayout());
		// Placed in the north of a wrapper so the row keeps its preferred height inside the card.
		pane.add(formulaPane, BorderLayout.NORTH);
		return pane;
	}

	private JButton createButton(String text, ActionListener listener) {
		JButton button = new JButton(text);
		button.addActionListener(listener);
		return button;
	}

	private int currentJoin() {
		// Gives 0 for "and" and 1 for "or", the join value stored in each new JoinCondition.
		return andRadioButton.isSelected() ? 0 : 1;
	}

	private Condition currentCondition() {
		if (formulaRadioButton.isSelected()) {
			// The field text is taken as it is, even when empty.
			return new FormulaCondition(new Formula(formulaTextField.getText()));
		}
		// Each call builds new condition objects, so a tree node never shares its condition with
		// the edit panes.
		return commonConditionPane.update();
	}

	private void populateEditPane(JoinCondition joinCondition) {
		// The join button is set for every kind of condition; only formula and common conditions
		// also fill and show a card.
		andRadioButton.setSelected(joinCondition.getJoin() == DataConstants.AND);
		Condition condition = joinCondition.getLiteCondition();
		if (condition instanceof FormulaCondition) {
			Formula formula = ((FormulaCondition) condition).getFormula();
			formulaTextField.setText(formula == null ? "" : formula.getContent());
			formulaRadioButton.setSelected(true);
			// setSelected fires no action event, so the card has to be shown here rather than by
			// typeListener.
			cardLayout.show(cardPane, "formula");
		} else if (condition instanceof CommonCondition) {
			commonConditionPane.populate((CommonCondition) condition);
			commonRadioButton.setSelected(true);
			cardLayout.show(cardPane, "common");
		}
	}

	private DefaultMutableTreeNode selectedNode() {
		TreePath path = conditionTree.getSelectionPath();
		// Null when nothing is selected.
		return path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
	}

	/**
	 * Adds a node for the join condition under the parent; a nested ListCondition adds its parts
	 * as children of the new node.
	 */
	private void addNode(DefaultMutableTreeNode parent, JoinCondition joinCondition) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(joinCondition);
		((DefaultTreeModel) conditionTree.getModel()).insertNodeInto(node, parent, parent.getChildCount());
		// A nested ListCondition becomes a group node: its JoinCondition keeps the join, and each
		// of its parts is added below it recursively. For example, [and A, or [B, C]] gives the
		// leaf A and an "or ( ... )" node with the leaves B and C.
		if (joinCondition.getLiteCondition() instanceof ListCondition) {
			ListCondition listCondition = (ListCondition) joinCondition.getLiteCondition();
			for (int i = 0; i < listCondition.getJoinConditionCount(); i++) {
				addNode(node, listCondition.getJoinCondition(i));
			}
		}
		// Expanding the new node shows the children of a group, and scrolling brings the node into
		// view.
		conditionTree.expandPath(new TreePath(node.getPath()));
		conditionTree.scrollPathToVisible(new TreePath(node.getPath()));
	}

	public void populate(Condition condition) {
		rootNode.removeAllChildren();
		((DefaultTreeModel) conditionTree.getModel()).reload();
		if (condition instanceof ListCondition) {
			ListCondition listCondition = (ListCondition) condition;
			for (int i = 0; i < listCondition.getJoinConditionCount(); i++) {
				addNode(rootNode, listCondition.getJoinCondition(i));
			}
		} else if (condition != null) {
			// A single non-list condition becomes the only top-level part, with an AND join; a
			// null condition leaves the tree empty.
			addNode(rootNode, new JoinCondition(DataConstants.AND, condition));
		}
	}

	public ListCondition update() {
		// An empty tree gives an empty ListCondition, never null.
		return toListCondition(rootNode);
	}

	private ListCondition toListCondition(DefaultMutableTreeNode parent) {
		ListCondition listCondition = new ListCondition();
		for (int i = 0; i < parent.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) parent.getChildAt(i);
			// Every node below the root is made by addNode, so it holds a JoinCondition.
			JoinCondition joinCondition = (JoinCondition) node.getUserObject();
			// Groups recurse, and leaves pass on the condition object stored in the node without
			// copying it.
			Condition condition = node.getChildCount() > 0 ? toListCondition(node) : joinCondition.getLiteCondition();
			listCondition.addJoinCondition(new JoinCondition(joinCondition.getJoin(), condition));
		}
		return listCondition;
	}

	/**
	 * Adds the join condition under the selected node (under the top level when none is
	 * selected). A single condition gets its own condition as the first child, so it becomes a
	 * group.
	 */
	public void addLiteConditionToSelectedTreeNode(JoinCondition joinCondition) {
		DefaultMutableTreeNode parent = selectedNode();
		if (parent == null) {
			parent = rootNode;
		}
		// A selected leaf is first turned into a group. Its node gets the old join with an empty
		// ListCondition, and its old condition is re-added as the first child with an AND join. So
		// adding "and B" under the leaf "or A" gives "or ( ... )" with the children A and "and B".
		if (parent != rootNode && parent.getChildCount() == 0) {
			JoinCondition old = (JoinCondition) parent.getUserObject();
			parent.setUserObject(new JoinCondition(old.getJoin(), new ListCondition()));
			addNode(parent, new JoinCondition(DataConstants.AND, old.getLiteCondition()));
		}
		addNode(parent, joinCondition);
	}

	public void populateColumns(NameDisplayName[] nameDisplayNames) {
		// The cast holds because CommonConditionPane builds this combo box on a
		// DefaultComboBoxModel. The old items are cleared even when the array is null.
		DefaultComboBoxModel model = (DefaultComboBoxModel) commonConditionPane.getSelectColumnComboBox().getModel();
		model.removeAllElements();
		// The null check in the loop condition lets a null array leave the column list empty.
		for (int i = 0; nameDisplayNames != null && i < nameDisplayNames.length; i++) {
			model.addElement(new SelectionColumn(nameDisplayNames[i].getName(), nameDisplayNames[i].getDisplayName(), null));
		}
	}

	public void setColumnNameClassList(List columnNameClassList) {
		this.columnNameClassList = columnNameClassList;
	}

	/**
	 * This is the common-condition pane, returned as a plain Object.
	 */
	public Object getDefaultConditionPane() {
		return commonConditionPane;
	}

	/**
	 * A common condition: the column (when the pane has columns), the operator and the value.
	 */
	public class CommonConditionPane extends JPanel {
		/**
		 * When false, the column combo box is never added to the pane; update then stores a null
		 * column, and populate skips the column.
		 */
		private boolean hasColumn;
		private JComboBox selectColumnComboBox;
		private JComboBox operatorComboBox;
		private ConditionValuePane conditionValuePane;

		public CommonConditionPane(boolean hasColumn) {
			this.hasColumn = hasColumn;
			this.setLayout(new BorderLayout(4, 0));
			JPanel westPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
			selectColumnComboBox = new JComboBox(new DefaultComboBoxModel());
			if (hasColumn) {
				westPane.add(new JLabel(Inter.getLocText("Column") + ":"));
				westPane.add(selectColumnComboBox);
			}
			// The index of each operator in the combo box is the op code itself: update stores
			// getSelectedIndex in the Compare, and populate selects compare.getOp(). A stored op
			// outside 0 to 13 makes setSelectedIndex throw IllegalArgumentException.
			String[] operators = new String[14];
			for (int i = 0; i < operators.length; i++) {
				operators[i] = ReportCoreConstants.getOperatorString(i);
			}
			operatorComboBox = new JComboBox(operators);
			westPane.add(operatorComboBox);
			this.add(westPane, BorderLayout.WEST);
			conditionValuePane = new ConditionValuePane();
			this.add(conditionValuePane, BorderLayout.CENTER);
		}

		public JComboBox getSelectColumnComboBox() {
			return selectColumnComboBox;
		}

		public ConditionValuePane getConditionValuePane() {
			return conditionValuePane;
		}

		public void populate(CommonCondition condition) {
			if (hasColumn && condition.getSelectionColumn() != null) {
				// setSelectedItem matches by equals against the SelectionColumn items; if no item
				// matches, the uneditable box keeps its current selection.
				selectColumnComboBox.setSelectedItem(condition.getSelectionColumn());
			}
			Compare compare = condition.getCompare();
			// Without a Compare, the operator and the value stay as they were.
			if (compare != null) {
				operatorComboBox.setSelectedIndex(compare.getOp());
				conditionValuePane.populate(compare.getValue());
			}
		}

		public CommonCondition update() {
			// With no column selected, or when the pane has no columns, the column is null.
			SelectionColumn column = hasColumn ? (SelectionColumn) selectColumnComboBox.getSelectedItem() : null;
			return new CommonCondition(column, new Compare(operatorComboBox.getSelectedIndex(), conditionValuePane.update()));
		}
	}
}
