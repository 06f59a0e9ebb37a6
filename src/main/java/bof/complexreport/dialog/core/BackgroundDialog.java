/*
 * Modal dialog, 480 by 420 and centred, whose only content is a BackgroundPane above the control
 * buttons. Callers create it with showWindow, load a background with populate, and read the result
 * with update. Both calls go straight to the pane, so update returns null when the pane's none tab
 * is selected.
 */
package bof.complexreport.dialog.core;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.background.Background;
import bof.complexreport.dialog.BaseDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

/**
 * Modal background editor that delegates to a BackgroundPane (as PageSetupDialog's own one does).
 */
public class BackgroundDialog extends BaseDialog {
	private BackgroundPane backgroundPane = null;

	/**
	 * Any Window that is not a Frame is cast to Dialog.
	 */
	public static BackgroundDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new BackgroundDialog((Frame) window);
		} else {
			return new BackgroundDialog((Dialog) window);
		}
	}

	public BackgroundDialog(Frame frame) {
		super(frame);
		initComponents();
	}

	public BackgroundDialog(Dialog dialog) {
		super(dialog);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();

		JPanel defaultPane = (JPanel) getContentPane();
		backgroundPane = new BackgroundPane();
		defaultPane.add(backgroundPane, "Center");
		defaultPane.add(createControlButtonPane(), "South");

		this.setTitle(Inter.getLocText("Background"));
		this.setModal(true);
		this.setSize(480, 420);
		GUIUtils.centerWindow(this);
	}

	public void populate(Background background) {
		backgroundPane.populate(background);
	}

	public Background update() {
		return backgroundPane.update();
	}
}
