/*
 * Modal dialog that places a FatherCellSetupPane above the base dialog's control buttons. It is
 * titled, sized 560 by 400 and centred on its owner. showWindow picks the Frame or Dialog
 * constructor from the owner's type. populate and update pass the cell element straight through to
 * the pane, which reads and writes the cell's settings.
 */
package bof.complexreport.design.gui2.core;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.design.core.FatherCellSetupPane;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * 条件父格设置对话框
 */
public class FatherSettupDialog extends BaseDialog {

	private FatherCellSetupPane conditionParentAttrPane;

	/**
	 * Any window that is not a Frame is cast to Dialog, so the owner must be a Frame or a Dialog;
	 * any other Window fails the cast with ClassCastException.
	 */
	public static FatherSettupDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new FatherSettupDialog((Frame) window);
		} else {
			return new FatherSettupDialog((Dialog) window);
		}
	}

	protected FatherSettupDialog(Frame frame) {
		super(frame);

		initComponents();
	}

	protected FatherSettupDialog(Dialog dialog) {
		super(dialog);

		initComponents();
	}

	protected void initComponents() {
		// The base setup runs before this dialog's content is added, so createControlButtonPane
		// and the content pane are ready to use.
		super.initComponents();

		JPanel contentPane = (JPanel) this.getContentPane();
		// The 4-pixel empty border and the 4-pixel vertical gap separate the setup pane from the
		// buttons.
		contentPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		contentPane.setLayout(new BorderLayout(0, 4));

		conditionParentAttrPane = new FatherCellSetupPane();
		contentPane.add(conditionParentAttrPane, BorderLayout.CENTER);
		contentPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);

		this.setTitle(Inter.getLocText("ExpandD-Father_Cell_Setup"));
		this.setSize(560, 400);
		this.setModal(true);
		// Centring runs after setSize so that it uses the final 560 by 400 size.
		GUICoreUtils.setWindowCenter(this.getOwner(), this);
	}

	public void populate(Report report, CellElement cellElement) {
		conditionParentAttrPane.populate(cellElement);
	}

	public void update(CellElement cellElement) {
		conditionParentAttrPane.update(cellElement);
	}
}
