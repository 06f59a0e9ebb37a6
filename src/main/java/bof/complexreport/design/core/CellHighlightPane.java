/*
 * Edits one cell highlight: five check boxes choose which effects apply (foreground colour,
 * background, replacement value, row height, column width), each paired with an editor row, and a
 * condition pane below sets when the highlight fires. populate resets every editor, then loads the
 * actions and condition of a DefaultHighlight into them and remembers that object. update later
 * clears that object's actions and rebuilds them from the ticked boxes, so populate must run
 * first. applyEnabled keeps each editor row enabled only while its box is ticked, and runs after
 * every box click, populate and setEnabled.
 */
package bof.complexreport.design.core;

import bof.complexreport.base.Inter;
import bof.complexreport.base.background.ColorBackground;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.condition.ListCondition;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.gui2.core.FormulaDialog;
import bof.complexreport.dialog.core.BackgroundDialog;
import bof.complexreport.dialog.core.BackgroundPreviewLabel;
import bof.complexreport.dialog.core.ColorSelectionPane;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.highlight.BackgroundHighlightAction;
import bof.complexreport.report.highlight.ColWidthHighlightAction;
import bof.complexreport.report.highlight.DefaultHighlight;
import bof.complexreport.report.highlight.ForegroundHighlightAction;
import bof.complexreport.report.highlight.Highlight;
import bof.complexreport.report.highlight.HighlightAction;
import bof.complexreport.report.highlight.RowHeightHighlightAction;
import bof.complexreport.report.highlight.ValueHighlightAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

public class CellHighlightPane extends JPanel {

	public CellHighlightPane() {
		initComponents();
	}

