/*
 * Modal editor for a group of cell highlights: the left list holds Highlight objects, and the
 * CellHighlightPane on the right edits whichever one is selected. populate copies a HighlightGroup
 * into the list model and selects the first entry. Every selection change goes through
 * highlightSelectionListener, which calls the editor's update before loading the newly selected
 * highlight together with the stored report. The add, remove and move buttons edit the list model
 * directly, and checkButtonEnabled is rerun after each change so that the buttons and the editor
 * match the selection. update calls the editor's update once more and copies the list, in order,
 * into a new HighlightGroup.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.core.CellHighlightPane;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.Report;
import bof.complexreport.report.highlight.DefaultHighlight;
import bof.complexreport.report.highlight.Highlight;
import bof.complexreport.report.highlight.HighlightGroup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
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
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HighlightDialog extends BaseDialog {

    private AbstractButton addButton;
    private AbstractButton removeButton;
    private AbstractButton moveUpButton;
    private AbstractButton moveDownButton;

    private JList highlightList; // 现有的高级预警列表
    private CellHighlightPane cellHighlightPane; // 编辑每个预警的面板

    /**
     * Stored by populate and passed to the editor pane each time a highlight is loaded. It is set
     * even when the group turns out to be empty.
     */
    private Report report; // 点击的报表

    /**
     * The parent must be a Frame or a Dialog; any other Window type fails the cast to Dialog.
     */
    public static HighlightDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new HighlightDialog((Frame)window);
        }
        return new HighlightDialog((Dialog)window);
    }

    private HighlightDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    private HighlightDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        JPanel defaultPane = (JPanel)this.getContentPane();

        JPanel centerPane = new JPanel();
        defaultPane.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(new BorderLayout(4, 0));

        // 左侧预警集合列表面板
        JPanel leftListPane = new JPanel();
        centerPane.add(leftListPane, BorderLayout.WEST);
        leftListPane.setLayout(LayoutFactory.createBorderLayout());
        leftListPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Cell-Highlight_List") + ":"));

        // 左侧预警集合列表下面的操作按钮面板
        JPanel leftParameterControlPane = new JPanel();
        leftListPane.add(leftParameterControlPane, BorderLayout.SOUTH);
        leftParameterControlPane.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 1));

        Dimension preferDimension = new Dimension(24, 24);
        addButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/add.png"));
        addButton.addActionListener(addActionListener);
        addButton.setToolTipText(Inter.getLocText("Add"));
        addButton.setPreferredSize(preferDimension);

        removeButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/remove.png"));
        removeButton.addActionListener(removeActionListener);
        removeButton.setToolTipText(Inter.getLocText("Remove"));
        removeButton.setPreferredSize(preferDimension);

        moveUpButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/up.png"));
        moveUpButton.addActionListener(moveUpActionListener);
        moveUpButton.setToolTipText(Inter.getLocText("Utils-Move_Up"));
        moveUpButton.setPreferredSize(preferDimension);

        moveDownButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/down.png"));
        moveDownButton.addActionListener(moveDownActionListener);
        moveDownButton.setToolTipText(Inter.getLocText("Utils-Move_Down"));
        moveDownButton.setPreferredSize(preferDimension);

        leftParameterControlPane.add(addButton);
        leftParameterControlPane.add(removeButton);
        leftParameterControlPane.add(moveUpButton);
        leftParameterControlPane.add(moveDownButton);

        // 现有的预警集合列表
        highlightList = new JList(new DefaultListModel());
        JScrollPane parameterScrollPane = new JScrollPane(highlightList);
        leftListPane.add(parameterScrollPane, BorderLayout.CENTER);
        highlightList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        highlightList.setCellRenderer(highlightCellRenderer);
        // The width is the button row plus 24 px of margin. The height is the list's preferred
        // height at this point, while the model is still empty.
        parameterScrollPane.setPreferredSize(new Dimension((int)leftParameterControlPane.getPreferredSize().getWidth() + 24, (int)highlightList.getPreferredSize().getHeight()));
        highlightList.addListSelectionListener(highlightSelectionListener);

        // 右侧编辑预警集合面板
        cellHighlightPane = new CellHighlightPane();
        centerPane.add(cellHighlightPane, BorderLayout.CENTER);

        // Runs here with nothing selected, so only Add starts enabled and the editor pane stays
        // disabled until a highlight is chosen.
        checkButtonEnabled();

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle("单元格高亮告警");
        this.setModal(true);
        this.setSize(600, 500);
        GUIUtils.centerWindow(this);
    }

    /**
     * 用 HighlightGroup 填充集合面板。
     * 
     * @param highlightGroup 数据预警
     */
    public void populate(Report rpt, HighlightGroup highlightGroup) {
        // A null or empty group returns before the list is touched, so the list keeps its current
        // items. Otherwise the model is replaced in group order, and selecting index 0 fires the
        // selection listener, which loads that highlight into the editor.
        report = rpt;
        // 先判断集合
        if (highlightGroup == null || highlightGroup.size() <= 0) {
            return;
        }

        // 再填个默认页
        DefaultListModel listModel = (DefaultListModel)highlightList.getModel();
        listModel.removeAllElements();
        for (int i = 0; i < highlightGroup.size(); i++) {
            listModel.addElement(highlightGroup.getHighlight(i));
        }
        if (listModel.size() > 0) {
            highlightList.setSelectedIndex(0);
        }
        checkButtonEnabled();
    }

    /**
     * The editor's update runs first, so the highlight currently on screen is taken in before the
     * list is copied. The returned group is new, but it holds the same Highlight objects that sit
     * in the list model.
     */
    public HighlightGroup update() {
        HighlightGroup highlightGroup = new HighlightGroup();
        // 先把当前页面用用
        cellHighlightPane.update();
        // 再更新 HighlightGroup
        DefaultListModel listModel = (DefaultListModel)highlightList.getModel();
        for (int i = 0; i < listModel.size(); i++) {
            highlightGroup.addHighlight((Highlight)listModel.get(i));
        }
        return highlightGroup;
    }

    /**
     * Enables everything first and then turns off what the selection rules out. With no selection,
     * Remove, both moves and the editor are disabled; at index 0 Move Up is off; at the last index
     * Move Down is off. For example, a single item selected at index 0 disables both moves, while
     * three items with index 1 selected leave all four buttons on.
     */
    private void checkButtonEnabled() {
        addButton.setEnabled(true);
        removeButton.setEnabled(true);
        moveUpButton.setEnabled(true);
        moveDownButton.setEnabled(true);
        // 把右面的编辑面板使能都置成 true
        GUICoreUtils.setEnabled(cellHighlightPane, true);

        int selectedIndex = highlightList.getSelectedIndex();
        if (selectedIndex == -1) {
            removeButton.setEnabled(false);
            moveUpButton.setEnabled(false);
            moveDownButton.setEnabled(false);
            GUICoreUtils.setEnabled(cellHighlightPane, false);
        } else {
            if (selectedIndex == 0) {
                moveUpButton.setEnabled(false);
            }
            if (selectedIndex == highlightList.getModel().getSize() - 1) {
                moveDownButton.setEnabled(false);
            }
        }
    }

    /**
     * These listeners are field initializers. They run after super(parent) returns and before the
     * constructor calls initComponents, so they already exist when the buttons are wired.
     */
    ActionListener addActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            DefaultHighlight defaultHighlight = new DefaultHighlight();
            DefaultListModel listModel = (DefaultListModel)highlightList.getModel();
            listModel.addElement(defaultHighlight);

            // Selecting the appended DefaultHighlight fires the selection listener, which takes in
            // the previously shown highlight and then loads the new one into the editor.
            highlightList.setSelectedIndex(listModel.size() - 1);
            checkButtonEnabled();
        }
    };

    ActionListener removeActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            int selectedIndex = highlightList.getSelectedIndex();
            if (selectedIndex == -1) {
                return;
            }

            int returnVal = JOptionPane.showConfirmDialog(HighlightDialog.this, Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item") + "?", Inter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (returnVal == JOptionPane.OK_OPTION) {
                ((DefaultListModel)highlightList.getModel()).remove(selectedIndex);
                // After the removal, the same index holds the item that followed, so that index is
                // reselected; if the removed item was last, the new last item is chosen instead.
                // For example, removing index 2 of three items selects index 1, and removing the
                // only item leaves no selection with the editor disabled.
                if (highlightList.getModel().getSize() > 0) {
                    if (selectedIndex < highlightList.getModel().getSize()) {
                        highlightList.setSelectedIndex(selectedIndex);
                    } else {
                        highlightList.setSelectedIndex(highlightList.getModel().getSize() - 1);
                    }
                }
                checkButtonEnabled();
            }
        }
    };

    ActionListener moveUpActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            int selectedIndex = highlightList.getSelectedIndex();
            // Swaps the selected item with the one above using two set calls, then moves the
            // selection along with it, so the editor still shows the same highlight. Selecting
            // index 2 swaps items 1 and 2 and selects 1; index 0 does nothing.
            if (selectedIndex > 0) {
                DefaultListModel listModel = (DefaultListModel)highlightList.getModel();
                Object selecteObj1 = listModel.get(selectedIndex - 1);
                listModel.set(selectedIndex - 1, listModel.get(selectedIndex));
                listModel.set(selectedIndex, selecteObj1);
                highlightList.setSelectedIndex(selectedIndex - 1);
                checkButtonEnabled();
            }
        }
    };

    ActionListener moveDownActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            int selectedIndex = highlightList.getSelectedIndex();
            if (selectedIndex == -1) {
                return;
            }

            // The last item cannot move down. Otherwise this mirrors Move Up: with index 0 of
            // three selected, items 0 and 1 swap and the selection becomes 1.
            if (selectedIndex < highlightList.getModel().getSize() - 1) {
                DefaultListModel listModel = (DefaultListModel)highlightList.getModel();
                Object selecteObj1 = listModel.get(selectedIndex + 1);
                listModel.set(selectedIndex + 1, listModel.get(selectedIndex));
                listModel.set(selectedIndex, selecteObj1);
                highlightList.setSelectedIndex(selectedIndex + 1);
                checkButtonEnabled();
            }
        }
    };

    ListSelectionListener highlightSelectionListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent evt) {
            // Calls the editor's update before loading anything, so whatever the pane holds for
            // the previous highlight is taken in before the pane is refilled. With no selection
            // the pane keeps its old content, but checkButtonEnabled then disables it.
            cellHighlightPane.update();

            Object selectValue = highlightList.getSelectedValue();
            if (selectValue != null && selectValue instanceof Highlight) {
                cellHighlightPane.populate(report, (Highlight)selectValue);
            }

            checkButtonEnabled();
        }
    };

    /**
     * Every row shows the same localized caption whatever its Highlight is, so entries can only be
     * told apart by their position in the list.
     */
    ListCellRenderer highlightCellRenderer = new DefaultListCellRenderer() {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            setText(Inter.getLocText("Cell-Highlight"));
            return this;
        }
    };
}
