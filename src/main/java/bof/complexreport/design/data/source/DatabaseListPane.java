/*
 * Edits a list of databases. A toolbar adds, removes, renames and reorders entries in a JList, and
 * a card panel beside it shows either a hint or a DatabasePane for the selected entry.
 * lastSelectedIndex records which row the editor was loaded from. On each selection change, the
 * editor's result is written back into that row before the newly selected database is loaded.
 * populate fills the list from a DatasourceManager, and update flushes the editor and rewrites the
 * manager's databases in list order. checkButtonEnabled runs after changes to match button states
 * and the visible card to the current selection.
 */
package bof.complexreport.design.data.source;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.impl.Database;
import bof.complexreport.data.impl.JDBCDatabase;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 数据库列表面板.
 */
public class DatabaseListPane extends JPanel {
    /**
     * Add stays enabled at all times; the other buttons are switched by checkButtonEnabled
     * according to the selection.
     */
    private AbstractButton addButton;
    private AbstractButton removeButton;
    private AbstractButton moveUpButton;
    private AbstractButton moveDownButton;
    private AbstractButton renameButton;
    // 数据库列表，显示出来
    private JList databaseList;
    // 上一个选择的索引
    private int lastSelectedIndex = -1;
    /**
     * Switches editCardPane between the "SELECT" hint card and the "EDIT" card holding
     * databasePane.
     */
    private CardLayout editCardLayout;
    // 编辑面板
    private JPanel editCardPane;
    // 显示并编辑一个数据库
    private DatabasePane databasePane;

    public DatabaseListPane() {
        this.setLayout(LayoutFactory.createBorderLayout());
        JToolBar toolbar = new JToolBar();
        this.add(toolbar, BorderLayout.NORTH);
        toolbar.setFloatable(false);
        toolbar.setBorder(BorderFactory.createEmptyBorder());
        // Created before the buttons because the move-up and move-down buttons are built around
        // this list.
        databaseList = new JList(new DefaultListModel());
        Dimension preferDimension = new Dimension(24, 24);
        addButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/add.png"));
        addButton.addActionListener(addActionListener);
        addButton.setToolTipText(Inter.getLocText("Add"));
        addButton.setPreferredSize(preferDimension);
        removeButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/remove.png"));
        removeButton.addActionListener(removeActionListener);
        removeButton.setToolTipText(Inter.getLocText("Remove"));
        removeButton.setPreferredSize(preferDimension);
        // Move buttons come ready-made from GUICoreUtils and act on the list directly; their
        // enabled state is still set by checkButtonEnabled.
        moveUpButton = GUICoreUtils.createMoveUpButton(databaseList);
        moveDownButton = GUICoreUtils.createMoveDownButton(databaseList);
        renameButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/rename.png"));
        renameButton.addActionListener(renameActionListener);
        renameButton.setToolTipText(Inter.getLocText("Rename"));
        renameButton.setPreferredSize(preferDimension);
        toolbar.add(addButton);
        toolbar.add(removeButton);
        toolbar.add(renameButton);
        toolbar.add(moveUpButton);
        toolbar.add(moveDownButton);
        JPanel centerPane = new JPanel();
        this.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(new BorderLayout(4, 0));
        JPanel leftListPane = new JPanel();
        leftListPane.setLayout(LayoutFactory.createBorderLayout());
        centerPane.add(leftListPane, BorderLayout.WEST);
        JScrollPane datasourceScrollPane = new JScrollPane(databaseList);
        leftListPane.add(datasourceScrollPane, BorderLayout.WEST);
        databaseList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        databaseList.setCellRenderer(databaseCellRenderer);
        // Width is fixed at 150. Height comes from the list's preferred height, read here while
        // the list is still empty.
        datasourceScrollPane
                .setPreferredSize(new Dimension(150, databaseList
                        .getPreferredSize().height));
        databaseList.addListSelectionListener(databaseSelectionListener);
        JButton setDefaultButton = new JButton(Inter.getLocText("Utils-Set_Default"));
        leftListPane.add(setDefaultButton, BorderLayout.SOUTH);
        editCardLayout = new CardLayout();
        editCardPane = new JPanel();
        centerPane.add(editCardPane, BorderLayout.CENTER);
        editCardPane.setLayout(editCardLayout);
        JLabel selectLabel = new JLabel();
        selectLabel.setText(Inter.getLocText("Utils-Click_the_left_plus_button_to_add_item")+".");
        selectLabel.setHorizontalAlignment(SwingConstants.CENTER);
        selectLabel
                .setIcon(BaseUtils.readIcon("/bof/complexreport/design/images/control/warn.png"));
        selectLabel.setFont(new Font("Dialog", Font.PLAIN, 24));
        // These card names must match the strings passed to editCardLayout.show in
        // checkButtonEnabled.
        editCardPane.add(selectLabel, "SELECT");
        // One editor is reused for every row and is reloaded from the list on each selection
        // change.
        databasePane = new DatabasePane();
        editCardPane.add(databasePane, "EDIT");
        databasePane.setBorder(BorderFactory.createLineBorder(GUICoreUtils.getTitleLineBorderColor()));
        // With the list still empty, this shows the hint card and leaves only add enabled.
        checkButtonEnabled();
    }

