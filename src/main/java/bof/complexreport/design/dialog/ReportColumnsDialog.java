/*
 * Modal dialog that edits the column-splitting settings a WorkSheet keeps in its WorkSheetAttr.
 * The sheet can be split either across rows (horizontal) or across columns (vertical). Two
 * direction radio buttons each flip two CardLayout panels, one holding the count-style choice and
 * one holding the range and repeat fields, using the button's own text as the card name. populate
 * copies an existing WorkSheetAttr into the controls, turning 0-based indexes into the 1-based
 * numbers shown. update builds a new WorkSheetAttr from only the active direction's controls and
 * attaches it to the sheet, while checkButton keeps each count spinner enabled only while its
 * radio button is selected.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.WorkSheetAttr;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * 	列属性对话框
 */
public class ReportColumnsDialog extends BaseDialog implements ItemListener {

	
	/**
	 * Selects horizontal splitting; its text doubles as the horizontal card name in both card
	 * panels, so the label and the card key must stay identical.
	 */
	private JRadioButton divideRowRadioButton;
	private JRadioButton divideColumnRadioButton;	//分页单选按钮
	/**
	 * Range spinners show 1-based numbers; update subtracts one to get the 0-based indexes
	 * WorkSheetAttr stores.
	 */
	private JSpinner startRowDivideNumberField;		//开始分列数值
	private JSpinner endRowDivideNumberField;		//结束分列数值
	/**
	 * Stored as typed, with no parsing; the label beside it only shows the expected list form.
	 */
	private JTextField rowCopyTextField;			//重复的行
	
	private JSpinner startColumnDivideNumberField;		//开始分列数值
	private JSpinner endColumnDivideNumberField;		//结束分列数值
	private JTextField columnCopyTextField;			//重复的列

	/**
	 * Count-style pair for the horizontal card, grouped with columnsToXRowsRadioButton; this one
	 * writes maxCount, the other writes count.
	 */
	private JRadioButton maxRowRadioButton;			//水平
	/**
	 * Same choice for the vertical card, grouped with columnsToXColumnsRadioButton.
	 */
	private JRadioButton maxColumnRadioButton;		//垂直

	private JRadioButton columnsToXRowsRadioButton;			//水平
	private JRadioButton columnsToXColumnsRadioButton;		//垂直

	/**
	 * All count spinners range from 0 to Integer.MAX_VALUE; update treats 0 as not set and writes
	 * nothing.
	 */
	private JSpinner rowMaxNumberSpinner;			//水平模式值
	private JSpinner columnMaxNumberSpinner;		//垂直模式值
	
	private JSpinner columnsToXRowsSpinner;			//水平
	private JSpinner columnsToXColumnsSpinner;		//垂直

	/**
	 * Holds the row-range and column-range panes, switched by direction.
	 */
	private JPanel cardPane;
	/**
	 * Holds the two count-style panes, switched in step with cardPane under the same card names.
	 */
	private JPanel styleCardPane;
	
	/**
	 * Picks the BaseDialog constructor that matches the owner's type; an owner that is not a Frame
	 * goes through the Dialog cast and must be a Dialog, or the cast throws ClassCastException.
	 */
	public static ReportColumnsDialog showWindow(Window window){
		if(window instanceof Frame){
			return new ReportColumnsDialog((Frame)window);
		}
		return new ReportColumnsDialog((Dialog)window);
	}
	
	/**
	 * dataActionListener is a field initializer, so it is already set when this constructor body
	 * calls initComponents and attaches it to the radio buttons.
	 */
	protected ReportColumnsDialog(Frame frame) {
		super(frame);
		initComponents();
	}
	
	protected ReportColumnsDialog(Dialog dialog) {
		super(dialog);
		initComponents();
	}

