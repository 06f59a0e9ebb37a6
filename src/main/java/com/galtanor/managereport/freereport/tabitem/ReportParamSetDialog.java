/*
 * Shows a modal dialog with one checkbox per report parameter and writes the checked set back to
 * the free report manager. initComponents has the manager prepare its stored selection and then
 * pre-checks the boxes from it. Checked parameters seed selectParams. Each checkbox click goes
 * through paramButtonSelectAction to dealWithParams, which keeps selectParams in step with the
 * boxes. checkValid then marks the manager modified and replaces its stored selection. It records
 * either an all-selected flag or a map of the checked parameters keyed by name.
 */
package com.galtanor.managereport.freereport.tabitem;

import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.dialog.BaseDialog;

import com.galtanor.managereport.freereport.GaltaNorReportParameter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class ReportParamSetDialog extends BaseDialog {

	public ReportParamSetDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	public ReportParamSetDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	public static ReportParamSetDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new ReportParamSetDialog((Frame) window);
		} else {
			return new ReportParamSetDialog((Dialog) window);
		}
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		// Starts at 100 pixels and grows by 22 per parameter row, so three parameters give a
		// dialog 166 pixels tall at setSize.
		int height=100;
		JPanel defaultPane = (JPanel) getContentPane();

		defaultPane.setLayout(new BorderLayout());

		JPanel definePane = new JPanel();
		defaultPane.add(definePane, BorderLayout.NORTH);
		definePane.setBorder(BorderFactory.createTitledBorder("制表项相关参数选择:"));
		definePane.setLayout(LayoutFactory.createBorderLayout());

		JPanel paramPane = new JPanel();
		paramPane.setLayout(new BoxLayout(paramPane, BoxLayout.Y_AXIS));
		definePane.add(paramPane, BorderLayout.CENTER);

		// 参数选择动态添加
		List<GaltaNorReportParameter> params = DesignerContext
				.getDesignerFrame().getReportParams();
		// Runs before isAllSelected and getParams are read, so the pre-checking below works on
		// whatever state this call prepares.
		DesignerContext.getDesignerFrame()
				.getFreeReportManager().initSelectParams();
		boolean isAllSelected = DesignerContext
				.getDesignerFrame().getFreeReportManager().isAllSelected();
		Map<String, GaltaNorReportParameter> initSelectParams = DesignerContext
				.getDesignerFrame().getFreeReportManager().getParams();
		if (params != null) {
			for (GaltaNorReportParameter param : params) {
				JCheckBox checkBox = new JCheckBox();
				checkBox.setSelected(true);
				checkBox.addActionListener(paramButtonSelectAction);
				paramPane.add(checkBox);
				checkBox.setName(param.getName());
				checkBox.setText(param.getAlias());

				// When everything is selected, every box stays checked. Otherwise a box stays
				// checked only if its parameter name is a key in the stored map.
				if (!isAllSelected
						&& initSelectParams.get(param.getName()) == null) {
					checkBox.setSelected(false);
				}
				if (checkBox.isSelected()) {
					selectParams.add(param);
				}
				height+=22;
			}
		}

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setTitle("制表项相关参数设置");
		this.setModal(true);
		setSize(300, height);
		GUICoreUtils.setWindowCenter(getOwner(), this);
	}

	/**
	 * 参数动态加载选择
	 */
	ActionListener paramButtonSelectAction = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			Object targetObj = e.getSource();
			if (targetObj instanceof JCheckBox) {
				JCheckBox checkBox = (JCheckBox) targetObj;
				String paramName = checkBox.getName();
				boolean isSelect = checkBox.isSelected();
				dealWithParams(paramName, isSelect);
			}
		}
	};
	/**
	 * Holds the currently checked parameters in the order added. dealWithParams's contains checks
	 * keep it free of repeats.
	 */
	private List<GaltaNorReportParameter> selectParams = new ArrayList<GaltaNorReportParameter>();

	/**
	 * Finds the parameter by a linear search on its name, then adds it if newly checked or removes
	 * it if unchecked. A name that matches no parameter changes nothing.
	 */
	private void dealWithParams(String paramName, boolean isSelect) {
		GaltaNorReportParameter selectParam = null;
		List<GaltaNorReportParameter> params = DesignerContext
				.getDesignerFrame().getReportParams();
		if (params != null) {
			for (GaltaNorReportParameter param : DesignerContext
					.getDesignerFrame().getReportParams()) {
				if (param.getName().equals(paramName)) {
					selectParam = param;
					break;
				}
			}
		}
		if (selectParam != null) {
			if (isSelect) {
				if (!selectParams.contains(selectParam)) {
					selectParams.add(selectParam);
				}
			} else {
				if (selectParams.contains(selectParam)) {
					selectParams.remove(selectParam);
				}
			}
		}
	}

	@Override
	public void checkValid() throws Exception {
		// The stored map is emptied first, so parameters unchecked in this dialog drop out before
		// the new selection is written.
		DesignerContext.getDesignerFrame()
				.getFreeReportManager().setModify(true);
		DesignerContext.getDesignerFrame()
				.getFreeReportManager().getParams().clear();
		// The all-selected case is found by comparing counts. With 4 parameters all checked, the
		// sizes match, the flag is set and the map stays empty. With 3 of 4 checked, the flag is
		// cleared and three entries are put.
		if (selectParams.size() == DesignerContext.getDesignerFrame()
				.getReportParams().size()) {
			DesignerContext.getDesignerFrame()
					.getFreeReportManager().setAllSelected(true);
		} else {
			DesignerContext.getDesignerFrame()
					.getFreeReportManager().setAllSelected(false);
			for (GaltaNorReportParameter param : selectParams) {
				DesignerContext.getDesignerFrame()
						.getFreeReportManager().getParams().put(
						param.getName(), param);
			}
		}

	}
}
