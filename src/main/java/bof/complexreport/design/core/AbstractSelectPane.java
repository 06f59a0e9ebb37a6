/*
 * Builds a two-list picker: the left list holds available items, the right list holds chosen ones,
 * center buttons copy items across or clear them, and up/down buttons reorder the chosen list.
 * Subclasses give the titles and renderers and must call initComponents before any list or button
 * field other than upButton and downButton is used, since the rest stay null until then. The
 * listener fields are set at construction, so they are ready when initComponents attaches them.
 * Every action that changes a list or selection ends with checkInnerButtonEnabled, which keeps
 * each button enabled only when its action has something to work on.
 */
package bof.complexreport.design.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.dialog.core.LeftCenterRightLayout;
import bof.complexreport.dialog.core.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 选择面版的抽象类
 */
public abstract class AbstractSelectPane extends JPanel {

    //可选的tables
    protected JList list;
    //已经选择的tables
    protected JList selectedList;

    /**
     * Created in initComponents; stays null until then, like the other center buttons.
     */
    protected JButton addButton;

    protected JButton addAllButton;

    protected JButton removeButton;

    protected JButton removeAllButton;

    /**
     * Built at construction, unlike the center buttons, so a subclass can place or restyle it
     * before initComponents runs.
     */
    protected JButton upButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/up.png"));

    protected JButton downButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/down.png"));

    /**
     * 获取可选列表面版的标题
     * @return  标题
     */
    public abstract String getListTitle();

    /**
     * 获取已选列表面版的标题
     * @return 标题
     */
    public abstract String getSelectedListTitle();


