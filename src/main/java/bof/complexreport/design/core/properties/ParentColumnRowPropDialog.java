/*
 * Wraps a ParentColumnRowAttrPane in a modal, centered dialog with the base dialog's control
 * buttons. populate and update pass straight through to that pane. showWindow picks the Frame or
 * Dialog constructor from the owner window's type.
 */
package bof.complexreport.design.core.properties;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

public class ParentColumnRowPropDialog extends BaseDialog {
	private ParentColumnRowAttrPane parentColumnRowAttrPane = null;


	public static ParentColumnRowPropDialog showWindow(Window window) {
		if(window instanceof Frame) {
			return new ParentColumnRowPropDialog((Frame)window);
		} else {
			// Any owner that is not a Frame takes this branch and is cast to Dialog.
			return new ParentColumnRowPropDialog((Dialog)window);
		}
	}

	private ParentColumnRowPropDialog(Frame parent) {
		super(parent);
		this.initComponents();
	}

	private ParentColumnRowPropDialog(Dialog parent) {
		super(parent);
		this.initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		
		JPanel defaultPane = (JPanel)this.getContentPane();
		
		parentColumnRowAttrPane = new ParentColumnRowAttrPane();
		defaultPane.add(parentColumnRowAttrPane);

		defaultPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);

		this.setTitle(Inter.getLocText("ExpandD-Father_Cell"));

		// The size is set before centerWindow so the centering uses the final dimensions.
		this.setSize(480, 160);
		this.setModal(true);
		GUIUtils.centerWindow(this);
	}

	public void populate(ParentColumnRowAttr parentColumnRowAttr) {
		parentColumnRowAttrPane.populate(parentColumnRowAttr);
	}

	public ParentColumnRowAttr update() {
		return parentColumnRowAttrPane.update();
	}
}
