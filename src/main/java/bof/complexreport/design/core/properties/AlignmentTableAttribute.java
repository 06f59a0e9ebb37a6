/*
 * Property-table node that groups a horizontal and a vertical alignment choice under one summary
 * row. Each child combo forwards its changes to its own listener built with the PropertiesPane.
 * Any selection in either combo rebuilds the parent's text as "horizontal+vertical".
 */
package bof.complexreport.design.core.properties;

import bof.complexreport.base.Constants;
import bof.complexreport.base.Inter;
import bof.complexreport.design.core.properties.event.AlignmentHorizaltalPropListener;
import bof.complexreport.design.core.properties.event.AlignmentVerticalPropListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class AlignmentTableAttribute extends TableAttribute {
	private TableAttribute verAlignment;
	private TableAttribute horAlignment;

	public AlignmentTableAttribute(String name, PropertiesPane propertiesPane) {
		// The parent row is of LABEL type; its only content is the summary text that
		// applyViewString sets.
		super(name, LABEL);

		initialComponent(propertiesPane);
	}

	/**
	 * Builds both children, wires their listeners and sets the first summary. The casts to
	 * JComboBox assume that COMBOBOX_NUMBER attributes have a combo box editor.
	 */
	@SuppressWarnings({"serial", "unchecked"})
	private void initialComponent(PropertiesPane propertiesPane) {
		horAlignment = new TableAttribute(Inter.getLocText("StyleAlignment-Horizontal"),
		                                  COMBOBOX_NUMBER);
		// Each Tag pairs the stored alignment constant with the localized text shown in the list.
		// Horizontal offers four choices.
		horAlignment.getTagList().add(new Tag(new Integer(Constants.LEFT), Inter
				.getLocText("StyleAlignment-Left")));
		horAlignment.getTagList().add(new Tag(new Integer(Constants.CENTER), Inter
				.getLocText("Center")));
		horAlignment.getTagList().add(new Tag(new Integer(Constants.RIGHT), Inter
				.getLocText("StyleAlignment-Right")));
		horAlignment.getTagList().add(new Tag(new Integer(Constants.DISTRIBUTED), Inter
				.getLocText("StyleAlignment-Distibuted")));
		horAlignment.addPropertyChangeListener(new AlignmentHorizaltalPropListener(propertiesPane));
		addSubTableAttribute(horAlignment);

		verAlignment = new TableAttribute(Inter.getLocText("StyleAlignment-Vertical"),
		                                  COMBOBOX_NUMBER);
		verAlignment.getTagList().add(new Tag(new Integer(Constants.TOP), Inter
				.getLocText("StyleAlignment-Top")));
		// Both children use Constants.CENTER for their middle option. Vertical offers three
		// choices.
		verAlignment.getTagList().add(new Tag(new Integer(Constants.CENTER), Inter
				.getLocText("Center")));
		verAlignment.getTagList().add(new Tag(new Integer(Constants.BOTTOM), Inter
				.getLocText("StyleAlignment-Bottom")));
		verAlignment.addPropertyChangeListener(new AlignmentVerticalPropListener(propertiesPane));

		addSubTableAttribute(verAlignment);

		((JComboBox) verAlignment.getEditor()).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				applyViewString();
			}
		});

		((JComboBox) horAlignment.getEditor()).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				applyViewString();
			}
		});

		// Fills the summary once here, because no combo action has fired yet.
		applyViewString();
	}

	/**
	 * 更新显示
	 */
	private void applyViewString() {
		// Joins the string form of each combo's current selection, horizontal first. For example,
		// selections shown as Left and Top give "Left+Top".
		String strVer = "" + ((JComboBox) verAlignment.getEditor()).getSelectedItem();
		String strHor = "" + ((JComboBox) horAlignment.getEditor()).getSelectedItem();
		setEditorValue(getEditor(), strHor + "+" + strVer);
		// Requests a repaint within 10 ms so the row shows the new text.
		getEditor().repaint(10);
	}
}
