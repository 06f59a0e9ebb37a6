/*
 * Keeps a reference to the parameter given to populate, and edits its default value in an
 * EditorPane and its cell editor in a CellEditorDefPane. update writes both values straight back
 * into that same object.
 */
package bof.complexreport.design.core;

import bof.complexreport.base.Inter;
import bof.complexreport.report.parameter.Parameter;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Edits the parameter last populated: its default value and its cell editor. update writes the
 * pane back into that parameter; with none populated it does nothing.
 */
public class ParameterPane extends JPanel {
	private Parameter parameter;
	private EditorPane valueEditorPane;
	private CellEditorDefPane cellEditorDefPane;

	public ParameterPane() {
		this.setLayout(new BorderLayout(0, 4));
		valueEditorPane = new EditorPane();
		valueEditorPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Default_Value")));
		this.add(valueEditorPane, BorderLayout.NORTH);
		cellEditorDefPane = new CellEditorDefPane();
		cellEditorDefPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Editor")));
		this.add(cellEditorDefPane, BorderLayout.CENTER);
	}

	public void populate(Parameter parameter) {
		// The reference is stored before the null check, so populate(null) detaches the pane, and
		// a later update then changes nothing.
		this.parameter = parameter;
		if (parameter == null) {
			return;
		}
		Object value = parameter.getValue();
		// The editor's type comes from the runtime class of the value; a null value gives a null
		// type.
		valueEditorPane.setClassType(value == null ? null : value.getClass());
		valueEditorPane.setValue(value);
		cellEditorDefPane.populate(parameter.getCellEditorDef());
	}

	public void update() {
		if (parameter == null) {
			return;
		}
		// The pane writes into the populated object itself, not into a copy.
		parameter.setValue(valueEditorPane.getValue());
		parameter.setCellEditorDef(cellEditorDefPane.update());
	}
}
