/*
 * Modal dialog for choosing a cell's aggregation mode and the fetch-rule flag. populate loads the
 * controls from the cell being edited, the caller shows the dialog, and after OK update writes the
 * same choice into every cell of every selection, creating cells and settings where needed. Five
 * radio buttons share one group, so exactly one mode is chosen at a time, and the rule check box
 * is independent of them. A new dialog is built on each call to showWindow, so no choices carry
 * over between uses.
 */
package com.galtanor.managereport.metricreport.summary;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 汇总信息对话框
 */
public class SummaryInfoDialog extends BaseDialog {
    /** 汇总 */
    private JRadioButton sumRadioButton;
    
    /** 平均值 */
    private JRadioButton avgRadioButton;

    /** 最大值 */
    private JRadioButton maxRadioButton;

    /** 最小值 */
    private JRadioButton minRadioButton;
    
    /** 不汇总 */
    private JRadioButton undoRadioButton;

    private JCheckBox executeRule;
    
    /**
     * 显示对话框
     * 
     * @param window 窗口
     * @return 对话框
     */
    public static SummaryInfoDialog showWindow(Window window){
        // The owner must be a Frame or a Dialog; any other Window fails the cast to Dialog.
        if (window instanceof Frame){
            return new SummaryInfoDialog((Frame) window);
        } else {
            return new SummaryInfoDialog((Dialog) window);
        }
    }

    /**
     * 构造函数
     * 
     * @param frame 窗口
     */
    protected SummaryInfoDialog(Frame frame){
        super(frame);
        
        initComponents();
    }

    /**
     * 构造函数
     * 
     * @param dialog 对话框
     */
    protected SummaryInfoDialog(Dialog dialog){
        super(dialog);
        
        initComponents();
    }
	
    @Override
    protected void initComponents(){
        super.initComponents();
        
        JPanel defaultPane = (JPanel)this.getContentPane();
        
        JPanel northPane = new JPanel();
        defaultPane.add(northPane, BorderLayout.NORTH);
        northPane.setLayout(new BoxLayout(northPane,BoxLayout.Y_AXIS));
        
        // Grouping the radio buttons makes them mutually exclusive; the check box stays out of the
        // group so it can be combined with any mode.
        ButtonGroup buttonGroup = new ButtonGroup();
        
        sumRadioButton = new JRadioButton("求和");
        avgRadioButton = new JRadioButton("平均值");
        maxRadioButton = new JRadioButton("最大值");
        minRadioButton = new JRadioButton("最小值");
        undoRadioButton = new JRadioButton("不汇总");
        executeRule = new JCheckBox("执行取数规则汇总");

        northPane.add(GUICoreUtils.createBorderPane(sumRadioButton, BorderLayout.WEST));
        northPane.add(GUICoreUtils.createBorderPane(avgRadioButton, BorderLayout.WEST));
        northPane.add(GUICoreUtils.createBorderPane(maxRadioButton, BorderLayout.WEST));
        northPane.add(GUICoreUtils.createBorderPane(minRadioButton, BorderLayout.WEST));
        northPane.add(GUICoreUtils.createBorderPane(undoRadioButton, BorderLayout.WEST));
        northPane.add(GUICoreUtils.createBorderPane(executeRule, BorderLayout.WEST));
        
        buttonGroup.add(sumRadioButton);
        buttonGroup.add(avgRadioButton);
        buttonGroup.add(maxRadioButton);
        buttonGroup.add(minRadioButton);
        buttonGroup.add(undoRadioButton);
        
        northPane.setBorder(BorderFactory.createTitledBorder("请选择"));

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        this.setTitle("汇总方式设置");
        this.setSize(250, 235);
        // Modality is what lets the caller read the return value right after setVisible.
        this.setModal(true);

        GUIUtils.centerWindow(this);
    }
    
