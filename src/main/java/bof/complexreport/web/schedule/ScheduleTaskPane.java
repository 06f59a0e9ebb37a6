/*
 * Editor panel for one ScheduleTask, made of a frequency combo, a read-only start-time field with
 * a date-time picker, and a ReportletScheduleActionsPane for the task's actions. populate
 * remembers the task and copies its values into the controls. update writes the combo value, the
 * picked time and the actions back into that same task, and does nothing before the first
 * populate. Between those calls the picked time lives in timeInMillis. The text field only
 * displays that time, formatted to the parts that matter for the chosen frequency.
 */
package bof.complexreport.web.schedule;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.gui2.core.DateTimeDialog;
import bof.complexreport.design.gui2.core.DesignUtils;
import bof.complexreport.web.ReportletScheduleActionsPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

/**
 * 调度面板
 * 
 */
public class ScheduleTaskPane extends JPanel {

    /**
     * The task last passed to populate; update writes into this same object.
     */
    private ScheduleTask scheduleTask;
    /**
     * Starts at the current time so the picker has a value before any task is loaded.
     */
    private long timeInMillis = System.currentTimeMillis();
    private JComboBox typeComboBox;

    private JButton selectTimeButton;
    private JTextField timeTextField;

    private ReportletScheduleActionsPane reportletScheduleActionsPane;

    public ScheduleTaskPane() {
        //初始化调度面板
        initComponents();
    }

    protected void initComponents() {

        //边界布局
        this.setLayout(LayoutFactory.createBorderLayout());

        JPanel contentPane = new JPanel();
        add(contentPane, BorderLayout.NORTH);
        //SpringLayout布局
        contentPane.setLayout(new SpringLayout());

        //类型标签
        contentPane.add(new JLabel(Inter.getLocText("Schedule-Frequency") + ":"));
        typeComboBox = new JComboBox(new DefaultComboBoxModel());
        // ONLY_ONCE is not offered. The items are boxed Integers, which populate matches by value
        // through Integer.equals.
        int[] freqArray = new int[] { ScheduleTask.HOURLY, ScheduleTask.DAILY, ScheduleTask.WEEKLY,
                ScheduleTask.MONTHLY, ScheduleTask.YEALY };
        //类型
        for (int i = 0; i < freqArray.length; i++) {
            typeComboBox.addItem(new Integer(freqArray[i]));
        }
        typeComboBox.setRenderer(typeCellRenderer);
        typeComboBox.addItemListener(typeItemListener);
        contentPane.add(GUICoreUtils.createFlowPane(typeComboBox, FlowLayout.LEFT));

        contentPane.add(new JLabel(Inter.getLocText("Schedule-Start_at") + ":"));
        timeTextField = new JTextField(24);
        timeTextField.setEditable(false);
        selectTimeButton = new JButton(Inter.getLocText("Select"));
        selectTimeButton.addActionListener(selectTimeActionListener);
        contentPane.add(GUICoreUtils.createFlowPane(new JComponent[] { timeTextField, selectTimeButton },
                FlowLayout.LEFT, 2));
        DesignUtils.makeCompactGrid(contentPane, 2, 2, 4, 4, 4, 4);

        JPanel reportletPane = new JPanel();
        reportletScheduleActionsPane = new ReportletScheduleActionsPane();
        reportletPane.setLayout(new BoxLayout(reportletPane, BoxLayout.Y_AXIS));
        reportletPane.add(reportletScheduleActionsPane);
        add(reportletPane, BorderLayout.CENTER);
    }

    public void populate(ScheduleTask scheduleTask) {
        //调度任务加载
        this.scheduleTask = scheduleTask;

        int freq = scheduleTask.getType();
        // JComboBox leaves the selection unchanged when the code is not one of its items.
        typeComboBox.setSelectedItem(new Integer(freq));

        // The time is copied into the pane; the task changes only when update runs.
        timeInMillis = scheduleTask.getTimeInMillis();
        timeTextField.setText(formatTimeMillis(timeInMillis, scheduleTask.getType()));

        reportletScheduleActionsPane.populate(scheduleTask);
    }

