/*
 * Edits the ordered list of ReportletScheduleAction entries of a ScheduleTask in a table, with
 * Add, Remove, Edit, Move Up and Move Down buttons. populate copies the task's actions into the
 * table model's list, and all later edits change only that list. update then clears the task and
 * copies the list back in table order, so moves and removals take effect only at that point. Add
 * and Edit both open a ReportletInfoListDialog and read its return value once setVisible returns.
 * checkButtonEnabled recomputes which buttons may be used after every selection or list change.
 */
package bof.complexreport.web;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.web.schedule.ReportletInfoListDialog;
import bof.complexreport.web.schedule.ReportletScheduleAction;
import bof.complexreport.web.schedule.ReportletScheduleActionTableModel;
import bof.complexreport.web.schedule.ScheduleTask;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Report task's actions.
 * 
 */
public class ReportletScheduleActionsPane extends JPanel {

	private JTable reportletsTable;
	private AbstractButton addButton;
	private AbstractButton removeButton;
	private AbstractButton editButton;
	private AbstractButton moveUpButton;
	private AbstractButton moveDownButton;
	
	public ReportletScheduleActionsPane() {
		initComponents();
	}
	
	protected void initComponents() {
		this.setLayout(new BorderLayout(4, 2));
		this.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Actions")));
		
		reportletsTable = new JTable();
		// The model's list is the working copy of the actions between populate and update.
		reportletsTable.setModel(new ReportletScheduleActionTableModel());
		reportletsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				checkButtonEnabled();
			}
		});
		TableColumnModel tableColumnModel = reportletsTable.getColumnModel();
		// A single renderer instance centers the text of every column.
		DefaultTableCellRenderer reportletsTableRender = new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				setHorizontalAlignment(JLabel.CENTER);
				return this;
			}
		};
		// Renderers are attached to the columns that exist at this point; fireTableDataChanged,
		// which this class uses, keeps these columns in place.
		for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
			tableColumnModel.getColumn(i).setCellRenderer(reportletsTableRender);
		}
		reportletsTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				// Only double-clicks open the edit dialog.
				if (evt.getClickCount() < 2)
					return;

				editRow();
			}
		});
		this.add(new JScrollPane(reportletsTable), BorderLayout.CENTER);
		
		JPanel rightPane = new JPanel();
		this.add(rightPane, BorderLayout.EAST);
		rightPane.setLayout(LayoutFactory.createBorderLayout());

		JPanel controlPane = new JPanel();
		rightPane.add(controlPane, BorderLayout.NORTH);
		// Five rows, one for each button.
		controlPane.setLayout(new GridLayout(5, 1, 0, 2));
		addButton = new JButton(Inter.getLocText("Add"));
		addButton.setIcon(BaseUtils.readIcon("/bof/complexreport/cell/images/control/add.png"));
		addButton.setMnemonic('A');
		addButton.addActionListener(addActionListener);
		controlPane.add(addButton);
		removeButton = new JButton(Inter.getLocText("Remove"));
		removeButton.setIcon(BaseUtils.readIcon("/bof/complexreport/cell/images/control/remove.png"));
		removeButton.setMnemonic('R');
		removeButton.addActionListener(removeActionListener);
		controlPane.add(removeButton);
		editButton = new JButton(Inter.getLocText("Edit"));
		editButton.setIcon(BaseUtils.readIcon("/bof/complexreport/design/images/control/edit.png"));
		editButton.setMnemonic('E');
		editButton.addActionListener(editActionListener);
		controlPane.add(editButton);
		// The move buttons come ready-made and bound to the table; this class only changes whether
		// they are enabled.
		moveUpButton = GUICoreUtils.createMoveUpButton(reportletsTable);
		controlPane.add(moveUpButton);
		moveDownButton = GUICoreUtils.createMoveDownButton(reportletsTable);
		controlPane.add(moveDownButton);
	}

	public void populate(ScheduleTask reportTask) {
		ReportletScheduleActionTableModel templateTableModel = (ReportletScheduleActionTableModel) reportletsTable.getModel();
		List reportletScheduleActiontList = templateTableModel.getList();
		// The list is emptied first, so calling populate twice does not duplicate actions.
		reportletScheduleActiontList.clear();
		for (int i = 0; i < reportTask.getScheduleActionCount(); i++) {
			reportletScheduleActiontList.add(reportTask.getScheduleAction(i));
		}
		templateTableModel.fireTableDataChanged();

		// Only the first row is selected, and only when there are rows. checkButtonEnabled is
		// called directly because no selection event fires for an empty table.
		if (templateTableModel.getRowCount() > 0) {
			reportletsTable.setRowSelectionInterval(0, 0);
		}

		checkButtonEnabled();
	}

	public void update(ScheduleTask scheduleTask) {
		// Clearing first and then adding in row order makes the task match the table exactly,
		// including order. Every list entry is cast to ReportletScheduleAction.
		scheduleTask.clearScheduleActions();
		
		ReportletScheduleActionTableModel templateTableModel = (ReportletScheduleActionTableModel) reportletsTable.getModel();
		List reportletScheduleActiontList = templateTableModel.getList();
		for (int i = 0; i < reportletScheduleActiontList.size(); i++) {
			scheduleTask.addScheduleAction((ReportletScheduleAction) reportletScheduleActiontList.get(i));
		}
	}
	
	/**
	 * The action built by the dialog is always appended as the last row.
	 */
	ActionListener addActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			ReportletInfoListDialog reportInfoListDialog = ReportletInfoListDialog.showWindow(SwingUtilities.getWindowAncestor(ReportletScheduleActionsPane.this));
			reportInfoListDialog.setVisible(true);
			int returnValue = reportInfoListDialog.getReturnValue();
			if (returnValue == JOptionPane.OK_OPTION) {
				ReportletScheduleAction reportletScheduleAction = reportInfoListDialog.update();
				ReportletScheduleActionTableModel actionsTableModel = (ReportletScheduleActionTableModel) reportletsTable.getModel();
				List taskReportletList = actionsTableModel.getList();
				taskReportletList.add(reportletScheduleAction);
				actionsTableModel.fireTableDataChanged();
				// For example, with three rows the new action becomes index 3, and that row is
				// selected.
				reportletsTable.setRowSelectionInterval(actionsTableModel.getRowCount() - 1, actionsTableModel.getRowCount() - 1);

				checkButtonEnabled();
			}
		}
	};
	
	ActionListener editActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			editRow();
		}
	};
	
	ActionListener removeActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			// The button state is recomputed only when the helper reports that rows were removed.
			if (GUICoreUtils.removeJTableSelectedNodes(SwingUtilities.getWindowAncestor(reportletsTable), reportletsTable)) {
				checkButtonEnabled();
			}
		}
	};

	/**
	 * Every button is disabled first and then enabled as the selection allows. With three rows and
	 * row 2 selected, Up is enabled but Down is not, because 2 is not less than 2.
	 */
	private void checkButtonEnabled() {
		removeButton.setEnabled(false);
		editButton.setEnabled(false);
		moveUpButton.setEnabled(false);
		moveDownButton.setEnabled(false);

		int selectedRow = reportletsTable.getSelectedRow();
		if (selectedRow != -1) {
			int rowCount = reportletsTable.getRowCount();
			removeButton.setEnabled(true);
			editButton.setEnabled(true);
			if (selectedRow > 0) {
				moveUpButton.setEnabled(true);
			}
			if (selectedRow < rowCount - 1) {
				moveDownButton.setEnabled(true);
			}
		}
	}

	/**
	 * Opens the action dialog, prefilled from the selected action when there is one. On a return
	 * value of 0 the row is replaced, or appended when none was selected, and selected again.
	 */
	private void editRow() {
		// The dialog is created before the selection is read and is filled in only when a row is
		// selected, so with no selection it opens empty.
		ReportletInfoListDialog reportInfoListDialog = ReportletInfoListDialog.showWindow(SwingUtilities.getWindowAncestor(this));

		int selectedRow = reportletsTable.getSelectedRow();
		if(selectedRow != -1) {
			ReportletScheduleActionTableModel actionsTableModel = (ReportletScheduleActionTableModel) reportletsTable.getModel();
			ReportletScheduleAction reportletScheduleAction = (ReportletScheduleAction) actionsTableModel.getList().get(selectedRow);
			reportInfoListDialog.populate(reportletScheduleAction);
		}

		reportInfoListDialog.setVisible(true);
		int returnValue = reportInfoListDialog.getReturnValue();
		if (returnValue == JOptionPane.OK_OPTION) {
			ReportletScheduleAction reportletScheduleAction = reportInfoListDialog.update();
			ReportletScheduleActionTableModel actionsTableModel = (ReportletScheduleActionTableModel) reportletsTable.getModel();
			List taskReportletList = actionsTableModel.getList();
			// The returned action replaces the old one at the same position, so the row order
			// stays unchanged. With no row selected it is appended as the last row.
			if (selectedRow == -1) {
				// The old size is the index of the appended row; with two rows it is 2, which is
				// selected below.
				selectedRow = taskReportletList.size();
				taskReportletList.add(reportletScheduleAction);
			} else {
				taskReportletList.set(selectedRow, reportletScheduleAction);
			}
			actionsTableModel.fireTableDataChanged();
			reportletsTable.setRowSelectionInterval(selectedRow, selectedRow);

			checkButtonEnabled();
		}

	}
}
