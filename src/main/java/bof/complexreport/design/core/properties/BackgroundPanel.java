/*
 * Property editor for a report background. The view label previews the current Background, and the
 * button opens a BackgroundDialog loaded from that preview. When the dialog returns OK, its result
 * is stored, previewed and fired as a property change.
 */
package bof.complexreport.design.core.properties;

import bof.complexreport.base.background.Background;
import bof.complexreport.dialog.core.BackgroundDialog;
import bof.complexreport.dialog.core.BackgroundPreviewLabel;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 背景选择界面
 */
@SuppressWarnings("serial")
public class BackgroundPanel extends AbstractPropSelectPane {
	private Background backgoundObj;

	public BackgroundPanel() {
		super(new BackgroundPreviewLabel());
	}

	public Background getFRBackground() {
		return backgoundObj;
	}

	public void setBackground(Object object) {
		// A value that is neither null nor a Background is ignored and the current one is kept;
		// null clears it.
		if (object != null && !(object instanceof Background)) {
			return;
		}
		this.backgoundObj = (Background) object;
		updateView();
	}

	@Override
    public void updateView() {
		((BackgroundPreviewLabel) getViewLabel()).setBackgroundObject(backgoundObj);
	}

	@Override
    public void actionPerformed(ActionEvent evt) {
		BackgroundDialog backgroundDialog = BackgroundDialog.showWindow(SwingUtilities.getWindowAncestor(this));
		// The dialog starts from the object held by the preview label, which setBackground keeps
		// equal to the field.
		backgroundDialog.populate(((BackgroundPreviewLabel) getViewLabel()).getBackgroundObject());
		backgroundDialog.setVisible(true);
		int returnValue = backgroundDialog.getReturnValue();
		// Any other return value leaves the stored background unchanged and fires nothing.
		if (returnValue == JOptionPane.OK_OPTION) {
			setBackground(backgroundDialog.update());
			updateView();
			firePropertyChange(getFRBackground());
		}
	}
}
