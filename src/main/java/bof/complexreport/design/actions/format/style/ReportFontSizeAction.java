/*
 * Puts a font size combo box in the toolbar and applies the chosen size to the selected cells. A
 * user selection in the combo runs executeUndoAction, and ActionUtils.executeAction then calls
 * executeStyle on each selected cell. executeStyle rebuilds the font with the selected size and
 * the other attributes copied. update shows the current cell's size in the combo.
 */
package bof.complexreport.design.actions.format.style;

import bof.complexreport.base.FRFont;
import bof.complexreport.base.Inter;
import bof.complexreport.base.Style;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Toolbar combo box that sets the font size of the selected cells.
 */
public class ReportFontSizeAction extends UndoableAction implements StyleActionInterface {

	/**
	 * The 17 sizes the combo offers, from 6 up to 72.
	 */
	private static final Integer[] FONT_SIZES = { new Integer(6), new Integer(8), new Integer(9),
			new Integer(10), new Integer(11), new Integer(12), new Integer(14), new Integer(16), new Integer(18),
			new Integer(20), new Integer(22), new Integer(24), new Integer(26), new Integer(28), new Integer(36),
			new Integer(48), new Integer(72) };

	// set while update() shows the current value, so that showing it applies nothing
	private boolean updating = false;

	public ReportFontSizeAction() {
		this.setName(Inter.getLocText("FRFont-Size"));
	}

	public boolean executeAction(EventObject evt) {
		return ActionUtils.executeAction(this, this.getReportPane());
	}

	public void executeStyle(Style style, Style originalStyle) {
		FRFont f = style.getFRFont();
		// The cast holds because the combo is filled only with the Integer items of FONT_SIZES.
		style.setFRFont(new FRFont(f.getName(), f.getStyle(), ((Integer) getSelectedItem()).intValue(), f.getForeground(), f.getUnderline(),
				f.isStrikethrough(), f.isShadow(), f.isSuperscript(), f.isSubscript()));
	}

	public JComponent getToolBarComponent() {
		Object value = this.getValue(JComboBox.class.getName());
		if (value == null) {
			final JComboBox comboBox = new JComboBox(FONT_SIZES);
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
			updating = true;
			((JComboBox) this.getToolBarComponent()).setSelectedItem(new Integer(ActionUtils.getCurrentStyle(this.getReportPane()).getFRFont().getSize()));
			updating = false;
		}
	}
}