	/**
	 * 初始化界面
	 */
	protected void initComponents() {
		super.initComponents();
		JPanel rp =  (JPanel)this.getContentPane();
		rp.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		
		JPanel northPane = new JPanel();
		northPane.setLayout(new BoxLayout(northPane,BoxLayout.Y_AXIS));
		rp.add(northPane, BorderLayout.NORTH);
		
		JPanel radioPane = new JPanel(new GridLayout(1,2));
		northPane.add(radioPane);
		divideRowRadioButton = new JRadioButton(Inter.getLocText("ReportColumns-Columns_horizontally"));
		divideColumnRadioButton = new JRadioButton(Inter.getLocText("ReportColumns-Columns_vertically"));
		ButtonGroup bg = new ButtonGroup();
		bg.add(divideRowRadioButton);
		bg.add(divideColumnRadioButton);
		// Horizontal is the default; the item listener is added only later, so this selection
		// switches no card, and each CardLayout shows its first-added card, the horizontal one.
		divideRowRadioButton.setSelected(true);
		radioPane.add(GUICoreUtils.createFlowPane(divideRowRadioButton, FlowLayout.CENTER));
		radioPane.add(GUICoreUtils.createFlowPane(divideColumnRadioButton, FlowLayout.CENTER));
		
		styleCardPane = new JPanel();
		northPane.add(styleCardPane);
		styleCardPane.setLayout(new CardLayout());
		
		JPanel RowMaxOrSetPane = new JPanel();
		RowMaxOrSetPane.setLayout(new GridLayout(1,2));
		RowMaxOrSetPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("ReportColumns-Columns_Style_horizontally")));
		// The card key is the same localized text as divideRowRadioButton, which is what lets
		// itemStateChanged find it.
		styleCardPane.add(RowMaxOrSetPane,Inter.getLocText("ReportColumns-Columns_horizontally"));

		maxRowRadioButton = new JRadioButton(Inter.getLocText("ReportColumns-Columns_after"));
		maxRowRadioButton.addActionListener(dataActionListener);
		rowMaxNumberSpinner = new JSpinner(new SpinnerNumberModel(0,0,Integer.MAX_VALUE,1));
		GUICoreUtils.setColumnForSpinner(rowMaxNumberSpinner, 6);
		JPanel maxRowRadioPane = GUICoreUtils.createFlowPane(
				new JComponent[]{maxRowRadioButton,rowMaxNumberSpinner,new JLabel(Inter.getLocText("Rows") + Inter.getLocText("ReportColumns-Columns"))}, 
				FlowLayout.CENTER);
		RowMaxOrSetPane.add(maxRowRadioPane);

		columnsToXRowsRadioButton = new JRadioButton(Inter.getLocText("ReportColumns-Columns_to"));
		columnsToXRowsRadioButton.addActionListener(dataActionListener);
		columnsToXRowsSpinner =  new JSpinner(new SpinnerNumberModel(0,0,Integer.MAX_VALUE,1));
		GUICoreUtils.setColumnForSpinner(columnsToXRowsSpinner, 6);
		JPanel setRowRadioPane = GUICoreUtils.createFlowPane(
				new JComponent[]{columnsToXRowsRadioButton,columnsToXRowsSpinner,new JLabel(Inter.getLocText("Columns"))}, 
				FlowLayout.CENTER);
		RowMaxOrSetPane.add(setRowRadioPane);

		ButtonGroup rbg = new ButtonGroup();
		rbg.add(maxRowRadioButton);
		rbg.add(columnsToXRowsRadioButton);
		// Default style for horizontal mode is the maximum count, so rowMaxNumberSpinner starts
		// enabled.
		maxRowRadioButton.setSelected(true);
		
		JPanel ColMaxOrSetPane = new JPanel();
		ColMaxOrSetPane.setLayout(new GridLayout(1,2));
		ColMaxOrSetPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("ReportColumns-Columns_Style_vertically")));
		styleCardPane.add(ColMaxOrSetPane,Inter.getLocText("ReportColumns-Columns_vertically"));

	
		
		maxColumnRadioButton = new JRadioButton(Inter.getLocText("ReportColumns-Columns_after"));
		maxColumnRadioButton.addActionListener(dataActionListener);

		columnMaxNumberSpinner = new JSpinner(new SpinnerNumberModel(0,0,Integer.MAX_VALUE,1));
		GUICoreUtils.setColumnForSpinner(columnMaxNumberSpinner,6);
		JPanel maxColRadioPane = GUICoreUtils.createFlowPane(
				new JComponent[]{maxColumnRadioButton,columnMaxNumberSpinner,new JLabel(Inter.getLocText("Columns") + Inter.getLocText("ReportColumns-Columns"))}, 
				FlowLayout.CENTER);
		ColMaxOrSetPane.add(maxColRadioPane);

		columnsToXColumnsRadioButton = new JRadioButton(Inter.getLocText("ReportColumns-Columns_to"));
		columnsToXColumnsRadioButton.addActionListener(dataActionListener);
		columnsToXColumnsSpinner =  new JSpinner(new SpinnerNumberModel(0,0,Integer.MAX_VALUE,1));
		GUICoreUtils.setColumnForSpinner(columnsToXColumnsSpinner, 6);
		JPanel setColRadioPane = GUICoreUtils.createFlowPane(
				new JComponent[]{columnsToXColumnsRadioButton,columnsToXColumnsSpinner,new JLabel(Inter.getLocText("Rows"))}, 
				FlowLayout.CENTER);
		ColMaxOrSetPane.add(setColRadioPane);
		
		ButtonGroup cbg = new ButtonGroup();
		cbg.add(maxColumnRadioButton);
		cbg.add(columnsToXColumnsRadioButton);
		maxColumnRadioButton.setSelected(true);


		cardPane = new JPanel();
		northPane.add(cardPane);
		cardPane.setLayout(new CardLayout());

		//监听分页按钮事件，切换面板
		divideRowRadioButton.addItemListener(this);
		divideColumnRadioButton.addItemListener(this);

		//------------------- 水平分页 --------------------
		JPanel rowPane = new JPanel();
		rowPane.setLayout(new GridLayout(2,1));
		rowPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Rows")));
		// Added first, so this pane is visible until a direction button changes.
		cardPane.add(rowPane, Inter.getLocText("ReportColumns-Columns_horizontally"));
		
		//分页行数范围
		JPanel rowDividePane = new JPanel(new FlowLayout(FlowLayout.CENTER));
		rowPane.add(rowDividePane);
			JPanel startRowDividePane = new JPanel(new GridLayout(1,2));
			rowDividePane.add(startRowDividePane);
				startRowDividePane.add(new JLabel(Inter.getLocText("ReportColumns-Begin_at_Row")+":",SwingConstants.RIGHT));
				// Default 0 maps to index -1 in update, which stores no start row.
				startRowDivideNumberField = new JSpinner(new SpinnerNumberModel(0,0,Integer.MAX_VALUE,1));
				startRowDivideNumberField.setPreferredSize(new Dimension(40,22));
				startRowDividePane.add(startRowDivideNumberField);
			JPanel endRowDividePane = new JPanel(new GridLayout(1,2));
			rowDividePane.add(endRowDividePane);
				endRowDividePane.add(new JLabel(Inter.getLocText("ReportColumns-End_at_Row")+":",SwingConstants.RIGHT));
				endRowDivideNumberField = new JSpinner(new SpinnerNumberModel(0,0,Integer.MAX_VALUE,1));
				endRowDivideNumberField.setPreferredSize(new Dimension(40,22));
				endRowDividePane.add(endRowDivideNumberField);
			
		//重复的行
		JPanel copyRowPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
		rowPane.add(copyRowPane);
			copyRowPane.add(new JLabel(Inter.getLocText("ReportColumns-Repeat_Row")+":",SwingConstants.RIGHT));
			rowCopyTextField = new JTextField(17);
			copyRowPane.add(rowCopyTextField);
			// The format hint is only text for the user; nothing here checks the entered value
			// against it.
			copyRowPane.add(new JLabel(Inter.getLocText("Format")+ ": 1,2-3,5,18"));
		
		
		//------------------- 垂直分页 --------------------
		JPanel columnPane = new JPanel();
		columnPane.setLayout(new GridLayout(2,1));
		columnPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Columns")));
		cardPane.add(columnPane, Inter.getLocText("ReportColumns-Columns_vertically"));
		
		//分页列数范围
		JPanel columnDividePane = new JPanel(new FlowLayout(FlowLayout.CENTER));
		columnPane.add(columnDividePane);
			JPanel startColumnDividePane = new JPanel(new GridLayout(1,2));
			columnDividePane.add(startColumnDividePane);
				startColumnDividePane.add(new JLabel(Inter.getLocText("ReportColumns-Begin_at_Column")+":",SwingConstants.RIGHT));
				startColumnDivideNumberField = new JSpinner(new SpinnerNumberModel(0,0,Integer.MAX_VALUE,1));
				startColumnDivideNumberField.setPreferredSize(new Dimension(40,22));
				startColumnDividePane.add(startColumnDivideNumberField);
			JPanel endColumnDividePane = new JPanel(new GridLayout(1,2));
			columnDividePane.add(endColumnDividePane);
				endColumnDividePane.add(new JLabel(Inter.getLocText("ReportColumns-End_at_Column")+":",SwingConstants.RIGHT));
				endColumnDivideNumberField = new JSpinner(new SpinnerNumberModel(0,0,Integer.MAX_VALUE,1));
				endColumnDivideNumberField.setPreferredSize(new Dimension(40,22));
				endColumnDividePane.add(endColumnDivideNumberField);
			
		//重复的列
		JPanel copyColumnPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
		columnPane.add(copyColumnPane);
			copyColumnPane.add(new JLabel(Inter.getLocText("ReportColumns-Repeat_Column")+":",SwingConstants.RIGHT));
			columnCopyTextField = new JTextField(17);
			copyColumnPane.add(columnCopyTextField);
			copyColumnPane.add(new JLabel(Inter.getLocText("Format")+ ": 1,2-3,5,18"));
		
		rp.add(createControlButtonPane(),BorderLayout.SOUTH);
		// Sets initial spinner enablement from the default radio choices: only rowMaxNumberSpinner
		// and columnMaxNumberSpinner begin enabled.
		checkButton();
		
		this.setTitle(Inter.getLocText("ReportColumns-Report_Columns"));
		this.setSize(420, 250);
		this.setModal(true);
		GUIUtils.centerWindow(this);
	}
	

	
	/**
	 * 重置按钮状态
	 */
	private void checkButton(){
		// Disables all four spinners first, then enables the one matching the selected button in
		// each of the two groups, so exactly one spinner per direction is editable.
		rowMaxNumberSpinner.setEnabled(false);
		columnMaxNumberSpinner.setEnabled(false);
		columnsToXRowsSpinner.setEnabled(false);
		columnsToXColumnsSpinner.setEnabled(false);

		if (maxRowRadioButton.isSelected()){
			rowMaxNumberSpinner.setEnabled(true);
		}
		if (columnsToXRowsRadioButton.isSelected()){
			columnsToXRowsSpinner.setEnabled(true);
		}
		
		if (maxColumnRadioButton.isSelected()){
			columnMaxNumberSpinner.setEnabled(true);
		}
		if (columnsToXColumnsRadioButton.isSelected()){
			columnsToXColumnsSpinner.setEnabled(true);
		}
	}
	
	/**
	 * 画面加载workSheet属性
	 * @param ws 表单
	 */
	public void populate(WorkSheet ws){
		// A null sheet leaves every control unchanged.
		if(ws == null){
			return;
		}
		WorkSheetAttr wsa = ws.getWorkSheetAttr();
		
		// A missing attribute is replaced by a default one so the checks below run on an object
		// instead of failing.
		if(wsa == null){
			wsa = new WorkSheetAttr();
		}
		// 先垂直
		 if(wsa.getCount()>-1 && wsa.getCount() < Integer.MAX_VALUE){
			 columnsToXColumnsRadioButton.setSelected(true);
			columnsToXColumnsSpinner.setValue(new Integer(wsa.getCount()));
		 }else if(wsa.getMaxCount() >-1 && wsa.getMaxCount() < Integer.MAX_VALUE){
			 maxColumnRadioButton.setSelected(true);
			 columnMaxNumberSpinner.setValue(new Integer(wsa.getMaxCount()));
		 }
		 // 再水平
		 if(wsa.getCount()>-1 && wsa.getCount() < Integer.MAX_VALUE){
			 columnsToXRowsRadioButton.setSelected(true);
			columnsToXRowsSpinner.setValue(new Integer(wsa.getCount()));
		 }else if(wsa.getMaxCount() >-1 && wsa.getMaxCount() < Integer.MAX_VALUE){
			 maxRowRadioButton.setSelected(true);
			 rowMaxNumberSpinner.setValue(new Integer(wsa.getMaxCount()));
		 }
		 
		 //  更新画面的垂直分页，否则水平分页
		 if (wsa.getStartColumnIndex()>=0) {
			divideColumnRadioButton.setSelected(true);
			int startColumn = wsa.getStartColumnIndex();
			if(startColumn > -1){
				startColumnDivideNumberField.setValue(new Integer(startColumn+1));
			 	int endColumn = wsa.getEndColumnIndex();
			 	// With no end index the end spinner keeps whatever value it already had.
			 	if(endColumn > -1){
			 		endColumnDivideNumberField.setValue(new Integer(endColumn+1));
			 	}
			 	columnCopyTextField.setText(wsa.getColumnsToCopy());
			}
			startColumnDivideNumberField.setEnabled(true);
			endColumnDivideNumberField.setEnabled(true);
			columnCopyTextField.setEnabled(true);
			
		} else {
			divideRowRadioButton.setSelected(true);
			int startRow = wsa.getStartRowIndex();
			if(startRow > -1){
				startRowDivideNumberField.setValue(new Integer(startRow + 1));
				int endRow = wsa.getEndRowIndex();
				if(endRow > -1){
					endRowDivideNumberField.setValue(new Integer(endRow + 1));
				}
				rowCopyTextField.setText(wsa.getRowsToCopy());
			}
		 }
		// setSelected fires no ActionEvent, so dataActionListener does not run; this call brings
		// spinner enablement in line with the radios set above.
		checkButton();
	}
	
	/**
	 * 画面设置数据到workSheet
	 * @param ws 表单
	 */
	public void update(WorkSheet ws){
		if(ws == null){
			return;
		}
		
		// A fresh WorkSheetAttr replaces the old one, so the inactive direction's settings and
		// every field not written below are dropped rather than merged.
		WorkSheetAttr wsa = new WorkSheetAttr();
		ws.setWorkSheetAttr(wsa);
		if(divideRowRadioButton.isSelected()){
			if(maxRowRadioButton.isSelected()){
				// Only a positive value is written; 0 leaves the attribute at its default. The int
				// is widened to double and cast back, which keeps its value.
				double value = ((Integer)rowMaxNumberSpinner.getValue()).intValue();
				if(value > 0 && value < Integer.MAX_VALUE){
					wsa.setMaxCount((int)value);
				}
			}else{
				double value = ((Integer)columnsToXRowsSpinner.getValue()).intValue();
				if(value > 0 && value < Integer.MAX_VALUE){
					wsa.setCount((int)value);
				}
			}
			
			// Converts the 1-based spinner values to 0-based indexes: start 3 and end 5 become 2
			// and 4, while a start of 0 becomes -1 and stores no range at all.
			int startRow = ((Integer)startRowDivideNumberField.getValue()).intValue() - 1;
			int endRow = ((Integer)endRowDivideNumberField.getValue()).intValue() - 1;
			
			if (startRow >= 0 && startRow < Integer.MAX_VALUE) {
				wsa.setStartRowIndex(startRow);
				// The end is kept only when it lies after the start; start 3 and end 3 store start
				// 2 with no end.
				if (endRow > startRow && endRow < Integer.MAX_VALUE) {
					wsa.setEndRowIndex(endRow);
				} 
			}
			wsa.setRowsToCopy(rowCopyTextField.getText());
		} else {

			if(maxColumnRadioButton.isSelected()){
				// Same rule as the horizontal branch: only a positive count reaches the attribute.
				double value = ((Integer)columnMaxNumberSpinner.getValue()).intValue();
				if(value > 0 && value < Integer.MAX_VALUE){
					wsa.setMaxCount((int)value);
				}
			}else{
				double value = ((Integer)columnsToXColumnsSpinner.getValue()).intValue();
				if(value > 0 && value < Integer.MAX_VALUE){
					wsa.setCount((int)value);
				}
			}

			int startColumn = ((Integer)startColumnDivideNumberField.getValue()).intValue() - 1;
			int endColumn = ((Integer)endColumnDivideNumberField.getValue()).intValue() - 1;
			
			// Same 1-based to 0-based conversion and end-after-start rule as for rows.
			if (startColumn >= 0 && startColumn < Integer.MAX_VALUE) {
				wsa.setStartColumnIndex(startColumn);
				if (endColumn > startColumn && endColumn < Integer.MAX_VALUE) {
					wsa.setEndColumnIndex(endColumn);
				}
			}

			wsa.setColumnsToCopy(columnCopyTextField.getText());
		}
		checkButton();
	}
	
	/**
	 * Shows the card named by the event button's text in both card panels. It runs on deselection
	 * too, but the ButtonGroup reports the old button's deselection before the new selection, so
	 * the last card shown belongs to the selected button.
	 */
	public void itemStateChanged(ItemEvent e) {
		CardLayout cl = (CardLayout)cardPane.getLayout();
		cl.show(cardPane, ((JRadioButton)e.getItem()).getText());
		CardLayout c2 = (CardLayout)styleCardPane.getLayout();
		c2.show(styleCardPane, ((JRadioButton)e.getItem()).getText());
	}

	/**
	 * Shared by all four count-style radio buttons; each click re-runs checkButton so only the
	 * chosen style's spinner can be edited.
	 */
	ActionListener dataActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			checkButton();
		}
	};
}