    public void populate(DatasourceManager datasourceManager) {
        DefaultListModel listModel = (DefaultListModel) databaseList.getModel();
        // Clears earlier rows so repeated calls do not accumulate entries.
        listModel.removeAllElements();
        int databaseCount = datasourceManager.getDatabaseCount();
        for (int i = 0; i < databaseCount; i++) {
            listModel.addElement(datasourceManager.getDatabase(i));
        }
        if (listModel.size() > 0) {
            // Selecting row 0 fires the selection listener, which loads that database into the
            // editor and sets lastSelectedIndex. An empty manager leaves no selection and the hint
            // card stays.
            databaseList.setSelectedIndex(0);
        }
        checkButtonEnabled();
    }

    public void update(DatasourceManager datasourceManager) {
        // Flushes the editor first so edits to the open row are not lost. The returned Database
        // replaces that row's element before the manager is rewritten.
        if (lastSelectedIndex != -1) {
            DefaultListModel dListModel = (DefaultListModel) databaseList.getModel();
            dListModel.set(lastSelectedIndex, databasePane.update());
        }
        // Clearing and re-adding makes the manager hold exactly the list's databases in list
        // order, so additions, removals, renames and moves all carry over.
        datasourceManager.clearAllDatabase();
        DefaultListModel listModel = (DefaultListModel) databaseList.getModel();
        for (int i = 0; i < listModel.size(); i++) {
            datasourceManager.addDatabase((Database) listModel.get(i));
        }
    }

