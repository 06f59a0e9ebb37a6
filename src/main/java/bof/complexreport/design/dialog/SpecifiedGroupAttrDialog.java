/*
 * Edits grouping settings (a GroupAttr) in a dialog. The settings are a list of named condition
 * groups, a force flag and a rule for values that fall in none of the groups. populate copies a
 * GroupAttr into the list, the check box and the radio buttons. Each list entry is a NameObject
 * whose object is the attr's own ConditionGroup, so edits change those groups in place. Selecting
 * an entry first writes the editors back into the entry held in lastSelectedElement, then loads
 * the new one; update does the same write-back before building a new GroupAttr. The toolbar
 * buttons add, remove and reorder entries, and checkButtonEnabled keeps their enabled state and
 * the visible card in step with the selection.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.NameDisplayName;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.condition.CommonCondition;
import bof.complexreport.data.condition.ListCondition;
import bof.complexreport.data.core.Compare;
import bof.complexreport.data.core.define.SelectionColumn;
import bof.complexreport.design.core.BindColumnComboBox;
import bof.complexreport.design.core.ConditionValuePane;
import bof.complexreport.design.core.LiteConditionPane;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.Report;
import bof.complexreport.report.painter.core.Column;
import bof.complexreport.report.painter.core.ConditionGroup;
import bof.complexreport.report.painter.core.DSColumn;
import bof.complexreport.report.painter.core.GroupAttr;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 用于编辑分组字段组的对话框
 */
public class SpecifiedGroupAttrDialog extends BaseDialog {

    /**
     * Mirrors GroupAttr's force flag; populate sets it from the attr and update reads it back.
     */
    private JCheckBox forceCheckBox;
    private JButton addGroupButton;
    private JButton removeButton;
    private JButton moveUpButton;
    private JButton moveDownButton;
    /**
     * Every element in its model is a NameObject wrapping a ConditionGroup; several methods cast
     * without checking, so any other element type would throw ClassCastException.
     */
    private JList groupList;
    private BindColumnComboBox bindColumnComboBox;
    private JTextField displayTextField;
    /**
     * Edits the condition of the entry held in lastSelectedElement; updateCurrentPane reads it
     * back through update().
     */
    private LiteConditionPane liteConditionPane;
    private String tableDataName;
    /**
     * Used as the left-hand column of the EQUALS condition built when a value is picked in
     * bindColumnComboBox.
     */
    private String curColumnName;
    private NameDisplayName[] ndns;
    private Report report;
    private JRadioButton discardRadioButton;
    private JRadioButton togetherRadioButton;
    private JRadioButton leaveRadioButton;
    /**
     * Name for the combined group; enabled only while togetherRadioButton is selected, and written
     * to the attr only in that mode.
     */
    private JTextField otherTextField;
    /**
     * Switches editCardPane between the "SELECT" placeholder and the "DETAIL" editors; only
     * checkButtonEnabled changes the card.
     */
    private CardLayout editCardLayout;
    private JPanel editCardPane;

    /**
     * Chooses the constructor by owner type: a Frame goes to the Frame constructor and every other
     * window is cast to Dialog, so the window must be one of the two.
     */
    public static SpecifiedGroupAttrDialog showWindow(Window window, String tableDataName, String columnName, Report report, NameDisplayName[] ndns) {
        if (window instanceof Frame) {
            return new SpecifiedGroupAttrDialog((Frame) window, tableDataName, columnName, report, ndns);
        }
        return new SpecifiedGroupAttrDialog((Dialog) window, tableDataName, columnName, report, ndns);
    }

    /**
     * The fields are assigned before initComponents because it reads tableDataName, curColumnName,
     * ndns and report to build the combo box and the condition pane.
     */
    protected SpecifiedGroupAttrDialog(Dialog parent, String tableDataName, String columnName, Report report, NameDisplayName[] ndns) {
        super(parent);
        this.tableDataName = tableDataName;
        this.curColumnName = columnName;
        this.report = report;
        this.ndns = ndns;
        initComponents();
    }