    /**
     * 设置对话框的默认值
     * 
     * @param reportPane 报表面板
     */
    public void populate(ReportPane reportPane){
    	SummaryInfo summaryInfo = null;
    	CellElement editCellElement = null;
    	// Only the cell being edited is read, not the whole selection, so a multi-cell selection
    	// shows that single cell's current setting.
    	CellSelection cellSelection = reportPane.getCellSelection();
        if (cellSelection != null){
        	int editCol = cellSelection.getEditColumn();
        	int editRow = cellSelection.getEditRow();

        	Report report = reportPane.getReport();
        	editCellElement = report.getCellElement(editCol, editRow);
        }
        if(editCellElement != null && editCellElement.getSummaryInfo()!=null)
        {
        	summaryInfo = editCellElement.getSummaryInfo();
        }
        
        // With no cell or no stored setting, Sum is preselected and the check box is left
        // unchecked, matching the SummaryInfo defaults.
        if (summaryInfo == null){
        	sumRadioButton.setSelected(true);
    	} else {
    		SummaryInfoType sumType = summaryInfo.getSumType();
    		switch (sumType) {
	    		case UNDO:
	    			undoRadioButton.setSelected(true);
	    			break;
	    		case SUM:
	    			sumRadioButton.setSelected(true);
	    			break;
	    		case AVG:
	    			avgRadioButton.setSelected(true);
	    			break;
	    		case MAX:
	    			maxRadioButton.setSelected(true);
	    			break;
	    		case MIN:
	    			minRadioButton.setSelected(true);
	    			break;
	    		default:
	    			break;
	    	}
    		executeRule.setSelected(summaryInfo.isExeRule());
    	}
    }
    
    /**
     * 更新SummaryInfo
     * @param reportPane 报表面板
     * @return true成功,false失败
     */
    public boolean update(ReportPane reportPane){
    	Report report = reportPane.getReport();
    	CellElement editCellElement = null;
    	
    	ArrayList<CellSelection> cellSelectionArray = reportPane.getCellSelectionArray();
		// Each selection is a rectangle. For column 1, row 4, with a column span of 2 and a row
		// span of 1, cells (1,4) and (2,4) are updated.
		for(CellSelection cellSelection : cellSelectionArray){
    		// 修改cell元素的Summary
			if (cellSelection != null) {
				int column = cellSelection.getColumn();
	    		int row = cellSelection.getRow();
	    		int columnSpan = cellSelection.getColumnSpan();
	    		int rowSpan = cellSelection.getRowSpan();
	    		
	    		for (int ci = column; ci < column + columnSpan; ci++) {
					for (int ri = row; ri < row + rowSpan; ri++) {
						editCellElement = report.getCellElement(ci, ri);
						// Creating missing cells and settings means every selected cell ends up
						// holding a SummaryInfo, even when "不汇总" (UNDO) is chosen.
						if (editCellElement == null) {
							// 如果该cell元素还没有生成
							editCellElement = new CellElement(ci, ri);
							report.addCellElement(editCellElement);
						}
				    	
						SummaryInfo sumInfo = editCellElement.getSummaryInfo();
						if (sumInfo == null) {
							// 如果此cell原来不存在summaryInfo信息
							sumInfo = new SummaryInfo();
							editCellElement.setSummaryInfo(sumInfo);
						}
						
						// If no radio button is selected, the mode stays as it was; the rule flag
						// is always overwritten.
						if(sumRadioButton.isSelected()){
				    		sumInfo.setSumType(SummaryInfoType.SUM);
				    	} else if(avgRadioButton.isSelected()){
				    		sumInfo.setSumType(SummaryInfoType.AVG);
				    	} else if(maxRadioButton.isSelected()){
				    		sumInfo.setSumType(SummaryInfoType.MAX);
				    	} else if(minRadioButton.isSelected()){
				    		sumInfo.setSumType(SummaryInfoType.MIN);
				    	} else if(undoRadioButton.isSelected()){
				    		sumInfo.setSumType(SummaryInfoType.UNDO);
				    	}
						
						sumInfo.setExeRule(executeRule.isSelected());
					}
	    			
	    		}
			}
		}
    	// This result is always true.
    	return true;
    }
    
}
