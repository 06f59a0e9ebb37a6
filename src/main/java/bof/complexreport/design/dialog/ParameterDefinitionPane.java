/*
 * Edits a list of report parameters beside an editing pane for the selected one, with a toolbar to
 * add, remove, rename and reorder entries. The list model holds the Parameter objects themselves,
 * and the renderer shows each by its name. populate copies parameters from a ReportParameterAttr
 * into the list. update writes them back in list order. Before the editing pane is given a
 * different parameter, and before the list is read back, its own update is run. After every change
 * to the list or the selection, checkButtonEnabled recomputes which buttons and which parts of the
 * editor are active.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.design.core.ParameterPane;
import bof.complexreport.report.ReportParameterAttr;
import bof.complexreport.report.parameter.DefaultParameter;
import bof.complexreport.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ParameterDefinitionPane extends JPanel {
	private AbstractButton addButton;
	private AbstractButton removeButton;
	private AbstractButton moveUpButton;
	private AbstractButton moveDownButton;
	private AbstractButton renameButton;
	private JList parameterList;// 参数列表
	private ParameterPane parameterPane;// 参数编辑面板，要是涉及到不同的参数类型的时候的编辑

	/**
	 * 参数定义控件
	 */
	public ParameterDefinitionPane() {
		this.setLayout(new BorderLayout());
		// The list is built before the toolbar because the move up and move down buttons are
		// created from it.
		parameterList = new JList(new DefaultListModel());
		// 工具栏
		JToolBar toolbar = new JToolBar();
		this.add(toolbar, BorderLayout.NORTH);
		toolbar.setFloatable(false);
		toolbar.setRollover(true);
		toolbar.setOpaque(false);
		toolbar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// 创建按钮，设置尺寸并添加监听事件
		Dimension preferDimension = new Dimension(24, 24);
		addButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/add.png"));
		// The listener fields used here appear below the constructor in the source, but Java runs
		// field initializers before the constructor body, so they are already set.
		addButton.addActionListener(addActionListener);
		addButton.setToolTipText(Inter.getLocText("Add"));
		addButton.setPreferredSize(preferDimension);

		removeButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/remove.png"));
		removeButton.addActionListener(removeActionListener);
		removeButton.setToolTipText(Inter.getLocText("Remove"));
		removeButton.setPreferredSize(preferDimension);

		moveUpButton = GUICoreUtils.createMoveUpButton(parameterList);
		moveDownButton = GUICoreUtils.createMoveDownButton(parameterList);

		renameButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/rename.png"));
		renameButton.addActionListener(renameActionListener);
		renameButton.setToolTipText(Inter.getLocText("Rename"));
		renameButton.setPreferredSize(preferDimension);

		toolbar.add(addButton);
		toolbar.add(removeButton);
		toolbar.add(renameButton);
		toolbar.add(moveUpButton);
		toolbar.add(moveDownButton);

		JPanel centerPane = new JPanel();// 中间面板
		this.add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(new BorderLayout(2, 0));
		JScrollPane parameterScrollPane = new JScrollPane(parameterList);// 一个JScrollPane
		centerPane.add(parameterScrollPane, BorderLayout.WEST);
		parameterList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);// 选中一个
		parameterList.setCellRenderer(parameterCellRenderer);// 渲染
		// The width is fixed at 120, and the height is taken from the list's preferred height at
		// this point, while the list is still empty.
		parameterScrollPane.setPreferredSize(new Dimension(120, parameterList.getPreferredSize().height));// 首选大小
		parameterList.addListSelectionListener(parameterSelectionListener);// 监控的事件为parameterSelectionListener

		parameterPane = new ParameterPane();// 参数编辑面板
		centerPane.add(parameterPane, BorderLayout.CENTER);
		// Nothing is selected yet, so only the add button stays enabled and the editing pane
		// starts disabled.
		checkButtonEnabled();

	}

	/**
	 * 增加一个新ActionListener
	 */
	ActionListener addActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			String newName;
			DefaultListModel listModel;
			// Keeps asking until the name is neither blank nor already used. Cancel leaves without
			// changing anything.
			while (true) {
				newName = JOptionPane.showInputDialog(ParameterDefinitionPane.this,
						Inter.getLocText("ParameterD-New_parameter_name") + ":");
				if (newName == null) {// 点击cancel
					return;
				}
				// A name made only of spaces, such as "   ", trims to length 0 and is rejected.
				// The dialog then opens again.
				if (newName.trim().length() <= 0) {// 名字为空的
					JOptionPane.showMessageDialog(ParameterDefinitionPane.this,
							Inter.getLocText("ParameterD-Parameter_name_cannot_be_null") + ".");
				} else {
					boolean isExsited = false;
					listModel = (DefaultListModel) parameterList.getModel();// 参数列表为一个default模式
					for (int i = 0; i < listModel.size(); i++) {
						Parameter tmpParameter = (Parameter) listModel.get(i);
						// The comparison is exact, case-sensitive and made on the untrimmed input.
						// "Area" and "area" both pass, and " a" does not clash with "a". The name
						// is stored untrimmed.
						if (tmpParameter.getName().equals(newName)) {
							// 存在相同的名称
							JOptionPane.showMessageDialog(ParameterDefinitionPane.this,
									Inter.getLocText("Parameter") + " \"" + newName + "\" "
											+ Inter.getLocText("Utils-has_been_existed") + ".");
							isExsited = true;
							break;
						}
					}
					if (!isExsited) {
						break;
					}
				}
			}
			// The loop only exits through the break after listModel has been assigned, so
			// listModel is set here.
			Parameter newParameter = new DefaultParameter();
			newParameter.setName(newName);
			listModel.addElement(newParameter);
			// Selecting the new entry fires the selection listener, which hands the new parameter
			// to the editing pane.
			parameterList.setSelectedIndex(listModel.size() - 1);// 选中最新的

			checkButtonEnabled();
		}
	};

	/**
	 * 删除ActionListener
	 */
	ActionListener removeActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = parameterList.getSelectedIndex();
			if (selectedIndex == -1) {
				return;
			}
			// Removes nothing unless the user confirms with OK.
			int returnVal = JOptionPane.showConfirmDialog(ParameterDefinitionPane.this,
					Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item") + "?",
					Inter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (returnVal == JOptionPane.OK_OPTION) {// yes的话就执行这行
				((DefaultListModel) parameterList.getModel()).remove(selectedIndex);
				// The selection stays at the same index if an item now occupies it, or else moves
				// to the new last item. With three items, removing index 2 selects index 1, and
				// removing index 0 selects the item that was at index 1. An emptied list keeps no
				// selection.
				if (parameterList.getModel().getSize() > 0) {
					if (selectedIndex < parameterList.getModel().getSize()) {
						parameterList.setSelectedIndex(selectedIndex);
					} else {
						parameterList.setSelectedIndex(parameterList.getModel().getSize() - 1);
					}
				}

				checkButtonEnabled();
			}
		}
	};

	/**
	 * 重命名
	 */
	ActionListener renameActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = parameterList.getSelectedIndex();
			if (selectedIndex == -1) {
				return;
			}
			// This is the same object stored in the list model, so renaming it changes the list
			// entry in place.
			Parameter selectedParameter = (Parameter) parameterList.getSelectedValue();
			String newName;
			while (true) {
				newName = JOptionPane.showInputDialog(ParameterDefinitionPane.this,
						Inter.getLocText("ParameterD-Rename_parameter") + ":", selectedParameter.getName());
				if (newName == null) {// 点击的是cancel
					return;
				}
				if (newName.trim().length() <= 0) {
					JOptionPane.showMessageDialog(ParameterDefinitionPane.this,
							Inter.getLocText("ParameterD-Parameter_name_cannot_be_null") + ".");
				} else {
					boolean isExsited = false;
					DefaultListModel listModel = (DefaultListModel) parameterList.getModel();
					for (int i = 0; i < listModel.size(); i++) {
						Parameter tmpParameter = (Parameter) listModel.get(i);
						// 与其他参数重名才算已存在，跳过当前选中的参数本身
						if (tmpParameter.getName().equals(newName) && selectedIndex != i) {
							JOptionPane.showMessageDialog(ParameterDefinitionPane.this,
									Inter.getLocText("Parameter") + " \"" + newName + "\" "
											+ Inter.getLocText("Utils-has_been_existed") + ".");
							isExsited = true;
							break;
						}
					}
					if (!isExsited) {
						break;
					}
				}
			}

			// The pane's update runs before the name changes, and it is then repopulated with the
			// renamed parameter. This matches the order used by the selection listener.
			parameterPane.update();
			selectedParameter.setName(newName);
			parameterPane.populate(selectedParameter);
			// The model is not told that the name changed, so a repaint is needed for the renderer
			// to read the new name.
			parameterList.repaint();

			checkButtonEnabled();
		}
	};

	/**
	 * 选择监听
	 */
	ListSelectionListener parameterSelectionListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent evt) {
			// Runs the pane's update on the parameter it currently shows before it is given the
			// newly selected one. When the selection is cleared, the pane keeps its last contents,
			// and checkButtonEnabled disables it.
			parameterPane.update();
			Object selectValue = parameterList.getSelectedValue();
			if (selectValue != null && selectValue instanceof Parameter) {
				parameterPane.populate((Parameter) selectValue);
			}

			checkButtonEnabled();
		}
	};

	/**
	 * 渲染
	 */
	ListCellRenderer parameterCellRenderer = new DefaultListCellRenderer() {
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			// The superclass sets colors, border and focus for the cell. Only the text is then
			// replaced with the parameter's name, and values that are not a Parameter keep the
			// default text.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (value instanceof Parameter) {
				Parameter parameter = (Parameter) value;
				this.setText(parameter.getName());
			}
			return this;
		}
	};

	/**
	 * 根据Report参数信息填充到控件中
	 */
	public void populate(ReportParameterAttr reportParameterAttr) {
		// With a null attribute or one holding zero parameters, this returns at once and the list
		// keeps whatever it held before.
		if (reportParameterAttr == null || reportParameterAttr.getParameterCount() <= 0) {
			return;
		}
		DefaultListModel listModel = (DefaultListModel) parameterList.getModel();
		listModel.removeAllElements();
		int parameterCount = reportParameterAttr.getParameterCount();
		for (int i = 0; i < parameterCount; i++) {
			listModel.addElement(reportParameterAttr.getParameter(i));
		}
		if (listModel.size() > 0) {
			// Selecting index 0 fires the selection listener, so the editing pane shows the first
			// parameter.
			parameterList.setSelectedIndex(0);// 选中第一个参数
		}

		checkButtonEnabled();
	}

	/**
	 * 更新Report的参数信息
	 */
	public void update(ReportParameterAttr reportParameterAttr) {
		if (reportParameterAttr == null) {
			return;
		}
		// The attribute's parameters are cleared and then refilled from the list. The list's
		// order, including any moves, becomes the parameter order.
		reportParameterAttr.clearParameters();

		// Runs the editing pane's update before the list is read, the same hand-off used when the
		// selection changes.
		parameterPane.update();
		DefaultListModel listModel = (DefaultListModel) parameterList.getModel();
		for (int i = 0; i < listModel.size(); i++) {
			reportParameterAttr.addParameter((Parameter) listModel.get(i));
		}
	}

	/**
	 * 检查按钮
	 */
	private void checkButtonEnabled() {
		// Everything is enabled first, and then only the controls that do not apply to the current
		// selection are turned off.
		addButton.setEnabled(true);
		removeButton.setEnabled(true);
		moveUpButton.setEnabled(true);
		moveDownButton.setEnabled(true);
		renameButton.setEnabled(true);
		GUICoreUtils.setEnabled(parameterPane, true);

		int selectedIndex = parameterList.getSelectedIndex();// 当前选择属性

		if (selectedIndex == -1) {// 没有选中项
			removeButton.setEnabled(false);
			moveUpButton.setEnabled(false);
			moveDownButton.setEnabled(false);
			renameButton.setEnabled(false);

			GUICoreUtils.setEnabled(parameterPane, false);
		} else {
			if (selectedIndex == 0) {
				moveUpButton.setEnabled(false);
			}
			// For a one-item list with index 0 selected, both move buttons end up disabled.
			if (selectedIndex == parameterList.getModel().getSize() - 1) {
				moveDownButton.setEnabled(false);
			}
		}
	}
}
