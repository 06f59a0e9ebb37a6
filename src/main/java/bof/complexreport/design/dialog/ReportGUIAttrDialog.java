/*
 * Builds a modal dialog that edits how a report behaves when used: whether it is editable, whether
 * it recalculates automatically, and which way the cursor moves after Tab and after Enter. The
 * factory picks the constructor that matches the owner window, and each constructor builds the
 * controls through initComponents. Callers then use populate to copy a report's settings into the
 * controls and update to write them back. update relies on the combo boxes holding only Integer
 * items, which initComponents sets up.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.Report;
import bof.complexreport.report.ReportConstants;
import bof.complexreport.report.ReportGUIAttr;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.WorkSheet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

public class ReportGUIAttrDialog extends BaseDialog {

	private JCheckBox editableCheckBox;

	private JCheckBox autoRecalcaculateCheckBox;

	private JComboBox tabMoveDirectionComboBox, enterMoveDirectionComboBox;

	/**
	 * Only creates the dialog and leaves showing it to the caller. Any owner that is not a Frame
	 * is cast to Dialog, so another kind of Window throws ClassCastException.
	 */
	public static ReportGUIAttrDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new ReportGUIAttrDialog((Frame) window);
		}
		return new ReportGUIAttrDialog((Dialog) window);
	}

	protected ReportGUIAttrDialog(Frame frame) {
		super(frame);

		initComponents();
	}

	protected ReportGUIAttrDialog(Dialog dialog) {
		super(dialog);

		initComponents();
	}

	protected void initComponents() {
		super.initComponents();

		JPanel defaultPane = (JPanel) getContentPane();
		defaultPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		// 主面板
		JPanel northPane = new JPanel();
		northPane.setBorder(BorderFactory.createTitledBorder(Inter
				.getLocText("ReportGUI-Report_GUI_Attributes")));
		defaultPane.add(northPane, BorderLayout.NORTH);
		// Zero rows and one column make the grid add a row for each child, so the four option
		// panes stack vertically with equal height.
		northPane.setLayout(new GridLayout(0, 1, 4, 2));
		{
			JPanel editablePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
			northPane.add(editablePane);

			editableCheckBox = new JCheckBox(Inter
					.getLocText("ReportGUI-Is_editable"));
			editablePane.add(editableCheckBox);
		}
		{
			JPanel autoRecalcaculatePane = new JPanel(new FlowLayout(
					FlowLayout.LEFT));
			northPane.add(autoRecalcaculatePane);

			autoRecalcaculateCheckBox = new JCheckBox(Inter
					.getLocText("ReportGUI-Is_auto_recalculate"));
			autoRecalcaculatePane.add(autoRecalcaculateCheckBox);
		}
		{
			JPanel tabMoveDirectionPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
			northPane.add(tabMoveDirectionPane);

			// Items are the boxed MOVE_DIRECTION constants rather than text, so the selection is
			// the stored value itself and the renderer below supplies the localized label.
			tabMoveDirectionComboBox = new JComboBox();
			tabMoveDirectionComboBox.addItem(new Integer(
					ReportConstants.MOVE_DIRECTION_DEFAULT));
			tabMoveDirectionComboBox.addItem(new Integer(
					ReportConstants.MOVE_DIRECTION_LEFT));
			tabMoveDirectionComboBox.addItem(new Integer(
					ReportConstants.MOVE_DIRECTION_RIGHT));
			tabMoveDirectionComboBox.addItem(new Integer(
					ReportConstants.MOVE_DIRECTION_UP));
			tabMoveDirectionComboBox.addItem(new Integer(
					ReportConstants.MOVE_DIRECTION_DOWN));
			// The super call sets colours, font and a default text taken from the value's
			// toString. setText then replaces only that text, and only for the five known
			// directions, so any other Integer would be shown as its number.
			tabMoveDirectionComboBox.setRenderer(new DefaultListCellRenderer(){

				public Component getListCellRendererComponent(JList list,
						Object value, int index, boolean isSelected,
						boolean cellHasFocus) {
					super.getListCellRendererComponent(list, value, index,
							isSelected, cellHasFocus);
					if (value instanceof Integer) {
						int intValue = ((Integer) value).intValue();
						if (intValue == ReportConstants.MOVE_DIRECTION_DEFAULT) {
							this.setText(Inter.getLocText("Default"));
						} else if (intValue == ReportConstants.MOVE_DIRECTION_LEFT) {
							this.setText(Inter.getLocText("Left"));
						} else if (intValue == ReportConstants.MOVE_DIRECTION_RIGHT) {
							this.setText(Inter.getLocText("Right"));
						} else if (intValue == ReportConstants.MOVE_DIRECTION_UP) {
							this.setText(Inter.getLocText("Up"));
						} else if (intValue == ReportConstants.MOVE_DIRECTION_DOWN) {
							this.setText(Inter.getLocText("Down"));
						}
					}
					return this;
				}
				
			});
			tabMoveDirectionPane.add(new JLabel(Inter
					.getLocText("ReprotGUI-Tab_move_direction")
					+ ":"));
			tabMoveDirectionPane.add(tabMoveDirectionComboBox);
		}
		{
			JPanel enterMoveDirectionPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
			northPane.add(enterMoveDirectionPane);

			// Holds the same five constants as the Tab box, but up and down come before left and
			// right.
			enterMoveDirectionComboBox = new JComboBox();
			enterMoveDirectionComboBox.addItem(new Integer(
					ReportConstants.MOVE_DIRECTION_DEFAULT));
			enterMoveDirectionComboBox.addItem(new Integer(
					ReportConstants.MOVE_DIRECTION_UP));
			enterMoveDirectionComboBox.addItem(new Integer(
					ReportConstants.MOVE_DIRECTION_DOWN));
			enterMoveDirectionComboBox.addItem(new Integer(
					ReportConstants.MOVE_DIRECTION_LEFT));
			enterMoveDirectionComboBox.addItem(new Integer(
					ReportConstants.MOVE_DIRECTION_RIGHT));
			enterMoveDirectionComboBox.setRenderer(new DefaultListCellRenderer(){

				public Component getListCellRendererComponent(JList list,
						Object value, int index, boolean isSelected,
						boolean cellHasFocus) {
					super.getListCellRendererComponent(list, value, index,
							isSelected, cellHasFocus);
					if (value instanceof Integer) {
						int intValue = ((Integer) value).intValue();
						if (intValue == ReportConstants.MOVE_DIRECTION_DEFAULT) {
							this.setText(Inter.getLocText("Default"));
						} else if (intValue == ReportConstants.MOVE_DIRECTION_UP) {
							this.setText(Inter.getLocText("Up"));
						} else if (intValue == ReportConstants.MOVE_DIRECTION_DOWN) {
							this.setText(Inter.getLocText("Down"));
						} else if (intValue == ReportConstants.MOVE_DIRECTION_LEFT) {
							this.setText(Inter.getLocText("Left"));
						} else if (intValue == ReportConstants.MOVE_DIRECTION_RIGHT) {
							this.setText(Inter.getLocText("Right"));
						}
					}
					return this;
				}
				
			});
			enterMoveDirectionPane.add(new JLabel(Inter
					.getLocText("ReportGUI-Enter_move_direction")
					+ ":"));
			enterMoveDirectionPane.add(enterMoveDirectionComboBox);
		}

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		this.setTitle(Inter.getLocText("ReportGUI-Report_GUI_Attributes"));
		this.setSize(480, 320);
		this.setModal(true);
		GUIUtils.centerWindow(this);
	}

	/**
	 * The editable flag and both move directions are read from the report's own ReportGUIAttr, and
	 * only the auto-recalculate box looks at a concrete sheet. A null report leaves the controls
	 * unchanged.
	 */
	public void populate(Report report) {
		if (report == null) {
			return;
		}
		ReportGUIAttr reportGUIAttr = report.getReportGUIAttr();

		editableCheckBox.setSelected(reportGUIAttr.isEditable());
		// For a WorkBook the local variable is switched to the sheet at the selected index, so the
		// box reflects the sheet in use rather than the book.
		if (report instanceof WorkBook) {
			WorkBook workBook = (WorkBook) report;
			report = workBook.getReport(workBook
					.getSelectedIndex());
		}
		if (report instanceof WorkSheet) {
			autoRecalcaculateCheckBox.setEnabled(true);
			autoRecalcaculateCheckBox.setSelected(report
					.isAutoRecalculate());
		} else {
			autoRecalcaculateCheckBox.setEnabled(false);
			autoRecalcaculateCheckBox.setSelected(false);
		}
		// JComboBox matches by equals, so a fresh Integer selects the existing item. A value
		// outside the five constants leaves the previous selection in place, which is initially
		// DEFAULT, the first item added. For example, UP selects the fourth Tab item and the
		// second Enter item.
		tabMoveDirectionComboBox.setSelectedItem(new Integer(reportGUIAttr
				.getTabMoveDirection()));
		enterMoveDirectionComboBox.setSelectedItem(new Integer(reportGUIAttr
				.getEnterMoveDirection()));
	}

	/**
	 * A null report is ignored. The auto-recalculate flag goes to the passed report through
	 * setAutoRecalculate, and the other three values go into its ReportGUIAttr.
	 */
	public void update(Report report) {
		if (report == null) {
			return;
		}
		ReportGUIAttr reportGUIAttr = report.getReportGUIAttr();
		reportGUIAttr.setEditable(editableCheckBox.isSelected());
		report.setAutoRecalculate(autoRecalcaculateCheckBox.isSelected());
		// The casts work because each box holds only Integer items and took its first item as the
		// selection when it was filled.
		reportGUIAttr.setTabMoveDirection(((Integer) tabMoveDirectionComboBox
				.getSelectedItem()).intValue());
		reportGUIAttr.setEnterMoveDirection(((Integer) enterMoveDirectionComboBox
				.getSelectedItem()).intValue());
	}

}