    /**
     * Same as the Dialog-owner constructor, for a Frame owner; the assignments must stay ahead of
     * initComponents for the same reason.
     */
    protected SpecifiedGroupAttrDialog(Frame parent, String tableDataName, String columnName, Report report, NameDisplayName[] ndns) {
        super(parent);
        this.tableDataName = tableDataName;
        this.curColumnName = columnName;
        this.report = report;
        this.ndns    = ndns;
        initComponents();
    }

    @Override
    protected void initComponents() {
        // Builds the force check box at the top and a tabbed pane in the centre; the first tab
        // holds the group list and editor, and the second holds the rule for the remaining values.
        // The control buttons go at the bottom.
        super.initComponents();

        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setLayout(LayoutFactory.createBorderLayout());

        forceCheckBox = new JCheckBox(Inter.getLocText("SpecifiedG-Force_Group"));
        contentPane.add(GUICoreUtils.createFlowPane(forceCheckBox, FlowLayout.LEFT), BorderLayout.NORTH);

        JTabbedPane tabbedPane = new javax.swing.JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
        contentPane.add(tabbedPane, java.awt.BorderLayout.CENTER);

        JPanel groupListPane = new JPanel();
        groupListPane.setLayout(LayoutFactory.createBorderLayout());

        JPanel toolbarPane = new JPanel();
        groupListPane.add(toolbarPane, BorderLayout.NORTH);

        toolbarPane.setLayout(new BoxLayout(toolbarPane, BoxLayout.Y_AXIS));

        JToolBar toolbar = new JToolBar();
        toolbarPane.add(toolbar);
        toolbar.setFloatable(false);
        toolbar.setRollover(true);
        toolbar.setOpaque(true);
        toolbar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        addGroupButton = new JButton(BaseUtils.readIcon("bof/complexreport/design/data/images/source/newDatasource.png"));
        addGroupButton.addActionListener(addGroupActionListener);
        addGroupButton.setToolTipText(Inter.getLocText("SpecifiedG-New_Group"));

        removeButton = new JButton(BaseUtils.readIcon("bof/complexreport/cell/images/control/remove.png"));
        removeButton.addActionListener(deleteActionListener);
        removeButton.setToolTipText(Inter.getLocText("Remove"));

        moveUpButton = new JButton(BaseUtils.readIcon("bof/complexreport/design/images/control/moveUp.png"));
        moveUpButton.addActionListener(moveUpActionListener);
        moveUpButton.setToolTipText(Inter.getLocText("Utils-Move_Up"));

        moveDownButton = new JButton(BaseUtils.readIcon("bof/complexreport/design/images/control/moveDown.png"));
        moveDownButton.addActionListener(moveDownActionListener);
        moveDownButton.setToolTipText(Inter.getLocText("Utils-Move_Down"));

        toolbar.add(addGroupButton);
        toolbar.add(removeButton);
        toolbar.add(moveUpButton);
        toolbar.add(moveDownButton);
        // The combo is bound to a table and column only when both the table name and ndns were
        // supplied; otherwise it is built empty.
        if(tableDataName != null && ndns != null){
            bindColumnComboBox = new BindColumnComboBox(tableDataName,curColumnName);
        }else{
            bindColumnComboBox = new BindColumnComboBox();
        }
        // Cleared before the listener below is attached, so this call does not reach it.
        bindColumnComboBox.setSelectedIndex(-1);
        bindColumnComboBox.setPreferredSize(new Dimension(164,25));
        // Picking a value adds a group named after it, unless an entry with that name already
        // exists; its condition is curColumnName EQUALS the value. For example, picking "East"
        // adds entry "East" with condition column = East. The reset to no selection at the end
        // fires this listener again with a null item, which the null check ends at once.
        bindColumnComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
               Object selectedItem = bindColumnComboBox.getSelectedItem();
               if(selectedItem == null){
                   return;
               }
               if (!checkContainInGroupList(selectedItem) ){
                   DefaultListModel listModel = (DefaultListModel) groupList.getModel();
                   ConditionGroup group = new ConditionGroup();
                   ListCondition tmpListCondition = new ListCondition();
                   tmpListCondition.addLiteCondition(new CommonCondition(curColumnName,Compare.EQUALS,selectedItem));
                   group.setCondition(tmpListCondition);
                   group.setDisplay(selectedItem.toString());

                   NameObject newNameObject = new NameObject(selectedItem.toString(), group);
                   int[] indices = groupList.getSelectedIndices();
                   if (indices.length == 0) {
                       listModel.addElement(newNameObject);
                       groupList.setSelectedIndex(0);
                   } else {
                       // The new entry goes right after the last selected entry and becomes the
                       // selection; with no selection it is appended at the end.
                       int lastIndex = indices[indices.length - 1];
                       listModel.add(lastIndex + 1, newNameObject);
                       groupList.setSelectedIndex(lastIndex + 1);
                   }
               }
               bindColumnComboBox.setSelectedIndex(-1);
            }
        });
        groupList = new JList<>(new DefaultListModel());
        JScrollPane groupScrollPane = new JScrollPane(groupList);
        groupListPane.add(groupScrollPane, BorderLayout.CENTER);
        groupScrollPane.setPreferredSize(new Dimension(164, groupScrollPane.getPreferredSize().height));
        groupList.addListSelectionListener(listSelectionListener);
        // Shows each entry as position and name; for example, an entry named "East" at index 2
        // renders as "2:East", so reordering changes the prefix.
        groupList.setCellRenderer(new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList list, Object value,
                                                          int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value instanceof NameObject) {
                    setText(index + ":" + ((NameObject) value).getName());
                }
                return this;
            }
        });

        JPanel groupDetailPane = new JPanel();
        groupDetailPane.setLayout(LayoutFactory.createBorderLayout());
        groupDetailPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        displayTextField = new JTextField(30);
        JPanel displayPane = GUICoreUtils.createNamedComponentPane(displayTextField, Inter.getLocText("Utils-Display_Value") + ":", 0);
        groupDetailPane.add(displayPane, BorderLayout.NORTH);
        // Keeps the selected entry's list name equal to the field as it is typed; changedUpdate
        // stays empty because plain text fields report text changes only through insert and remove
        // events.
        displayTextField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent documentEvent) {

            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                repaintJListNodeName();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                repaintJListNodeName();
            }
        });
        displayPane.setBorder(BorderFactory.createEmptyBorder(2, 8, 0, 0));

        liteConditionPane = new LiteConditionPane(report, true);
        groupDetailPane.add(liteConditionPane, BorderLayout.CENTER);

        // The condition pane offers columns from ndns only when they were supplied.
        if(ndns != null){
            liteConditionPane.populateColumns(ndns);
            liteConditionPane.setColumnNameClassList(null);
        }
        // 条件类型只保留第一项
        Object obj = liteConditionPane.getDefaultConditionPane();
        // Done only here and only when the default pane is a CommonConditionPane; populate does
        // not touch the type combo.
        if(obj instanceof LiteConditionPane.CommonConditionPane){
            ConditionValuePane conditionPane = ((LiteConditionPane.CommonConditionPane) obj).getConditionValuePane();
            JComboBox comboBox = conditionPane.getTypeComboBox();
            comboBox.removeAllItems();
            comboBox.addItem(conditionPane.getTypeComboBoxItemList().get(0));
        }


        // CardLayout shows the first card added, so "SELECT" is visible until checkButtonEnabled
        // first runs.
        editCardLayout = new CardLayout();
        editCardPane = new JPanel();
        editCardPane.setLayout(editCardLayout);

        JLabel selectLabel = new JLabel();
        selectLabel.setText("点击左边的新建组按钮添加项目.");
        selectLabel.setHorizontalAlignment(JLabel.CENTER);
        selectLabel.setIcon(BaseUtils.readIcon("/bof/complexreport/design/images/control/warn.png"));
        selectLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 24));
        editCardPane.add(selectLabel, "SELECT");
        editCardPane.add(groupDetailPane, "DETAIL");

        // The second argument turns on continuous layout, so both sides redraw while the divider
        // is dragged.
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                true,
                groupListPane,
                editCardPane);
        tabbedPane.addTab(Inter.getLocText("SpecifiedG-Groups"), splitPane);

        JPanel otherPane = new JPanel();
        tabbedPane.addTab("其它", otherPane);
        otherPane.setLayout(LayoutFactory.createBorderLayout());
        otherPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        JPanel otherNorthPane = new JPanel();
        otherPane.add(otherNorthPane, BorderLayout.NORTH);
        // Three rows: discard, together (with its name field below the radio button), and leave.
        otherNorthPane.setLayout(new GridLayout(3, 1, 4, 4));

        discardRadioButton = new JRadioButton(Inter.getLocText("SpecifiedG-Discard_all_others"));
        discardRadioButton.addActionListener(radioSelectActionListener);

        togetherRadioButton = new JRadioButton(Inter.getLocText("SpecifiedG-Put_all_others_together"));
        togetherRadioButton.addActionListener(radioSelectActionListener);

        JPanel togetherPane = new JPanel();
        togetherPane.setLayout(new GridLayout(2, 1, 4, 0));
        togetherPane.add(GUICoreUtils.createFlowPane(togetherRadioButton, FlowLayout.LEFT));

        otherTextField = new JTextField(30);
        otherTextField.setText(Inter.getLocText("Other"));
        togetherPane.add(GUICoreUtils.createNamedComponentPane(otherTextField, "      " + Inter.getLocText("Name") + ":", 0));

        leaveRadioButton = new JRadioButton(Inter.getLocText("SpecifiedG-Leave_in_their_own_groups"));
        leaveRadioButton.addActionListener(radioSelectActionListener);

        // The group makes the three choices exclusive, and with leave preselected one of them
        // stays selected, so update always sets an other mode.
        ButtonGroup otherBg = new ButtonGroup();
        otherBg.add(discardRadioButton);
        otherBg.add(togetherRadioButton);
        otherBg.add(leaveRadioButton);
        leaveRadioButton.setSelected(true);

        // Disabled to match the default leave choice; radioSelectActionListener and populate
        // enable it for the together mode.
        otherTextField.setEnabled(false);

        otherNorthPane.add(GUICoreUtils.createFlowPane(discardRadioButton, FlowLayout.LEFT));
        otherNorthPane.add(togetherPane);
        otherNorthPane.add(GUICoreUtils.createFlowPane(leaveRadioButton, FlowLayout.LEFT));

        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(Inter.getLocText("SpecifiedG-Specified_Group"));

        // Fixed 640x480 size, centred on the owner window.
        setSize(640, 480);
        setModal(true);
        GUICoreUtils.setWindowCenter(getOwner(), this);
    }

    /**
     * Renames only the first selected entry's NameObject to the field text; the group's display is
     * written later by updateCurrentPane. With no selection it only repaints. It also runs when
     * the selection listener loads a group's display, which sets that entry's name to the display.
     */
    private void repaintJListNodeName() {
        DefaultListModel listModel = (DefaultListModel) groupList.getModel();
        int[] indices = groupList.getSelectedIndices();
        if (indices.length > 0) {
            Object obj = listModel.get(indices[0]);
            if (obj instanceof NameObject) {
                ((NameObject) obj).setName(displayTextField.getText());
            }
        }
        GUICoreUtils.repaint(groupList);
    }

    /**
     * Compares each entry's name with obj through ComparatorUtils.equals; callers pass a combo
     * item or a typed string. Returns false for an empty list.
     */
    private boolean checkContainInGroupList(Object obj) {
        DefaultListModel listModel = (DefaultListModel) groupList.getModel();
        for (int i = 0; i < listModel.size(); i++) {
            NameObject tmpNameObject = (NameObject) listModel.get(i);
            if (ComparatorUtils.equals(tmpNameObject.getName(), obj)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The entry whose values are in the editors, tracked by object rather than index, so moves and
     * inserts never send the write-back to the wrong entry. Null means there is nothing to write
     * back.
     */
    NameObject lastSelectedElement;

    /**
     * Writes the editors into the tracked group in place. The display is changed only when it is
     * not blank, so clearing the field to "  " keeps the old display. The condition is always
     * replaced with liteConditionPane.update().
     */
    private void updateCurrentPane() {
        if (lastSelectedElement != null) {
            ConditionGroup group = (ConditionGroup) lastSelectedElement.getObject();
            String display = displayTextField.getText();
            if (display.trim().length() > 0) {
                group.setDisplay(display);
            }
            group.setCondition(liteConditionPane.update());
        }
    }

    /**
     * No checks are made: any state, including an empty group list, passes.
     */
    @Override
    public void checkValid() throws Exception {
    }

    /**
     * Example: with 3 entries and index 2 selected, add, remove and move-up are enabled and
     * move-down is not; with no selection only add is enabled and the placeholder card shows.
     */
    private void checkButtonEnabled() {
        addGroupButton.setEnabled(true);
        removeButton.setEnabled(false);
        moveUpButton.setEnabled(false);
        moveDownButton.setEnabled(false);

        DefaultListModel model = (DefaultListModel) groupList.getModel();
        int selectedIndex = groupList.getSelectedIndex();
        if (selectedIndex > -1) {
            removeButton.setEnabled(true);
            if (selectedIndex > 0) {
                moveUpButton.setEnabled(true);
            }
            if (selectedIndex < model.size() - 1) {
                moveDownButton.setEnabled(true);
            }
            editCardLayout.show(editCardPane, "DETAIL");
        } else {
            editCardLayout.show(editCardPane, "SELECT");
        }
    }

    /**
     * Clears the list first, so calling it again does not duplicate entries; with a null attr the
     * list stays empty and the check box and radio buttons keep their current state.
     */
    public void populate(GroupAttr attr, DSColumn dSColumn) {
        DefaultListModel listModel = (DefaultListModel) groupList.getModel();
        listModel.clear();


        //将设置控制项同组设置的列绑定
        Object obj = liteConditionPane.getDefaultConditionPane();
        if(obj instanceof LiteConditionPane.CommonConditionPane){
            //选择列的下拉框
            JComboBox columnSelect = ((LiteConditionPane.CommonConditionPane) obj).getSelectColumnComboBox();
            // 获取下拉框值
            DefaultComboBoxModel selectionComboBoxModel =(DefaultComboBoxModel)columnSelect.getModel();
            int size = selectionComboBoxModel.getSize();
            for (int i=0;i<size;i++){
                if(selectionComboBoxModel.getElementAt(i) instanceof SelectionColumn){
                    SelectionColumn col = (SelectionColumn) selectionComboBoxModel.getElementAt(i);
                    // A match needs a non-null dSColumn; when nothing matches, the column combo
                    // stays enabled with its previous selection.
                    if(col.getName() != null && dSColumn != null && col.getName().equals(Column.getColumnName(dSColumn.getColumn()))){
                        // 设值下拉框当前显示的数为同当前组设置绑定的列
                        columnSelect.setSelectedItem(col);
                        columnSelect.setEnabled(false);
                    }
                }
            }

        }

        if (attr != null) {
            forceCheckBox.setSelected(attr.isForce());
            // Entry names come from each group's display, and the groups are attr's own objects,
            // so editing them changes attr directly.
            for (int i = 0; i < attr.getGroupCount(); i++) {
                String name = attr.getConditionGroup(i).getDisplay();
                ConditionGroup group = attr.getConditionGroup(i);
                NameObject nameObject = new NameObject(name, group);
                listModel.addElement(nameObject);
            }
            // Selecting index 0 fires the selection listener, which loads the first group into the
            // editors; on an empty group list this selects nothing.
            groupList.setSelectedIndex(0);
            // Any other-mode value besides DISCARD or TOGETHER is shown as leave.
            if (attr.getOther() == GroupAttr.DISCARD) {
                discardRadioButton.setSelected(true);
            } else if (attr.getOther() == GroupAttr.TOGETHER) {
                togetherRadioButton.setSelected(true);
                otherTextField.setEnabled(true);
                otherTextField.setText(attr.getOdisplay());
            } else {
                leaveRadioButton.setSelected(true);
            }
        }
    }

    public GroupAttr update() {
        // The write-back comes first; otherwise edits to the entry now on screen would be missing
        // from the result.
        updateCurrentPane();

        DefaultListModel listModel = (DefaultListModel) groupList.getModel();
        int count = listModel.size();
        // An empty list yields null rather than an empty GroupAttr, so the force flag and
        // other-mode choice are not returned either.
        if (count <= 0) {
            return null;
        } else {
            GroupAttr attr = new GroupAttr();
            attr.setForce(forceCheckBox.isSelected());
            // Groups are added in list order; for example, a list shown as [B, A] makes B the
            // first condition group.
            for (int i = 0; i < count; i++) {
                NameObject tmpNameObject = (NameObject) listModel.getElementAt(i);
                attr.addConditionGroup((ConditionGroup) tmpNameObject.getObject());
            }
            if (discardRadioButton.isSelected()) {
                attr.setOther(GroupAttr.DISCARD);
            } else if (togetherRadioButton.isSelected()) {
                attr.setOther(GroupAttr.TOGETHER);
                attr.setOdisplay(otherTextField.getText());
            } else if (leaveRadioButton.isSelected()) {
                attr.setOther(GroupAttr.LEAVE);
            }
            return attr;
        }
    }
    /**
     * Re-prompts after a blank or duplicate name; cancel ends the loop with no change. oldName
     * stays null, so each prompt starts empty. A new group gets the name as its display and an
     * empty ListCondition. It is inserted after the last selected entry; for example, with index 1
     * selected the new entry lands at 2 and is selected. Button states are refreshed even after
     * cancel.
     */
    ActionListener addGroupActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            String messageText = Inter.getLocText("SpecifiedG-New_Group") + ":";
            String oldName = null;
            while (true) {
                String newName = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(SpecifiedGroupAttrDialog.this), messageText, oldName);
                if (newName == null) {
                    break;
                } else if (newName.trim().length() <= 0) {
                    JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(SpecifiedGroupAttrDialog.this), Inter.getLocText("SpecifiedG-New_name_cannot_be_null") + ".");
                } else {
                    if (checkContainInGroupList(newName)) {
                        JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(SpecifiedGroupAttrDialog.this), Inter.getLocText("SpecifiedG-Group_Name") + " \"" + newName + "\" " + Inter.getLocText("Utils-has_been_existed") + ".");
                    } else {
                        DefaultListModel listModel = (DefaultListModel) groupList.getModel();
                        ConditionGroup group = new ConditionGroup();
                        group.setDisplay(newName);
                        group.setCondition(new ListCondition());
                        NameObject newNameObject = new NameObject(newName, group);
                        int[] indices = groupList.getSelectedIndices();
                        if (indices.length == 0) {
                            listModel.addElement(newNameObject);
                            groupList.setSelectedIndex(0);
                        } else {
                            int lastIndex = indices[indices.length - 1];
                            listModel.add(lastIndex + 1, newNameObject);
                            groupList.setSelectedIndex(lastIndex + 1);
                        }
                        break;
                    }
                }
            }
            checkButtonEnabled();
        }
    };
    ActionListener deleteActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            //确认是否要删除
            int returnVal = JOptionPane.showConfirmDialog(SpecifiedGroupAttrDialog.this,
                    Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item") + "?",
                    Inter.getLocText("Remove"),
                    JOptionPane.OK_CANCEL_OPTION);

            if (returnVal == JOptionPane.OK_OPTION) {

                DefaultListModel model = (DefaultListModel) groupList.getModel();
                int[] selectedIndices = groupList.getSelectedIndices();
                // Indices are removed from highest to lowest so that each removal does not shift
                // the indices still to be removed; for example, selection [1, 3] removes 3 first,
                // then 1.
                for (int i = selectedIndices.length - 1; i >= 0; i--) {
                    model.remove(selectedIndices[i]);
                }
                // Nothing is written back into the removed entries; the selection below tracks the
                // entry it shows, so edits to that entry are kept.
                lastSelectedElement = null;
                if (model.size() > 0) {
                    // Selects the entry before the first removed one, clamped to 0; removing index
                    // 2 selects 1, and removing index 0 selects the new index 0. An emptied list
                    // leaves no selection, and checkButtonEnabled then shows the placeholder.
                    groupList.setSelectedIndex(Math.max(selectedIndices[0] - 1, 0));
                }
                checkButtonEnabled();
            }


        }
    };
    /**
     * Requires a selected entry, since index -1 would make getElementAt throw. Cancel returns
     * without touching anything. The duplicate check covers the entry itself, so keeping the
     * unchanged name is rejected as existing. Only the NameObject's name changes, not the group's
     * display.
     */
    ActionListener renameActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            DefaultListModel model = (DefaultListModel) groupList.getModel();
            int selectedIndex = groupList.getSelectedIndex();
            String messageText = Inter.getLocText("Rename") + ":";
            NameObject curNameObject = (NameObject) model.getElementAt(selectedIndex);
            String oldName = curNameObject.getName();
            String newName;
            while (true) {
                newName = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(SpecifiedGroupAttrDialog.this),
                        messageText, oldName);
                if (newName == null) {
                    return;
                } else if (newName.trim().length() <= 0) {
                    JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(SpecifiedGroupAttrDialog.this),
                            Inter.getLocText("SpecifiedG-New_name_cannot_be_null") + ".");
                } else {
                    boolean existed = false;
                    int modelSize = model.getSize();
                    for (int i = 0; i < modelSize; i++) {
                        NameObject tmpNameObject = (NameObject) model.getElementAt(i);
                        if (ComparatorUtils.equals(tmpNameObject.getName(), newName)) {
                            existed = true;
                            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(SpecifiedGroupAttrDialog.this), Inter.getLocText("SpecifiedG-Group_Name") + " \"" + newName + "\" " + Inter.getLocText("Utils-has_been_existed") + ".");
                            break;
                        }
                    }
                    if (!existed) {
                        break;
                    }
                }
            }
            curNameObject.setName(newName);

            checkButtonEnabled();
        }
    };
    /**
     * Needs selectedIndex > 0, which checkButtonEnabled ensures by enabling the button only then.
     * Example: [A, B, C] with B selected becomes [B, A, C] with B selected. The selection change
     * writes the editors into B, since lastSelectedElement is still B, and then reloads B.
     */
    ActionListener moveUpActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            DefaultListModel listModel = (DefaultListModel) groupList.getModel();
            int selectedIndex = groupList.getSelectedIndex();
            Object selecteObj1 = listModel.get(selectedIndex - 1);
            listModel.set(selectedIndex - 1, listModel.get(selectedIndex));
            listModel.set(selectedIndex, selecteObj1);
            groupList.setSelectedIndex(selectedIndex - 1);
            checkButtonEnabled();
        }
    };
    /**
     * Mirror of move-up; it needs selectedIndex < size - 1, which the button's enabled state
     * ensures. Example: [A, B, C] with B selected becomes [A, C, B].
     */
    ActionListener moveDownActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            DefaultListModel listModel = (DefaultListModel) groupList.getModel();
            int selectedIndex = groupList.getSelectedIndex();
            Object selecteObj1 = listModel.get(selectedIndex + 1);
            listModel.set(selectedIndex + 1, listModel.get(selectedIndex));
            listModel.set(selectedIndex, selecteObj1);
            groupList.setSelectedIndex(selectedIndex + 1);
            checkButtonEnabled();
        }
    };
    /**
     * Writes the editors back into the old entry before loading the new one; otherwise switching
     * entries would discard the edits. When nothing is selected it returns after the write-back
     * and leaves lastSelectedElement unchanged. Loading sets the display field, which also renames
     * the entry through the document listener, and fills the condition pane.
     */
    ListSelectionListener listSelectionListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            if (lastSelectedElement != null) {
                updateCurrentPane();
            }
            DefaultListModel model = (DefaultListModel) groupList.getModel();
            int selectedIndex = groupList.getSelectedIndex();
            if (selectedIndex == -1) {
                return;
            }
            NameObject selectedObj = (NameObject) model.get(selectedIndex);
            lastSelectedElement = selectedObj;
            ConditionGroup conditionListGroup = (ConditionGroup) selectedObj.getObject();
            displayTextField.setText(conditionListGroup.getDisplay());
            liteConditionPane.populate(conditionListGroup.getCondition());

            checkButtonEnabled();

        }
    };
    /**
     * Keeps the name field enabled only for the together mode; it reacts to user clicks on any of
     * the three radio buttons.
     */
    ActionListener radioSelectActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (togetherRadioButton.isSelected()) {
                otherTextField.setEnabled(true);
            } else {
                otherTextField.setEnabled(false);
            }
        }
    };
}
