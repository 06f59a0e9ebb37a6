/*
 * Panel editor around a single JTextField that shows any value as its toString text and returns
 * that text unchanged from getValue. setValue records the text so that releasing Escape restores
 * it, while Enter ends editing through the inherited fireEditingStopped.
 */
package bof.complexreport.design.core.componenteditor;

import bof.complexreport.cell.core.LayoutFactory;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * 字符串编辑器
 * 
 */
public class TextEditor extends Editor {

	/** Creates a new instance of TextEditor */
	public TextEditor() {
		this(null);
	}

	/** Creates a new instance of TextEditor */
	public TextEditor(Object value) {
		setLayout(LayoutFactory.createBorderLayout());

		textField = new JTextField();
		add(textField, BorderLayout.CENTER);
		// textKeyListener is initialized before this constructor body runs, even though it is
		// declared lower in the class, so it is not null here.
		textField.addKeyListener(textKeyListener);
		setValue(value);
	}

	public int getHorizontalAlignment() {
		return textField.getHorizontalAlignment();
	}

	public void setHorizontalAlignment(int horizontalAlignment) {
		textField.setHorizontalAlignment(horizontalAlignment);
	}

	/**
	 * Retrieve the object connected to this editor.
	 */
	@Override
	public Object getValue() {
		return textField.getText();
	}

	/**
	 * Set the object value to be used by this editor.
	 */
	@Override
	public void setValue(Object value) {
		if (value == null) {
			// null shows as an empty field, and getValue then returns the empty string, not null.
			value = new String("");
		}

		// Any non-null object is shown via toString, so getValue returns a String even when a
		// number was set.
		oldValue = value.toString();
		textField.setText(oldValue);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Uses setEditable rather than setEnabled, so a disabled editor is read-only but its text
		// can still be selected.
		textField.setEditable(enabled);
	}

	@Override
	public void requestFocus() {
		textField.requestFocus();
	}

	KeyListener textKeyListener = new KeyListener() {
		public void keyTyped(KeyEvent keyevent) {
		}

		public void keyPressed(KeyEvent keyevent) {
		}

		public void keyReleased(KeyEvent evt) {

			int code = evt.getKeyCode();
			if (code == KeyEvent.VK_ESCAPE) {
				textField.setText(oldValue);
			} else if (code == KeyEvent.VK_ENTER) {
				fireEditingStopped();
			}
		}
	};
	private JTextField textField;
	/**
	 * This initializer runs before the constructor body, so the text stored by setValue in the
	 * constructor is not overwritten.
	 */
	private String oldValue = "";
}
