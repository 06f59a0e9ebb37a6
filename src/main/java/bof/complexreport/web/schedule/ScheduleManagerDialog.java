/*
 * Modal dialog for editing the schedule tasks held by a ScheduleManager and the directory where
 * results are saved. populate copies the manager's tasks into a JList model and loads the first
 * one into a ScheduleTaskPane. Each selection change writes the pane back into the task it was
 * showing before loading the newly selected one. update flushes the pane, then clears the manager
 * and refills it from the list. Adding a task prompts for a name and appends a new empty task
 * under that name.
 */
package bof.complexreport.web.schedule;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.design.gui.DescriptionTextArea;
import bof.complexreport.design.gui.JControlPane;
import bof.complexreport.design.gui.SelectFilePane;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 调度管理对话框
 *
 */
public class ScheduleManagerDialog extends BaseDialog {

    private JControlPane controlPane;

    private JList scheduleTaskList;

    private ScheduleTaskPane scheduleTaskPane;

    private SelectFilePane selectFilePane;

    /**
     * The window must be a Frame or a Dialog; any other Window fails the cast.
     */
    public static ScheduleManagerDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new ScheduleManagerDialog((Frame) window);
        } else {
            return new ScheduleManagerDialog((Dialog) window);
        }
    }

    private ScheduleManagerDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    private ScheduleManagerDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    protected void initComponents() {
        super.initComponents();

        Container defaultPane = this.getContentPane();
        defaultPane.setLayout(new BorderLayout(0, 4));

        JPanel centerPane = new JPanel();
        defaultPane.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(new BorderLayout(0, 2));

        // ScheduleTask List & button
        scheduleTaskList = new JList(new DefaultListModel());
        // The renderer and listener fields below are set by their initializers once super()
        // returns, before the constructor calls this method, so they are not null here.
        scheduleTaskList.setCellRenderer(taskCellRenderer);
        scheduleTaskList.addListSelectionListener(taskMapListSelectionListener);
        scheduleTaskPane = new ScheduleTaskPane();
        // The add action is handed to the control pane. After the list changes, the listeners
        // below call checkButtonEnabled so its buttons match the new state.
        controlPane = new JControlPane(scheduleTaskList, addTaskActionListener, scheduleTaskPane);
        centerPane.add(controlPane, BorderLayout.CENTER);

        JPanel southPane = new JPanel();
        centerPane.add(southPane, BorderLayout.SOUTH);
        southPane.setLayout(new BorderLayout());

        JPanel attributePane = new JPanel();
        southPane.add(attributePane, BorderLayout.CENTER);
        attributePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Attributes")));
        attributePane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
        attributePane.add(new JLabel(Inter.getLocText(Inter.getLocText("Path") + ":")));
        selectFilePane = new SelectFilePane();
        selectFilePane.setPreferredSize(new Dimension(420, 25));
        attributePane.add(selectFilePane);

        JTextArea desTextArea = new DescriptionTextArea();
        desTextArea.setText(Inter.getLocText("Schedule_DEC"));
        southPane.add(new JScrollPane(desTextArea), BorderLayout.SOUTH);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("Schedule-Scheduled_Report_Generator_Manager"));
        this.setSize(720, 560);
        // Modal, so making the dialog visible blocks the caller until it closes.
        this.setModal(true);
        GUIUtils.centerWindow(this);
    }

    public void populate(ScheduleManager scheduleManager) {
        DefaultListModel listModel = (DefaultListModel) scheduleTaskList.getModel();
        // Cleared first so that calling populate again replaces the entries instead of doubling
        // them.
        listModel.clear();

        int listSize = scheduleManager.getScheduleTaskCount();
        for (int i = 0; i < listSize; i++) {
            ScheduleTask scheduleTask = scheduleManager.getScheduleTask(i);
            listModel.addElement(scheduleTask);
        }

        if (listModel.getSize() > 0) {
            // Selecting index 0 fires the selection listener, which writes the pane back into any
            // task it held and loads the first task. The populate below then loads that task
            // again.
            scheduleTaskList.setSelectedIndex(0);
            ScheduleTask sheduleTask = (ScheduleTask) scheduleTaskList.getSelectedValue();
            scheduleTaskPane.populate(sheduleTask);
        }
        // A null path leaves the field as it was.
        if (scheduleManager.getSavedDirectoryPath() != null) {
            selectFilePane.setFilePath(scheduleManager.getSavedDirectoryPath());
        }
    }

    public void update(ScheduleManager scheduleManager) {
        // Writes the shown task's pending edits into it first; without this, changes to the
        // selected task would be lost.
        scheduleTaskPane.update();
        // The manager's tasks are rebuilt from the list in display order, so tasks removed from
        // the list disappear from the manager. If populate never ran, the list is empty and the
        // manager ends with no tasks.
        scheduleManager.clearScheduleTasks();
        DefaultListModel listModel = (DefaultListModel) scheduleTaskList.getModel();
        for (int i = 0; i < listModel.getSize(); i++) {
            Object tempObject = listModel.get(i);
            if (tempObject instanceof ScheduleTask) {
                ScheduleTask scheduleTask = (ScheduleTask) tempObject;
                scheduleManager.addScheduleTask(scheduleTask);
            }
        }
        // An empty or whitespace-only path keeps the manager's previous directory.
        if (selectFilePane.getFilePath() != null && selectFilePane.getFilePath().trim().length() > 0) {
            scheduleManager.setSavedDirectoryPath(selectFilePane.getFilePath());
        }
    }

    /**
     * Draws each task with the schedule icon and its name; other values keep the default
     * rendering.
     */
    ListCellRenderer taskCellRenderer = new DefaultListCellRenderer() {

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof ScheduleTask) {
                setIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_web/schedule.png"));
                setText(((ScheduleTask) value).getName());
            }
            return this;
        }
    };

    ListSelectionListener taskMapListSelectionListener = new ListSelectionListener() {

        public void valueChanged(ListSelectionEvent evt) {
            // The pane still points at the previously shown task, so this saves that task's edits
            // before the new selection is loaded.
            scheduleTaskPane.update();

            ScheduleTask selectedScheduleTask = (ScheduleTask) scheduleTaskList.getSelectedValue();
            // With nothing selected, the pane keeps showing the last task.
            if (selectedScheduleTask != null) {
                scheduleTaskPane.populate(selectedScheduleTask);
            }
            controlPane.checkButtonEnabled();

        }
    };

    ActionListener addTaskActionListener = new ActionListener() {

        public void actionPerformed(ActionEvent evt) {
            Window ancestorWindow = SwingUtilities.getWindowAncestor(ScheduleManagerDialog.this);

            // The current tasks are passed to the name prompt as the existing names.
            List oldNameList = new ArrayList();
            DefaultListModel listModel = (DefaultListModel) scheduleTaskList.getModel();
            for (int i = 0; i < listModel.size(); i++) {
                ScheduleTask scheduleTask = (ScheduleTask) listModel.get(i);
                oldNameList.add(scheduleTask);
            }
            String newName = GUICoreUtils.popupInputNewName(ancestorWindow, oldNameList);
            // A null result adds nothing.
            if (newName != null) {
                ScheduleTask scheduleTask = new ScheduleTask();
                scheduleTask.setName(newName);
                listModel.addElement(scheduleTask);
                // Selecting the new last row fires the selection listener, which saves the
                // previous task and loads the new one; the list then scrolls to the new row.
                scheduleTaskList.setSelectedIndex(scheduleTaskList.getModel().getSize() - 1);
                scheduleTaskList.ensureIndexIsVisible(listModel.size() - 1);
                controlPane.checkButtonEnabled();
            }
        }
    };

}
