/*
 * Provides a Swing date and time chooser: a month combo box and year spinner pick the month, a
 * 6-by-7 grid of day labels picks the day, and three spinners pick hour, minute and second. Month
 * and year changes and day clicks all funnel into refreshDays, which redraws the grid and keeps
 * selectedDay within the month. getTime assembles the shared calendar from the controls, and
 * setTime pushes a Date into them. A double-click on a day notifies every registered apply
 * listener.
 */
package bof.complexreport.design.gui2.core;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 *  A time chooser Pane.
 */
public class DateTimePane extends JPanel {

	/**
	 * Changing the month can change the day count, so the grid is rebuilt and selectedDay is
	 * clamped again.
	 */
	private ItemListener monthItemListener = new ItemListener() {
		@Override
		public void itemStateChanged(ItemEvent evt) {
			refreshDays();
		}
	};

	private ChangeListener yearChangeListener = new ChangeListener() {
		@Override
		public void stateChanged(ChangeEvent evt) {
			refreshDays();
		}

	};

	/**
	 * The spinner models have no bounds, so this listener wraps out-of-range values: hour -1
	 * becomes 23 and hour 24 becomes 0, while minute or second -1 becomes 59 and 60 becomes 0. The
	 * setValue call fires this listener again, but the new value is in range, so the second pass
	 * changes nothing.
	 */
	private ChangeListener timeChangeListener = new ChangeListener() {
		@Override
		public void stateChanged(ChangeEvent evt) {

			Object source = evt.getSource();

			if (source instanceof JSpinner) {

				JSpinner spinner = (JSpinner) source;
				int value = ((Integer) spinner.getValue()).intValue();

				if (spinner.equals(hourSpinner)) {

					if (value < 0) {
						spinner.setValue(new Integer(23));
					} else if (value >= 24) {
						spinner.setValue(new Integer(0));
					}
				} else if (spinner.equals(minuteSpinner)) {

					if (value < 0) {
						spinner.setValue(new Integer(59));
					} else if (value >= 60) {
						spinner.setValue(new Integer(0));
					}
				} else if (spinner.equals(secondSpinner)) {

					if (value < 0) {
						spinner.setValue(new Integer(59));
					} else if (value >= 60) {
						spinner.setValue(new Integer(0));
					}
				}
			}
		}
	};

	private Calendar calendar;
	private JComboBox monthComboBox;
	private JSpinner yearSpinner;
	protected JPanel dayPane = null;
	private int selectedDay = 1;
	private JSpinner hourSpinner;
	private JSpinner minuteSpinner;
	private JSpinner secondSpinner;
	private EventListenerList applyListenerList = new EventListenerList();
	private transient ActionEvent applyActionEvent = null;

	// Inner Class DayLabel
	class DayLabel extends JLabel implements MouseListener {

		public void setSelected(boolean isSelected) {

			if (isSelected) {
				setOpaque(true);
				setBackground(UIManager.getColor("Menu.selectionBackground"));
			} else {
				setOpaque(false);
				setBackground(UIManager.getColor("Label.background"));
			}
		}

		/**
		 * The press that comes before a double-click has already selected this day, so the
		 * listeners see the clicked date through getTime.
		 */
		public void mouseClicked(MouseEvent evt) {

			if (evt.getClickCount() >= 2) {
				fireApplyAction();
			}
		}

		public void mousePressed(MouseEvent evt) {

			// Blank cells before the first day or after the last day have empty text, so clicking
			// them changes nothing.
			if (this.getText() != null && this.getText().length() > 0) {
				selectedDay = Integer.parseInt(this.getText());
				refreshDays();
			}
		}

		public void mouseReleased(MouseEvent evt) {
		}

		public void mouseEntered(MouseEvent evt) {
		}

		public void mouseExited(MouseEvent evt) {
		}

		public DayLabel() {
			this.setHorizontalAlignment(JLabel.CENTER);
			this.addMouseListener(this);
		}
	}

	// constructor start
	public DateTimePane() {
		this(true);
	}

