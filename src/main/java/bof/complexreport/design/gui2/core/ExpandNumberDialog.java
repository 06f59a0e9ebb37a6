/*
 * Shows a modal dialog that edits a cell whose value is an expand serial. The dialog combines a
 * serial pane, a condition pane, direction and mode radio groups, and a value field holding
 * formula text without its leading "=". populate reads an existing CellElement's ExpandSerial and
 * CellExpandAttr into these panes. update builds a fresh CellElement with a new ExpandSerial and
 * CellExpandAttr filled from the same panes. The "..." button round-trips the value field through
 * FormulaDialog.
 */
package bof.complexreport.design.gui2.core;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.design.core.ConditionParentPane;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.cellElement.CellExpandAttr;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.painter.core.ExpandSerial;

import java.awt.BorderLayout;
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
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class ExpandNumberDialog extends BaseDialog {

	/**
	 * The report is handed to FormulaDialog when the formula button is pressed.
	 */
	private Report report;

	private ExpandSerialPane expandSerialPane;
	private ConditionParentPane cellExpandAttrPane;
	private DirectionPane directionPane;
	private ExpandModePane expandModePane;
	private JTextField valueField;

	/**
	 * DirectionPane
	 */
	// InnerClass DirectionPane start------------------------------
	class DirectionPane extends JPanel {
		/**
		 * The three buttons share one ButtonGroup, and top-to-bottom starts selected, so exactly
		 * one of them is selected.
		 */
		JRadioButton topToBottomRadioButton;
		JRadioButton leftToRightRadioButton;
		JRadioButton noExpandRadioButton;

		/**
		 * Populate
		 *
		 * @param cellExpandAttr the CellExpandAttr.
		 */
		public void populate(CellExpandAttr cellExpandAttr) {

			if (cellExpandAttr == null) {
				cellExpandAttr = new CellExpandAttr();
			}

			int direction = cellExpandAttr.getDirection();

			// 1: left to right, 0: top to bottom, otherwise no expand
			if (direction == 1) {
				leftToRightRadioButton.setSelected(true);
			} else if (direction == 0) {
				topToBottomRadioButton.setSelected(true);
			} else {
				noExpandRadioButton.setSelected(true);
			}
		}

		/**
		 * update
		 *
		 * @param cellExpandAttr the CellExpandAttr to write into.
		 */
		public void update(CellExpandAttr cellExpandAttr) {

			// update writes 2 for "no expand", while populate treats any value other than 0 or 1
			// as "no expand".
			if (cellExpandAttr == null) {
				cellExpandAttr = new CellExpandAttr();
			}

			if (leftToRightRadioButton.isSelected()) {
				cellExpandAttr.setDirection(1);
			} else if (topToBottomRadioButton.isSelected()) {
				cellExpandAttr.setDirection(0);
			} else {
				cellExpandAttr.setDirection(2);
			}
		}

		/**
		 * Constructor
		 */
		public DirectionPane() {

			this.setLayout(new GridLayout(1, 3));

			topToBottomRadioButton = new JRadioButton(Inter
					.getLocText("Utils-Top_to_Bottom"));
			topToBottomRadioButton.setSelected(true);
			this.add(topToBottomRadioButton);

			leftToRightRadioButton = new JRadioButton(Inter
					.getLocText("Utils-Left_to_Right"));
			this.add(leftToRightRadioButton);

			noExpandRadioButton = new JRadioButton(Inter
					.getLocText("ExpandD-Not_Expand"));
			this.add(noExpandRadioButton);

			ButtonGroup bg = new ButtonGroup();
			bg.add(topToBottomRadioButton);
			bg.add(leftToRightRadioButton);
			bg.add(noExpandRadioButton);
		}
	}

	// InnerClass Direction Panel end-------------------------------------

	// InnerClass ExpandModePane start --------------------------------

	/*
	 * Expand Type
	 */
	class ExpandModePane extends JPanel {
		JRadioButton insertRadioButton;
		JRadioButton extendRadioButton;

		/**
		 * populate
		 *
		 * @param cellExpandAttr the CellExpandAttr.
		 */
		public void populate(CellExpandAttr cellExpandAttr) {

			if (cellExpandAttr == null) {
				cellExpandAttr = new CellExpandAttr();
			}

			// A type that is neither 0 nor 1 leaves the current selection untouched, so insert
			// stays selected on a fresh pane.
			int direction = cellExpandAttr.getType();

			// 0: insert, 1: extend
			if (direction == 0) {
				insertRadioButton.setSelected(true);
			} else if (direction == 1) {
				extendRadioButton.setSelected(true);
			}
		}

		public void update(CellExpandAttr cellExpandAttr) {

			if (cellExpandAttr == null) {
				cellExpandAttr = new CellExpandAttr();
			}

			if (insertRadioButton.isSelected()) {
				cellExpandAttr.setType(0);
			} else if (extendRadioButton.isSelected()) {
				cellExpandAttr.setType(1);
			}
		}

		/**
		 * Constructor
		 */
		public ExpandModePane() {

			this.setLayout(new GridLayout(1, 3));

			insertRadioButton = new JRadioButton(Inter
					.getLocText("ExpandD-Insert_Cell"), true);
			this.add(insertRadioButton);

			extendRadioButton = new JRadioButton(Inter
					.getLocText("ExpandD-Fill_Cell"));
			this.add(extendRadioButton);

			// The empty third cell keeps the two mode buttons aligned with the three direction
			// buttons above, which use the same 1-by-3 grid.
			this.add(new JLabel());

			ButtonGroup modeButtonGroup = new ButtonGroup();
			modeButtonGroup.add(insertRadioButton);
			modeButtonGroup.add(extendRadioButton);
		}
	}

	// / InnerClass Expand Mode Panel end ..........................................

	/**
	 * showWindow
	 *
	 * @param window The window.
	 * @param workSheet The work sheet.
	 * @return the ExpandNumberDialog.
	 */
	public static ExpandNumberDialog showWindow(Window window,
			WorkSheet workSheet) {
		// An owner that is not a Frame is cast to Dialog.
		if (window instanceof Frame) {
			return new ExpandNumberDialog((Frame) window, workSheet);
		} else {
			return new ExpandNumberDialog((Dialog) window, workSheet);
		}
	}

	protected ExpandNumberDialog(Frame parent, WorkSheet workSheet) {
		super(parent);
		this.report = workSheet;
		initComponents();
	}
	protected ExpandNumberDialog(Dialog parent, WorkSheet workSheet) {
		super(parent);
		this.report = workSheet;
		initComponents();
	}

	/**
	 * Init Components
	 */
	protected void initComponents() {

		super.initComponents();

		JPanel contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(new BorderLayout(0, 4));

		// north Panel
		JPanel northPane = new JPanel();
		contentPane.add(northPane, BorderLayout.NORTH);
		northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

		expandSerialPane = new ExpandSerialPane();
		northPane.add(expandSerialPane);

		// Cell Expand Attr
		cellExpandAttrPane = new ConditionParentPane();
		northPane.add(cellExpandAttrPane);

		directionPane = new DirectionPane();
		directionPane.setBorder(BorderFactory.createTitledBorder(Inter
				.getLocText("BindColumn-Expansion_Direction")));
		northPane.add(directionPane);

		expandModePane = new ExpandModePane();
		northPane.add(expandModePane);
		expandModePane.setBorder(BorderFactory.createTitledBorder(Inter
				.getLocText("BindColumn-Expansion_Mode")));

		JPanel valuePane = new JPanel();
		northPane.add(valuePane);
		valuePane.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));
		valuePane.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 1));
		valuePane.setBorder(BorderFactory.createTitledBorder(Inter
				.getLocText("BindColumn-Custom_Display")));

		valuePane.add(new JLabel(Inter.getLocText("Value") + ":"));
		valuePane.add(Box.createHorizontalStrut(2));

		JLabel label = new JLabel("=");
		label.setFont(new Font("Dialog", Font.BOLD, 12));
		valuePane.add(label);

		valueField = new JTextField(36);
		valuePane.add(valueField);
		valueField.setText("$$$");

		JButton formulaButton = new JButton("...");
		valuePane.add(formulaButton);
		formulaButton.setToolTipText(Inter.getLocText("Formula") + "...");

		// The button matches the text field's height so the two sit on one line.
		formulaButton.setPreferredSize(new Dimension(25, valueField.getPreferredSize().height));
		formulaButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {

				String text = valueField.getText();
				Formula formula;
				// An empty field opens the formula editor on the "$$$" placeholder.
				if (text != null && text.length() > 0) {
					formula = new Formula(text);
				} else {
					formula = new Formula("$$$");
				}

				FormulaDialog formulaDialog = FormulaDialog.showWindow(SwingUtilities.getWindowAncestor(ExpandNumberDialog.this));
				formulaDialog.populate(report, null, formula, true);
				formulaDialog.setVisible(true);

				// 0 means the dialog was confirmed
				if (formulaDialog.getReturnValue() == JOptionPane.OK_OPTION) {
					formula = formulaDialog.update();

					// The fixed "=" label stands for the content's first character, so that
					// character is dropped. For example, content "=$$$+1" puts "$$$+1" in the
					// field, and content of one character or less restores "$$$".
					if (formula.getContent().length() <= 1) {
						valueField.setText("$$$");
					} else {
						valueField.setText(formula.getContent().substring(1));
					}

				}
			}
		});

		contentPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);
		this.setTitle(Inter.getLocText(Inter.getLocText("ExpandNumber-Serial_Number")));
        // The size is set before centering so that the final size is used to place the window.
        this.setSize(580, 540);
        this.setModal(true);
        GUICoreUtils.setWindowCenter(getOwner(), this);
	}

	/**
	 * A null cellElement, or a value that is not an ExpandSerial, leaves the serial pane and value
	 * field as they are.
	 */
	public void populate(CellElement cellElement) {

		Object value = null;

		if (cellElement != null) {
			value = cellElement.getValue();
		}

		if (value instanceof ExpandSerial) {
			ExpandSerial expandSerial = (ExpandSerial) value;
			expandSerialPane.populate(expandSerial);
			Formula formula = expandSerial.getFormula();
			// The field is only overwritten when the content is longer than one character.
			// Otherwise it keeps its current text, which is "$$$" on a new dialog.
			if (formula != null && formula.getContent() != null
					&& formula.getContent().length() > 1) {
				valueField.setText(formula.getContent().substring(1));
			}
		}

		// A missing CellExpandAttr is created and stored back into the given cell, so populate can
		// modify its argument. All three panes then read from one shared attribute object.
		CellExpandAttr cellExpandAttr = cellElement == null ? null : cellElement.getCellExpandAttr();
		if (cellExpandAttr == null) {
			cellExpandAttr = new CellExpandAttr();
			if (cellElement != null) {
				cellElement.setCellExpandAttr(cellExpandAttr);
			}
		}

		cellExpandAttrPane.populate(cellExpandAttr);
		directionPane.populate(cellExpandAttr);
		expandModePane.populate(cellExpandAttr);
	}

	/**
	 * update
	 *
	 * @return the CellElement.
	 */
	public CellElement update() {

		// The result is always a new CellElement; the cell passed to populate is never reused
		// here.
		CellElement cellElement = new CellElement();
		ExpandSerial expandSerial = new ExpandSerial();
		cellElement.setValue(expandSerial);

		expandSerialPane.update(expandSerial);

		String fText = valueField.getText();

		// An empty field is stored as the "$$$" placeholder formula.
		if (fText != null && fText.length() >= 1) {
			expandSerial.setFormula(new Formula(fText));
		} else {
			expandSerial.setFormula(new Formula("$$$"));
		}

		// The condition, direction and mode panes all write into the same CellExpandAttr, so each
		// pane sets only its own part of it.
		if (cellElement.getCellExpandAttr() == null) {
			cellElement.setCellExpandAttr(new CellExpandAttr());
		}

		cellExpandAttrPane.update(cellElement.getCellExpandAttr());
		directionPane.update(cellElement.getCellExpandAttr());
		expandModePane.update(cellElement.getCellExpandAttr());
		return cellElement;
	}
}
