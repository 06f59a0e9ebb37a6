/*
 * Edits one value with one of four editors (text, number, boolean, date) chosen from the value's
 * class, plus a check box that marks the value as the script NULL primitive. setValue picks and
 * loads the editor and sets the check box; getValue ends editing and returns either NULL or the
 * editor's value. Only one editor sits in the editor area at a time, and ticking the box disables
 * that area.
 */
package bof.complexreport.design.core;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.core.componenteditor.BooleanEditor;
import bof.complexreport.design.core.componenteditor.DateEditor;
import bof.complexreport.design.core.componenteditor.Editor;
import bof.complexreport.design.core.componenteditor.NumberEditor;
import bof.complexreport.design.core.componenteditor.TextEditor;
import bof.complexreport.report.script.Primitive;
import bof.complexreport.util.Utils;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class EditorPane extends JPanel {
	private JPanel editorAreaPane;

	private JCheckBox nullCheckBox;

	private Editor currentEditor;

	private TextEditor textEditor;

	private NumberEditor numberEditor;

	private BooleanEditor booleanEditor;

	private DateEditor dateEditor;

	public EditorPane() {
		this.setLayout(LayoutFactory.createBorderLayout());
		editorAreaPane = new JPanel();
		this.add(editorAreaPane, BorderLayout.CENTER);
		editorAreaPane.setLayout(LayoutFactory.createBorderLayout());

		textEditor = new TextEditor();
		numberEditor = new NumberEditor();
		booleanEditor = new BooleanEditor();
		dateEditor = new DateEditor();
		setCurrentEditor(textEditor);

		nullCheckBox = new JCheckBox(Inter.getLocText("Null"), false);
		this.add(nullCheckBox, BorderLayout.EAST);

		// The box disables the editor area instead of clearing it, so the editor keeps its last
		// value for when the box is unticked.
		nullCheckBox.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				GUICoreUtils.setEnabled(editorAreaPane, !nullCheckBox
						.isSelected());
			}
		});
	}

	public void setValue(Object value) {
		// A Java null gets the text editor but leaves the box unticked; only Primitive.NULL ticks
		// it.
		if (value == null) {
			setClassType(null);
		} else {
			setClassType(value.getClass());
		}
		currentEditor.setValue(value);
		nullCheckBox.setSelected(value == Primitive.NULL);
	}

	/**
	 * 指定编辑的类型[classType]
	 * 
	 * @param classType
	 *            指定的类型.
	 */
	public void setClassType(Class classType) {
		// Checks run in order and the first match wins; any class not listed falls back to the
		// text editor.
		if (classType == null || Utils.classInstanceOf(classType, String.class)) {
			setCurrentEditor(textEditor);
		} else if (Utils.classInstanceOf(classType, Boolean.class)) {
			setCurrentEditor(booleanEditor);
		} else if (Utils.classInstanceOf(classType, Integer.class)) {
			// The number editor is primed with zero of the matching kind, Integer here and Double
			// for Float or Double; setValue then overwrites that zero with the real value.
			numberEditor.setValue(new Integer(0));
			setCurrentEditor(numberEditor);
		} else if (Utils.classInstanceOf(classType, Float.class)
				|| Utils.classInstanceOf(classType, Double.class)) {
			numberEditor.setValue(new Double(0));
			setCurrentEditor(numberEditor);
		} else if (Utils.classInstanceOf(classType, Date.class)) {
			setCurrentEditor(dateEditor);
		} else {
			setCurrentEditor(textEditor);
		}
	}

	/**
	 * Only the current editor is affected; the null check box keeps its state.
	 */
	public void setEnable(boolean enabled) {
		currentEditor.setEnabled(enabled);
	}

	public Object getValue() {
		// Editing is stopped before anything else, even when the NULL box wins.
		currentEditor.stopEditing();
		if (nullCheckBox.isSelected()==true) {
			return Primitive.NULL;
		}
		return currentEditor.getValue();
	}

	private void setCurrentEditor(Editor currentEditor) {
		this.currentEditor = currentEditor;
		// The old editor is removed before the new one is added; revalidate and repaint make the
		// swap visible.
		editorAreaPane.removeAll();
		editorAreaPane.add(this.currentEditor, BorderLayout.CENTER);
		revalidate();
		repaint(40);
	}

	public Editor getCurrentEditor() {
		return currentEditor;
	}

}