	/**
	 * When showTime is false, the time panel is built but never added, yet the spinners still hold
	 * the time set below, and getTime still reads them.
	 */
	public DateTimePane(boolean showTime) {

		this.setLayout(LayoutFactory.createBorderLayout());
		// Outer layout
		JPanel defaultPane = new JPanel();
		this.add(defaultPane, BorderLayout.NORTH);
		defaultPane.setLayout(new BoxLayout(defaultPane, BoxLayout.Y_AXIS));

		final JPanel datePane = new JPanel();
		defaultPane.add(datePane);
		datePane.setBorder(BorderFactory.createTitledBorder(Inter
				.getLocText("Date") + ":"));
		datePane.setLayout(new BoxLayout(datePane, BoxLayout.Y_AXIS));

		// Layout for Month,Year
		JPanel dateControlPane = new JPanel();
		datePane.add(dateControlPane);
		dateControlPane.setLayout(new FlowLayout(FlowLayout.CENTER, 12, 2));

		String[] monthNameArray = { Inter.getLocText("January"),
				Inter.getLocText("Feburary"), Inter.getLocText("March"),
				Inter.getLocText("April"), Inter.getLocText("May"),
				Inter.getLocText("June"), Inter.getLocText("July"),
				Inter.getLocText("August"), Inter.getLocText("September"),
				Inter.getLocText("October"), Inter.getLocText("November"),
				Inter.getLocText("December") };
		monthComboBox = new JComboBox(monthNameArray);
		dateControlPane.add(monthComboBox);
		monthComboBox.addItemListener(monthItemListener);

		yearSpinner = new JSpinner(new SpinnerNumberModel());
		dateControlPane.add(yearSpinner);
		JFormattedTextField textField = ((JSpinner.NumberEditor) yearSpinner
				.getEditor()).getTextField();
		textField.setColumns(4);
		yearSpinner.addChangeListener(yearChangeListener);

		datePane.add(Box.createVerticalStrut(2));

		JPanel weekLabelPane = new JPanel();
		datePane.add(weekLabelPane);
		weekLabelPane.setLayout(new GridLayout(1, 7, 0, 0));

		String[] weekNameArray = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri",
				"Sat" };
		for (int i = 0; i < weekNameArray.length; i++) {
			JLabel tmpLabel = new JLabel(weekNameArray[i]);
			tmpLabel.setHorizontalAlignment(JLabel.CENTER);
			weekLabelPane.add(tmpLabel);
		}

		// 42 cells are enough for any month: at most 6 leading blanks plus 31 days is 37 cells.
		dayPane = new JPanel(new GridLayout(6, 7, 0, 0));
		datePane.add(dayPane);

		for (int i = 0; i < 6 * 7; i++) {
			dayPane.add(new DayLabel());
		}

		// timePane
		JPanel timePane = new JPanel();
		if (showTime) {
			defaultPane.add(timePane);
		}
		timePane.setBorder(BorderFactory.createTitledBorder(Inter
				.getLocText("Time") + ":"));
		timePane.setLayout(new GridLayout(1, 3));

		hourSpinner = new JSpinner(new SpinnerNumberModel());
		JFormattedTextField tft = ((JSpinner.NumberEditor) hourSpinner.getEditor())
				.getTextField();
		tft.setColumns(2);
		minuteSpinner = new JSpinner(new SpinnerNumberModel());
		tft = ((JSpinner.NumberEditor) minuteSpinner.getEditor()).getTextField();
		tft.setColumns(2);
		secondSpinner = new JSpinner(new SpinnerNumberModel());
		tft = ((JSpinner.NumberEditor) secondSpinner.getEditor()).getTextField();
		tft.setColumns(2);

		hourSpinner.addChangeListener(timeChangeListener);
		minuteSpinner.addChangeListener(timeChangeListener);
		secondSpinner.addChangeListener(timeChangeListener);

		timePane.add(createTimeCenterPane(Inter.getLocText("H") + ":",
				hourSpinner));
		timePane.add(createTimeCenterPane(Inter.getLocText("M") + ":",
				minuteSpinner));
		timePane.add(createTimeCenterPane(Inter.getLocText("S") + ":",
				secondSpinner));

