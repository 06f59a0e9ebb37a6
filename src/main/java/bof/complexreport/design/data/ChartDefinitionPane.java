/*
 * Builds a Swing editor for a chart data definition, in which the user takes columns from an
 * "available" list into a category-axis list and a series (summary) list. Either populate method
 * fills the lists. The arrow buttons, double-clicks and up/down buttons then change the two target
 * lists. Two modal dialogs edit one category column's sort order, or one series column's function,
 * on the entry itself. checkValid and update(ChartDataDefinition) read the lists back out in
 * display order. Every edit and selection change ends in checkButtonEnabled, which works out each
 * button's enabled state again from the current selections.
 */
package bof.complexreport.design.data;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.DefaultValues;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.GUIConstants;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.core.DataUtils;
import bof.complexreport.data.core.InnerDataConstants;
import bof.complexreport.data.core.define.ChartDataDefinition;
import bof.complexreport.data.core.define.ChartSummaryColumn;
import bof.complexreport.data.core.define.SelectionColumn;
import bof.complexreport.data.core.define.SortColumn;
import bof.complexreport.data.filter.DefaultTableDataFilter;
import bof.complexreport.data.util.SortOrder;
import bof.complexreport.data.util.function.NoneFunction;
import bof.complexreport.design.core.FunctionComboBox;
import bof.complexreport.design.core.SortOrderComboBox;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.dialog.core.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 报表中定义ChartDataDefinition界面
 */
class ChartDefinitionPane extends JPanel {

	// 基础数据界面上显示的列
	private JList availableColumnList;
	// 按钮显示
	private JButton addOnChangeButton;
	private JButton removeOnChangeButton;
	private JButton addSummaryButton;
	private JButton removeSummaryButton;
	private JButton removeAllSummaryButton;
	/**
	 * The up/down buttons are protected and the other buttons private, but checkButtonEnabled sets
	 * all of them the same way.
	 */
	protected JButton upOnChangeButton;
	protected JButton downOnChangeButton;
	// 变化的列
	private JList onChangeColumnList;
	// 按钮显示
	private JButton groupOptionsButton;
	protected JButton upSummaryButton;
	protected JButton downSummaryButton;
	// 总结的列
	private JList summaryColumnList;
	// 按钮显示
	private JButton changeSummaryButton;

