/*
 * Edits a user-ordered list of named class data sets: the left list holds NameObject entries, each
 * pairing a name with a ClassTableData, and the ClassTableDataPane on the right edits whichever
 * entry is selected. populate fills the list from a DatasourceManager and selects one entry.
 * update clears that manager's class data sets and writes every entry back in list order. The
 * toolbar actions change the list model, and the selection changes they cause drive the editor, so
 * the list, its single selection and the editor are the shared state. After each change
 * checkButtonEnabled works out which buttons, and whether the editor, can be used.
 */
package bof.complexreport.design.data.source;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.impl.ClassTableData;
import bof.complexreport.design.data.ClassTableDataPane;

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
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 类数据集管理面板
 * 将类和命名数据集对应起来，实现展示
 */
public class ClassTableDataListPane extends JPanel {

    /**
     * Toolbar buttons; checkButtonEnabled sets their enabled state from the current selection, so
     * the actions never enable or disable them directly.
     */
    private AbstractButton addButton;
    private AbstractButton removeButton;
    private AbstractButton moveUpButton;
    private AbstractButton moveDownButton;
    private AbstractButton renameButton;
    /**
     * Holds NameObject entries in a DefaultListModel; the actions, populate and update all cast
     * the model to DefaultListModel, so any other model type would fail at those casts.
     */
    private JList classNamedDatasourceList;
    /**
     * Editor for the selected entry; it is refilled on every selection change and disabled when
     * nothing is selected.
     */
    private ClassTableDataPane classDefPane;

    /**
     * The listener and renderer fields are instance initializers, which run before this
     * constructor body, so they are already set when initComponents attaches them.
     */
    public ClassTableDataListPane() {
        initComponents();
    }

    protected void initComponents() {
        // 总体布局
        this.setLayout(LayoutFactory.createBorderLayout());
        this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        JToolBar toolbar = new JToolBar();
        this.add(toolbar, BorderLayout.NORTH);
        // One shared 24x24 preferred size keeps the five icon buttons square.
        Dimension preferDimension = new Dimension(24, 24);
        this.addButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/add.png"));
        this.addButton.addActionListener(addActionListener);
        this.addButton.setToolTipText(Inter.getLocText("Add"));
        this.addButton.setPreferredSize(preferDimension);
        this.removeButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/remove.png"));
        this.removeButton.addActionListener(removeActionListener);
        this.removeButton.setToolTipText(Inter.getLocText("Remove"));
        this.removeButton.setPreferredSize(preferDimension);
        this.moveUpButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/up.png"));
        this.moveUpButton.addActionListener(moveUpActionListener);
        this.moveUpButton.setToolTipText(Inter.getLocText("Utils-Move_Up"));
        this.moveUpButton.setPreferredSize(preferDimension);
        this.moveDownButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/down.png"));
        this.moveDownButton.addActionListener(moveDownActionListener);
        this.moveDownButton.setToolTipText(Inter.getLocText("Utils-Move_Down"));
        this.moveDownButton.setPreferredSize(preferDimension);
        this.renameButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/rename.png"));
        this.renameButton.addActionListener(renameActionListener);
        this.renameButton.setToolTipText(Inter.getLocText("Rename"));
        this.renameButton.setPreferredSize(preferDimension);

        toolbar.add(this.addButton);
        toolbar.add(this.removeButton);
        toolbar.add(this.renameButton);
        toolbar.add(this.moveUpButton);
        toolbar.add(this.moveDownButton);

        JPanel centerPane = new JPanel();
        this.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(new BorderLayout(4, 0));

        classNamedDatasourceList = new JList(new DefaultListModel());
        JScrollPane classNamedDatasourceScrollPane = new JScrollPane(classNamedDatasourceList);
        centerPane.add(classNamedDatasourceScrollPane, BorderLayout.WEST);
        // Single selection lets every action work on the one index returned by getSelectedIndex.
        classNamedDatasourceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        classNamedDatasourceList.setCellRenderer(classNamedDatasourceCellRenderer);
        // The list area is fixed at 160 pixels wide, with its height taken from the list's
        // preferred height at build time; the editor in CENTER takes the remaining space.
        classNamedDatasourceScrollPane.setPreferredSize(new Dimension(160, classNamedDatasourceList.getPreferredSize().height));
        classNamedDatasourceList.addListSelectionListener(classNamedDatasourceSelectionListener);

        classDefPane = new ClassTableDataPane();
        centerPane.add(classDefPane, BorderLayout.CENTER);

        // Nothing is selected yet, so only the add button starts enabled and the editor starts
        // disabled.
        this.checkButtonEnabled();
    }