    public void update() {
        //更新调度任务
        if (scheduleTask == null) {
            // Before the first populate there is no task to write to.
            return;
        }

        // 频率
        int frequency = ((Integer) typeComboBox.getSelectedItem()).intValue();
        scheduleTask.setType(frequency);

        // 启动时间
        scheduleTask.setTimeInMillis(timeInMillis);

        // The actions pane writes into the same task.
        reportletScheduleActionsPane.update(scheduleTask);
    }

    /**
     * Maps each frequency code to its localized label; any other value keeps the default text.
     */
    ListCellRenderer typeCellRenderer = new DefaultListCellRenderer() {

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof Integer) {
                int freqValue = ((Integer) value).intValue();
                if (freqValue == ScheduleTask.HOURLY) {
                    this.setText(Inter.getLocText("Schedule-Hourly"));
                } else if (freqValue == ScheduleTask.DAILY) {
                    this.setText(Inter.getLocText("Schedule-Daily"));
                } else if (freqValue == ScheduleTask.WEEKLY) {
                    this.setText(Inter.getLocText("Schedule-Weekly"));
                } else if (freqValue == ScheduleTask.MONTHLY) {
                    this.setText(Inter.getLocText("Schedule-Monthly"));
                } else if (freqValue == ScheduleTask.YEALY) {
                    this.setText(Inter.getLocText("Schedule-Yearly"));
                }
            }
            return this;
        }
    };

    ItemListener typeItemListener = new ItemListener() {

        public void itemStateChanged(ItemEvent evt) {
            int frequency = ((Integer) typeComboBox.getSelectedItem()).intValue();

            // Only the display changes: the same instant is re-formatted for the new frequency,
            // and timeInMillis is untouched.
            timeTextField.setText(formatTimeMillis(timeInMillis, frequency));
        }
    };

    ActionListener selectTimeActionListener = new ActionListener() {

        public void actionPerformed(ActionEvent evt) {
            // The picker opens on the current time, and its return value decides whether the
            // choice is kept.
            DateTimeDialog dateTimeDialog = DateTimeDialog.showWindow(SwingUtilities.getWindowAncestor(ScheduleTaskPane.this));
            dateTimeDialog.setTime(new Date(timeInMillis));
            dateTimeDialog.setVisible(true);

            // Any other result leaves the time and the field as they were.
            if (dateTimeDialog.getReturnValue() == JOptionPane.OK_OPTION) {
                Date newDate = dateTimeDialog.getTime();
                timeInMillis = newDate.getTime();

                int frequency = ((Integer) typeComboBox.getSelectedItem()).intValue();

                timeTextField.setText(formatTimeMillis(timeInMillis, frequency));
                timeTextField.updateUI();
            }
        }
    };

    /**
     * Picks a pattern by frequency that shows only the fields that repeat, using the default time
     * zone and locale. For a start of 14:05:09 on day 7 of a month, HOURLY gives 05:09, DAILY
     * gives 14:05:09 and MONTHLY gives 07, 14:05:09. WEEKLY adds the weekday name and YEALY adds
     * the month name.
     */
    private String formatTimeMillis(long timeInMillis, int type) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(timeInMillis);
        Format formatter = null;
        if (type == ScheduleTask.HOURLY) {
            formatter = new SimpleDateFormat("mm:ss");
        } else if (type == ScheduleTask.DAILY) {
            formatter = new SimpleDateFormat("HH:mm:ss");
        } else if (type == ScheduleTask.WEEKLY) {
            formatter = new SimpleDateFormat("EEEE,HH:mm:ss");
        } else if (type == ScheduleTask.MONTHLY) {
            formatter = new SimpleDateFormat("dd, HH:mm:ss");
        } else if (type == ScheduleTask.YEALY) {
            formatter = new SimpleDateFormat("MMMM dd, HH:mm:ss");
        }
        return formatter.format(calendar.getTime());
    }

}
