/*
 * A Swing editor for a named list of GaltaNorTableData entries, each kept as a NameObject in the
 * list model on the left. Toolbar buttons add, remove, rename and reorder entries. One shared
 * GaltaNorDefPane on the right edits whichever entry is selected: on each selection change it
 * first saves its fields into the entry it last showed (update), then loads the new one
 * (populate). populate(DatasourceManager) fills the list from a manager and
 * update(DatasourceManager) writes it back. After every change, checkButtonEnabled sets the
 * buttons and the editor pane to match the current selection.
 */
package com.galtanor.managereport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.cell.core.JNumberField;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.TableData;
import bof.complexreport.design.data.source.PreviewTableModel;
import bof.complexreport.design.data.source.sql.PreviewTablePane;
import bof.complexreport.design.gui2.core.DesignUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The list and the editor pane share state. The pane holds a reference to the NameObject it last
 * loaded, so any change of selection must go through the selection listener for edits to reach the
 * right entry.
 */
public class GaltaNorTableDataPane extends JPanel {
	private AbstractButton addButton;
	private AbstractButton removeButton;
	private AbstractButton moveUpButton;
	private AbstractButton moveDownButton;
	private AbstractButton renameButton;

	/**
	 * Every listener casts this list's model to DefaultListModel, so the model created in
	 * initComponents must stay a DefaultListModel of NameObject values.
	 */
	private JList galtaNorNamedDatasourceList;
	/**
	 * A single editor reused for every entry; it holds no data of its own beyond the entry it was
	 * last populated with.
	 */
	private GaltaNorDefPane freeQueryefPane;

	/**
	 * Keeps prompting until the name is non-blank and not already in the list, or the user
	 * cancels. For example, with "a" present, entering "a" shows a message and asks again. Only
	 * the blank check trims, so the stored and compared name is the text exactly as typed.
	 */
	ActionListener addActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			String newName;
			DefaultListModel listModel;
			while (true) {
				newName = JOptionPane.showInputDialog(
						SwingUtilities.getWindowAncestor(GaltaNorTableDataPane.this),
						Inter.getLocText("Datasource-New_remedy_datasource_name") + ":");
				// JOptionPane returns null when the dialog is cancelled or closed, so nothing is
				// added.
				if (newName == null)
					return;
				if (newName.trim().length() <= 0) {
					JOptionPane.showMessageDialog(
							SwingUtilities.getWindowAncestor(GaltaNorTableDataPane.this),
							Inter.getLocText(
									"Datasource-Remedy_datasource_name_cannot_be_null")
									+ ".");
					continue;
				}

				boolean isExsited = false;
				listModel = (DefaultListModel) galtaNorNamedDatasourceList.getModel();
				for (int i = 0; i < listModel.size(); i++) {
					NameObject nameObject = (NameObject) listModel.get(i);
					if (ComparatorUtils.equals(nameObject.getName(), newName)) {
						JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(GaltaNorTableDataPane.this),
								Inter.getLocText("Datasource-Remedy_datasource")
										+ " \"" + newName + "\" "
										+ Inter.getLocText("Utils-has_been_existed")
										+ ".");
						isExsited = true;
						break;
					}
				}

