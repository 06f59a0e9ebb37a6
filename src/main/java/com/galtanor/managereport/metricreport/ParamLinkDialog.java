/*
 * Wraps ParamLinkPane in a modal dialog with OK and cancel buttons. populate passes a
 * ClientParamLink to the pane, and update returns the pane's edited result. The isNew flag only
 * selects the title.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.dialog.BaseDialog;

import com.galtanor.managereport.metric.ClientParamLink;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

public class ParamLinkDialog extends BaseDialog {
	private ParamLinkPane createParamPane;

	/**
	 * Only constructs the dialog; any owner that is not a Frame is cast to Dialog.
	 */
	public static ParamLinkDialog showWindow(Window window,boolean isNew) {
		if (window instanceof Frame) {
			return new ParamLinkDialog((Frame) window,isNew);
		}
		return new ParamLinkDialog((Dialog) window,isNew);
	}

	private ParamLinkDialog(Frame parent, boolean isNew) {
		super(parent);
		initComponents(isNew);
	}

	private ParamLinkDialog(Dialog parent, boolean isNew) {
		super(parent);
		initComponents(isNew);
	}

	protected void initComponents(boolean isNew) {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();
		createParamPane = new ParamLinkPane(this);
		defaultPane.add(createParamPane, BorderLayout.CENTER);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setModal(true);
		setSize(465, 420);
		if(isNew){
			setTitle("\u65b0\u5efa\u53c2\u6570");
		} else {
			setTitle("\u7f16\u8f91\u53c2\u6570");
		}
		// Centres the dialog on its owner after the size is set, so the centring uses the final
		// size.
		GUICoreUtils.setWindowCenter(getOwner(), this);
	}

	public void populate(ClientParamLink param) {
		createParamPane.populate(param);
	}

	public ClientParamLink update() {
		return createParamPane.update();
	}

	/**
	 * Adds no behaviour beyond the base dialog's OK handling.
	 */
	public void doOK() {
		super.doOK();
	}
}