    /**
     * Prompts until it gets a usable name, then appends a new entry holding an empty
     * ClassTableData and selects it.
     */
    ActionListener addActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            String newName = null;
            DefaultListModel listModel = null;
            boolean isExsited;
            while (true) {
                // 弹出输入框，让用户输入类数据集名称,确保名字正确性，不重复等
                newName = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(ClassTableDataListPane.this),
                        Inter.getLocText("Datasource-New_class_datasource_name") + ":");
                // A null result means the dialog was cancelled, and the list is left unchanged.
                if (newName == null) {
                    return;
                }
                // Only this emptiness test trims: a name of three spaces is rejected, but a name
                // with spaces around it is stored exactly as typed.
                if (newName.trim().length() <= 0) {
                    JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(ClassTableDataListPane.this),
                            Inter.getLocText("Datasource-Class_datasource_name_cannot_be_null") + ".");
                    continue;
                }
                isExsited = false;
                listModel = (DefaultListModel) classNamedDatasourceList.getModel();
                // Exact, case-sensitive comparison against every existing name; a match shows a
                // message and the loop prompts again.
                for (int i = 0; i < listModel.size(); i++) {
                    NameObject tmpNameObject = (NameObject) listModel.get(i);
                    if (tmpNameObject.getName().equals(newName)) {
                        JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(ClassTableDataListPane.this),
                                Inter.getLocText("Datasource-Class_datasource") + " " + "\"" + newName + "\" " + Inter.getLocText("Utils-has_been_existed") + ".");
                        isExsited = true;
                        break;
                    }
                }
                if (isExsited == false) {
                    break;
                }
            }

            listModel.addElement(new NameObject(newName, new ClassTableData()));
            // Selecting the new last entry fires the selection listener, which loads it into the
            // editor.
            classNamedDatasourceList.setSelectedIndex(listModel.size() - 1);
            checkButtonEnabled();
        }
    };
    /**
     * After confirmation, removes the selected entry and keeps a selection near it: the same index
     * if another entry moved into it, otherwise the new last entry. Example: with three entries,
     * removing index 2 selects index 1, and removing the only entry leaves no selection.
     */
    ActionListener removeActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            int selectedIndex = classNamedDatasourceList.getSelectedIndex();
            if (selectedIndex == -1) return;

            int returnVal = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(ClassTableDataListPane.this),
                    Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item") + "?",
                    Inter.getLocText("Remove"),
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            if (returnVal == JOptionPane.OK_OPTION) {
                ((DefaultListModel) classNamedDatasourceList.getModel()).remove(selectedIndex);
                if (classNamedDatasourceList.getModel().getSize() > 0) {
                    if (selectedIndex < classNamedDatasourceList.getModel().getSize()) {
                        classNamedDatasourceList.setSelectedIndex(selectedIndex);
                    } else {
                        classNamedDatasourceList.setSelectedIndex(classNamedDatasourceList.getModel().getSize() - 1);
                    }
                }
                checkButtonEnabled();
            }
        }
    };
    /**
     * Swaps the selected entry with the one above it and moves the selection along; index 0 and no
     * selection (-1) both fail the > 0 test and are ignored.
     */
    ActionListener moveUpActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            int selectedIndex = classNamedDatasourceList.getSelectedIndex();
            if (selectedIndex > 0) {
                DefaultListModel listModel = (DefaultListModel) classNamedDatasourceList.getModel();
                Object selecteObj1 = listModel.get(selectedIndex - 1);
                // set replaces elements in place, so the list size never changes during the swap;
                // the saved neighbour then goes into the old slot.
                listModel.set(selectedIndex - 1, listModel.get(selectedIndex));
                listModel.set(selectedIndex, selecteObj1);
                classNamedDatasourceList.setSelectedIndex(selectedIndex - 1);
                checkButtonEnabled();
            }
        }
    };
    /**
     * Mirror of the move-up action: the last entry and no selection are ignored, and any other
     * entry swaps with the one below. Example: with four entries, index 1 moves to index 2 and the
     * selection follows it.
     */
    ActionListener moveDownActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            int selectedIndex = classNamedDatasourceList.getSelectedIndex();
            if (selectedIndex == -1) return;

            if (selectedIndex < classNamedDatasourceList.getModel().getSize() - 1) {
                DefaultListModel listModel = (DefaultListModel) classNamedDatasourceList.getModel();
                Object selecteObj1 = listModel.get(selectedIndex + 1);
                listModel.set(selectedIndex + 1, listModel.get(selectedIndex));
                listModel.set(selectedIndex, selecteObj1);
                classNamedDatasourceList.setSelectedIndex(selectedIndex + 1);
                checkButtonEnabled();
            }
        }
    };
    /**
     * Renames the selected entry in place, using the same prompt loop as adding but with the
     * current name filled in.
     */
    ActionListener renameActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            int selectedIndex = classNamedDatasourceList.getSelectedIndex();
            if (selectedIndex == -1) return;

            NameObject selectedNameObject = (NameObject) classNamedDatasourceList.getSelectedValue();
            String newName = null;
            DefaultListModel listModel = null;
            boolean isExsited;
            while (true) {
                // 弹出输入框，让用户输入类数据集名称,确保名字正确性，不重复等
                newName = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(ClassTableDataListPane.this),
                        Inter.getLocText("Datasource-Rename_class_datasource") + ":",
                        selectedNameObject.getName());
                if (newName == null) {
                    return;
                }
                if (newName.trim().length() <= 0) {
                    JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(ClassTableDataListPane.this),
                            Inter.getLocText("Datasource-Class_datasource_name_cannot_be_null") + ".");
                    continue;
                }
                isExsited = false;
                listModel = (DefaultListModel) classNamedDatasourceList.getModel();
                for (int i = 0; i < listModel.size(); i++) {
                    NameObject tmpNameObject = (NameObject) listModel.get(i);
                    // The selectedIndex != i test skips the entry itself, so confirming the
                    // unchanged name is accepted rather than reported as a duplicate.
                    if (ComparatorUtils.equals(tmpNameObject.getName(), newName) && selectedIndex != i) {
                        JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(ClassTableDataListPane.this),
                                Inter.getLocText("Datasource-Class_datasource") + " " + "\"" + newName + "\" " + Inter.getLocText("Utils-has_been_existed") + ".");
                        isExsited = true;
                        break;
                    }
                }
                if (isExsited == false) {
                    break;
                }
            }

            // update2 is called on the editor before the name changes, then populate is called
            // again with the same renamed object.
            classDefPane.update2();
            selectedNameObject.setName(newName);
            classDefPane.populate(selectedNameObject);
            // setName changes the object inside the model without notifying the list, so a repaint
            // is needed to show the new text.
            classNamedDatasourceList.repaint();
            checkButtonEnabled();
        }
    };
    /**
     * Runs on every selection change, including those made by the actions and by populate; update2
     * is called on the editor before it receives the new entry. When the selection is cleared, the
     * editor is not repopulated and checkButtonEnabled disables it.
     */
    ListSelectionListener classNamedDatasourceSelectionListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent evt) {
            classDefPane.update2();
            Object selectValue = classNamedDatasourceList.getSelectedValue();
            if (selectValue != null && selectValue instanceof NameObject) {
                classDefPane.populate((NameObject) selectValue);
            }
            checkButtonEnabled();
        }
    };
    /**
     * Shows each entry by its name with a fixed icon instead of the default text; values that are
     * not NameObject keep the default text but still get the icon.
     */
    ListCellRenderer classNamedDatasourceCellRenderer = new DefaultListCellRenderer() {
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
            // The superclass call applies the selection colours and focus border; this single
            // renderer instance is then returned and reused for every cell.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            setIcon(BaseUtils.readIcon("/bof/complexreport/design/data/images/source/classTableData.png"));
            if (value instanceof NameObject) {
                setText(((NameObject) value).getName());
            }
            return this;
        }
    };

    /**
     * Replaces the list with every ClassTableData name the manager returns, in that order, and
     * selects the entry named tabledataName.
     */
    public void populate(DatasourceManager datasourceManager, String tabledataName) {
        String[] tableDataNames = datasourceManager.getTableDataNames(ClassTableData.class);
        DefaultListModel listModel = ((DefaultListModel) classNamedDatasourceList.getModel());
        listModel.removeAllElements();
        // With no class data sets the list is left empty.
        if (tableDataNames == null || tableDataNames.length <= 0) {
            this.checkButtonEnabled();
            return;
        }

        // 配置的数据集名默认选中，而非元素0
        int selectedIndex = 0;
        // Example: for names a, b and c with tabledataName b, index 1 is selected; a null or
        // unknown name leaves index 0 selected.
        for (int i = 0; i < tableDataNames.length; i++) {
            if (tabledataName != null && tabledataName.equals(tableDataNames[i])) {
                selectedIndex = i;
            }
            NameObject nameObject = new NameObject(tableDataNames[i], datasourceManager.getTableData(tableDataNames[i]));
            listModel.addElement(nameObject);
        }
        if (listModel.size() > 0) {
            classNamedDatasourceList.setSelectedIndex(selectedIndex);
        }
        this.checkButtonEnabled();
    }

    /**
     * Loads with no preferred name, so the first entry is selected.
     */
    public void populate(DatasourceManager datasourceManager) {
        this.populate(datasourceManager, null);
    }

    /**
     * Writes the list back into the manager. All of its class data sets are cleared first, then
     * each entry is put under its current name in list order, so removed entries disappear and
     * renamed ones are stored only under the new name.
     */
    public void update(DatasourceManager datasourceManager) {
        // update2 is called on the editor before the entries are read.
        classDefPane.update2();
        datasourceManager.clearAllTableData(ClassTableData.class);
        DefaultListModel listModel = (DefaultListModel) classNamedDatasourceList.getModel();
        for (int i = 0; i < listModel.size(); i++) {
            NameObject nameObject = (NameObject) listModel.get(i);
            datasourceManager.putTableData(nameObject.getName(), (ClassTableData) nameObject.getObject());
        }
    }

    /**
     * Enables everything, then disables by selection. With no selection only add stays enabled and
     * the editor is disabled, the first entry cannot move up, and the last cannot move down.
     * Example: a single entry selected at index 0 disables both move buttons.
     */
    private void checkButtonEnabled() {
        addButton.setEnabled(true);
        removeButton.setEnabled(true);
        moveUpButton.setEnabled(true);
        moveDownButton.setEnabled(true);
        renameButton.setEnabled(true);
        GUICoreUtils.setEnabled(classDefPane, true);
        int selectedIndex = classNamedDatasourceList.getSelectedIndex();
        if (selectedIndex == -1) {
            removeButton.setEnabled(false);
            moveUpButton.setEnabled(false);
            moveDownButton.setEnabled(false);
            renameButton.setEnabled(false);
            GUICoreUtils.setEnabled(classDefPane, false);
        } else {
            if (selectedIndex == 0) {
                moveUpButton.setEnabled(false);
            }
            if (selectedIndex == classNamedDatasourceList.getModel().getSize() - 1) {
                moveDownButton.setEnabled(false);
            }
        }
    }
}