				if (!isExsited)
					break;
			}

			// Selecting the new last entry fires the selection listener, which saves the
			// previously shown entry and loads this empty one into the editor.
			listModel.addElement(new NameObject(newName, new GaltaNorTableData()));
			galtaNorNamedDatasourceList.setSelectedIndex(listModel.size() - 1);
			checkButtonEnabled();
		}
	};

	/**
	 * Removes the selected entry after confirmation and keeps a neighbour selected.
	 */
	ActionListener removeActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = galtaNorNamedDatasourceList.getSelectedIndex();
			if (selectedIndex == -1) {
				return;
			}

			int returnVal = JOptionPane.showConfirmDialog(
					SwingUtilities.getWindowAncestor(GaltaNorTableDataPane.this),
					Inter.getLocText(
							"Utils-Are_you_sure_to_remove_the_selected_item")
							+ "?", Inter.getLocText("Remove"),
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (returnVal == JOptionPane.OK_OPTION) {
				((DefaultListModel) galtaNorNamedDatasourceList.getModel()).remove(selectedIndex);

				// On an empty list nothing is selected, so checkButtonEnabled disables every
				// button but add, and disables the editor too.
				if (galtaNorNamedDatasourceList.getModel().getSize() > 0) {
					// Keeps the same position when an entry now sits there, otherwise moves to the
					// new last one. For example, removing index 2 of 3 leaves size 2, and 2 is not
					// below 2, so index 1 is selected; removing index 0 of 3 selects index 0, the
					// former second entry.
					if (selectedIndex < galtaNorNamedDatasourceList.getModel().getSize()) {
						galtaNorNamedDatasourceList.setSelectedIndex(selectedIndex);
					} else {
						galtaNorNamedDatasourceList.setSelectedIndex(galtaNorNamedDatasourceList.getModel()
								.getSize() - 1);
					}
				}
				checkButtonEnabled();
			}
		}
	};

	/**
	 * The guard selectedIndex > 0 also covers no selection (-1). The entry swaps places with the
	 * one above; for example, at index 2 the entries at 1 and 2 swap and index 1 becomes selected.
	 */
	ActionListener moveUpActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = galtaNorNamedDatasourceList.getSelectedIndex();
			if (selectedIndex > 0) {
				DefaultListModel listModel = (DefaultListModel) galtaNorNamedDatasourceList.getModel();
				Object selecteObj1 = listModel.get(selectedIndex - 1);
				listModel.set(selectedIndex - 1, listModel.get(selectedIndex));
				listModel.set(selectedIndex, selecteObj1);
				// The moved NameObject is the same instance the editor holds, so the
				// update/populate pair run by the selection listener stays on this entry.
				galtaNorNamedDatasourceList.setSelectedIndex(selectedIndex - 1);
				checkButtonEnabled();
			}
		}
	};

	ActionListener moveDownActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = galtaNorNamedDatasourceList.getSelectedIndex();
			if (selectedIndex == -1) {
				return;
			}

			// The last entry cannot move down; otherwise the entry swaps with the one below and
			// the selection follows it.
			if (selectedIndex < galtaNorNamedDatasourceList.getModel().getSize() - 1) {
				DefaultListModel listModel = (DefaultListModel) galtaNorNamedDatasourceList.getModel();
				Object selecteObj1 = listModel.get(selectedIndex + 1);
				listModel.set(selectedIndex + 1, listModel.get(selectedIndex));
				listModel.set(selectedIndex, selecteObj1);
				galtaNorNamedDatasourceList.setSelectedIndex(selectedIndex + 1);
				checkButtonEnabled();
			}
		}
	};

	/**
	 * Renames the selected entry with the same blank and duplicate checks as add. The entry's own
	 * index is skipped, so keeping the current name is accepted.
	 */
	ActionListener renameActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = galtaNorNamedDatasourceList.getSelectedIndex();
			if (selectedIndex == -1) {
				return;
			}

			NameObject selectedNameObject = (NameObject) galtaNorNamedDatasourceList.getSelectedValue();
			String newName;
			while (true) {
				newName = JOptionPane.showInputDialog(
						SwingUtilities.getWindowAncestor(GaltaNorTableDataPane.this),
						Inter.getLocText("Datasource-Rename_remedy_datasource")
								+ ":", selectedNameObject.getName());
				if (newName == null)
					return;
				if (newName.trim().length() <= 0) {
					JOptionPane.showMessageDialog(
							SwingUtilities.getWindowAncestor(GaltaNorTableDataPane.this),
							Inter.getLocText(
									"Datasource-Remedy_datasource_name_cannot_be_null")
									+ ".");
					continue;
				}

				boolean isExsited = false;
				DefaultListModel listModel = (DefaultListModel) galtaNorNamedDatasourceList.getModel();
				for (int i = 0; i < listModel.size(); i++) {
					NameObject tmpNameObject = (NameObject) listModel.get(i);
					if (ComparatorUtils.equals(tmpNameObject.getName(), newName)
							&& selectedIndex != i) {
						JOptionPane.showMessageDialog(
								SwingUtilities.getWindowAncestor(GaltaNorTableDataPane.this),
								Inter.getLocText("Datasource-Remedy_datasource")
										+ " \"" + newName + "\" "
										+ Inter.getLocText("Utils-has_been_existed")
										+ ".");
						isExsited = true;
						break;
					}
				}

				if (!isExsited)
					break;
			}

			// update first writes the editor's current field texts into this entry, then the name
			// changes, then populate reloads the editor from the same entry. Without the update,
			// edits typed before renaming would be dropped on reload.
			freeQueryefPane.update();
			selectedNameObject.setName(newName);
			freeQueryefPane.populate(selectedNameObject);

			// The renamed entry shows its new name only after the list redraws, because the cell
			// renderer reads the name at paint time.
			galtaNorNamedDatasourceList.repaint();
			checkButtonEnabled();

		}
	};

	/**
	 * The order matters: update saves the fields into the entry shown before. If populate ran
	 * first, it would overwrite the fields and that entry's edits would be lost.
	 */
	ListSelectionListener galtaNorNamedDatasourceSelectionListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent evt) {
			freeQueryefPane.update();
			
			Object selectValue = galtaNorNamedDatasourceList.getSelectedValue();
			// When nothing is selected, the editor keeps its last entry and is only disabled by
			// checkButtonEnabled.
			if (selectValue != null && selectValue instanceof NameObject) {
				freeQueryefPane.populate((NameObject) selectValue);
			}
			checkButtonEnabled();
		}
	};

	/**
	 * Every cell gets the same icon, and its text is the NameObject's name rather than the value's
	 * toString.
	 */
	ListCellRenderer galtaNorNamedDatasourceCellRenderer = new DefaultListCellRenderer() {
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);
			this.setIcon(BaseUtils.readIcon("/bof/complexreport/design/data/images/source/remedyTableData.png"));

			if (value instanceof NameObject) {
				this.setText(((NameObject) value).getName());
			}

			return this;
		}
	};

	/**
	 * Edits one entry's server, user, password and report id. nameObject is the entry being edited
	 * and stays null until the first populate.
	 */
	class GaltaNorDefPane extends JPanel {
		private NameObject nameObject;

		private JTextField serverTextField;
		private JTextField userTextField;
		private JPasswordField passwordTextField;
		private JTextField reportIdTextField;
		private JLabel schemaLabel;

		private JNumberField maxPreviewNumberField;
		private PreviewTablePane previewTablePane;

		protected void initComponents() {
			this.setLayout(LayoutFactory.createBorderLayout());
			this.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));

			JPanel northPane = new JPanel();
			northPane.setLayout(new SpringLayout());
			this.add(northPane, BorderLayout.NORTH);
			// Width in columns shared by the server, user and password fields.
			int fieldColumn = 24;
			northPane.add(new JLabel(Inter.getLocText("Server") + ":", JLabel.RIGHT));
			serverTextField = new JTextField(fieldColumn);
			northPane.add(serverTextField);

			northPane.add(new JLabel(Inter.getLocText("User") + ":", JLabel.RIGHT));
			userTextField = new JTextField(fieldColumn);
			northPane.add(userTextField);

			northPane.add(new JLabel(Inter.getLocText("Password") + ":", JLabel.RIGHT));
			passwordTextField = new JPasswordField(fieldColumn);
			northPane.add(passwordTextField);
			// Opens a report-selection dialog built from the current server, user and password
			// texts.
			JButton connectButton = new JButton("选择报表...");
			northPane.add(connectButton);
			connectButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// walk up to the enclosing frame to own the dialog
					Container container = getParent();
					// If no JFrame is found among the ancestors, container ends up null and the
					// dialog is created without an owner.
					while (container != null && !(container instanceof JFrame)) {
						container = container.getParent();
					}
					final GaltaNorReportSelectionTreeDialog dialog = new GaltaNorReportSelectionTreeDialog(
							(JFrame) container, serverTextField.getText(), userTextField.getText(),
							new String(passwordTextField.getPassword()));
					// When the dialog reports a selectedReportId, its text goes into the report id
					// field, or the field is cleared for null, and the dialog is hidden.
					dialog.addPropertyChangeListener("selectedReportId", new PropertyChangeListener() {
						public void propertyChange(PropertyChangeEvent evt) {
							if (evt.getNewValue() != null) {
								reportIdTextField.setText(evt.getNewValue().toString());
							} else {
								reportIdTextField.setText("");
							}
							dialog.setVisible(false);
						}
					});
					dialog.setVisible(true);
					dialog.release();
				}
			});

			// The report id field sits in the grid cell beside the button, so the button takes the
			// place of this row's label.
			reportIdTextField = new JTextField();
			northPane.add(reportIdTextField);
			northPane.add(new JLabel(Inter.getLocText("Schema") + ":", JLabel.RIGHT));
			schemaLabel = new JLabel();
			northPane.add(schemaLabel);

			// The grid is 5 rows by 2 columns, which matches the 10 components added above: three
			// label/field pairs, the button with the report id field, and the schema label pair.
			DesignUtils.makeCompactGrid(northPane, 5, 2, 6, 6, 2, 2);
		}

		private void preview() {
			update();

			try {
				TableData tableData = (TableData) nameObject.getObject();
				previewTablePane.setModel(new PreviewTableModel(tableData,
						(int) maxPreviewNumberField.getValue()));
			} catch (Exception exp) {
				FRCoreContext.log(exp);
			}
		}

		/**
		 * Any object that is not a GaltaNorTableData, or a null one, is released and replaced
		 * with an empty GaltaNorTableData. Errors from release are ignored so the swap still
		 * happens. The fields are cleared when no report is present.
		 */
		public void populate(NameObject nameObject) {
			this.nameObject = nameObject;
			// Entries that came from the manager hold whatever the manager returned. Entries
			// created by the add button already hold a GaltaNorTableData.
			TableData tableData = (TableData) nameObject.getObject();
			if (tableData == null || !(tableData instanceof GaltaNorTableData)) {
				if (tableData != null) {
					try {
						tableData.release();
					} catch (Exception e) {
					}
				}
				tableData = new GaltaNorTableData();
				this.nameObject.setObject(tableData);
			}

			// After the replacement above, this cast cannot fail.
			GaltaNorTableData galtaNorTableData = (GaltaNorTableData) tableData;

			if (galtaNorTableData.getGaltaNorReport() != null) {
				serverTextField.setText(galtaNorTableData.getGaltaNorReport().getServer());
				userTextField.setText(galtaNorTableData.getGaltaNorReport().getUser());
				passwordTextField.setText(galtaNorTableData.getGaltaNorReport().getPassword());
				reportIdTextField.setText(galtaNorTableData.getGaltaNorReport().getReportId());
			} else {
				serverTextField.setText("");
				userTextField.setText("");
				passwordTextField.setText("");
				reportIdTextField.setText("");
			}
		}

		/**
		 * Does nothing until populate has been called. Otherwise it discards the entry's current
		 * table data and stores a new GaltaNorTableData built from the field texts. Failures from
		 * the cast or from release are ignored, so the replacement always happens.
		 */
		public void update() {
			// Guards against being called before any entry was loaded, for example by the
			// selection listener or update(DatasourceManager) on an empty list.
			if (nameObject == null) {
				return;
			}
			try {
				GaltaNorTableData galtaNorTableData = (GaltaNorTableData)nameObject.getObject();
				galtaNorTableData.release();
			} catch (Exception e) {
			}
			
			GaltaNorTableData galtaNorTableData = new GaltaNorTableData();
			nameObject.setObject(galtaNorTableData);
			// The password arrives as a char array and is turned into a String for the report.
			galtaNorTableData.setGaltaNorReport(new GaltaNorReport(serverTextField.getText(), userTextField.getText(), new String(passwordTextField.getPassword()),reportIdTextField.getText()));
		}

		public GaltaNorDefPane() {
			initComponents();
		}
	}

	public GaltaNorTableDataPane() {
		initComponents();
	}

	/**
	 * Builds the toolbar, the list of entries and the editor pane, and wires each button to its
	 * listener.
	 */
	protected void initComponents() {
		this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		JPanel contentPane = this;
		contentPane.setLayout(LayoutFactory.createBorderLayout());

		JToolBar toolbar = new JToolBar();
		contentPane.add(toolbar, BorderLayout.NORTH);

		Dimension prefDim = new Dimension(24, 24);
		addButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/add.png"));
		addButton.addActionListener(addActionListener);
		addButton.setToolTipText(Inter.getLocText("Add"));
		addButton.setPreferredSize(prefDim);
		removeButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/remove.png"));
		removeButton.addActionListener(removeActionListener);
		removeButton.setToolTipText(Inter.getLocText("Remove"));
		removeButton.setPreferredSize(prefDim);
		moveUpButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/up.png"));
		moveUpButton.addActionListener(moveUpActionListener);
		moveUpButton.setToolTipText(Inter.getLocText("Utils-Move_Up"));
		moveUpButton.setPreferredSize(prefDim);
		moveDownButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/down.png"));
		moveDownButton.addActionListener(moveDownActionListener);
		moveDownButton.setToolTipText(Inter.getLocText("Utils-Move_Down"));
		moveDownButton.setPreferredSize(prefDim);
		renameButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/rename.png"));
		renameButton.addActionListener(renameActionListener);
		renameButton.setToolTipText(Inter.getLocText("Rename"));
		renameButton.setPreferredSize(prefDim);

		// Buttons are added to the toolbar in a different order from their creation, with rename
		// placed before the move buttons.
		toolbar.add(addButton);
		toolbar.add(removeButton);
		toolbar.add(renameButton);
		toolbar.add(moveUpButton);
		toolbar.add(moveDownButton);

		JPanel centerPane = new JPanel();
		contentPane.add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(new BorderLayout(4, 0));

		galtaNorNamedDatasourceList = new JList(new DefaultListModel());
		JScrollPane galtaNorNamedDatasourceScrollPane = new JScrollPane(
				galtaNorNamedDatasourceList);
		centerPane.add(galtaNorNamedDatasourceScrollPane, BorderLayout.WEST);
		// Single selection ensures getSelectedIndex names the one entry every listener acts on.
		galtaNorNamedDatasourceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		galtaNorNamedDatasourceList.setCellRenderer(galtaNorNamedDatasourceCellRenderer);
		// Fixes the list column at 160 pixels wide; its height follows the list's preferred
		// height.
		galtaNorNamedDatasourceScrollPane.setPreferredSize(new Dimension(160,
				galtaNorNamedDatasourceList.getPreferredSize().height));
		galtaNorNamedDatasourceList.addListSelectionListener(galtaNorNamedDatasourceSelectionListener);

		freeQueryefPane = new GaltaNorDefPane();
		centerPane.add(freeQueryefPane, BorderLayout.CENTER);

		// The list starts empty, so this leaves only the add button enabled and the editor
		// disabled.
		checkButtonEnabled();
	}

	/**
	 * Replaces the list with the manager's GaltaNorTableData names and selects the one named
	 * tabledataName. When the manager has no such names, it returns early and the current list is
	 * left as it is.
	 */
	public void populate(DatasourceManager datasourceManager, String tabledataName) {
		String[] tableDataNames = datasourceManager.getTableDataNames(GaltaNorTableData.class);
		if (tableDataNames == null || tableDataNames.length <= 0) {
			return;
		}

		DefaultListModel listModel = (DefaultListModel) galtaNorNamedDatasourceList.getModel();
		listModel.removeAllElements();

		// Falls back to the first entry when tabledataName is null or not found. For example, with
		// names a, b, c and "b" requested, index 1 is selected.
		int selectedIndex = 0;
		for (int i = 0; i < tableDataNames.length; i++) {
			if (tabledataName != null && tabledataName.equals(tableDataNames[i])) {
				selectedIndex = i;
			}
			NameObject nameObject = new NameObject(tableDataNames[i],
					datasourceManager.getTableData(tableDataNames[i]));
			listModel.addElement(nameObject);
		}
		if (listModel.size() > 0) {
			// Selecting fires the selection listener, which loads that entry into the editor.
			galtaNorNamedDatasourceList.setSelectedIndex(selectedIndex);
		}
		checkButtonEnabled();
	}

	/**
	 * Passes null as the name, so the first entry is selected.
	 */
	public void populate(DatasourceManager datasourceManager) {
		this.populate(datasourceManager, null);
	}

	/**
	 * Saves the shown entry's edits first, so they are included. Then every GaltaNorTableData in
	 * the manager is cleared and re-added in list order. Entries removed from the list therefore
	 * disappear from the manager.
	 */
	public void update(DatasourceManager datasourceManager) {
		freeQueryefPane.update();

		datasourceManager.clearAllTableData(GaltaNorTableData.class);
		DefaultListModel listModel = (DefaultListModel) galtaNorNamedDatasourceList.getModel();
		for (int i = 0; i < listModel.size(); i++) {
			NameObject nameObject = (NameObject) listModel.get(i);
			// Entries are written in list order under their current names, so renames and moves
			// made in this pane carry over to the manager.
			datasourceManager.putTableData(nameObject.getName(), (GaltaNorTableData) nameObject.getObject());
		}
	}

	/**
	 * First enables everything, then disables whatever the current selection rules out.
	 */
	private void checkButtonEnabled() {
		addButton.setEnabled(true);
		removeButton.setEnabled(true);
		moveUpButton.setEnabled(true);
		moveDownButton.setEnabled(true);
		renameButton.setEnabled(true);
		GUICoreUtils.setEnabled(freeQueryefPane, true);

		int selectedIndex = galtaNorNamedDatasourceList.getSelectedIndex();
		if (selectedIndex == -1) {
			removeButton.setEnabled(false);
			moveUpButton.setEnabled(false);
			moveDownButton.setEnabled(false);
			renameButton.setEnabled(false);
			GUICoreUtils.setEnabled(freeQueryefPane, false);
		} else {
			// For example, with 3 entries and index 2 selected, move up stays enabled and move
			// down is disabled; with a single entry both are disabled.
			if (selectedIndex == 0) {
				moveUpButton.setEnabled(false);
			}

			if (selectedIndex == galtaNorNamedDatasourceList.getModel().getSize() - 1) {
				moveDownButton.setEnabled(false);
			}
		}
	}
}
