/*
 * Shows the held ParentColumnRowAttr as text in the select pane's view label. On actionPerformed
 * it edits the attribute in a modal ParentColumnRowPropDialog. On OK, the dialog's fresh attribute
 * replaces the held one, the label is refreshed and a property change is fired.
 */
package bof.complexreport.design.core.properties;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ParentColumnRowAttrPropPane extends AbstractPropSelectPane {
	private ParentColumnRowAttr parentColumnRowAttr = new ParentColumnRowAttr();

	public ParentColumnRowAttrPropPane() {
		super();
		updateView();
	}


	/**
	 * @return Returns the parentColumnRowAttr.
	 */
	public ParentColumnRowAttr getParentColumnRowAttr() {
		return parentColumnRowAttr;
	}

	/**
	 * @param parentColumnRowAttr
	 *            The parentColumnRowAttr to set.
	 */
	public void setParentColumnRowAttr(ParentColumnRowAttr parentColumnRowAttr) {
		// A null argument is ignored, so the previously held attribute and its label stay as they
		// were.
		if (parentColumnRowAttr == null) {
			return;
		}
		this.parentColumnRowAttr = parentColumnRowAttr;
		updateView();
	}

	

	public void actionPerformed(ActionEvent evt) {
		ParentColumnRowPropDialog parentColumnRowPropDialog = ParentColumnRowPropDialog.showWindow(SwingUtilities
				.getWindowAncestor(this));
		parentColumnRowPropDialog.populate(this.parentColumnRowAttr);
		parentColumnRowPropDialog.setVisible(true);

		// The dialog is modal, so setVisible blocks until it closes and this reads the user's
		// final choice. Any value other than OK_OPTION discards the edits.
		int returnValue = parentColumnRowPropDialog.getReturnValue();
		if (returnValue == JOptionPane.OK_OPTION) {
			// 确认
			parentColumnRowAttr = parentColumnRowPropDialog.update();
			updateView();
			firePropertyChange(parentColumnRowAttr);
		}
	}

	public void updateView() {
		if (this.getViewLabel() != null) {
			if (parentColumnRowAttr != null) {
				this.getViewLabel().setText(parentColumnRowAttr.toString());
			} else {
				this.getViewLabel().setText("");
			}
		}
	}

}
