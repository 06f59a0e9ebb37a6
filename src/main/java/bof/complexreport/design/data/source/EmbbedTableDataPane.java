/*
 * Keeps a working list of named embedded data sets between populate and update. populate copies
 * names and data objects from a DatasourceManager into the list model, and the toolbar adds,
 * removes, renames and reorders the entries there. update then clears the manager's embedded data
 * sets and writes the list back. Each selection change hands the chosen EmbeddedTableData to the
 * table pane for in-place editing and refreshes which buttons are enabled. Entries are NameObject
 * pairs, so a rename changes only the list entry until update runs.
 */
package bof.complexreport.design.data.source;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.impl.EmbeddedTableData;
import bof.complexreport.design.dialog.EmbededDataTablePane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Manages the embedded (data table) data sets of the data source manager: a list of named
 * EmbeddedTableData on the left, the selected one's rows and columns on the right. The table pane
 * edits the selected data set in place.
 */
public class EmbbedTableDataPane extends JPanel {

	private AbstractButton addButton;
	private AbstractButton removeButton;
	private AbstractButton renameButton;
	private AbstractButton moveUpButton;
	private AbstractButton moveDownButton;
	private JList tableDataList; // NameObject entries: name and EmbeddedTableData
	private EmbededDataTablePane dataTablePane;

