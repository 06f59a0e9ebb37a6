/*
 * Modal dialog for editing the report-info label (key, alias and value) on a report's edited cell,
 * or for removing it with a checkbox. populate must run first: it stores the report, the pane and
 * the edited cell, then fills the fields from that cell's ReportInfo or from the context default.
 * checkValid uses that stored state to reject a multi-cell selection, an empty name, a name that
 * repeats another cell's key and invalid strings. update writes the fields back onto the cell,
 * adding the cell to the report if needed, or strips the label when delete is ticked. isNew locks
 * the key field for existing entries.
 */
package com.galtanor.managereport.metricreport.reportinfo;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.GUIUtils;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.cellElement.CellGUIAttr;
import bof.complexreport.report.cellElement.TextCellEditorDef;
import bof.util.StringUtil;

import com.galtanor.managereport.util.CellElementOperation;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ReportInfoDialog extends BaseDialog {
	private JTextField makRepKey = new JTextField(); // 输入——键
	private JTextField makRepAlias = new JTextField();
	private JTextField makRepVal = new JTextField();
	private CellElement editCellElement = null;
	/**
	 * When this is ticked, the label is removed on update, the text fields become read-only, and
	 * the duplicate-name check is skipped.
	 */
	private JCheckBox isCancle;
	
	private String oldKeyVal = "";

	private Report report;
	private ReportPane reportPane;
	
	/**
	 * Copied from the populated ReportInfo; when it is false the key field stays read-only
	 * whatever the checkbox state.
	 */
	boolean isNew = true;

	protected ReportInfoDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected ReportInfoDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();

		// north
		JPanel northPane = new JPanel();
		northPane.setLayout(new BorderLayout(2, 2));
		defaultPane.add(northPane, BorderLayout.NORTH);
		// inner
		JPanel innerLabelPane = new JPanel(new GridLayout(2, 1, 0, 2));

		JPanel innerTextFieldPane = new JPanel(new GridLayout(2, 1, 0, 2));
		northPane.add(innerLabelPane, BorderLayout.WEST);
		northPane.add(innerTextFieldPane, BorderLayout.CENTER);

		JLabel makeKey = new JLabel("  名称");

		JLabel makRepAliasLable = new JLabel("  别名");

		innerLabelPane.add(makeKey);
		innerLabelPane.add(makRepAliasLable);

		innerTextFieldPane.add(makRepKey);
		innerTextFieldPane.add(makRepAlias);

		northPane.setBorder(BorderFactory.createTitledBorder(""));
		// south
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		isCancle = new JCheckBox("删除制表项标签");
		isCancle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				checkIsCancleState();
			}
		});
		defaultPane.add(isCancle);
		setTitle("制表项标签设置");
		setSize(250, 150);
		// Modality is what makes setVisible block in ReportInfoAction until the dialog closes.
		setModal(true);
		GUIUtils.centerWindow(this);
	}

	public void populate(ReportPane reportPane) {
		report = reportPane.getReport();
		this.reportPane = reportPane;

		ReportInfo makeReportInfo = null;
		CellSelection cellSelection = reportPane.getCellSelection();
		if (cellSelection != null) {
			int col = cellSelection.getEditColumn();
			int row = cellSelection.getEditRow();
			Report report = reportPane.getReport();
			editCellElement = report.getCellElement(col, row);
			// A position with no cell gets a detached CellElement, so checkValid still has a row
			// and column to compare; the cell is added to the report only in update.
			if (editCellElement == null) {
				editCellElement = new CellElement(col, row);
			}
		}
		if (editCellElement != null) {
			if (editCellElement.getReportInfo() != null) {
				makeReportInfo = editCellElement.getReportInfo();
			}
		}
		// If neither the cell nor the context default supplies a ReportInfo, the fields keep their
		// previous text.
		if (makeReportInfo == null) {
			FRContext frContext = FRContext.getFRContext();
			makeReportInfo = frContext.getDefaultValues().getMakeReportInfo();
		}
		if(makeReportInfo != null) {
			makRepKey.setText(makeReportInfo.getKey());
			oldKeyVal = makeReportInfo.getKey();
			makRepVal.setText(makeReportInfo.getValue());
			makRepAlias.setText(makeReportInfo.getAlias());
			isCancle.setSelected(makeReportInfo.isCancle());
			isNew = makeReportInfo.isNew();
			// This runs after isNew is assigned, so an existing entry's key field is locked
			// straight away.
			checkIsCancleState();
		}
	}

	public boolean update(ReportPane reportPane) {
		Report report = reportPane.getReport();
		CellSelection cellSelection = reportPane.getCellSelection();
		CellElement cellElement = null;
		if (cellSelection != null) {
			// Writes to the edit cell, which populate read.
			int col = cellSelection.getEditColumn();
			int row = cellSelection.getEditRow();
			cellElement = report.getCellElement(col, row);
			// The missing cell is created and added to the report so the label persists with it.
			if (cellElement == null) {
				cellElement = new CellElement(col, row);
				report.addCellElement(cellElement);
			}
			ReportInfo makeReportInfo = cellElement.getReportInfo();
			if (makeReportInfo == null) {
				makeReportInfo = new ReportInfo();
				cellElement.setReportInfo(makeReportInfo);
			}
			// Fields are written only when the key is non-empty and delete is not ticked.
			if (makRepKey.getText().trim().length() > 0 && !isCancle.isSelected()) {
				makeReportInfo.setColumn(col);
				makeReportInfo.setRow(row);
				makeReportInfo.setKey(makRepKey.getText().trim());
				makeReportInfo.setValue(makRepVal.getText().trim());
				makeReportInfo.setAlias(makRepAlias.getText().trim());
				makeReportInfo.setCancle(isCancle.isSelected());
				
				CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
				if (cellGUIAttr == null) {
					cellGUIAttr = new CellGUIAttr();
					cellElement.setCellGUIAttr(cellGUIAttr);
				}
				cellGUIAttr.setCellEditorDef(new TextCellEditorDef());
				
				// The cell shows "制表项:" followed by the alias, or by the key if the alias is
				// blank. For example, alias "A1" gives "制表项:A1", and a blank alias with key "k"
				// gives "制表项:k".
				cellElement.setValue("制表项:" + (makeReportInfo.getAlias().trim().length() > 0 ? makeReportInfo.getAlias().trim() : makeReportInfo.getKey().trim()));

			}

			if (isCancle.isSelected()) {
				cellElement.setReportInfo(null);
				CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
				if (cellGUIAttr != null) {
					cellGUIAttr.setCellEditorDef(null);
				}
				// The cell text is cleared only if it starts with the label prefix, so other text
				// the user typed into the cell is kept.
				if(cellElement.getValue() instanceof String && cellElement.getValue().toString().startsWith("制表项:")){
					cellElement.setValue(null);
				}
			}
		}
		
		// A cell that still carries a label is taken out of both the data and static areas, and
		// its data-area background is cleared.
		if(cellElement.getReportInfo() != null){
			cellElement.setDataArea(false);
			cellElement.setStaticArea(false);
			CellElementOperation.cancelDataAreaBackgroup(cellElement);
		}
		return true;
	}

	@Override
	public void checkValid() throws Exception {
		// 只允许给一个单元格设置制表项
		if (this.reportPane.getSimpleCellSelection().size() > 1) {
			throw new Exception("只能选择一个单元格");
		}

		if (makRepKey.getText().trim().length() == 0 && !isCancle.isSelected()) {
			throw new Exception("名称不能为空");
		}
		
		//检查名字是否和当前模板已有的冲突
		//取得当前模板中除了本身之外，其他的制表项的名字（“key”字段）
		int cellEleSize = report.getCellElementCount();
		for(int i = 0; i < cellEleSize; i++){
			CellElement cell = report.getCellElement(i);
			ReportInfo reportInfo = cell.getReportInfo();
			if(reportInfo != null && editCellElement != null && !isCancle.isSelected()){ 
				if((cell.getRow() != editCellElement.getRow() || cell.getColumn() != editCellElement.getColumn())
						&& reportInfo.getKey().equalsIgnoreCase(makRepKey.getText().trim())){
					throw new RuntimeException("名称值重复，请检查");
				}
			}
		}
		
        String repInfoKey = makRepKey.getText().trim();
        String repInfoValue = makRepAlias.getText().trim();

        // This check applies whether or not delete is ticked.
        if(StringUtil.isNullOrEmpty(repInfoKey))
            throw new RuntimeException("输入不能为空!");

        String invalidKey = StringUtil.checkStringValid(repInfoKey);

        // A blank alias is replaced by the key in the field, so update then stores the key as the
        // alias.
        if(StringUtil.isNullOrEmpty(repInfoValue) ){
        		makRepAlias.setText(repInfoKey);
        }

        String invalidValue = StringUtil.checkStringValid(repInfoValue);

        // Problems with the name and the alias are combined, so one exception reports both.
        String checkInfo = "";
        if(invalidKey != null){
        		checkInfo = "名称" + invalidKey + "\n";
        }
        if(invalidValue != null){
			checkInfo +=  "别名"  + invalidValue;
        }
        if(!StringUtil.isNullOrEmpty(checkInfo)){
        		throw new Exception(checkInfo);
        }
		
	}
	
	/**
	 * 根据是否删除制表项选中状态设置制表项编辑框可输入/不可输入
	 */
	private void checkIsCancleState(){
		if(isCancle.isSelected()){
			makRepKey.setEditable(false);
			makRepAlias.setEditable(false);
			makRepVal.setEditable(false);
		}else{
			makRepKey.setEditable(true);
			makRepAlias.setEditable(true);
			makRepVal.setEditable(true);
		}
		
		// An existing entry's key cannot be renamed, even when delete is unticked.
		if(!isNew){
			makRepKey.setEditable(false);
		}
	}

	public static ReportInfoDialog showWindow(Window window) {
		// The constructor is chosen by the owner's type, and any owner that is not a Frame is cast
		// to Dialog.
		if (window instanceof Frame)
			return new ReportInfoDialog((Frame) window);
		else
			return new ReportInfoDialog((Dialog) window);
	}
}
