/*
 * Builds a modal, two-tab dialog for editing a report's write-back settings: one tab holds a
 * WriteSQLAttrListPane, the other a table of ValueVerifier entries, each an expression plus an
 * error message. populate(Report) copies the report's ReportWriteAttr into both panes, and
 * update(Report) writes the panes back into it. The verifier tab keeps one working list that its
 * table model also reads. Its Add, Remove, Edit, Move Up and Move Down listeners change that list,
 * fire a data-changed event and reselect the affected row. Add and Edit open a nested modal
 * dialog, and that dialog's text fields produce a fresh ValueVerifier when the user confirms.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.Report;
import bof.complexreport.report.ReportWriteAttr;
import bof.complexreport.report.write.ValueVerifier;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class ReportWriteAttrDialog extends BaseDialog
{
	private WriteSQLAttrListPane writeSQLAttrListPane;

	private ValueVerifierEditPane valueVerifierEditPane;

	/**
	 * Tab that edits the ordered value-verifier list; the order kept in dataVerifyList is the
	 * order update writes into the ReportWriteAttr.
	 */
	class ValueVerifierEditPane extends JPanel
	{
		/**
		 * Modal editor for a single verifier, used by both the Add and Edit listeners.
		 */
		class ValueVerifierDialog extends BaseDialog
		{
			private ValueVerifyPane valueVerifyPane;

			protected void initComponents()
			{
				super.initComponents();

				JPanel defaultPane = (JPanel) getContentPane();

				this.valueVerifyPane = new ValueVerifyPane();
				defaultPane.add(this.valueVerifyPane, BorderLayout.CENTER);

				defaultPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);

				this.setTitle(Inter.getLocText("Verify-Data_Verify"));
				this.setModal(true);

				this.setSize(420, 200);
				GUIUtils.centerWindow(this);
			}

			public void populate(ValueVerifier valueVerifier)
			{
				this.valueVerifyPane.populate(valueVerifier);
			}

			public ValueVerifier update()
			{
				return this.valueVerifyPane.update();
			}

			/**
			 * Reads the fields into a new verifier and throws if its expression or message is
			 * null, so the caller gets the reason as the exception message.
			 */
			public void checkValid() throws Exception
			{
				ValueVerifier valueVerifier = this.update();
				if (valueVerifier.getExpression() == null) {
					throw new Exception("Verify formula cannot be null.");
				}
				if (valueVerifier.getMessage() == null) {
					throw new Exception("Error message cannot be null.");
				}
			}

			public ValueVerifierDialog(Frame parent) {
				super(parent);
				this.initComponents();
			}

			public ValueVerifierDialog(Dialog parent) {
				super(parent);
				this.initComponents();
			}
		}

		/**
		 * Form of two labelled text fields: the verify formula and the error message.
		 */
		class ValueVerifyPane extends JPanel 
		{
			private JTextField verifyFormulaTextField;

			private JTextField errorMessageTextField;

			public void initComponents()
			{
				this.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Parameter")));
				this.setLayout(LayoutFactory.createBorderLayout());

				JPanel northPane = new JPanel();
				this.add(northPane, BorderLayout.NORTH);
				northPane.setLayout(LayoutFactory.createBorderLayout());

				JPanel defaultPane = new JPanel();
				northPane.add(defaultPane, BorderLayout.WEST);
				defaultPane.setBorder(BorderFactory.createEmptyBorder(4, 8, 0, 0));
				defaultPane.setLayout(new BorderLayout(4, 8));

				JPanel leftLabelPane = new JPanel();
				defaultPane.add(leftLabelPane, BorderLayout.WEST);
				leftLabelPane.setLayout(new GridLayout(2, 1, 2, 4));

				JLabel nameLabel = new JLabel(Inter.getLocText("Verify-Verify_Formula") + ":");
				JLabel valueLabel = new JLabel(Inter.getLocText("Verify-Error_Information") + ":");

				leftLabelPane.add(nameLabel);
				leftLabelPane.add(valueLabel);

				// Each field is wrapped in a left-aligned FlowLayout panel, so the vertical box
				// stretches the wrapper and the field keeps its 24-column preferred width.
				JPanel centerComponentPane = new JPanel();
				defaultPane.add(centerComponentPane, BorderLayout.CENTER);
				centerComponentPane.setLayout(new BoxLayout(centerComponentPane, BoxLayout.Y_AXIS));

				this.verifyFormulaTextField = new JTextField(24);
				this.errorMessageTextField = new JTextField(24);

				centerComponentPane.add(this.createLeftPane(this.verifyFormulaTextField));
				centerComponentPane.add(this.createLeftPane(this.errorMessageTextField));
			}

			private JPanel createLeftPane(JComponent comp)
			{
				JPanel leftPane = new JPanel();
				leftPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
				leftPane.add(comp);

				return leftPane;
			}

			/**
			 * A null verifier leaves the fields as they are rather than blanking them.
			 */
			public void populate(ValueVerifier valueVerifier)
			{
				if (valueVerifier == null) {
					return;
				}

				this.verifyFormulaTextField.setText(valueVerifier.getExpression());
				this.errorMessageTextField.setText(valueVerifier.getMessage());
			}

			/**
			 * Always returns a new ValueVerifier built from the current field text, so a cancelled
			 * edit never touches the object being edited.
			 */
			public ValueVerifier update()
			{
				ValueVerifier valueVerifier = new ValueVerifier();
				valueVerifier.setExpression(this.verifyFormulaTextField.getText());
				valueVerifier.setMessage(this.errorMessageTextField.getText());

				return valueVerifier;
			}

			public ValueVerifyPane() {
				this.initComponents();
			}
		}

		class ValueVerifyTableModel extends AbstractTableModel
		{
			String[] columnNames = { Inter.getLocText("Verify-Verify_Formula"),
					Inter.getLocText("Verify-Error_Information") };

			/**
			 * Overwritten by the constructor with the list it is given, so the model and the pane
			 * read the same list object.
			 */
			private List dataVerifyList = new ArrayList();

			public String getColumnName(int col)
			{
				return this.columnNames[col];
			}

			public int getColumnCount()
			{
				return this.columnNames.length;
			}

			public int getRowCount()
			{
				return this.dataVerifyList.size();
			}

			public Object getValueAt(int row, int col)
			{
				// Gives null for an entry that is not a ValueVerifier or for a column other than 0
				// or 1.
				Object obj = this.dataVerifyList.get(row);
				if (obj instanceof ValueVerifier) {
					ValueVerifier valueVerifier = (ValueVerifier) obj;
					if (col == 0) {
						return valueVerifier.getExpression();
					} else if (col == 1) {
						return valueVerifier.getMessage();
					}
				}
				return null;
			}

			public boolean isCellEditable(int row, int col)
			{
				// Cells are read-only; changes go through the Edit dialog, which replaces the
				// whole entry.
				return false;
			}

			public ValueVerifyTableModel(List parameterList) {
				this.dataVerifyList = parameterList;
			}
		}

		public class MoveDownActionListener implements ActionListener
		{
			public void actionPerformed(ActionEvent evt)
			{
				int row = dataVerifyTable.getSelectedRow();
				// Needs a selected row with a row below it; with 3 rows, selecting row 2 fails the
				// check (2 < 2 is false), and selecting row 0 swaps rows 0 and 1 and then selects
				// row 1.
				if (row >= 0 && row < dataVerifyList.size() - 1) {
					Object tempObj = dataVerifyList.get(row);
					dataVerifyList.set(row, dataVerifyList.get(row + 1));
					dataVerifyList.set(row + 1, tempObj);
					((AbstractTableModel) dataVerifyTable.getModel()).fireTableDataChanged();
					// Moves the selection along with the entry, so repeated clicks keep moving the
					// same verifier.
					dataVerifyTable.getSelectionModel().setSelectionInterval(row + 1, row + 1);
				}
			}
		}

		public class MoveUpActionListener implements ActionListener
		{
			public void actionPerformed(ActionEvent evt)
			{
				int row = dataVerifyTable.getSelectedRow();
				// Row 0 is excluded because it has no row above it to swap with.
				if (row >= 1 && row < dataVerifyList.size()) {
					Object tempObj = dataVerifyList.get(row);
					dataVerifyList.set(row, dataVerifyList.get(row - 1));
					dataVerifyList.set(row - 1, tempObj);
					((AbstractTableModel) dataVerifyTable.getModel()).fireTableDataChanged();
					dataVerifyTable.getSelectionModel().setSelectionInterval(row - 1, row - 1);
				}
			}
		}

		public class EditActionListener implements ActionListener
		{
			public void actionPerformed(ActionEvent e)
			{
				int row = dataVerifyTable.getSelectedRow();
				if (row < 0 || row >= dataVerifyList.size()) {
					return;
				}

				ValueVerifier valueVerifier = (ValueVerifier) dataVerifyList.get(row);

				// The nested dialog's owner is this pane's window; any window that is not a Frame
				// is cast to Dialog.
				Window parentWindow = SwingUtilities.getWindowAncestor(ValueVerifierEditPane.this);
				ValueVerifierDialog valueVerifierDialog;
				if (parentWindow instanceof Frame) {
					valueVerifierDialog = new ValueVerifierDialog((Frame) parentWindow);
				} else {
					valueVerifierDialog = new ValueVerifierDialog((Dialog) parentWindow);
				}
				valueVerifierDialog.populate(valueVerifier);
				// The dialog sets itself modal in initComponents, so this call blocks until it
				// closes, and only then is the return value read.
				valueVerifierDialog.setVisible(true);
				int returnValue = valueVerifierDialog.getReturnValue();
				if (returnValue == JOptionPane.OK_OPTION) {
					// Stores the new verifier from update() in place of the old entry at the same
					// index.
					dataVerifyList.set(row, valueVerifierDialog.update());
					((AbstractTableModel) dataVerifyTable.getModel()).fireTableDataChanged();
					dataVerifyTable.getSelectionModel().setSelectionInterval(row, row);
				}
			}
		}

		public class RemoveActionListener implements ActionListener
		{
			public void actionPerformed(ActionEvent evt)
			{
				int row = dataVerifyTable.getSelectedRow();

				if (row < 0 || row >= dataVerifyList.size()) {
					return;
				}

				dataVerifyList.remove(row);
				((AbstractTableModel) dataVerifyTable.getModel()).fireTableDataChanged();
				// Keeps a selection after a removal: with 3 rows and row 2 removed, 2 rows remain,
				// 2 > 2 fails, so row 1 is selected; removing the only row leaves nothing
				// selected.
				if (dataVerifyTable.getRowCount() > 0 && row >= 0) {
					if (dataVerifyTable.getRowCount() > row) {
						dataVerifyTable.getSelectionModel().setSelectionInterval(row, row);
					} else if (row > 0) {
						dataVerifyTable.getSelectionModel().setSelectionInterval(row - 1, row - 1);
					}
				}
			}
		}

		public class AddActionListener implements ActionListener
		{
			public void actionPerformed(ActionEvent e)
			{
				// An empty verifier, so the form opens with blank fields.
				ValueVerifier valueVerifier = new ValueVerifier();

				Window parentWindow = SwingUtilities.getWindowAncestor(ValueVerifierEditPane.this);
				ValueVerifierDialog valueVerifierDialog;
				if (parentWindow instanceof Frame) {
					valueVerifierDialog = new ValueVerifierDialog((Frame) parentWindow);
				} else {
					valueVerifierDialog = new ValueVerifierDialog((Dialog) parentWindow);
				}
				valueVerifierDialog.populate(valueVerifier);
				valueVerifierDialog.setVisible(true);
				int returnValue = valueVerifierDialog.getReturnValue();
				if (returnValue == JOptionPane.OK_OPTION) {
					dataVerifyList.add(valueVerifierDialog.update());
					((AbstractTableModel) dataVerifyTable.getModel()).fireTableDataChanged();
					// Selects the newly appended last row.
					dataVerifyTable.getSelectionModel().setSelectionInterval(dataVerifyList.size() - 1,
							dataVerifyList.size() - 1);
				}
			}
		}

		protected JTable dataVerifyTable = new JTable();

		/**
		 * Working copy of the verifiers, shared by reference with the table model; it must be
		 * changed in place and never reassigned, or the table would go on showing the old list.
		 */
		private List dataVerifyList = new ArrayList();

		public void populate(ReportWriteAttr reportWriteAttr)
		{
			// Cleared in place rather than replaced, for the same reason; a null attribute
			// therefore leaves an empty list.
			this.dataVerifyList.clear();
			if (reportWriteAttr == null) {
				return;
			}

			int count = reportWriteAttr.getValueVerifierCount();
			for (int i = 0; i < count; i++) {
				this.dataVerifyList.add(reportWriteAttr.getValueVerifier(i));
			}

			if (count > 0) {
				((AbstractTableModel) this.dataVerifyTable.getModel()).fireTableDataChanged();
				// Selects the first verifier so Edit and the move buttons have a target straight
				// away.
				this.dataVerifyTable.getSelectionModel().setSelectionInterval(0, 0);
			}
		}

		public void update(ReportWriteAttr reportWriteAttr)
		{
			// Replaces the attribute's verifiers wholesale in table order, passing the list's
			// ValueVerifier objects as they are.
			reportWriteAttr.clearValueVerifiers();

			for (int i = 0; i < this.dataVerifyList.size(); i++) {
				reportWriteAttr.addValueVerifier((ValueVerifier) this.dataVerifyList.get(i));
			}
		}

		public ValueVerifierEditPane() {
			this.setLayout(new BorderLayout(4, 2));

			// The list field initializer has already run at this point, so the model receives the
			// same non-null list that the listeners change.
			this.dataVerifyTable.setModel(new ValueVerifyTableModel(this.dataVerifyList));
			this.dataVerifyTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			this.dataVerifyTable.setShowHorizontalLines(true);
			this.add(new JScrollPane(this.dataVerifyTable), BorderLayout.CENTER);

			JPanel rightPane = new JPanel();
			this.add(rightPane, BorderLayout.EAST);
			rightPane.setLayout(LayoutFactory.createBorderLayout());

			JPanel controlPane = new JPanel();
			rightPane.add(controlPane, BorderLayout.NORTH);
			// Five rows for the five buttons; placed in the NORTH of rightPane, the buttons keep
			// their preferred height at the top rather than filling the full height.
			controlPane.setLayout(new GridLayout(5, 1, 0, 2));

			JButton addButton = new JButton(Inter.getLocText("Add"));
			addButton.setMnemonic('A');
			addButton.addActionListener(new AddActionListener());
			controlPane.add(addButton);

			JButton removeButton = new JButton(Inter.getLocText("Remove"));
			removeButton.setMnemonic('R');
			removeButton.addActionListener(new RemoveActionListener());
			controlPane.add(removeButton);

			JButton editButton = new JButton(Inter.getLocText("Edit"));
			editButton.setMnemonic('E');
			editButton.addActionListener(new EditActionListener());
			controlPane.add(editButton);

			JButton moveUpButton = new JButton(Inter.getLocText("Utils-Move_Up"));
			moveUpButton.setMnemonic('U');
			moveUpButton.addActionListener(new MoveUpActionListener());
			controlPane.add(moveUpButton);

			JButton moveDownButton = new JButton(Inter.getLocText("Utils-Move_Down"));
			moveDownButton.setMnemonic('D');
			moveDownButton.addActionListener(new MoveDownActionListener());
			controlPane.add(moveDownButton);
		}
	}

	/**
	 * Builds, but does not make visible, a dialog owned by the given window; any window that is
	 * not a Frame is cast to Dialog.
	 */
	public static ReportWriteAttrDialog showWindow(Window window)
	{
		if (window instanceof Frame) {
			return new ReportWriteAttrDialog((Frame) window);
		} else {
			return new ReportWriteAttrDialog((Dialog) window);
		}
	}

	protected ReportWriteAttrDialog(Frame frame)
	{
		super(frame);
		this.initComponents();
	}

	protected ReportWriteAttrDialog(Dialog dialog)
	{
		super(dialog);
		this.initComponents();
	}

	protected void initComponents()
	{
		super.initComponents();
		JPanel defaultPane = (JPanel) this.getContentPane();

		JTabbedPane tabbedPane = new JTabbedPane(SwingConstants.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
		defaultPane.add(tabbedPane, BorderLayout.CENTER);

		this.writeSQLAttrListPane = new WriteSQLAttrListPane();
		this.valueVerifierEditPane = new ValueVerifierEditPane();
		// Tab order is the SQL write settings first, then data verification.
		tabbedPane.addTab(Inter.getLocText("RWA-Update/Insert(SQL)"), this.writeSQLAttrListPane);
		tabbedPane.addTab(Inter.getLocText("Verify-Data_Verify"), this.valueVerifierEditPane);

		defaultPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);

		this.setTitle(Inter.getLocText("回写规则设置"));
		this.setSize(680, 500);
		this.setModal(true);
		GUIUtils.centerWindow(this);
	}

	/**
	 * A null report leaves the panes unchanged; a report with no write attribute fills both panes
	 * from a fresh ReportWriteAttr, which is not attached to the report, so opening the dialog
	 * does not change the report.
	 */
	public void populate(Report report)
	{
		if (report == null) {
			return;
		}
		ReportWriteAttr reportWriteAttr = report.getReportWriteAttr();
		if (reportWriteAttr == null) {
			reportWriteAttr = new ReportWriteAttr();
		}
		this.writeSQLAttrListPane.populate(reportWriteAttr);
		this.valueVerifierEditPane.populate(reportWriteAttr);
	}

	/**
	 * Unlike populate, a missing attribute is created here and set on the report before the panes
	 * write into it, so the edits stay with the report.
	 */
	public void update(Report report)
	{
		if (report == null) {
			return;
		}
		ReportWriteAttr reportWriteAttr = report.getReportWriteAttr();
		if (reportWriteAttr == null) {
			reportWriteAttr = new ReportWriteAttr();
			report.setReportWriteAttr(reportWriteAttr);
		}

		this.writeSQLAttrListPane.update(reportWriteAttr);
		this.valueVerifierEditPane.update(reportWriteAttr);
	}
}