    ActionListener addActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            Window ancestorWindow = SwingUtilities.getWindowAncestor(DatabaseListPane.this);
            // Current names are collected so the name prompt receives every existing name.
            List oldNameList = new ArrayList();
            DefaultListModel listModel = (DefaultListModel) databaseList.getModel();
            for (int i = 0; i < listModel.size(); i++) {
                Database database = (Database) listModel.get(i);
                oldNameList.add(database.getName());
            }
            String newName = GUICoreUtils.popupInputNewName(ancestorWindow, oldNameList);
            // A null result from the prompt leaves the list unchanged.
            if (newName != null) {
                Database database = new JDBCDatabase();
                database.setName(newName);
                listModel.addElement(database);
                // Selecting the appended row fires the selection listener, which writes the
                // previous row's edits back before loading the new JDBCDatabase into the editor.
                databaseList.setSelectedIndex(listModel.size() - 1);
                databaseList.ensureIndexIsVisible(listModel.size() - 1);
                checkButtonEnabled();
            }
        }
    };

    ActionListener removeActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            // The removed row's editor state must not be written back over another row.
            int oldSelectedIndex = lastSelectedIndex;
            // Removal changes the selection and fires the listener, which would write the editor
            // into whatever row now sits at the old index. E.g. in rows a, b, c with b open at 1,
            // removing b moves c to 1, and c would receive b's edited state.
            lastSelectedIndex = -1;
            if (GUICoreUtils.removeJListSelectedNodes(SwingUtilities.getWindowAncestor(DatabaseListPane.this), databaseList)) {
                checkButtonEnabled();
            } else {
                // When nothing is removed, the editor still belongs to its row, so the old index
                // is restored for later flushes.
                lastSelectedIndex = oldSelectedIndex;
            }
        }
    };

    ActionListener renameActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            int selectedIndex = databaseList.getSelectedIndex();
            // Renaming needs a selected row; with none, the action does nothing.
            if (selectedIndex == -1) {
                return;
            }
            Window ancestorWindow = SwingUtilities.getWindowAncestor(DatabaseListPane.this);
            List oldNameList = new ArrayList();
            DefaultListModel listModel = (DefaultListModel) databaseList.getModel();
            for (int i = 0; i < listModel.size(); i++) {
                Database database = (Database) listModel.get(i);
                oldNameList.add(database.getName());
            }
            Database selectedDatabase = (Database) databaseList
                    .getSelectedValue();
            String newName = GUICoreUtils.popupRenameName(ancestorWindow, selectedDatabase.getName(),
                    oldNameList);
            if (newName != null) {
                // The name is changed on the element itself, so the model fires no change event;
                // repaint makes the renderer show the new name.
                selectedDatabase.setName(newName);
                databaseList.repaint();
            }
        }
    };

    ListSelectionListener databaseSelectionListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent evt) {
            // Writing the old row back must come before loading the new one; in the other order,
            // the new database's data would be written over the old row.
            if (lastSelectedIndex != -1) {
                DefaultListModel dListModel = (DefaultListModel) databaseList.getModel();
                dListModel.set(lastSelectedIndex, databasePane.update());
            }
            // When the selection is cleared, the editor is not reloaded. lastSelectedIndex then
            // becomes -1, so the next change writes nothing back.
            Object selectValue = databaseList.getSelectedValue();
            if (selectValue != null && selectValue instanceof Database) {
                databasePane.populate((Database) selectValue);
            }
            lastSelectedIndex = databaseList.getSelectedIndex();
            checkButtonEnabled();
        }
    };

    ListCellRenderer databaseCellRenderer = new DefaultListCellRenderer() {
        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected,
                    cellHasFocus);
            // Every row gets the same database icon, and Database values show their name as text.
            setIcon(BaseUtils.readIcon("/bof/complexreport/design/images/data/database.png"));
            if (value instanceof Database) {
                setText(((Database) value).getName());
            }
            return this;
        }
    };

    /**
     * Enables every button, then disables by selection. No selection disables all but add and
     * shows the hint card. The first row disables move up and the last disables move down, e.g.
     * with three rows and index 2 selected, only move down is off, and a single row disables both.
     */
    private void checkButtonEnabled() {
        addButton.setEnabled(true);
        removeButton.setEnabled(true);
        moveUpButton.setEnabled(true);
        moveDownButton.setEnabled(true);
        renameButton.setEnabled(true);
        int selectedIndex = databaseList.getSelectedIndex();
        if (selectedIndex == -1) {
            removeButton.setEnabled(false);
            moveUpButton.setEnabled(false);
            moveDownButton.setEnabled(false);
            renameButton.setEnabled(false);
            editCardLayout.show(editCardPane, "SELECT");
        } else {
            if (selectedIndex == 0) {
                moveUpButton.setEnabled(false);
            }
            if (selectedIndex == databaseList.getModel().getSize() - 1) {
                moveDownButton.setEnabled(false);
            }
            editCardLayout.show(editCardPane, "EDIT");
        }
    }
}
