/*
 * Modal dialog with two integer fields that set a report's frozen table head position: frozen
 * columns and frozen rows. Callers create it through showWindow, call populate to copy any
 * existing position into the fields, and then show it. After OK they call update, which writes the
 * fields into the report's FrozenTableHeadPosition and creates that object if the report has none.
 */
package com.galtanor.managereport.frozen;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.cell.core.JNumberField;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class FrozenTableHeadDialog extends BaseDialog{

	private JNumberField columnFrozenNumField;
	private JNumberField rowFrozenNumField;

	/**
     * 显示对话框
     * @param window 父窗口
     * @return 设计器对话框
     */
    public static FrozenTableHeadDialog showWindow(Window window) {
        // An owner window that is neither a Frame nor a Dialog fails the cast in the else branch
        // with a ClassCastException.
        if (window instanceof Frame) {
            return new FrozenTableHeadDialog((Frame)window);
        } else{
        	return new FrozenTableHeadDialog((Dialog)window);
        }
    }

    /**
     * 构造函数
     * @param owner 父窗口
     */
    protected FrozenTableHeadDialog(Frame owner) {
        super(owner);
        this.initComponents();
    }

    /**
     * 构造函数
     * @param dialog 父窗口
     */
    protected FrozenTableHeadDialog(Dialog dialog) {
        super(dialog);
        this.initComponents();
    }
	
    /**
     * 用组件初始化窗口
     */
    public void initComponents() {
    	super.initComponents();
    	JPanel defaultPane = (JPanel)this.getContentPane();
    	JPanel northPane = new JPanel();
    	defaultPane.add(northPane, BorderLayout.NORTH);
    	// Two rows and one column, one row per field, with 4-pixel horizontal and vertical gaps.
    	northPane.setLayout(new GridLayout(2,1,4,4));
    	columnFrozenNumField = new JNumberField(3, 16);
    	columnFrozenNumField.setColumns(12);
    	northPane.add(GUICoreUtils.createFlowPane(new JComponent[]{new JLabel("冻结列:", SwingConstants.RIGHT), columnFrozenNumField}, FlowLayout.CENTER));
    	columnFrozenNumField.setInteger(true);
    	// Starting at zero means a report without a frozen position shows 0 columns and 0 rows,
    	// because populate then returns without touching the fields.
    	columnFrozenNumField.setValue(0.0);
    	
    	rowFrozenNumField = new JNumberField(3, 16);
    	rowFrozenNumField.setColumns(12);
    	northPane.add(GUICoreUtils.createFlowPane(new JComponent[]{new JLabel("冻结行:", SwingConstants.RIGHT), rowFrozenNumField}, FlowLayout.CENTER));
    	rowFrozenNumField.setInteger(true);
    	rowFrozenNumField.setValue(0.0);
        defaultPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);
    	this.setTitle("冻结表头");
        // Because the dialog is modal, setVisible(true) blocks the caller until the dialog closes,
        // so the actions can read getReturnValue right afterwards.
        this.setModal(true);
        this.setSize(240, 130);
        GUIUtils.centerWindow(this);
	}

    /**
     * 用报表初始化面板
     * @param reportPane 报表组件
     */
    public void populate(ReportPane reportPane) {
    	//如果之前没有设置冻结表头，不需要初始化
    	if (reportPane.getReport().getFrozenTableHeadPosition() == null) {
    		return;
    	}
    	columnFrozenNumField.setValue(reportPane.getReport().getFrozenTableHeadPosition().getColumn());
    	rowFrozenNumField.setValue(reportPane.getReport().getFrozenTableHeadPosition().getRow());
    }
    
    /**
     * 设置冻结表头参数
     * @param reportPane 报表组件
     */
	public void update(ReportPane reportPane) {
		// After this method the report always holds a position object, even when both fields are
		// 0; an existing object is changed in place rather than replaced.
		FrozenTableHeadPosition frozenTableHead = reportPane.getReport().getFrozenTableHeadPosition();
		if (frozenTableHead == null) {
			frozenTableHead = new FrozenTableHeadPosition();
			reportPane.getReport().setFrozenTableHeadPosition(frozenTableHead);
		}
		// Both values are taken from the fields as they stand, with no range check here, and are
		// narrowed with an int cast before being stored.
		frozenTableHead.setColumn((int) columnFrozenNumField.getValue());
		frozenTableHead.setRow((int) rowFrozenNumField.getValue());
	}
}
