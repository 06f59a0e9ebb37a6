/*
 * Holds a Formula and shows its text in a read-only field with a "..." button next to it. The
 * button opens FormulaDialog filled with the report, and in one constructor also a column list,
 * plus the current formula. Only an OK result replaces the formula through setValue. The two
 * constructors build the same layout and differ only in how they call populate.
 */
package bof.complexreport.design.core.componenteditor;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.gui2.core.FormulaDialog;
import bof.complexreport.report.Report;
import bof.complexreport.report.cellElement.Formula;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * 公式对象的编辑器
 */
public class FormulaEditor extends Editor {

	private Report report;
	private List columnNameClassList;

	/**
	 * Starts as a Formula with empty text and is always the object getValue returns.
	 */
	private Formula formula = new Formula("");

	private JTextField currentTextField;

	public FormulaEditor(Report report, List columnNameClassList) {
		this.report = report;
		this.columnNameClassList = columnNameClassList;
		this.setLayout(LayoutFactory.createBorderLayout());

		JPanel editPane = new JPanel();
		editPane.setLayout(new BorderLayout(2, 0));
		currentTextField = new JTextField("=");
		editPane.add(currentTextField, BorderLayout.CENTER);
		// Read-only, so the formula changes only through the dialog or setValue.
		currentTextField.setEditable(false);

		JButton button = new JButton("...");
		editPane.add(button, BorderLayout.EAST);
		button.setToolTipText(Inter.getLocText("Formula") + "...");
		// The button is 25 px wide and takes the text field's preferred height, so the two line
		// up.
		button.setPreferredSize(new Dimension(25, currentTextField.getPreferredSize().height));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				FormulaDialog formulaDialog = FormulaDialog.showWindow(SwingUtilities.getWindowAncestor(FormulaEditor.this));
				formulaDialog.populate(report, columnNameClassList, formula);
				formulaDialog.setVisible(true);

				// Only OK replaces the formula; any other result keeps the old formula and text.
				if (formulaDialog.getReturnValue() == JOptionPane.OK_OPTION) {
					formula = formulaDialog.update();
					setValue(formula);
				}
			}
		});

		this.add(editPane, BorderLayout.CENTER);

		// Replaces the "=" placeholder with the starting formula's text.
		this.setValue(formula);
	}

	public FormulaEditor(Report report) {
		this.report = report;
		this.columnNameClassList = columnNameClassList;
		this.setLayout(LayoutFactory.createBorderLayout());

		JPanel editPane = new JPanel();
		editPane.setLayout(new BorderLayout(2, 0));
		currentTextField = new JTextField("=");
		editPane.add(currentTextField, BorderLayout.CENTER);
		currentTextField.setEditable(false);

		JButton button = new JButton("...");
		editPane.add(button, BorderLayout.EAST);
		button.setToolTipText(Inter.getLocText("Formula") + "...");
		button.setPreferredSize(new Dimension(25, currentTextField.getPreferredSize().height));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				FormulaDialog formulaDialog = FormulaDialog.showWindow(SwingUtilities.getWindowAncestor(FormulaEditor.this));
				// Unlike the other constructor, this passes no column list to the dialog.
				formulaDialog.populate(report, formula);
				formulaDialog.setVisible(true);

				if (formulaDialog.getReturnValue() == JOptionPane.OK_OPTION) {
					formula = formulaDialog.update();
					setValue(formula);
				}
			}
		});

		this.add(editPane, BorderLayout.CENTER);

		this.setValue(formula);
	}

	/**
	 * 获取值
	 * 
	 * @return 要获取的值
	 */
	public Object getValue() {
		return formula;
	}

	/**
	 * 设置值
	 * 
	 * @param value
	 *            设置的值
	 */
	public void setValue(Object value) {
		// Null and any non-Formula value are ignored, so the previous formula and text stay.
		if (value instanceof Formula) {
			formula = (Formula) value;
			currentTextField.setText(value.toString());
		}
	}
}
