package bof.complexreport.dialog.core.headerfooter;

import bof.complexreport.base.Inter;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * Edits the report footers of the five page kinds, as EditHeaderDialog does the headers.
 */
public class EditFooterDialog extends EditHeaderDialog {

	/**
	 * Only builds the dialog; the caller shows it. Any window that is not a Frame is cast to
	 * Dialog.
	 */
	public static EditFooterDialog showFooterWindow(Window window) {
		return window instanceof Frame ? new EditFooterDialog((Frame) window) : new EditFooterDialog((Dialog) window);
	}

	protected EditFooterDialog(Frame parent) {
		// Only the title differs from the header dialog.
		super(parent, Inter.getLocText("M_Report-Report_Footer"));
	}

	protected EditFooterDialog(Dialog parent) {
		super(parent, Inter.getLocText("M_Report-Report_Footer"));
	}
}
