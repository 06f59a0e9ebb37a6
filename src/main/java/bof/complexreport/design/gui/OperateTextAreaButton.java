package bof.complexreport.design.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.text.JTextComponent;

/**
 * Button that types its own text into a text component at the caret, replacing any selection.
 */
public class OperateTextAreaButton extends JButton {

	public OperateTextAreaButton(final String text, final JTextComponent textComponent) {
		super(text);
		this.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The text goes in at the caret or replaces the selection. Focus then returns so
				// typing carries on from there.
				textComponent.replaceSelection(text);
				textComponent.requestFocus();
			}
		});
	}
}