	/**
	 * Shared by the add button only; a double-click on the available list calls addOnChangeColumns
	 * directly, so both routes do the same work.
	 */
	ActionListener addOnChangeColumnActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			addOnChangeColumns();
		}
	};
	
	/**
	 * Edits the sort order of the selected category column. With nothing selected it does nothing.
	 * The SortColumn is changed where it sits in the list, so no model event fires, and the
	 * repaint is what makes the renderer show the new order icon.
	 */
	ActionListener groupOptionsActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			SortColumn sortColumn = (SortColumn) onChangeColumnList.getSelectedValue();
			if (sortColumn == null) {
				return;
			}
			
			// The window ancestor is cast to Dialog, so this pane is expected to be inside a
			// Dialog when the button is pressed.
			GroupOptionsDialog dialog = new GroupOptionsDialog((Dialog) SwingUtilities.getWindowAncestor(ChartDefinitionPane.this));
			dialog.populate(sortColumn);
			// The dialog sets itself modal, so this call blocks until it closes, and the return
			// value can be read on the next line.
			dialog.setVisible(true);
			int returnVal = dialog.getReturnValue();
			if (returnVal == JOptionPane.OK_OPTION) {
				sortColumn.setSortOrder(dialog.update());
				onChangeColumnList.repaint();
			}
		}
	};

	/**
	 * Edits the summary function of the selected series column in a modal dialog. The dialog
	 * changes the same ChartSummaryColumn object. Writing it back with set() fires a
	 * contents-changed event, so the row is drawn again with the new function name.
	 */
	ActionListener changeSummaryActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			ChangeSummaryDialog dialog = new ChangeSummaryDialog(
					(Dialog) SwingUtilities.getWindowAncestor(ChartDefinitionPane.this));
			DefaultListModel listModel = (DefaultListModel) summaryColumnList.getModel();
			// populate ignores null, so with no selection the dialog opens with its fields as
			// built. checkButtonEnabled disables this button when nothing is selected.
			dialog.populate((ChartSummaryColumn) summaryColumnList.getSelectedValue());
			dialog.setVisible(true);
			int returnVal = dialog.getReturnValue();
			if (returnVal == JOptionPane.OK_OPTION) {
				// The write-back is skipped when the selection has been lost, so set() is never
				// called with -1.
				if (summaryColumnList.getSelectedIndex() != -1) {
					listModel.set(summaryColumnList.getSelectedIndex(), dialog.update());
				}
				summaryColumnList.repaint();
			}
		}
	};
	// 列的渲染器
	DefaultListCellRenderer columnCellRenderer = new DefaultListCellRenderer() {
		// One renderer is shared by all three lists. It picks the text and icon from the type of
		// each entry. For example, a ChartSummaryColumn named Sales with a non-None function shows
		// as the function's display name followed by [Sales]. Any other value keeps the toString
		// text set by the superclass and gets the normal column icon.
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			// The super call sets colours, font and a default icon and text. Each branch below
			// then overrides only what it needs.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			if (value instanceof SelectionColumn) {
				SelectionColumn selectionColumn = (SelectionColumn) value;
				setText(selectionColumn.getName());
				setIcon(InnerDataConstants.SELECT_COLUMN_ICON);
			} else if (value instanceof SortColumn) {
				SortColumn sortColumn = (SortColumn) value;
				setText(sortColumn.getName());
				SortOrder sortOrder = sortColumn.getSortOrder();
				// 0: 原始顺序, 1: 升序, 2: 降序
				if (sortOrder.getOrder() == 0) {
					setIcon(InnerDataConstants.SORT_COLUMN_ICON);
				} else if (sortOrder.getOrder() == 1) {
					setIcon(InnerDataConstants.SORT_ASC_COLUMN_ICON);
				} else if (sortOrder.getOrder() == 2) {
					setIcon(InnerDataConstants.SORT_DESC_COLUMN_ICON);
				}
			} else if (value instanceof ChartSummaryColumn) {
				ChartSummaryColumn summaryColumn = (ChartSummaryColumn) value;
				if (summaryColumn.getFunction() instanceof NoneFunction) {
					setText(summaryColumn.getName());
				} else {
					setText(DataUtils.getFunctionDisplayName(summaryColumn.getFunction()) + "["
							+ summaryColumn.getName() + "]");
				}
				// Series entries are drawn without an icon.
				setIcon(null);
			} else {
				setIcon(InnerDataConstants.NORMAL_COLUMN_ICON);
			}

			return this;
		}
	};

	/**
	 * Modal editor for the function of one series column. The listener calls populate, then
	 * setVisible, then update. populate sets the column it edits, and update writes the chosen
	 * function into that same column.
	 */
	class ChangeSummaryDialog extends BaseDialog {

		/**
		 * The column being edited. populate sets it and update changes it in place.
		 */
		private ChartSummaryColumn chartSummaryColumn;

		private FunctionComboBox functionComboBox;

		private JLabel fieldLabel;

		// return false, no have the help button
		protected boolean isShowHelpButton() {
			return false;
		}

		/**
		 * Builds one "Common" tab. Its top holds a two-row grid: a caption, then a row with the
		 * function combo box and the bold column name.
		 */
		protected void initComponents() {
			super.initComponents();

			// this pane
			JPanel defaultPane = (JPanel) getContentPane();

			// tabbed pane
			JTabbedPane commonTabbedPane = new JTabbedPane();
			defaultPane.add(commonTabbedPane, BorderLayout.CENTER);

			// common pane
			JPanel commonPane = new JPanel();
			commonTabbedPane.addTab(Inter.getLocText("Common"), commonPane);
			commonPane.setLayout(LayoutFactory.createBorderLayout());

			// common pane top
			JPanel commonPaneTopPane = new JPanel();
			commonPane.add(commonPaneTopPane, BorderLayout.NORTH);
			commonPaneTopPane.setLayout(new GridLayout(2, 1, 0, 2));

			JLabel label = new JLabel(Inter.getLocText("ChartB-Caculates_the_summary_of_field"));
			commonPaneTopPane.add(label);
			label.setHorizontalAlignment(JLabel.LEFT);

			JPanel functionPane = new JPanel();
			commonPaneTopPane.add(functionPane);
			functionPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
			functionComboBox = new FunctionComboBox(GUIConstants.getFunctionArray());
			functionPane.add(functionComboBox);

			fieldLabel = new JLabel();
			FRContext frContext = FRContext.getFRContext();
			DefaultValues defaultValues = frContext.getDefaultValues();
			// The name label uses the default report font's family and size in bold, so the column
			// name stands out next to the combo box.
			fieldLabel.setFont(new Font(defaultValues.getFRFont().getName(), Font.BOLD, defaultValues.getFRFont()
					.getSize()));
			functionPane.add(fieldLabel);

			// connrol button pane
			defaultPane.add(super.createControlButtonPane(), BorderLayout.SOUTH);

			// set the title, modal and size
			setTitle(Inter.getLocText("ChartB-Change_Summary"));
			// Modal, so setVisible blocks the caller until the user closes the dialog.
			setModal(true);
			setSize(280, 240);
			GUICoreUtils.setWindowCenter(getOwner(), this);
		}

		/**
		 * A null column returns at once, leaving the combo box, the label and the held column as
		 * they were.
		 */
		public void populate(ChartSummaryColumn summaryColumn) {
			if (summaryColumn == null) {
				return;
			}

			this.chartSummaryColumn = summaryColumn;
			functionComboBox.setFunction(this.chartSummaryColumn.getFunction());
			fieldLabel.setText(this.chartSummaryColumn.getName());
		}

		/**
		 * Returns the same object it changed, not a copy. The caller stores that object back into
		 * the series list model.
		 */
		public ChartSummaryColumn update() {
			chartSummaryColumn.setFunction(this.functionComboBox.getFunction());
			return this.chartSummaryColumn;
		}

		/**
		 * Both constructors call initComponents after the superclass constructor, so the widgets
		 * exist before populate is called.
		 */
		ChangeSummaryDialog(Frame parent) {
			super(parent);
			initComponents();
		}

		ChangeSummaryDialog(Dialog parent) {
			super(parent);
			initComponents();
		}

	}// ChangeSummaryDialog
	
	/**
	 * 分组选项界面
	 */
	class GroupOptionsDialog extends BaseDialog {

		/**
		 * Holds the chosen order; update reads it back without touching the SortColumn.
		 */
		private SortOrderComboBox sortOrderComboBox;

		private JLabel fieldLabel;

		// return false, no have the help button
		protected boolean isShowHelpButton() {
			return false;
		}

		/**
		 * Lays out one flow row that reads as "Sort Order: [combo] of [column name]" above the
		 * dialog's control buttons.
		 */
		protected void initComponents() {
			super.initComponents();

			// this pane
			JPanel defaultPane = (JPanel) getContentPane();

			// tabbed pane
			JTabbedPane commonTabbedPane = new JTabbedPane();
			defaultPane.add(commonTabbedPane, BorderLayout.CENTER);

			// common pane
			JPanel commonPane = new JPanel();
			commonTabbedPane.addTab(Inter.getLocText("Common"), commonPane);
			commonPane.setLayout(LayoutFactory.createBorderLayout());

			// common pane top
			JPanel commonPaneTopPane = new JPanel();
			commonPane.add(commonPaneTopPane, BorderLayout.NORTH);
			// A left-aligned flow with no horizontal gap keeps the label, combo box and name
			// together as one phrase.
			commonPaneTopPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));

			commonPaneTopPane.add(new JLabel(Inter.getLocText("ChartB-Sort_Order") + ":  "));
			sortOrderComboBox = new SortOrderComboBox();
			commonPaneTopPane.add(sortOrderComboBox);
			commonPaneTopPane.add(new JLabel(" " + Inter.getLocText("ChartB-of") + " "));

			fieldLabel = new JLabel();
			FRContext frContext = FRContext.getFRContext();
			DefaultValues defaultValues = frContext.getDefaultValues();
			fieldLabel.setFont(new Font(defaultValues.getFRFont().getName(), Font.BOLD, defaultValues.getFRFont()
					.getSize()));
			commonPaneTopPane.add(fieldLabel);

			// connrol button pane
			defaultPane.add(super.createControlButtonPane(), BorderLayout.SOUTH);

			// set the title, modal and size
			setTitle(Inter.getLocText("ChartB-Group_Options"));
			setModal(true);
			setSize(280, 240);
			GUICoreUtils.setWindowCenter(getOwner(), this);
		}

		/**
		 * Shows the column's current order and name. Unlike ChangeSummaryDialog, it keeps no
		 * reference to the column.
		 */
		public void populate(SortColumn sortColumn) {
			this.sortOrderComboBox.setSelectedItem(sortColumn.getSortOrder());
			this.fieldLabel.setText(sortColumn.getName());
		}
		
		/**
		 * Returns only the chosen SortOrder; the listener applies it to the column.
		 */
		public SortOrder update(){
			return this.sortOrderComboBox.getSortOrder();
		}

		GroupOptionsDialog(Frame parent) {
			super(parent);
			initComponents();
		}

		GroupOptionsDialog(Dialog parent) {
			super(parent);
			initComponents();
		}

	}// GroupOptionsDialog

	/**
	 * Builds the whole panel at once; the lists start empty until a populate method is called.
	 */
	public ChartDefinitionPane() {
		initComponents();
	}

	// 界面初始化
	protected void initComponents() {
		// Three grid-bag cells in one row: the available list on the left, a column of arrow
		// buttons in the middle, and on the right the category list above the series list.
		this.setLayout(new BorderLayout(0, 8));

		JPanel defaultPane = new JPanel();
		this.add(defaultPane, BorderLayout.CENTER);

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		defaultPane.setLayout(gridbag);
		// The same constraints object is reused for all three cells, so weighty 1.0 set once
		// applies to each and lets every cell stretch vertically.
		c.weighty = 1.0;

		// left pane
		JPanel leftPane = new JPanel();
		leftPane.setLayout(new BorderLayout(0, 4));
		leftPane.setPreferredSize(new Dimension(200, 220));
		c.gridx = 0;
		c.gridy = 0;
		// Both side cells get weight 0.8 and the middle gets 0. Extra width is split evenly
		// between the two list panes, and the button column keeps its preferred width.
		c.weightx = 0.8;
		c.fill = GridBagConstraints.BOTH;
		gridbag.setConstraints(leftPane, c);
		defaultPane.add(leftPane);
		//available columns
		leftPane.add(new JLabel(Inter.getLocText("Utils-Available_Columns") + ":"), BorderLayout.NORTH);

 		// The model must stay a DefaultListModel, because populate casts getModel() to that type.
 		availableColumnList = new JList(new DefaultListModel());
 		// 可用的则可以放在滚动的Scroll中
		JScrollPane conditionScrollPane = new JScrollPane(availableColumnList);
		leftPane.add(conditionScrollPane, BorderLayout.CENTER);
		// 列的渲染器
		availableColumnList.setCellRenderer(columnCellRenderer);
		// 可显示的行, 连续区间选择
		availableColumnList.setVisibleRowCount(12);
		// Single-interval mode allows one continuous run of rows. The add methods loop over every
		// selected value in that run.
		availableColumnList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		// 鼠标双击添加列
		availableColumnList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				// A double-click adds to the category list, never to the series list.
				if (evt.getClickCount() >= 2) {
					addOnChangeColumns();
				}
			}
		});
		// Keeps the add buttons in step: they are disabled whenever nothing is selected here.
		availableColumnList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				checkButtonEnabled();
			}
		});

		// center pane
		JPanel lrCenterButtonPane = new JPanel();
		lrCenterButtonPane.setLayout(LayoutFactory.createBorderLayout());
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 0;
		// The middle cell fills only vertically, so its buttons do not widen.
		c.fill = GridBagConstraints.VERTICAL;
		gridbag.setConstraints(lrCenterButtonPane, c);
		defaultPane.add(lrCenterButtonPane);

		JPanel onChangeLRPane = new JPanel();
		lrCenterButtonPane.add(onChangeLRPane, BorderLayout.NORTH);
		// A blank label and a 4-pixel strut sit above the category arrows, moving them down below
		// the list header.
		onChangeLRPane.setLayout(new VerticalFlowLayout(FlowLayout.CENTER, 8, 3));
		onChangeLRPane.add(new JLabel(" "));
		onChangeLRPane.add(Box.createVerticalStrut(4));

		Dimension buttonSize = new Dimension(28, 28);
		addOnChangeButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/right.png"));
		onChangeLRPane.add(addOnChangeButton);
		addOnChangeButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		addOnChangeButton.setPreferredSize(buttonSize);
		addOnChangeButton.setToolTipText(Inter.getLocText("Add"));
		// Right arrow: copies the selected available columns into the category list.
		addOnChangeButton.addActionListener(addOnChangeColumnActionListener);

		removeOnChangeButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/left.png"));
		onChangeLRPane.add(removeOnChangeButton);
		removeOnChangeButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		removeOnChangeButton.setPreferredSize(buttonSize);
		removeOnChangeButton.setToolTipText(Inter.getLocText("Remove"));
		removeOnChangeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// After any list edit, the enabled states are worked out again, because the
				// selection may have moved or emptied.
				DataGUIUtils.removeSelectedListItems(onChangeColumnList);
				checkButtonEnabled();
			}
		});
		// Two blank labels pad the space under the category arrows before the series arrows start.
		onChangeLRPane.add(new JLabel(" "));
		onChangeLRPane.add(new JLabel(" "));

		JPanel summaryLRPane = new JPanel();
		lrCenterButtonPane.add(summaryLRPane, BorderLayout.CENTER);
		summaryLRPane.setLayout(new VerticalFlowLayout(FlowLayout.CENTER, 8, 5));

		// Right arrow for the series list: appends a new series entry for each selected available
		// column.
		addSummaryButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/right.png"));
		summaryLRPane.add(addSummaryButton);
		addSummaryButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		addSummaryButton.setPreferredSize(buttonSize);
		addSummaryButton.setToolTipText(Inter.getLocText("Add"));
		addSummaryButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addSummaryColumns();
			}
		});

		removeSummaryButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/left.png"));
		summaryLRPane.add(removeSummaryButton);
		removeSummaryButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		removeSummaryButton.setPreferredSize(buttonSize);
		removeSummaryButton.setToolTipText(Inter.getLocText("Remove"));
		removeSummaryButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DataGUIUtils.removeSelectedListItems(summaryColumnList);
				checkButtonEnabled();
			}
		});

		// Empties the whole series list at once; checkButtonEnabled ties its enabled state to a
		// selection in that list, not to its size.
		removeAllSummaryButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/leftleft.png"));
		summaryLRPane.add(removeAllSummaryButton);
		removeAllSummaryButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		removeAllSummaryButton.setPreferredSize(buttonSize);
		removeAllSummaryButton.setToolTipText(Inter.getLocText("Remove"));
		removeAllSummaryButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DataGUIUtils.removeAllListItems(summaryColumnList);
				checkButtonEnabled();
			}
		});

		// right pane
		JPanel rightPane = new JPanel();
		rightPane.setLayout(new BorderLayout(0, 4));
		rightPane.setPreferredSize(new Dimension(200, 220));
		c.gridx = 2;
		c.gridy = 0;
		c.weightx = 0.8;
		c.fill = GridBagConstraints.BOTH;
		gridbag.setConstraints(rightPane, c);
		defaultPane.add(rightPane);

		// north pane
		JPanel rightNorthPane = new JPanel();
		rightPane.add(rightNorthPane, BorderLayout.NORTH);
		rightNorthPane.setLayout(LayoutFactory.createBorderLayout());

		// Built here but placed and sized by createListTopLabelUpDownPane below.
		upOnChangeButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/up.png"));
		upOnChangeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DataGUIUtils.upListSelectedIndex(onChangeColumnList);
				checkButtonEnabled();
			}
		});
		downOnChangeButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/down.png"));
		downOnChangeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DataGUIUtils.downListSelectedIndex(onChangeColumnList);
				checkButtonEnabled();
			}
		});
		rightNorthPane.add(createListTopLabelUpDownPane(Inter.getLocText("ChartF-Category_Axis") + ":",
				upOnChangeButton, downOnChangeButton), BorderLayout.NORTH);

		// Adding through addOnChangeColumns never grows this list past two entries, though a
		// populate call can load more.
		onChangeColumnList = new JList(new DefaultListModel());
		JScrollPane onChangeColumnScrollPane = new JScrollPane(onChangeColumnList);
		rightNorthPane.add(onChangeColumnScrollPane, BorderLayout.CENTER);
		onChangeColumnList.setVisibleRowCount(4);
		onChangeColumnList.setCellRenderer(columnCellRenderer);
		// A double-click on a target entry removes it, the reverse of a double-click on the
		// available list.
		onChangeColumnList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() >= 2) {
					DataGUIUtils.removeSelectedListItems(onChangeColumnList);
					checkButtonEnabled();
				}
			}
		});
		onChangeColumnList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				checkButtonEnabled();
			}
		});

		// south pane
		JPanel onChangeSourthPane = new JPanel();
		rightNorthPane.add(onChangeSourthPane, BorderLayout.SOUTH);
		onChangeSourthPane.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 2));
		// Opens GroupOptionsDialog for the selected category column; it is disabled when none is
		// selected.
		groupOptionsButton = new JButton(Inter.getLocText("ChartB-Group_Options"));
		onChangeSourthPane.add(groupOptionsButton);
		groupOptionsButton.addActionListener(groupOptionsActionListener);

		// center pane
		JPanel rightCenterPane = new JPanel();
		rightPane.add(rightCenterPane, BorderLayout.CENTER);
		rightCenterPane.setLayout(LayoutFactory.createBorderLayout());

		upSummaryButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/up.png"));
		upSummaryButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DataGUIUtils.upListSelectedIndex(summaryColumnList);
				checkButtonEnabled();
			}
		});
		downSummaryButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/down.png"));
		downSummaryButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DataGUIUtils.downListSelectedIndex(summaryColumnList);
				checkButtonEnabled();
			}
		});
		// The series header gets its own up/down pair, which reorders only summaryColumnList.
		rightCenterPane.add(createListTopLabelUpDownPane(Inter.getLocText("Series") + ":", upSummaryButton, downSummaryButton),
				BorderLayout.NORTH);

		summaryColumnList = new JList(new DefaultListModel());
		rightCenterPane.add(new JScrollPane(summaryColumnList));
		summaryColumnList.setCellRenderer(columnCellRenderer);
		// Same double-click removal as on the category list.
		summaryColumnList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() >= 2) {
					DataGUIUtils.removeSelectedListItems(summaryColumnList);
					checkButtonEnabled();
				}
			}
		});
		summaryColumnList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				checkButtonEnabled();
			}
		});

		// summary south pane
		JPanel summarySourthPane = new JPanel();
		rightCenterPane.add(summarySourthPane, BorderLayout.SOUTH);
		summarySourthPane.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 2));
		// Opens ChangeSummaryDialog for the selected series entry.
		changeSummaryButton = new JButton(Inter.getLocText("ChartB-Change_Summary"));
		summarySourthPane.add(changeSummaryButton);
		changeSummaryButton.addActionListener(changeSummaryActionListener);
	}

	/**
	 * Makes a header row with the label on the west and the two given buttons on the east, side by
	 * side in a 1x2 grid with a 2-pixel gap. It changes the buttons passed in (size, alignment,
	 * tooltip) as well as placing them.
	 */
	protected JPanel createListTopLabelUpDownPane(String labelText, JButton upButton, JButton downButton) {
		JPanel topLabelUpDownPane = new JPanel();
		topLabelUpDownPane.setLayout(LayoutFactory.createBorderLayout());
		topLabelUpDownPane.add(new JLabel(labelText), BorderLayout.WEST);

		JPanel upDownPane = new JPanel();
		topLabelUpDownPane.add(upDownPane, BorderLayout.EAST);
		upDownPane.setLayout(new GridLayout(1, 2, 2, 0));

		Dimension updownDimension = new Dimension(20, 20);
		upDownPane.add(upButton);
		upButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		upButton.setPreferredSize(updownDimension);
		// Setting the maximum size as well as the preferred size keeps the buttons at 20x20 in
		// layouts that honour the maximum.
		upButton.setMaximumSize(updownDimension);
		upButton.setToolTipText(Inter.getLocText("Utils-Move_Up"));

		upDownPane.add(downButton);
		downButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		downButton.setPreferredSize(updownDimension);
		downButton.setMaximumSize(updownDimension);
		downButton.setToolTipText(Inter.getLocText("Utils-Move_Down"));

		return topLabelUpDownPane;
	}

	/**
	 * 用列名填充可用列
	 */
	public void populate(String[] availableColumnNameArray) {
		// Clearing comes first, so a null or empty array leaves the available list empty. The two
		// target lists are not touched.
		DefaultListModel listModel = (DefaultListModel) availableColumnList.getModel();
		listModel.removeAllElements();

		if (availableColumnNameArray == null || availableColumnNameArray.length <= 0) {
			return;
		}

		// Each name is wrapped with its array position. For example, ["A","B"] gives
		// SelectionColumn("A",0) and SelectionColumn("B",1).
		for (int i = 0; i < availableColumnNameArray.length; i++) {
			// 生成选择的列
			listModel.addElement(new SelectionColumn(availableColumnNameArray[i], i));
		}

		// Selecting the first row gives the add buttons a target, and the selection listener then
		// enables them.
		if (availableColumnList.getModel().getSize() > 0) {
			availableColumnList.setSelectedIndex(0);
		}
	}

	/**
	 * 生成界面
	 */
	public void populate(ChartDataDefinition chartDataFilterDefinition) {

		// The available list is rebuilt from the selection columns of a DefaultTableDataFilter.
		// With any other filter type, no filter or no definition, it ends up empty. The target
		// lists are replaced only when the definition's arrays are non-null; a null array leaves
		// that list's earlier contents. Entries are the definition's own objects, so later dialog
		// edits change them in place.
		List columnNameList = new ArrayList();
		if (chartDataFilterDefinition != null
				&& (chartDataFilterDefinition.getTableDataFilter() != null)
				&& (chartDataFilterDefinition.getTableDataFilter() instanceof DefaultTableDataFilter)) {

			DefaultTableDataFilter filter = (DefaultTableDataFilter) chartDataFilterDefinition.getTableDataFilter();
			// 存在选择的列
			SelectionColumn[] selectColumnArray = filter.getSelectionColumnArray();
			if (selectColumnArray != null) {
				for (int i = 0; i < selectColumnArray.length; i++) {
					columnNameList.add(selectColumnArray[i]);
				}
			}
		}

		DefaultListModel listModel = (DefaultListModel) availableColumnList.getModel();
		listModel.removeAllElements();
		for (int i = 0; i < columnNameList.size(); i++) {
			listModel.addElement(columnNameList.get(i));
		}
		if (availableColumnList.getModel().getSize() > 0) {
			availableColumnList.setSelectedIndex(0);
		}

		if (chartDataFilterDefinition == null) {
			// A null definition is replaced with a new one so that the getters below have an
			// object to read.
			chartDataFilterDefinition = new ChartDataDefinition();
		}
		SortColumn[] columnArray = chartDataFilterDefinition.getOnChangeColumnArray();
		ChartSummaryColumn[] summaryColumnArray = chartDataFilterDefinition.getChartSummaryColumnArray();
		if (columnArray != null) {
			listModel = (DefaultListModel) onChangeColumnList.getModel();
			listModel.clear();
			for (int i = 0; i < columnArray.length; i++) {
				listModel.addElement(columnArray[i]);
			}
			// The first entry is selected so the reorder and edit buttons have something to act
			// on.
			if (listModel.getSize() > 0) {
				onChangeColumnList.setSelectedIndex(0);
			}
		}
		if (summaryColumnArray != null) {
			listModel = (DefaultListModel) summaryColumnList.getModel();
			listModel.clear();
			for (int i = 0; i < summaryColumnArray.length; i++) {
				listModel.addElement(summaryColumnArray[i]);
			}
			if (listModel.getSize() > 0) {
				summaryColumnList.setSelectedIndex(0);
			}
		}
	}

	/**
	 * 检查合法性
	 */
	public void checkValid() throws Exception {

		// Checks the category list first. The first empty list throws an exception whose localized
		// message ends with a period, and the second check is not reached.
		if (onChangeColumnList.getModel().getSize() <= 0) {
			throw new Exception(Inter.getLocText("ChartB-Need_to_select_an_on_change_column") + ".");
		}

		if (summaryColumnList.getModel().getSize() <= 0) {
			throw new Exception(Inter.getLocText("ChartB-Need_to_select_a_summary_column") + ".");
		}
	}

	/**
	 * 更新chartDataFilterDefinition
	 */
	public void update(ChartDataDefinition chartDataFilterDefinition) {
		// store it
		if (chartDataFilterDefinition == null) {
			chartDataFilterDefinition = new ChartDataDefinition();
		}

		// The cast holds because this model only ever receives SortColumn objects, from
		// getOnChangeColumnArray or from addOnChangeColumns.
		DefaultListModel listModel = (DefaultListModel) onChangeColumnList.getModel();
		// The array follows the list's display order, including up/down moves. An empty list gives
		// a zero-length array, not null.
		SortColumn[] columnArray = new SortColumn[listModel.size()];
		for (int i = 0; i < columnArray.length; i++) {
			columnArray[i] = (SortColumn) listModel.get(i);
		}
		chartDataFilterDefinition.setOnChangeColumnArray(columnArray);

		listModel = (DefaultListModel) summaryColumnList.getModel();
		// The series entries are the same objects shown in the list, so any function chosen in
		// ChangeSummaryDialog is carried into the definition.
		ChartSummaryColumn[] summaryColumnArray = new ChartSummaryColumn[listModel.size()];
		for (int i = 0; i < summaryColumnArray.length; i++) {
			summaryColumnArray[i] = (ChartSummaryColumn) listModel.get(i);
		}
		chartDataFilterDefinition.setChartSummaryColumnArray(summaryColumnArray);
	}

	/**
	 * 检查按钮是否可用
	 */
	private void checkButtonEnabled() {

		// set enabled first
		addOnChangeButton.setEnabled(true);
		removeOnChangeButton.setEnabled(true);
		addSummaryButton.setEnabled(true);
		removeSummaryButton.setEnabled(true);
		removeAllSummaryButton.setEnabled(true);
		upOnChangeButton.setEnabled(true);
		downOnChangeButton.setEnabled(true);
		groupOptionsButton.setEnabled(true);
		upSummaryButton.setEnabled(true);
		downSummaryButton.setEnabled(true);
		changeSummaryButton.setEnabled(true);

		// getSelectedIndex gives the lowest selected row, or -1 when nothing is selected; a
		// multi-row run still counts as a selection.
		if (availableColumnList.getSelectedIndex() == -1) {
			addOnChangeButton.setEnabled(false);
			addSummaryButton.setEnabled(false);
		}

		int columnSelectedIndex = onChangeColumnList.getSelectedIndex();
		if (columnSelectedIndex == -1) {
			removeOnChangeButton.setEnabled(false);
			upOnChangeButton.setEnabled(false);
			downOnChangeButton.setEnabled(false);
			groupOptionsButton.setEnabled(false);
		} else {
			if (columnSelectedIndex == 0) {
				upOnChangeButton.setEnabled(false);
			}
			// With one entry, index 0 is also the last, so both checks fire and both move buttons
			// are disabled.
			if (columnSelectedIndex == onChangeColumnList.getModel().getSize() - 1) {
				downOnChangeButton.setEnabled(false);
			}
		}

		int summarySelectedIndex = summaryColumnList.getSelectedIndex();
		if (summarySelectedIndex == -1) {
			removeSummaryButton.setEnabled(false);
			removeAllSummaryButton.setEnabled(false);
			upSummaryButton.setEnabled(false);
			downSummaryButton.setEnabled(false);
			changeSummaryButton.setEnabled(false);
		} else {
			if (summarySelectedIndex == 0) {
				upSummaryButton.setEnabled(false);
			}
			if (summarySelectedIndex == summaryColumnList.getModel().getSize() - 1) {
				downSummaryButton.setEnabled(false);
			}
		}
	}

	/**
	 * 添加OnChangeColumn
	 */
	private void addOnChangeColumns() {
		// Each selected available column becomes a new SortColumn carrying only its name; the
		// SelectionColumn index is dropped. Once the list holds two or more entries, the entry at
		// index 1 is overwritten instead of a new one added. For example, [A] plus B gives [A,B],
		// and then adding C gives [A,C].
		Object[] selectedValueArray = availableColumnList.getSelectedValues();
		if (selectedValueArray == null) {
			return;
		}

		// The selected values were captured before the loop, so moving the selection inside the
		// loop does not change which columns get added.
		for (int i = 0; i < selectedValueArray.length; i++) {
			if (selectedValueArray[i] == null) {
				continue;
			}
			if (!(selectedValueArray[i] instanceof SelectionColumn)) {
				continue;
			}
			// 选择的列
			SelectionColumn selectionColumn = (SelectionColumn) selectedValueArray[i];

			// onChange的列DefaultListModule, 已有两列时替换第二列
			DefaultListModel listModel = (DefaultListModel) onChangeColumnList.getModel();
			if (listModel.getSize() >= 2) {
				listModel.setElementAt(new SortColumn(selectionColumn.getName()), 1);
			} else {
				listModel.addElement(new SortColumn(selectionColumn.getName()));
			}

			// 添加后选择这个
			onChangeColumnList.setSelectedIndex(listModel.size() - 1);

			// 可用列DefaultListModule
			ListModel currentListModel = availableColumnList.getModel();
			// 选择的位置
			int selectedIndex = availableColumnList.getSelectedIndex();

			// The available selection moves one row per added column and wraps at the end. With
			// five rows and rows 3 to 4 selected, the first pass moves it from 3 to 4 and the
			// second from 4 back to 0.
			if (selectedIndex >= 0) {
				// An index past the end is clamped to the last row.
				if (selectedIndex >= currentListModel.getSize()) {
					availableColumnList.setSelectedIndex(currentListModel.getSize() - 1);
				} else if (selectedIndex == currentListModel.getSize() - 1) {
					// 已选最后一个则回到第一个
					availableColumnList.setSelectedIndex(0);
				} else {
					availableColumnList.setSelectedIndex(selectedIndex + 1);
				}
			}
			// Scrolls the available list so the newly selected row is in view.
			availableColumnList.ensureIndexIsVisible(availableColumnList.getSelectedIndex());

		}
		// Runs once after the loop, so the final selections decide the button states.
		checkButtonEnabled();
	}

	/**
	 * 添加Summary的列
	 */
	private void addSummaryColumns() {

		// Same walk as addOnChangeColumns, but every column is appended: there is no cap, and the
		// same name may appear more than once.
		Object[] selectedValueArray = availableColumnList.getSelectedValues();
		if (selectedValueArray == null) {
			return;
		}
		for (int i = 0; i < selectedValueArray.length; i++) {
			if (selectedValueArray[i] == null) {
				continue;
			}
			if (!(selectedValueArray[i] instanceof SelectionColumn)) {
				continue;
			}
			// 选择的列
			SelectionColumn selectionColumn = (SelectionColumn) selectedValueArray[i];
			// 列DefaultListModel
			DefaultListModel listModel = (DefaultListModel) summaryColumnList.getModel();
			// New series entries start with NoneFunction, so the renderer shows just the name
			// until ChangeSummaryDialog sets a function.
			listModel.addElement(new ChartSummaryColumn(selectionColumn.getName(), new NoneFunction()));
			// 选择后选择该列
			summaryColumnList.setSelectedIndex(listModel.size() - 1);

			// 可供选择的列
			ListModel currentListModel = availableColumnList.getModel();
			// 选择对象的位置
			int selectedIndex = availableColumnList.getSelectedIndex();
			// Same advance-and-wrap of the available selection as in addOnChangeColumns, once per
			// added column.
			if (selectedIndex >= 0) {
				if (selectedIndex >= currentListModel.getSize()) {
					availableColumnList.setSelectedIndex(currentListModel.getSize() - 1);
				} else if (selectedIndex == currentListModel.getSize() - 1) {
					// 已选最后一个则回到第一个
					availableColumnList.setSelectedIndex(0);
				} else {
					availableColumnList.setSelectedIndex(selectedIndex + 1);
				}
			}
			availableColumnList.ensureIndexIsVisible(availableColumnList.getSelectedIndex());

		}
		// Updates the button states once, after all the selected columns have been added.
		checkButtonEnabled();
	}

}// ChartDefinitionPane