	public EmbbedTableDataPane() {
		this.setLayout(LayoutFactory.createBorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		// The list has to exist before the move-up and move-down buttons, which are created for it
		// below.
		tableDataList = new JList(new DefaultListModel());
		JToolBar toolbar = new JToolBar();
		this.add(toolbar, BorderLayout.NORTH);
		// The three listeners passed here are instance fields; their initializers run before this
		// constructor body, so they are already set.
		addButton = createButton("/bof/complexreport/cell/images/control/add.png", "Add", addActionListener);
		removeButton = createButton("/bof/complexreport/cell/images/control/remove.png", "Remove", removeActionListener);
		renameButton = createButton("/bof/complexreport/cell/images/control/rename.png", "Rename", renameActionListener);
		moveUpButton = GUICoreUtils.createMoveUpButton(tableDataList);
		moveDownButton = GUICoreUtils.createMoveDownButton(tableDataList);
		toolbar.add(addButton);
		toolbar.add(removeButton);
		toolbar.add(renameButton);
		toolbar.add(moveUpButton);
		toolbar.add(moveDownButton);

		JPanel centerPane = new JPanel(new BorderLayout(4, 0));
		this.add(centerPane, BorderLayout.CENTER);
		JScrollPane listScrollPane = new JScrollPane(tableDataList);
		listScrollPane.setPreferredSize(new Dimension(160, 100));
		centerPane.add(listScrollPane, BorderLayout.WEST);
		tableDataList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Shows the NameObject's name rather than its toString, with the same data-table icon on
		// every row.
		tableDataList.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				setIcon(BaseUtils.readIcon("/bof/complexreport/design/images/data/dataTable.png"));
				if (value instanceof NameObject) {
					setText(((NameObject) value).getName());
				}
				return this;
			}
		});
		// dataTablePane is assigned further down, but this listener only fires on later selection
		// changes. When the selection is cleared the pane keeps its last data and is only disabled
		// by checkButtonEnabled.
		tableDataList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				Object selectValue = tableDataList.getSelectedValue();
				if (selectValue instanceof NameObject) {
					dataTablePane.populate((EmbeddedTableData) ((NameObject) selectValue).getObject());
				}
				checkButtonEnabled();
			}
		});

		dataTablePane = new EmbededDataTablePane();
		centerPane.add(dataTablePane, BorderLayout.CENTER);
		// No entry is selected yet, so this disables remove, rename, both move buttons and the
		// table pane.
		checkButtonEnabled();
	}

	/**
	 * tipKey is a localization key resolved through Inter, not the tooltip text itself.
	 */
	private AbstractButton createButton(String iconPath, String tipKey, ActionListener listener) {
		JButton button = new JButton(BaseUtils.readIcon(iconPath));
		button.addActionListener(listener);
		button.setToolTipText(Inter.getLocText(tipKey));
		button.setPreferredSize(new Dimension(24, 24));
		return button;
	}

	/**
	 * Asks for a non-blank name that no other entry has; returns null when cancelled.
	 */
	private String askName(String initialName, int selfIndex) {
		// Loops until the input passes or the dialog is cancelled. selfIndex exempts one entry, so
		// a rename may keep its own name: renaming entry 2 "ds1" to "ds1" passes because i == 2 is
		// skipped. Add passes -1 so that every entry is compared.
		DefaultListModel listModel = (DefaultListModel) tableDataList.getModel();
		while (true) {
			String newName = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(this),
					Inter.getLocText("Datasource-Datasource_Name") + ":", initialName);
			if (newName == null) {
				return null;
			}
			// Blank input such as "  " starts out as existing, which skips the loop and shows the
			// already-existing message. Names are compared exactly with equals on the untrimmed
			// text.
			boolean isExisted = newName.trim().length() <= 0;
			for (int i = 0; !isExisted && i < listModel.size(); i++) {
				isExisted = i != selfIndex && ((NameObject) listModel.get(i)).getName().equals(newName);
			}
			if (!isExisted) {
				return newName;
			}
			// After the message the loop asks again, prefilled with initialName rather than the
			// rejected text.
			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), "\"" + newName + "\" "
					+ Inter.getLocText("Utils-has_been_existed") + ".");
		}
	}

	ActionListener addActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			String newName = askName(null, -1);
			if (newName == null) {
				return;
			}
			DefaultListModel listModel = (DefaultListModel) tableDataList.getModel();
			listModel.addElement(new NameObject(newName, new EmbeddedTableData()));
			// Selecting the new entry fires the selection listener, which loads its empty
			// EmbeddedTableData into the table pane.
			tableDataList.setSelectedIndex(listModel.size() - 1);
		}
	};

	ActionListener removeActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = tableDataList.getSelectedIndex();
			// Short-circuits: with no selection there is no dialog, and anything but OK leaves the
			// list unchanged.
			if (selectedIndex == -1 || JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(EmbbedTableDataPane.this),
					Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item") + "?", Inter.getLocText("Remove"),
					JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
				return;
			}
			DefaultListModel listModel = (DefaultListModel) tableDataList.getModel();
			listModel.remove(selectedIndex);
			if (listModel.size() > 0) {
				// Selects the entry that moved into the removed slot, or the new last one. For
				// example, removing index 3 of 4 leaves 3 entries and selects min(3, 2) = 2.
				tableDataList.setSelectedIndex(Math.min(selectedIndex, listModel.size() - 1));
			}
			// Refreshes the buttons for the final selection, including an emptied list where
			// nothing is selected.
			checkButtonEnabled();
		}
	};

	ActionListener renameActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			NameObject selected = (NameObject) tableDataList.getSelectedValue();
			if (selected == null) {
				return;
			}
			String newName = askName(selected.getName(), tableDataList.getSelectedIndex());
			if (newName != null) {
				selected.setName(newName);
				// The NameObject is changed in place and the list model fires no change for it, so
				// the list is repainted to show the new name.
				tableDataList.repaint();
			}
		}
	};

	/**
	 * Rebuilds the list from the manager and selects the entry named tableDataName. With names
	 * {"a","b","c"}, "b" selects index 1; null or an unknown name selects index 0. A null name
	 * array leaves the list empty.
	 */
	public void populate(DatasourceManager datasourceManager, String tableDataName) {
		String[] tableDataNames = datasourceManager.getTableDataNames(EmbeddedTableData.class);
		DefaultListModel listModel = (DefaultListModel) tableDataList.getModel();
		listModel.removeAllElements();
		int selectedIndex = 0;
		for (int i = 0; tableDataNames != null && i < tableDataNames.length; i++) {
			if (tableDataNames[i].equals(tableDataName)) {
				selectedIndex = i;
			}
			listModel.addElement(new NameObject(tableDataNames[i], datasourceManager.getTableData(tableDataNames[i])));
		}
		if (listModel.size() > 0) {
			// This selection fires the listener, which loads the data set into the table pane.
			tableDataList.setSelectedIndex(selectedIndex);
		}
		checkButtonEnabled();
	}

	public void populate(DatasourceManager datasourceManager) {
		populate(datasourceManager, null);
	}

	// the embedded data sets are written back in list order, under their current names
	public void update(DatasourceManager datasourceManager) {
		// Clearing first ensures removed or renamed entries do not survive under their old names.
		// The loop then puts the data sets back in list order, so the move buttons take effect.
		datasourceManager.clearAllTableData(EmbeddedTableData.class);
		DefaultListModel listModel = (DefaultListModel) tableDataList.getModel();
		for (int i = 0; i < listModel.size(); i++) {
			NameObject nameObject = (NameObject) listModel.get(i);
			datasourceManager.putTableData(nameObject.getName(), (EmbeddedTableData) nameObject.getObject());
		}
	}

	/**
	 * With 3 entries and index 2 selected, move-up is enabled (2 > 0) and move-down is disabled (2
	 * < 2 fails). With no selection, everything but add is disabled.
	 */
	private void checkButtonEnabled() {
		int selectedIndex = tableDataList.getSelectedIndex();
		removeButton.setEnabled(selectedIndex != -1);
		renameButton.setEnabled(selectedIndex != -1);
		moveUpButton.setEnabled(selectedIndex > 0);
		moveDownButton.setEnabled(selectedIndex != -1 && selectedIndex < tableDataList.getModel().getSize() - 1);
		GUICoreUtils.setEnabled(dataTablePane, selectedIndex != -1);
	}
}
