/*
 * Puts a font family combo box in the toolbar and applies the chosen family to the selected cells.
 * getToolBarComponent builds the combo once. A user selection fires its listener, which runs
 * executeUndoAction, and ActionUtils.executeAction then calls executeStyle on each selected cell.
 * executeStyle rebuilds the font with the selected name and every other attribute copied. update
 * works the other way, showing the current cell's family in the combo.
 */
package bof.complexreport.design.actions.format.style;

import bof.complexreport.base.FRFont;
import bof.complexreport.base.Inter;
import bof.complexreport.base.Style;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Toolbar combo box that sets the font name of the selected cells.
 */
public class ReportFontNameAction extends UndoableAction implements StyleActionInterface {

	// set while update() shows the current value, so that showing it applies nothing
	private boolean updating = false;

	public ReportFontNameAction() {
		this.setName(Inter.getLocText("FRFont-Family"));
	}

	public boolean executeAction(EventObject evt) {
		return ActionUtils.executeAction(this, this.getReportPane());
	}

	public void executeStyle(Style style, Style originalStyle) {
		FRFont f = style.getFRFont();
		style.setFRFont(new FRFont((String) getSelectedItem(), f.getStyle(), f.getSize(), f.getForeground(), f.getUnderline(),
				f.isStrikethrough(), f.isShadow(), f.isSuperscript(), f.isSubscript()));
	}

	public JComponent getToolBarComponent() {
		// The combo is cached in the action's values under the JComboBox class name, so every call
		// after the first returns the same box with its single listener.
		Object value = this.getValue(JComboBox.class.getName());
		if (value == null) {
			final JComboBox comboBox = new JComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
			comboBox.setToolTipText(this.getName());
			comboBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					if (!updating) {
						executeUndoAction(evt);
					}
				}
			});
			this.putValue(JComboBox.class.getName(), comboBox);
			value = comboBox;
		}
		return (JComponent) value;
	}

	private Object getSelectedItem() {
		return ((JComboBox) this.getToolBarComponent()).getSelectedItem();
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
		if (this.isEnabled() && this.getReportPane() != null) {
			// JComboBox also fires its action listeners on setSelectedItem; the flag keeps that
			// event from applying the shown family to the cells.
			updating = true;
			((JComboBox) this.getToolBarComponent()).setSelectedItem(ActionUtils.getCurrentStyle(this.getReportPane()).getFRFont().getFamily());
			updating = false;
		}
	}
}
