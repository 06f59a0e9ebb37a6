/*
 * Modal dialog that offers a choice between entire row and entire column. The caller shows it and
 * reads isEntireRow once it has closed.
 */
package bof.complexreport.design.core;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.dialog.BaseDialog;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Asks whether to work on entire rows or entire columns (for insert and delete).
 */
public class RowColumnDialog extends BaseDialog {
	private JRadioButton entireRowRadioButton;
	private JRadioButton entireColumnRadioButton;

	public RowColumnDialog(Frame parent) {
		super(parent);
		// Called from the constructor, so the radio buttons exist by the time the dialog is shown.
		initComponents();
	}

	protected void initComponents() {
		// The base components come first, then the choice pane and the control buttons are added
		// to the content pane.
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();

		JPanel choicePane = new JPanel(new GridLayout(2, 1, 2, 2));
		choicePane.setBorder(BorderFactory.createEmptyBorder(8, 16, 8, 16));
		// Entire row starts selected, and the ButtonGroup keeps exactly one of the two buttons
		// selected from then on.
		entireRowRadioButton = new JRadioButton(Inter.getLocText("Entire_Row"), true);
		entireColumnRadioButton = new JRadioButton(Inter.getLocText("Entire_Column"));
		ButtonGroup group = new ButtonGroup();
		group.add(entireRowRadioButton);
		group.add(entireColumnRadioButton);
		choicePane.add(entireRowRadioButton);
		choicePane.add(entireColumnRadioButton);
		defaultPane.add(choicePane, "Center");
		defaultPane.add(createControlButtonPane(), "South");

		// Because the dialog is modal, setVisible(true) blocks until it closes, and only then is
		// the choice read.
		this.setModal(true);
		this.setSize(240, 150);
		GUIUtils.centerWindow(this);
	}

	public boolean isEntireRow() {
		// False means entire column.
		return entireRowRadioButton.isSelected();
	}
}
