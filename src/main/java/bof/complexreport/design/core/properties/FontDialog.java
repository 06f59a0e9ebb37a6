/*
 * Modal dialog that wraps an FRFontPane together with the base dialog's control buttons. Callers
 * create it with showFontDialog, load a font with populate and show it. They then read
 * getReturnValue and, on OK, take the edited font from update.
 */
package bof.complexreport.design.core.properties;

import bof.complexreport.base.FRFont;
import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.dialog.core.FRFontPane;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

/**
 * Chooses Font Name and Font Size
 */
@SuppressWarnings("serial")
public class FontDialog extends BaseDialog {
	private FRFontPane frFontPane = null;

	/**
	 * Picks the Frame or Dialog constructor from the owner's type. Any window that is not a Frame
	 * is cast to Dialog, so the owner must be one of the two.
	 */
	public static FontDialog showFontDialog(Window window) {
		if (window instanceof Frame) {
			return new FontDialog((Frame) window);
		} else {
			return new FontDialog((Dialog) window);
		}
	}

	private FontDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	private FontDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	@Override
    protected void initComponents() {
		// The base setup runs first so the content pane is ready before the font pane and buttons
		// are added.
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();

		this.frFontPane = new FRFontPane();
		defaultPane.add(this.frFontPane);

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		this.setTitle(Inter.getLocText("FRFont"));
		this.setSize(465, 430);
		// Because the dialog is modal, setVisible(true) blocks until it closes, so callers can
		// read the return value on the next line.
		this.setModal(true);
		GUIUtils.centerWindow(this);
	}

	public void populate(FRFont frFont) {
		frFontPane.populate(frFont);
	}

	public FRFont update() {
		return this.frFontPane.update();
	}
}
