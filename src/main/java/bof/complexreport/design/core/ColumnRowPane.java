/*
 * Picks a cell address with two spinners: a column spinner over letter labels and a row spinner
 * over numeric strings. populate turns a zero-based ColumnRow into those labels and update turns
 * them back, so both spinners hold strings and positions shift by one in each direction. Each
 * spinner change is reported to listeners added through this pane's own property-change support
 * under PropChangeName.
 */
package bof.complexreport.design.core;

import bof.complexreport.base.ColumnRow;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.BaseCoreUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.GUICoreUtils;
import bof.util.StringUtil;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ColumnRowPane extends JPanel {


	public ColumnRowPane() {
		this(true);
	}

	public ColumnRowPane(boolean isShowLabel) {
		this.isShowLabel = isShowLabel;
		initComponents();
	}

	public void initComponents() {
		this.setLayout(new GridLayout(1, 2));
		new SpinnerListModel();

		// Choices are precomputed: columns 1 to 999 as letter labels and rows 1 to 4999 as
		// strings. SpinnerListModel accepts only values in its list, so addresses beyond these
		// need longer lists.
		ArrayList alphaBeticalList = new ArrayList();
		for (int i = 1; i < 1000; i++) {
			alphaBeticalList.add(BaseCoreUtils.convertIntToABC(i));
		}

		ArrayList rowsList = new ArrayList();
		for (int i = 1; i < 5000; i++) {
			rowsList.add(i + "");
		}

		JPanel columnCellPane = new JPanel();
		this.add(columnCellPane);
		columnCellPane.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 0));

		JLabel columnLabel = new JLabel(Inter.getLocText("Column") + ":");
		if (isShowLabel) {            
			columnCellPane.add(columnLabel);
		}

		columnSpinner = new JSpinner(new SpinnerListModel(alphaBeticalList));
		columnSpinner.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				// The old value is passed as null so every change fires, carrying the new label.
				firePropertyChange(PropChangeName, null, columnSpinner
						.getValue());
			}

		});

		JFormattedTextField cftf = GUICoreUtils.getSpinnerTextField(columnSpinner);
		if (cftf != null) {
			cftf.setColumns(4);
			cftf.setHorizontalAlignment(SwingConstants.LEFT);
		}

		columnCellPane.add(columnSpinner);

		JPanel rowCellPane = new JPanel();
		this.add(rowCellPane);
		rowCellPane.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 0));

		JLabel rowLabel = new JLabel(Inter.getLocText("Row") + ":");
		if (isShowLabel) {
			rowCellPane.add(rowLabel);
		}

		rowSpinner = new JSpinner(new SpinnerListModel(rowsList));
		rowSpinner.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				firePropertyChange(PropChangeName, null, rowSpinner.getValue());
			}
		});

		JFormattedTextField rftf = GUICoreUtils.getSpinnerTextField(rowSpinner);
		if (rftf != null) {
			rftf.setColumns(5);
			rftf.setHorizontalAlignment(SwingConstants.LEFT);
		}

		rowCellPane.add(rowSpinner);
	}

	/**
	 * Adds one to each zero-based index, e.g. column 2, row 9 shows the label for 3 and "10". An
	 * empty label falls back to "A" and a row below 0 falls back to "1"; both cases are also
	 * logged.
	 */
	public void populate(ColumnRow columnRow) {
		int col = columnRow.getColumn();
		columnSpinner.setValue(StringUtil.isNullOrEmpty(BaseCoreUtils
				.convertIntToABC(col + 1)) ? "A" : BaseCoreUtils
				.convertIntToABC(col + 1));

		int row = columnRow.getRow();
		rowSpinner.setValue(row + 1 < 1 ? "1" : (row + 1) + "");

		if (StringUtil.isNullOrEmpty(BaseCoreUtils.convertIntToABC(col + 1))
				|| row + 1 < 1) {
			FRCoreContext.log("Column:" + columnRow.getColumn() + " Row:"
					+ columnRow.getRow() + " 单元格越界或者不存在了");
		}
	}

	/**
	 * Walks two levels: each direct child is cast to JPanel and each of its children to
	 * JComponent. This holds because initComponents adds only the two panels, each holding a label
	 * and a spinner.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (int i = 0; i < this.getComponentCount(); i++) {
			JPanel columnRowPanel = (JPanel) this.getComponent(i);
			for (int j = 0; j < columnRowPanel.getComponentCount(); j++) {
				JComponent columnRowComp = (JComponent) columnRowPanel.getComponent(j);
				columnRowComp.setEnabled(enabled);
			}
		}
	}

	/**
	 * Reverses populate: the column label is converted to a number minus one and the row string is
	 * parsed minus one, so "10" gives row 9.
	 */
	public ColumnRow update() {
		int column = BaseCoreUtils.convertABCToInt((String) columnSpinner.getValue()) - 1;
		int row = Integer.parseInt((String) rowSpinner.getValue()) - 1;
		return new ColumnRow(column, row);
	}

	/**
	 * Skips when no listener was ever added, or when old and new values are non-null and equal;
	 * with the null old value used here only the first check applies.
	 */
	protected void firePropertyChange(String propertyName, Object oldValue,
			Object newValue) {
		if (changeSupport == null || oldValue != null && newValue != null
				&& oldValue.equals(newValue)) {
			return;
		}
		changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	/**
	 * Support is created lazily on the first add, so firePropertyChange and removal check for
	 * null.
	 */
	public synchronized void addPropertyChangeListener(
			PropertyChangeListener listener) {
		if (changeSupport == null) {
			changeSupport = new PropertyChangeSupport(this);
		}
		changeSupport.addPropertyChangeListener(listener);
	}

	public synchronized void removePropertyChangeListener(
			PropertyChangeListener listener) {
		if (changeSupport == null) {
			return;
		}
		changeSupport.removePropertyChangeListener(listener);
	}

	public synchronized PropertyChangeListener[] getPropertyChangeListeners() {
		if (changeSupport == null) {
			return new PropertyChangeListener[] {};
		}
		return changeSupport.getPropertyChangeListeners();
	}

	private JSpinner columnSpinner;

	private JSpinner rowSpinner;

	private boolean isShowLabel = true;

	private PropertyChangeSupport changeSupport;

	/**
	 * Property name carried by every change event from either spinner.
	 */
	public static String PropChangeName = "ColumnRowPaneChangeName";
}