		// The calendar must exist before setTime runs, because getTime and setTime both work
		// through it.
		calendar = Calendar.getInstance();
		setTime(new Date());
	}

	private JPanel createTimeCenterPane(String text, JSpinner spinner) {

		JPanel centerPane = new JPanel();
		centerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));

		centerPane.add(new JLabel(text));
		centerPane.add(spinner);

		return centerPane;
	}

	/**
	 *  Get date and time
	 *
	 *@return    Date represent the time
	 */
	public Date getTime() {

		// The month index is 0-based, which matches Calendar's month numbering. This set call
		// leaves the milliseconds field as it was after the last setTime.
		calendar.set(
				((Integer) yearSpinner.getValue()).intValue(),
				monthComboBox.getSelectedIndex(),
				selectedDay,
				((Integer) hourSpinner.getValue()).intValue(),
				((Integer) minuteSpinner.getValue()).intValue(),
				((Integer) secondSpinner.getValue()).intValue()
				);
		return calendar.getTime();
	}

	/**
	 *  Set Date and time
	 *
	 *@param  time  Date represent the time
	 */
	public void setTime(Date time) {

		// A null Date leaves every control unchanged.
		if (time == null) {
			return;
		}

		calendar.setTime(time);

		// Setting the month and year fires their listeners, which refresh the grid with the old
		// selectedDay. selectedDay is assigned afterwards and refreshDays is called again so that
		// the grid highlights the new day.
		monthComboBox.setSelectedIndex(calendar.get(Calendar.MONTH));
		yearSpinner.setValue(new Integer(calendar.get(Calendar.YEAR)));
		selectedDay = calendar.get(Calendar.DATE);
		refreshDays();

		hourSpinner.setValue(new Integer(calendar.get(Calendar.HOUR_OF_DAY)));
		minuteSpinner.setValue(new Integer(calendar.get(Calendar.MINUTE)));
		secondSpinner.setValue(new Integer(calendar.get(Calendar.SECOND)));
	}

	/**
	 *  Add Apply Action Listener
	 *
	 *@param  applyActionListener  The ActionListener.
	 */
	public void addApplyActionListener(ActionListener applyActionListener) {

		applyListenerList.add(ActionListener.class, applyActionListener);
	}

	/**
	 *  Remove Apply Action Listener
	 *
	 *@param  applyActionListener  The ActionListener.
	 */
	public void removeApplyActionListener(ActionListener applyActionListener) {

		applyListenerList.remove(ActionListener.class, applyActionListener);
	}

	/**
	 *  Fire Apply Action
	 */
	private void fireApplyAction() {

		Object[] listeners = applyListenerList.getListenerList();

		// EventListenerList stores pairs of class and listener in one flat array, so the loop
		// steps by 2 from the last pair back to the first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {

			if (listeners[i] == ActionListener.class) {

				// One ActionEvent with id 0 and an empty command string is created on first use
				// and reused for every later notification.
				if (applyActionEvent == null) {
					applyActionEvent = new ActionEvent(this, 0, "");
				}
				((ActionListener) listeners[i + 1]).actionPerformed(applyActionEvent);
			}
		}
	}

	/**
	 * Refresh days label
	 */
	protected void refreshDays() {

		// Get Selected Date
		int year = ((Integer) yearSpinner.getValue()).intValue();
		int month = monthComboBox.getSelectedIndex();
		int dayOfWeek = caculateDayOfWeek(year, month, 1);
		int daysInMonth = caculateDaysInMonth(year, month);
		int day = 1;

		// selectedDay is clamped into 1..daysInMonth. For example, day 31 selected and then a
		// switch to April leaves day 30 selected.
		if (selectedDay <= 0) {
			selectedDay = 1;
		}
		if (selectedDay > daysInMonth) {
			selectedDay = daysInMonth;
		}

		
		// k walks the 42 labels in row order. Each label is cleared first, so cells past the
		// month's last day end up blank.
		int k = 0;
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 7; j++) {

				DayLabel tmpDayLabel = (DayLabel) dayPane.getComponent(k++);
				tmpDayLabel.setSelected(false);
				tmpDayLabel.setText("");

				if (day > daysInMonth) {
					continue;
				}

				// In the first row, the cells before the weekday of the 1st stay blank; 0 is
				// Sunday, matching the header. If the 1st is a Wednesday (3), cells 0 to 2 are
				// blank and day 1 lands in cell 3.
				if (i == 0 && j < dayOfWeek) {
					continue;
				}
				
				if (day == selectedDay) {
					tmpDayLabel.setSelected(true);
				}
				tmpDayLabel.setText("" + (day++));
			}
		}
	}

	/**
	 * Returns 0 for Sunday through 6 for Saturday by counting days from 1900. Example for 1
	 * January 2024: year becomes 124, days = 124*365 + 127/4 = 45260 + 31 = 45291, then adding 0 +
	 * 1 + 6 gives 45298, and 45298 % 7 = 1, which is Monday.
	 */
	private int caculateDayOfWeek(int year, int month, int day) {

		month++;

		if (year >= 1900) {
			year = year - 1900;
		}

		int days = year * 365 + (year + 3) / 4;

		days += MONTH_DAY_AJUST[month - 1] + day + 6;

		// Adds the current year's leap day for dates after February. For 1 March 2024, 45291 + 59
		// + 1 + 6 + 1 = 45358, and 45358 % 7 = 5, which is Friday.
		if ((month > 2) && (year % 4 == 0)) {
			days += 1;
		}

		return days % 7;
	}

	/**
	 * The month index is made 1-based, and the difference of two adjacent cumulative entries gives
	 * that month's length. For February, 59 - 31 = 28, and in a Gregorian leap year such as 2024
	 * the result becomes 29. December uses the final entry: 365 - 334 = 31.
	 */
	private int caculateDaysInMonth(int year, int month) {

		month += 1;
		int days = MONTH_DAY_AJUST[month] - MONTH_DAY_AJUST[month - 1];

		if (month == 2 && year % 4 == 0 && ((year % 100 != 0) || (year % 400 == 0)))
		{
			days += 1;
		}

		return days;
	}

	/**
	 * Holds the cumulative days before each month in a non-leap year. The thirteenth entry, 365,
	 * closes December for caculateDaysInMonth.
	 */
	private static int[] MONTH_DAY_AJUST = {0, 31, 59, 90, 120, 151, 181, 212,
			243, 273, 304, 334, 365};
}
