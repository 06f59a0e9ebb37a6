package bof.complexreport.design.gui;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Read-only, wrapping text area for the explanations shown in dialogs, on the panel's background.
 */
public class DescriptionTextArea extends JTextArea {

	public DescriptionTextArea() {
		this(3);
	}

	public DescriptionTextArea(int rows) {
		// Zero columns, so the layout decides the width. Lines wrap at word boundaries.
		super(rows, 0);
		this.setEditable(false);
		this.setLineWrap(true);
		this.setWrapStyleWord(true);
		// The panel background makes the text read like a label.
		this.setBackground(UIManager.getColor("Panel.background"));
	}
}