    /**
     * 初始化组件
     */
    protected void initComponents(){
        // The "LEFT", "CENTER" and "RIGHT" strings below are the placement keys
        // LeftCenterRightLayout reads.
        setLayout(new LeftCenterRightLayout());
        JPanel leftPane = new JPanel();
        this.add(leftPane, "LEFT");
        leftPane.setLayout(new BorderLayout(0, 4));
        leftPane.add(new JLabel(Inter.getLocText(getListTitle())), BorderLayout.NORTH);
        list = new JList(new DefaultListModel());
        JScrollPane conditionScrollPane = new JScrollPane(list);
        leftPane.add(conditionScrollPane, BorderLayout.CENTER);
        list.setCellRenderer(getListCellRenderer());
        list.setVisibleRowCount(12);
        conditionScrollPane.setPreferredSize(new Dimension(200, 220));
        // Single-interval mode makes getSelectedValues in addItems return one contiguous run of
        // items.
        list.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // A double click on an available item adds it, the same as the add button.
                if (evt.getClickCount() >= 2) {
                    addItems();
                }
            }
        });
        list.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent evt) {
                checkInnerButtonEnabled();
            }
        });

        JPanel lrCenterButtonPane = new JPanel();
        this.add(lrCenterButtonPane, "CENTER");
        lrCenterButtonPane.setLayout(new VerticalFlowLayout(1, 8, 5));

        Dimension buttonSize = new Dimension(28, 28);
        addButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/right.png"));
        lrCenterButtonPane.add(addButton);
        addButton.setAlignmentX(0.5f);
        addButton.setPreferredSize(buttonSize);
        addButton.setToolTipText(Inter.getLocText("Add"));
        addButton.addActionListener(addActionListener);
        addAllButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/rightright.png"));
        lrCenterButtonPane.add(addAllButton);
        addAllButton.setAlignmentX(0.5f);
        addAllButton.setPreferredSize(buttonSize);
        addAllButton.setToolTipText(Inter.getLocText("Add"));
        addAllButton.addActionListener(addAllActionListener);
        // The gap splits the add buttons from the remove buttons.
        lrCenterButtonPane.add(Box.createVerticalStrut(50));
        removeButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/left.png"));
        lrCenterButtonPane.add(removeButton);
        removeButton.setAlignmentX(0.5f);
        removeButton.setPreferredSize(buttonSize);
        removeButton.setToolTipText(Inter.getLocText("Remove"));
        removeButton.addActionListener(removeActionListener);
        removeAllButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/leftleft.png"));
        lrCenterButtonPane.add(removeAllButton);
        removeAllButton.setAlignmentX(0.5f);
        removeAllButton.setPreferredSize(buttonSize);
        removeAllButton.setToolTipText(Inter.getLocText("Remove"));
        removeAllButton.addActionListener(removeAllActionListener);

        JPanel rightPane = new JPanel();
        this.add(rightPane, "RIGHT");
        rightPane.setLayout(new BorderLayout(0, 4));
        JPanel rightNorthPane = new JPanel();
        rightPane.add(rightNorthPane, BorderLayout.NORTH);
        rightNorthPane.setLayout(LayoutFactory.createBorderLayout());
        rightNorthPane.add(new JLabel(Inter.getLocText(getSelectedListTitle())), BorderLayout.WEST);
        // Subclasses may return null here to leave the area beside the title empty.
        JPanel selectedTopControlPane = getSelectedTopControlPane();
        if (selectedTopControlPane != null) {
            rightNorthPane.add(selectedTopControlPane, BorderLayout.EAST);
        }

        // No selection mode is set, so the chosen list keeps the JList default, which allows more
        // than one selected interval.
        selectedList = new JList(new DefaultListModel());
        JScrollPane selectedConditionScrollPane = new JScrollPane(selectedList);
        rightPane.add(selectedConditionScrollPane, BorderLayout.CENTER);
        selectedConditionScrollPane.setPreferredSize(new Dimension(200, 220));
        selectedList.setCellRenderer(getSelectedListCellRenderer());
        selectedList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() >= 2) {
                    removeItems();
                }
            }
        });
        selectedList.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent evt) {
                checkInnerButtonEnabled();
            }
        });
        // Null by default, so nothing is added unless a subclass supplies a pane.
        JPanel selectedBottomControlPane = getSelectedBottomControlPane();
        if (selectedBottomControlPane != null){
            rightPane.add(selectedBottomControlPane, BorderLayout.SOUTH);
        }
        // Both lists start empty with no selection, so this first call leaves every button
        // disabled.
        checkInnerButtonEnabled();
    }

    /**
     * Attaches the up/down listeners each time it is called, so it is meant to be called once,
     * from initComponents.
     */
    protected JPanel getSelectedTopControlPane(){
        JPanel rightNorthUpDownPane = new JPanel();
        rightNorthUpDownPane.setLayout(new GridLayout(1, 2, 2, 0));
        Dimension updownDimension = new Dimension(18, 18);
        rightNorthUpDownPane.add(upButton);
        upButton.setAlignmentX(0.5f);
        upButton.setPreferredSize(updownDimension);
        upButton.setMaximumSize(updownDimension);
        upButton.setToolTipText(Inter.getLocText("Utils-Move_Up"));
        upButton.addActionListener(upActionListener);
        rightNorthUpDownPane.add(downButton);
        downButton.setAlignmentX(0.5f);
        downButton.setPreferredSize(updownDimension);
        downButton.setMaximumSize(updownDimension);
        downButton.setToolTipText(Inter.getLocText("Utils-Move_Down"));
        downButton.addActionListener(downActionListener);
        return rightNorthUpDownPane;
    }

    protected JPanel getSelectedBottomControlPane(){
        return null;
    }

    /**
     * Enables every button first, then disables by selection state; for example, with three chosen
     * items and index 2 selected, remove and up stay on and down turns off. getSelectedIndex gives
     * the lowest selected index, so up/down follow the first selected item.
     */
    protected void  checkInnerButtonEnabled() {
        addButton.setEnabled(true);
        addAllButton.setEnabled(true);
        removeButton.setEnabled(true);
        removeAllButton.setEnabled(true);
        upButton.setEnabled(true);
        downButton.setEnabled(true);

        int tableSelectedIndex = list.getSelectedIndex();
        // Add-all is tied to a left selection as well, so it is off until an available item is
        // picked.
        if (tableSelectedIndex < 0) {
            addButton.setEnabled(false);
            addAllButton.setEnabled(false);
        }
        int selectedTableSelectedIndex = selectedList.getSelectedIndex();
        if (selectedTableSelectedIndex < 0) {
            removeButton.setEnabled(false);
            removeAllButton.setEnabled(false);
            upButton.setEnabled(false);
            downButton.setEnabled(false);
        } else {
            if (selectedTableSelectedIndex == 0) {
                upButton.setEnabled(false);
            }
            if (selectedTableSelectedIndex == selectedList.getModel().getSize() - 1) {
                downButton.setEnabled(false);
            }
        }
    }

    /**
     * Appends each selected available item not yet in the chosen list and leaves the left list
     * unchanged, so the same item can only be chosen once.
     */
    protected void addItems() {
        DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
        int sItemSelectedIndex = list.getSelectedIndex();
        Object[] sTableSelectedValues = list.getSelectedValues();
        if (sTableSelectedValues != null && sTableSelectedValues.length > 0) {
            for (int i = 0; i < sTableSelectedValues.length; i++) {
                Object sTableSelectedValue = sTableSelectedValues[i];
                boolean isExsited = false;
                for (int j = 0; j < selectedTableListModel.size(); j++) {
                    // Duplicates are found with ComparatorUtils.equals, not by identity, so an
                    // equal item is skipped.
                    if (ComparatorUtils.equals(selectedTableListModel.get(j), sTableSelectedValue)) {
                        isExsited = true;
                        break;
                    }
                }
                if (isExsited == false) {
                    selectedTableListModel.addElement(sTableSelectedValue);
                }
            }
        }
        // Selects the last chosen item, which is the newest one when anything was appended.
        selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
        selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());
        DefaultListModel tableListModel = (DefaultListModel) list.getModel();
        // Moves the left selection one step to help repeated adds; with five items, index 2 goes
        // to 3, and index 4 wraps to 0.
        if (sItemSelectedIndex >= 0) {
            if (sItemSelectedIndex >= tableListModel.size()) {
                list.setSelectedIndex(tableListModel.size() - 1);
            } else {
                if (sItemSelectedIndex == tableListModel.size() - 1) {
                    list.setSelectedIndex(0);
                } else {
                    list.setSelectedIndex(sItemSelectedIndex + 1);
                }
            }
        }
        checkInnerButtonEnabled();
    }

    /**
     * Replaces the chosen list with the whole left list in its order, so any earlier chosen order
     * is lost.
     */
    protected void addAllItems() {
        DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
        selectedTableListModel.removeAllElements();
        DefaultListModel tableListModel = (DefaultListModel) list.getModel();
        for (int i = 0; i < tableListModel.size(); i++) {
            selectedTableListModel.addElement(tableListModel.getElementAt(i));
        }
        selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
        selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());
        checkInnerButtonEnabled();
    }

    /**
     * Removes the selected values from the chosen list and keeps the selection near where it was.
     */
    protected void removeItems() {
        int sItemSelectedIndex = selectedList.getSelectedIndex();
        Object[] sItemSelectedValues = selectedList.getSelectedValues();
        DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
        if (selectedTableListModel.size() > 0) {
            // removeElement drops the first element equal to each value, which is the selected one
            // because addItems never adds duplicates.
            for (int i = sItemSelectedValues.length - 1; i >= 0; i--) {
                selectedTableListModel.removeElement(sItemSelectedValues[i]);
            }
        }

        if (sItemSelectedIndex >= 0) {
            // If the removed item was at the end, the new last item is selected; with four items
            // and index 3 removed, index 2 is selected.
            if (sItemSelectedIndex >= selectedTableListModel.size()) {
                selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
            } else {
                selectedList.setSelectedIndex(sItemSelectedIndex);
            }
        }
        checkInnerButtonEnabled();
    }

    /**
     * Clears the chosen list only; the available list is untouched.
     */
    protected void removeAllItems() {
        DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
        selectedTableListModel.removeAllElements();
        checkInnerButtonEnabled();
    }

    ActionListener addActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            addItems();
        }
    };

    ActionListener addAllActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            addAllItems();
        }
    };

    ActionListener removeActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            removeItems();
        }
    };

    ActionListener removeAllActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            removeAllItems();
        }
    };

    ActionListener upActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            upTables();
        }
    };

    ActionListener downActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            downTables();
        }
    };

    /**
     * Swaps the first selected chosen item with the one above it and keeps it selected. It needs
     * an index of at least 1, which checkInnerButtonEnabled ensures by disabling up at index 0.
     */
    private void upTables() {
        int selectedIndex = selectedList.getSelectedIndex();
        DefaultListModel listModel = (DefaultListModel) selectedList.getModel();
        Object selectedValue = listModel.get(selectedIndex);
        Object newSelectedValue = listModel.get(selectedIndex - 1);
        listModel.set(selectedIndex, newSelectedValue);
        listModel.set(selectedIndex - 1, selectedValue);
        selectedList.setSelectedIndex(selectedIndex - 1);
        selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());
        checkInnerButtonEnabled();
    }

    /**
     * Swaps the first selected chosen item with the one below it; it needs an index below the
     * last, which the disabled down button ensures.
     */
    private void downTables() {
        int selectedIndex = selectedList.getSelectedIndex();
        DefaultListModel listModel = (DefaultListModel) selectedList.getModel();
        Object selectedValue = listModel.get(selectedIndex);
        Object newSelectedValue = listModel.get(selectedIndex + 1);
        listModel.set(selectedIndex, newSelectedValue);
        listModel.set(selectedIndex + 1, selectedValue);
        selectedList.setSelectedIndex(selectedIndex + 1);
        selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());
        checkInnerButtonEnabled();
    }

    /**
     * 获取已选面版的列表renderer
     * @return 已选listRenderer
     */
    public abstract DefaultListCellRenderer getSelectedListCellRenderer();

    /**
     * 获取面版的列表renderer
     * @return listRenderer
     */
    public DefaultListCellRenderer getListCellRenderer(){
        // By default both lists take their renderer from getSelectedListCellRenderer, which
        // initComponents calls once for each list.
        return getSelectedListCellRenderer();
    }

}
