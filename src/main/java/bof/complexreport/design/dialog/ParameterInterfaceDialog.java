/*
 * Shows a modal dialog that hosts a ParameterWindowPane above the base dialog's control buttons.
 * Its populate and update only pass a ReportParameterAttr on to that pane, ignoring null.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.ReportParameterAttr;
import bof.complexreport.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

public class ParameterInterfaceDialog extends BaseDialog {

	private ParameterWindowPane parameterWindowPane;

	/**
	 * 显示Window窗口
	 */
	public static ParameterInterfaceDialog showWindow(Window window, Parameter[] parameters) {
		// The window must be a Frame or a Dialog. Any other Window fails the cast to Dialog.
		if (window instanceof Frame) {
			return new ParameterInterfaceDialog((Frame) window, parameters);
		} else {
			return new ParameterInterfaceDialog((Dialog) window, parameters);
		}
	}

	private ParameterInterfaceDialog(Frame parent, Parameter[] parameters) {
		super(parent);
		initComponents(parameters);
	}

	private ParameterInterfaceDialog(Dialog parent, Parameter[] parameters) {
		super(parent);
		initComponents(parameters);
	}

	/**
	 * 初始化界面组件
	 */
	protected void initComponents(Parameter[] parameters) {
		// The base dialog's setup runs first, and the content pane it leaves is cast to JPanel
		// before the parameter pane is added to it.
		super.initComponents();
		JPanel defaultPane = (JPanel) this.getContentPane();
		parameterWindowPane = new ParameterWindowPane(parameters);
		defaultPane.add(parameterWindowPane, BorderLayout.CENTER);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		this.setTitle(Inter.getLocText("ParameterD-Parameter_Interface"));
		// Because the dialog is modal, making it visible blocks the caller until it closes.
		setModal(true);
		this.setSize(720, 580);
		GUIUtils.centerWindow(this);
	}

	/**
	 * 填充Report的参数界面信息
	 */
	public void populate(ReportParameterAttr reportParameterAttr) {
		if (reportParameterAttr == null) {
			return;
		}
		parameterWindowPane.populate(reportParameterAttr);
	}

	/**
	 * 更新Report的参数界面信息
	 */
	public void update(ReportParameterAttr reportParameterAttr) {
		if (reportParameterAttr == null) {
			return;
		}
		parameterWindowPane.update(reportParameterAttr);
	}

}