	/**
	 * Builds the property block at the top as two five-row grids side by side, where row i of the
	 * check-box grid lines up with row i of the editor grid, so the order in which boxes and
	 * editor panes are added must match.
	 */
	public void initComponents() {
		this.setLayout(LayoutFactory.createBorderLayout());

		JPanel northPane = new JPanel();
		this.add(northPane, BorderLayout.NORTH);
		northPane.setLayout(LayoutFactory.createBorderLayout());
		northPane.setBorder(BorderFactory.createTitledBorder(Inter
				.getLocText("Property")
				+ ":"));

		JPanel northLeftPane = new JPanel();
		northLeftPane.setLayout(new GridLayout(5, 1));
		northPane.add(northLeftPane, BorderLayout.WEST);
		northLeftPane.setBorder(
			BorderFactory.createEmptyBorder(0, 4, 0, 8)
		);

		foregroundChangeCheckBox = new JCheckBox(
			Inter.getLocText("Foreground"), false
		);
		northLeftPane.add(foregroundChangeCheckBox);

		backgroundChangeCheckBox = new JCheckBox(
			Inter.getLocText("Background"), false
		);
		northLeftPane.add(backgroundChangeCheckBox);

		valueChangeCheckBox = new JCheckBox(
			Inter.getLocText("Utils-New_Value"), false
		);
		northLeftPane.add(valueChangeCheckBox);

		rowHeightChangeCheckBox = new JCheckBox(
			Inter.getLocText("Utils-Row_Height"), false
		);
		northLeftPane.add(rowHeightChangeCheckBox);

		columnWidthChangeCheckBox = new JCheckBox(
				Inter.getLocText("Utils-Column_Width"), false
		);
		northLeftPane.add(columnWidthChangeCheckBox);


		// One shared listener re-runs applyEnabled on any box click, so the matching editor row
		// follows its box.
		ActionListener enableActionListener = new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				applyEnabled();
			}

		};

		foregroundChangeCheckBox.addActionListener(enableActionListener);
		backgroundChangeCheckBox.addActionListener(enableActionListener);
		valueChangeCheckBox.addActionListener(enableActionListener);
		rowHeightChangeCheckBox.addActionListener(enableActionListener);
		columnWidthChangeCheckBox.addActionListener(enableActionListener);

		JPanel northRightPane = new JPanel();
		northRightPane.setLayout(new GridLayout(5, 1));
		northPane.add(northRightPane, BorderLayout.CENTER);

		foregroundPane = new JPanel();
		northRightPane.add(foregroundPane);
		foregroundPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 1));

		foregroundColorPane = new ColorSelectionPane(80, 20, 16);
		foregroundPane.add(foregroundColorPane);

		backgroundPane = new JPanel();
		northRightPane.add(backgroundPane);
		backgroundPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 1));

		backgroundPreviewPane = new BackgroundPreviewLabel();
		backgroundPreviewPane.setPreferredSize(new Dimension(180, 20));
		backgroundPane.add(backgroundPreviewPane);

		JButton editBackgroundButton = new JButton(Inter.getLocText("Edit"));
		backgroundPane.add(editBackgroundButton);
		editBackgroundButton.addActionListener(editBackgroundListener);


		valuePane = new JPanel();
		northRightPane.add(valuePane);
		valuePane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 1));

		valueTextField = new JTextField(25);
		valuePane.add(valueTextField);

		JButton formulaButton = new JButton(Inter.getLocText("Formula"));
		valuePane.add(formulaButton);
		// Opens the formula dialog on the text field's current text and copies the result back
		// only on OK; it passes the report field set by populate, which is null until populate
		// runs.
		formulaButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				FormulaDialog formuladialog = FormulaDialog.showWindow(SwingUtilities
						.getWindowAncestor(CellHighlightPane.this));
				formuladialog.populate(report, null, new Formula(valueTextField
						.getText()), true);
				formuladialog.setVisible(true);
				int v = formuladialog.getReturnValue();
				if (v == JOptionPane.OK_OPTION) {
					valueTextField.setText(formuladialog.update()
							.getContent());
				}
			}
		});
		
		rowHeightPane = new JPanel();
		northRightPane.add(rowHeightPane);
		rowHeightPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 1));

		// Row height and column width accept whole numbers from 0 upward in steps of 1; the
		// Integer-valued model is what lets update cast getValue to Integer.
		SpinnerModel rowHeightModel = new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1);
		this.rowHeightSpinner = new JSpinner(rowHeightModel);
		rowHeightPane.add(rowHeightSpinner);
		GUICoreUtils.setColumnForSpinner(rowHeightSpinner, 5);
		
		columnWidthPane = new JPanel();
		northRightPane.add(columnWidthPane);
		columnWidthPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 1));

		SpinnerModel columnWidthModel = new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1);
		this.columnWidthSpinner = new JSpinner(columnWidthModel);
		columnWidthPane.add(columnWidthSpinner);
		GUICoreUtils.setColumnForSpinner(columnWidthSpinner, 5);

		JPanel centerPane = new JPanel();
		this.add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(LayoutFactory.createBorderLayout());

		// The condition pane is bound to the report open in the current designer frame at
		// construction time; for a WorkBook that is its selected report. This local report is
		// separate from the report field used by the formula button.
		DesignerFrame currFrame = DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(currFrame);
		ReportPane reportPane = reportFrame.getReportPane();
		Report report = reportPane.getReport();
		if (report instanceof WorkBook) {
			WorkBook book = (WorkBook) report;
			report = book.getSelectedReport();
		}
		liteConditionPane = new LiteConditionPane(report, false);
		centerPane.add(liteConditionPane, BorderLayout.CENTER);
	}

	/**
	 * Stores the state through the superclass, then reapplies per-row enabling.
	 */
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		this.applyEnabled();
	}

	/**
	 * Returns early while the pane is disabled, so the rows keep their previous state; otherwise
	 * each editor row is enabled exactly when its check box is selected, e.g. only the value row
	 * when just the value box is ticked.
	 */
	public void applyEnabled() {
		if (!this.isEnabled())
			return;

		GUICoreUtils.setEnabled(foregroundPane, foregroundChangeCheckBox
				.isSelected());
		GUICoreUtils.setEnabled(backgroundPane, backgroundChangeCheckBox
				.isSelected());
		GUICoreUtils.setEnabled(valuePane, valueChangeCheckBox.isSelected());
		GUICoreUtils.setEnabled(rowHeightPane, rowHeightChangeCheckBox.isSelected());
		GUICoreUtils.setEnabled(columnWidthPane, columnWidthChangeCheckBox.isSelected());
	}

	/**
	 * Puts every editor back to its default: no boxes ticked, black foreground, white colour
	 * background, empty value, both sizes 0 and an empty ListCondition. It does not call
	 * applyEnabled; populate does that afterwards.
	 */
	public void reinitComponents() {
		foregroundChangeCheckBox.setSelected(false);
		backgroundChangeCheckBox.setSelected(false);
		valueChangeCheckBox.setSelected(false);
		rowHeightChangeCheckBox.setSelected(false);
		columnWidthChangeCheckBox.setSelected(false);
		foregroundColorPane.setColor(Color.black);
		this.backgroundPreviewPane.setBackgroundObject(new ColorBackground(
				Color.white));
		valueTextField.setText("");
		rowHeightSpinner.setValue(new Integer(0));
		columnWidthSpinner.setValue(new Integer(0));
		
		this.liteConditionPane.populate(new ListCondition());
	}

	/**
	 * A null highlight returns before anything changes, keeping the previous contents and target.
	 * Any other highlight resets the editors first, but only a DefaultHighlight is loaded and
	 * remembered as the target for update; for other types the editors stay at their defaults and
	 * the earlier target is kept.
	 */
	public void populate(Report rpt, Highlight highlight) {
		if (highlight == null)
			return;

		this.report = rpt;

		this.reinitComponents();

		if (highlight instanceof DefaultHighlight) {
			this.defaultHighlight = (DefaultHighlight) highlight;
			int size = this.defaultHighlight.actionCount();
			// Each action ticks its own box and fills its editor; if two actions share a type, the
			// later one's value wins in the editor and update will write back only one.
			for (int i = 0; i < size; i++) {
				HighlightAction la = this.defaultHighlight.getHighlightAction(i);
				if (la instanceof ForegroundHighlightAction) {
					this.foregroundChangeCheckBox.setSelected(true);
					this.foregroundColorPane
							.setColor(((ForegroundHighlightAction) la)
									.getForegroundColor());

				} else if (la instanceof BackgroundHighlightAction) {
					this.backgroundChangeCheckBox.setSelected(true);
					this.backgroundPreviewPane
							.setBackgroundObject(((BackgroundHighlightAction) la)
									.getBackground());

				} else if (la instanceof ValueHighlightAction) {
					this.valueChangeCheckBox.setSelected(true);
					Object value = ((ValueHighlightAction) la).getValue();
					// A Formula shows its content, any other value its toString text.
					if (value instanceof Formula) {
						this.valueTextField.setText(((Formula) value)
								.getContent());
					} else {
						this.valueTextField.setText(value.toString());
					}
				} else if (la instanceof RowHeightHighlightAction) {
					this.rowHeightChangeCheckBox.setSelected(true);
					this.rowHeightSpinner.setValue(new Integer(((RowHeightHighlightAction)la).getRowHeight()));
				} else if (la instanceof ColWidthHighlightAction) {
					this.columnWidthChangeCheckBox.setSelected(true);
					this.columnWidthSpinner.setValue(new Integer(((ColWidthHighlightAction)la).getColumnWidth()));

				}
			}

			this.liteConditionPane.populate(defaultHighlight.getCondition());
		}

		this.applyEnabled();
	}

	/**
	 * Writes the editors back into the DefaultHighlight remembered by populate, changing it in
	 * place; does nothing when none has been loaded.
	 */
	public void update() {
		if (this.defaultHighlight == null)
			return;

		// remove all existing actions before adding the selected ones
		for (int i = 0, size = this.defaultHighlight.actionCount(); size > i; size = this.defaultHighlight
				.actionCount()) {
			// Index i stays 0 while size is re-read after each removal, so the loop removes the
			// first action until actionCount reaches 0; with three actions it runs three times.
			this.defaultHighlight.removeHighlightAction(i);
		}

		// Actions are re-added in a fixed order (foreground, background, value, row height, column
		// width), one per ticked box, whatever order they had before.
		if (this.foregroundChangeCheckBox.isSelected()) {
			this.defaultHighlight
					.addHighlightAction(new ForegroundHighlightAction(
							this.foregroundColorPane.getColor()));
		}

		if (this.backgroundChangeCheckBox.isSelected()) {
			this.defaultHighlight
					.addHighlightAction(new BackgroundHighlightAction(
							this.backgroundPreviewPane.getBackgroundObject()));
		}

		if (this.valueChangeCheckBox.isSelected()) {
			String value = this.valueTextField.getText();
			// A leading = marks a formula and is stripped: "=A1*2" becomes a Formula of "A1*2",
			// while "abc" or an empty string stays a plain string value.
			if (value.startsWith("=")) {
				this.defaultHighlight
						.addHighlightAction(new ValueHighlightAction(
								new Formula(value.substring(1))));
			} else {
				this.defaultHighlight
						.addHighlightAction(new ValueHighlightAction(value));

			}
		}
		
		if (this.rowHeightChangeCheckBox.isSelected()) {
			this.defaultHighlight
					.addHighlightAction(new RowHeightHighlightAction(((Integer)this.rowHeightSpinner.getValue()).intValue()));
		}
		
		if (this.columnWidthChangeCheckBox.isSelected()) {
			this.defaultHighlight
					.addHighlightAction(new ColWidthHighlightAction(((Integer)this.columnWidthSpinner.getValue()).intValue()));
		}
		// The condition is replaced from the condition pane even when no box is ticked, which
		// leaves a highlight with no actions.
		this.defaultHighlight.setCondition(this.liteConditionPane.update());
		
	}


	/**
	 * Highlight being edited; set only by populate and changed in place by update.
	 */
	private DefaultHighlight defaultHighlight;

	private JCheckBox foregroundChangeCheckBox;

	private JPanel foregroundPane;

	private ColorSelectionPane foregroundColorPane;

	private JCheckBox backgroundChangeCheckBox;

	private JPanel backgroundPane;

	private BackgroundPreviewLabel backgroundPreviewPane;

	private JCheckBox valueChangeCheckBox;

	private JPanel valuePane;

	private JTextField valueTextField;
	
	private JCheckBox rowHeightChangeCheckBox;
	
	private JPanel rowHeightPane;
	
	private JSpinner rowHeightSpinner;
	
	private JCheckBox columnWidthChangeCheckBox;
	
	private JPanel columnWidthPane;
	
	private JSpinner columnWidthSpinner;

	/**
	 * Opens the background dialog on the current preview background; on OK the preview takes the
	 * dialog's result and repaints, otherwise it is left unchanged. update reads the background
	 * from this preview.
	 */
	ActionListener editBackgroundListener = new ActionListener() {

		public void actionPerformed(ActionEvent evt) {
			BackgroundDialog sd = BackgroundDialog
					.showWindow(SwingUtilities
							.getWindowAncestor(CellHighlightPane.this));
			sd.populate(backgroundPreviewPane.getBackgroundObject());
			sd.setVisible(true);
			int returnVal = sd.getReturnValue();
			if (returnVal == JOptionPane.OK_OPTION) {
				backgroundPreviewPane.setBackgroundObject(sd.update());
				backgroundPreviewPane.repaint();
			}
		}
	};

	/**
	 * Edits the highlight's condition; created once against the report found at construction.
	 */
	private LiteConditionPane liteConditionPane;

	/**
	 * Report passed to the formula dialog; set by populate.
	 */
	private Report report;
}
