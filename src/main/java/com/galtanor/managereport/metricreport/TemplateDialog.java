/*
 * Collects a new metric template's name, alias, start and end dates and description in a modal
 * dialog, checks them, and then creates the template. A caller gets the dialog from showWindow,
 * can call popular to prefill the start date, and calls checkValid to validate. Validation runs in
 * a fixed order: name, then alias, then dates. The first problem found is thrown as a
 * RuntimeException carrying a user-facing message. If all checks pass, the template is handed
 * either to the pane's template controller, which also resets the rule trees and opens a new
 * workbook, or directly to the pane.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.actions.file.newReport.WorkBookAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.dialog.BaseDialog;
import bof.util.StringUtil;

import com.galtanor.managereport.metricreport.model.MetricTemplate;
import com.galtanor.managereport.util.JTextFieldLimit;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.plaf.metal.MetalBorders;

public class TemplateDialog extends BaseDialog {
	private JTextField nameText;
	private JTextField aliasText;
	private JTextArea descText;
	private JTextField startText;
	private JTextField endText;
	private JLabel idLabel;
	private JLabel pathLabel;
	private JPanel editPane;
	private SpringLayout spl;
	/**
	 * Both date rows show this one hint, and it gives the same pattern that popular writes and
	 * validateDate accepts.
	 */
	private String hintInfo = "(格式：yyyy-MM-dd)";

	/**
	 * The window must be a Frame or a Dialog, because any other Window subtype fails the cast in
	 * the else branch. Each call builds a new dialog instead of reusing one.
	 */
	public static TemplateDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new TemplateDialog((Frame) window);
		}
		else{
			return new TemplateDialog((Dialog) window);
		}
	}

	protected TemplateDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	protected TemplateDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	/**
	 * 模板对话框面板初始化
	 */
	protected void initComponents() {
		super.initComponents();
		JPanel contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(new BorderLayout(0, 4));

		editPane = new JPanel();
		contentPane.add(editPane, BorderLayout.CENTER);
		spl = new SpringLayout();
		editPane.setLayout(spl);

		// 模板名称
		JLabel nameLabel = new JLabel();
		nameLabel.setText("名  称:");
		editPane.add(nameLabel);
		// 名称输入框
		nameText = new JTextField();
		nameText.setDocument(new JTextFieldLimit(50));// 最多输入 50 个
		nameText.setEnabled(true);
		editPane.add(nameText);

		// 别　名
		JLabel aliasLabel = new JLabel();
		aliasLabel.setText("别  名:");
		editPane.add(aliasLabel);

		aliasText = new JTextField();
		aliasText.setDocument(new JTextFieldLimit(50));// 最多输入 50 个
		aliasText.setEnabled(true);
		editPane.add(aliasText);

		JLabel startLabel = new JLabel();
		startLabel.setText("开始时间:");
		editPane.add(startLabel);
		// 开始时间
		startText = new JTextField();
		startText.setDocument(new JTextFieldLimit(10));// 最多输入 10 个
		startText.setEnabled(true);
		editPane.add(startText);
		JLabel shintLabel = new JLabel();
		shintLabel.setText(hintInfo );
		editPane.add(shintLabel);
		
		JLabel endLabel = new JLabel();
		endLabel.setText("结束时间:");
		editPane.add(endLabel);
		// 结束时间
		endText = new JTextField();
		endText.setDocument(new JTextFieldLimit(10));// 最多输入 10 个
		endText.setEnabled(true);
		editPane.add(endText);
		JLabel ehintLabel = new JLabel();
		ehintLabel.setText(hintInfo );
		editPane.add(ehintLabel);

		JLabel descLabel = new JLabel();
		descLabel.setText("描  述:");
		editPane.add(descLabel);

		descText = new JTextArea();
		// A JTextArea has no text-field border of its own, so the Metal text-field border is set
		// to make the description box look like the single-line fields.
		descText.setBorder(MetalBorders.getTextFieldBorder());
		descText.setDocument(new JTextFieldLimit(250));// 最多输入 250 个
		descText.setRows(4);
		descText.setLineWrap(true);
		editPane.add(descText);

		// All offsets are in pixels from the content pane's left and top edges. Labels span x 10
		// to 70 and fields start at 80. Name, alias and description fields end at 380, while the
		// date fields end at 240 so their hint labels fit in 250 to 380. The rows start 30 apart
		// (10, 40, 70, 100), and each label's top is 5 below its field's top.
		spl.putConstraint(SpringLayout.EAST, nameLabel, 70,
				SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.WEST, nameLabel, 10,
				SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.NORTH, nameLabel, 15,
				SpringLayout.NORTH, contentPane);

		spl.putConstraint(SpringLayout.EAST, nameText, 380,
				SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.WEST, nameText, 80, SpringLayout.WEST,
				contentPane);
		spl.putConstraint(SpringLayout.NORTH, nameText, 10,
				SpringLayout.NORTH, contentPane);

		spl.putConstraint(SpringLayout.EAST, aliasLabel, 70,
				SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.WEST, aliasLabel, 10,
				SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.NORTH, aliasLabel, 45,
				SpringLayout.NORTH, contentPane);

		spl.putConstraint(SpringLayout.EAST, aliasText, 380,
				SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.WEST, aliasText, 80,
				SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.NORTH, aliasText, 40,
				SpringLayout.NORTH, contentPane);

		spl.putConstraint(SpringLayout.EAST, startLabel, 70,
				SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.WEST, startLabel, 10,
				SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.NORTH, startLabel, 75,
				SpringLayout.NORTH, contentPane);

		spl.putConstraint(SpringLayout.EAST, startText, 240,
				SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.WEST, startText, 80, SpringLayout.WEST,
				contentPane);
		spl.putConstraint(SpringLayout.NORTH, startText, 70,
				SpringLayout.NORTH, contentPane);
		
		spl.putConstraint(SpringLayout.EAST, shintLabel, 380,
				SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.WEST, shintLabel, 250, SpringLayout.WEST,
				contentPane);
		spl.putConstraint(SpringLayout.NORTH, shintLabel, 75,
				SpringLayout.NORTH, contentPane);

		spl.putConstraint(SpringLayout.EAST, endLabel, 70,
				SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.WEST, endLabel, 10,
				SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.NORTH, endLabel, 105,
				SpringLayout.NORTH, contentPane);

		spl.putConstraint(SpringLayout.EAST, endText, 240,
				SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.WEST, endText, 80, SpringLayout.WEST,
				contentPane);
		spl.putConstraint(SpringLayout.NORTH, endText, 100,
				SpringLayout.NORTH, contentPane);
		
		spl.putConstraint(SpringLayout.EAST, ehintLabel, 380,
				SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.WEST, ehintLabel, 250, SpringLayout.WEST,
				contentPane);
		spl.putConstraint(SpringLayout.NORTH, ehintLabel, 105,
				SpringLayout.NORTH, contentPane);
		
		spl.putConstraint(SpringLayout.EAST, descLabel, 70,
				SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.WEST, descLabel, 10,
				SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.NORTH, descLabel, 160,
				SpringLayout.NORTH, contentPane);

		spl.putConstraint(SpringLayout.EAST, descText, 380,
				SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.WEST, descText, 80, SpringLayout.WEST,
				contentPane);
		spl.putConstraint(SpringLayout.NORTH, descText, 140,
				SpringLayout.NORTH, contentPane);

		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		// Because the dialog is modal, setVisible(true) blocks the caller until the dialog closes.
		// Callers can therefore read results straight after showing it.
		this.setModal(true);
		this.setSize(400, 290);
		GUIUtils.centerWindow(this);

	}

	/**
	 * Fills only the start field with today's date in yyyy-MM-dd form, so an untouched start field
	 * passes validateDate. The end field is left as it is.
	 */
	public void popular() {
		Date date = new Date();
		String format="yyyy-MM-dd";
		SimpleDateFormat simpleDate = new SimpleDateFormat(format);
		String dateText = simpleDate.format(date);
		startText.setText(dateText);
	}

	/**
	 * 检测数值的合法性
	 * 
	 * @throws Exception
	 */
	public void checkValid() throws Exception {
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		MetricReportPane pane = frame.getMetricReportPane();
		MetricTemplate template = new MetricTemplate();
		String name = nameText.getText();
		if (StringUtil.isNullOrEmpty(name)) {
			throw new RuntimeException("模板名称不能为空");
		}
		// Uniqueness is checked by name only. The alias is never compared against existing
		// templates.
		if (pane.getTemplateByName(name) != null) {
			throw new RuntimeException("模板已存在");
		}
		
		String msg = StringUtil.checkStringValid(name);
		if(msg != null){
			throw new RuntimeException(msg);
		}
		String alias = aliasText.getText();
		// An empty alias falls back to the name, so the alias check below then checks the name a
		// second time.
		if (StringUtil.isNullOrEmpty(alias)) {
			alias = name;
		}
		msg = StringUtil.checkStringValid(alias);
		if(msg != null){
			throw new RuntimeException(msg);
		}
		template.setName(name);
		template.setAlias(alias);
		template.setDesc(descText.getText());
		
		// Dates are checked only after the name and alias checks pass, so a name error is reported
		// ahead of a date error. The template object has already been filled in at this point, but
		// it is dropped if this check throws.
		String value = validateDate(startText.getText(),endText.getText());
		if (value != null) {
			throw new RuntimeException(value);
		}
		// The raw field text is stored, not a parsed Date. The end may be an empty string, because
		// validateDate allows a missing end.
		template.setStart(startText.getText());
		template.setEnd(endText.getText());

		// With a controller present, the open report is closed first; a cancelled save prompt
		// keeps it open on its template and nothing is created. Otherwise the new template becomes
		// current, its id is pushed to the controller and to both rule trees, the trees are
		// cleared, and a new workbook opens. Without a controller, the pane only creates the
		// template.
		TemplateController templateController = pane.getTemplateController();
		if (templateController != null) {
			if (frame.closeReport() == JOptionPane.CANCEL_OPTION) {
				return;
			}
			templateController.newMetricTemplate(template);
			String templateId = pane.getMetricReport().getCurrentTemplateId();
			templateController.setTemplateId(templateId);
			templateController.getResourceManagePane().setTemplateId(templateId);
			templateController.getResourceManagePane().getVerifyRulePane().getRuleTree().setTemplateId(templateId);
			templateController.getResourceManagePane().getVerifyRulePane().getRuleTree().clearRuleTree();
			templateController.getResourceManagePane().getCalcRulePane().getRuleTree().setTemplateId(templateId);
			templateController.getResourceManagePane().getCalcRulePane().getRuleTree().clearRuleTree();
			 new WorkBookAction().actionPerformed(null);
			pane.refreshTree();
		} else {
			pane.createTemplate(template);
		}
	}
	
	/**
	 * 验证日期
	 */
	private String validateDate(String startText,String endText){
		String format="yyyy-MM-dd";
		// step records how far checking got when an exception occurs. At 1 the start failed, at 2
		// the end failed to parse or match, and at 3 the end fell before the start. Because step
		// is still 1 when the empty-start exception is thrown, an empty start is reported with the
		// start-format message, not the "cannot be empty" text.
		int step = 1;
		try {
			if(StringUtil.isNullOrEmpty(startText)){
				throw new RuntimeException("开始时间不能为空！");
			}
			SimpleDateFormat simpleDate = new SimpleDateFormat(format);
			// With leniency off, out-of-range parts such as a month of 13 raise a ParseException
			// instead of rolling over into the next year.
			simpleDate.setLenient(false);
			Date date1 = simpleDate.parse(startText);
			// The parsed date is formatted back and compared with the input text. This rejects
			// text that parses but is not exactly yyyy-MM-dd, such as a one-digit month or day, or
			// extra characters after the day, which parse ignores.
			String vat = simpleDate.format(date1);
			if (!vat.equals(startText)) {
				throw new RuntimeException("开始时间格式不正确: " + startText);
			}
			if(!StringUtil.isNullOrEmpty(endText)){
				step=2;
				Date date2 = simpleDate.parse(endText);
				String vat2 = simpleDate.format(date2);
				if(!vat2.equals(endText)){
					throw new RuntimeException("结束时间格式不正确: " + endText);
				}
				step = 3;
				// An end equal to the start passes, because only a strictly earlier end is
				// rejected.
				if(date2.compareTo(date1)<0){
					throw new RuntimeException("结束时间不能小于开始时间");
				}
			}
		} catch (Exception ex){
			// For steps 1 and 2 a fixed format message is returned whatever the exception said.
			// Only step 3 passes the thrown message through.
			if(step==1){
				return "开始时间格式不正确: " + startText;
			}else if (step==2){
				return "结束时间格式不正确: " + endText;
			}else{
				return  ex.getMessage();
			}
		}
		return null;
	}
}
