/*
 * Provides a modal form for a tab item's key ("名称") and alias ("别名"). populate stores the report
 * and target cell and copies an existing item's values into the fields. checkValid rejects a blank
 * key or one already used by another cell's tab item. It then validates the display name and
 * relabels the existing target cell. update builds a new CellTabItem from the fields and uses the
 * key as the display name when the alias is empty.
 */
package com.galtanor.managereport.freereport.tabitem;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.util.StringUtil;

import com.galtanor.managereport.util.JTextFieldLimit;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TabItemDialog extends BaseDialog {
	private JTextField itemKey = new JTextField();
	private JTextField itemName = new JTextField();
	private JTextField funcName = new JTextField();
	private Report report;
	private CellElement editCellElement;
	/**
	 * Copied from the existing tab item in populate and passed unchanged to update. It stays null
	 * for a new item.
	 */
	private String reportId;

	public TabItemDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	public TabItemDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	public static TabItemDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new TabItemDialog((Frame) window);
		} else {
			return new TabItemDialog((Dialog) window);
		}
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();

		JPanel controlPane = new JPanel();
		defaultPane.add(controlPane, BorderLayout.NORTH);
		controlPane
				.setBorder(BorderFactory.createTitledBorder(Inter
						.getLocText("Definition")
						+ ":"));
		controlPane.setLayout(LayoutFactory.createBorderLayout());
		controlPane.add(Box.createHorizontalStrut(8));

		// Two three-row grids, labels on the left and fields in the center. Only the first two
		// rows are filled.
		JPanel contentPane1 = new JPanel(new GridLayout(3, 1, 0, 5));
		JPanel contentPane2 = new JPanel(new GridLayout(3, 1, 0, 5));
		controlPane.add(contentPane1, BorderLayout.WEST);
		controlPane.add(contentPane2);

		// Each field needs its own document instance, because two text fields sharing one Swing
		// document would show the same text. Both are built with 20 and the same allowed pattern.
		JTextFieldLimit limit = new JTextFieldLimit(20);
		
		limit.setAllowRegExp("(\\w*[一-龥]*_*)*");
		JTextFieldLimit limit2 = new JTextFieldLimit(20);
		
		limit2.setAllowRegExp("(\\w*[一-龥]*_*)*");
		JLabel label1 = new JLabel("名称:");
		contentPane1.add(label1);
		contentPane2.add(itemKey);
		itemKey.setDocument(limit);
		

		JLabel label2 = new JLabel("别名:");
		contentPane1.add(label2);
		contentPane2.add(itemName);
		itemName.setDocument(limit2);

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		setTitle("制表项标签设置");
		this.setModal(true);
		setSize(300, 200);
		GUICoreUtils.setWindowCenter(getOwner(), this);
	}

	public void populate(CellTabItem tabItem, Report report,
			CellElement editCellElement) {
		this.report = report;
		this.editCellElement = editCellElement;
		// With no existing item the fields stay blank and reportId stays null. report and
		// editCellElement are still kept for checkValid.
		if (tabItem == null)
			return;
		itemKey.setText(tabItem.getItemKey());
		itemName.setText(tabItem.getItemName());
		reportId = tabItem.getReportId();
		funcName.setText(tabItem.getFuncName());
		// TabItemAction reads tabItem from editCellElement, so the cell is non-null here. It is
		// relabelled as soon as the dialog opens, before any confirmation.
		editCellElement.setValue("制表项:" + tabItem.getItemName());
	}

	public CellTabItem update() {
		CellTabItem tabItem = new CellTabItem();
		tabItem.setFuncName(funcName.getText());
		tabItem.setItemKey(itemKey.getText());
		// An empty alias falls back to the key: key "qty" with a blank alias gives item name
		// "qty".
		tabItem
				.setItemName(StringUtil.isNullOrEmpty(itemName.getText()) ? itemKey
						.getText()
						: itemName.getText());
		tabItem.setReportId(reportId);
		return tabItem;
	}

	@Override
	public void checkValid() throws Exception {
		if (StringUtil.isNullOrEmpty(itemKey.getText())) {
			throw new Exception("名称不能为空");
		}
		
		// The key must be unique, ignoring case and trimming, among the other cells' tab items;
		// an empty cell is checked against all of them.
		int cellEleSize = report.getCellElementCount();
		// Each cell is scanned, skipping the target cell by row and column, so saving an unchanged
		// key on its own cell passes. A stored key "Qty" still clashes with a typed " qty ".
		for (int i=0;i<cellEleSize;i++) {
			CellElement cell = report.getCellElement(i);
			CellTabItem tab = cell.getTabItem();
			if (tab!=null&&(editCellElement == null||cell.getRow()!=editCellElement.getRow() || cell.getColumn()!=editCellElement.getColumn())) {
				if (tab.getItemKey().equalsIgnoreCase(itemKey.getText().trim())) {
					throw new RuntimeException("名称值重复，请检查");
				}
			}
		}
		
		String key = itemKey.getText().trim();
		String name = itemName.getText().trim();
		
		// This catches a whitespace-only key, which passes the untrimmed check at the top of the
		// method.
		if (StringUtil.isNullOrEmpty(key)) {
			throw new RuntimeException("输入不能为空!");
		}
		if (StringUtil.isNullOrEmpty(name)) {
			name = key;
		}
		
		// A non-empty result is the error text, and it becomes the exception message.
		String validValue = StringUtil.checkStringValid(name);
		if(!StringUtil.isNullOrEmpty(validValue)){
			throw new Exception(validValue);
		}
		
		// 空单元格在确认后才由调用方创建
		if (editCellElement != null) {
			// Uses the trimmed alias or the key fallback: a blank alias with key "qty" labels the
			// cell "制表项:qty".
			editCellElement.setValue("制表项:" + name);
		}
	}

}
