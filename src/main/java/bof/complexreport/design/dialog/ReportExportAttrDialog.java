/*
 * Modal dialog that edits how many columns and rows a Report freezes in Excel export, values kept
 * in its ReportExportAttr. populate copies the two counts into integer-mode number fields and
 * update writes them back, creating the attribute object when the report has none.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.JNumberField;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.AbstractReport;
import bof.complexreport.report.Report;
import bof.complexreport.report.ReportExportAttr;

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

/**
 *导出属性对话框
 */
public class ReportExportAttrDialog extends BaseDialog {
	
	private JNumberField columnFrozenNumField;//固定相关的冻结列属性
	private JNumberField rowFrozenNumField;//固定相关的冻结行属性

	/**
	 * Chooses the BaseDialog constructor matching the owner; a non-Frame owner must be a Dialog or
	 * the cast throws.
	 */
	public static ReportExportAttrDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new ReportExportAttrDialog((Frame)window);
		} else {
			return new ReportExportAttrDialog((Dialog)window);
		}
	}

	private ReportExportAttrDialog(Frame f) {
		super(f);
		initComponents();
		
	}

	private ReportExportAttrDialog(Dialog d) {
		super(d);
		initComponents();
	}
	
	/**
	 * 面板组件初始化
	 */
	protected void initComponents(){
		super.initComponents();
		JPanel rp = (JPanel)this.getContentPane();
		JPanel northPane = new JPanel();
		rp.add(northPane, BorderLayout.NORTH);
		northPane.setLayout(new GridLayout(2, 1, 4, 4));
		
		//冻结列属性
		columnFrozenNumField = new JNumberField();
		columnFrozenNumField.setColumns(12);
		northPane.add(GUICoreUtils.createFlowPane(
			new JComponent[] {new JLabel(Inter.getLocText("ExportAttr-Frozen_Column") + ":", SwingConstants.RIGHT), columnFrozenNumField}, FlowLayout.CENTER));
		columnFrozenNumField.setInteger(true);
		
		//冻结行属性 
		rowFrozenNumField = new JNumberField();
		rowFrozenNumField.setColumns(12);
		northPane.add(GUICoreUtils.createFlowPane(
				new JComponent[] {new JLabel(Inter.getLocText("ExportAttr-Frozen_Row") + ":", SwingConstants.RIGHT), rowFrozenNumField}, FlowLayout.CENTER));
		rowFrozenNumField.setInteger(true);
		// Only the row field gets an explicit start value of 0.
		rowFrozenNumField.setValue(0.0);
		
		rp.add(createControlButtonPane(),BorderLayout.SOUTH);		
		setTitle(Inter.getLocText("ReportD-Report_Export_Attributes"));
		
		setModal(true);
		setSize(240, 150);
		GUIUtils.centerWindow(this);
	}

  	/**
   	 * 从report中填充面板组件的值
   	 * @param report 导出的报表
   	 */
	public void populate(Report report) {
		// With no export attribute the fields keep their initial contents instead of being
		// cleared.
		if (report.getReportExportAttr() == null) {
			return;
		}

		columnFrozenNumField.setValue(report.getReportExportAttr().getExcelFrozenColumn());
		rowFrozenNumField.setValue(report.getReportExportAttr().getExcelFrozenRow());
	}
	
	/**
	 * 将设计的报表导出属性保存到report中
	 * @param report 导出的报表
	 */
	public void update(Report report) {
		ReportExportAttr ea = report.getReportExportAttr();
		if (ea == null) {
			// Attaching a new attribute goes through AbstractReport, so the report passed in must
			// be one or the cast throws ClassCastException.
			ea = new ReportExportAttr();
			((AbstractReport)report).setReportExportAttr(ea);
		}
		// Field values are narrowed with an int cast before storing.
		ea.setExcelFrozenColumn((int)columnFrozenNumField.getValue());
		ea.setExcelFrozenRow((int)rowFrozenNumField.getValue());
	}

}
