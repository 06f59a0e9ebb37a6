/*
 * Modal dialog, 465 by 420 and titled Format, that wraps a FormatPane above the control buttons.
 * populate loads a java.text.Format into the pane, setDataTypeEnabled passes a Format on to the
 * pane, and update returns the pane's Format. The constructors are private, so showWindow is the
 * only way to create one; it casts the owner to Frame or Dialog.
 */
package bof.complexreport.design.gui2.core;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.dialog.core.FormatPane;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.text.Format;

import javax.swing.JPanel;

public class FormatDialog extends BaseDialog {

	private FormatPane formatPane;

	/**
	 * An owner that is neither a Frame nor a Dialog fails the Dialog cast with ClassCastException.
	 */
	public static FormatDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new FormatDialog((Frame) window);
		} else {
			return new FormatDialog((Dialog) window);
		}
	}

	private FormatDialog(Frame parent) {
		super(parent);

		initComponents();
	}

	private FormatDialog(Dialog parent) {
		super(parent);

		initComponents();
	}

	protected void initComponents() {
		super.initComponents();

		JPanel defaultPane = (JPanel) this.getContentPane();
		formatPane = new FormatPane();
		defaultPane.add(formatPane, BorderLayout.CENTER);
		// The format pane fills the centre and the OK/cancel buttons sit at the bottom; both are
		// added after the base setup.
		defaultPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);

		this.setModal(true);
		this.setSize(465, 420);
		this.setTitle(Inter.getLocText("Format"));
		GUICoreUtils.setWindowCenter(this.getOwner(), this);
	}

	public void populate(Format format) {
		formatPane.populate(format);
	}

	public void setDataTypeEnabled(Format format) {
		formatPane.setDataTypeEnabled(format);
	}

	public Format update() {
		return formatPane.update();
	}
}
