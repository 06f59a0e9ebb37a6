/*
 * Provides a modal dialog for editing the alias, description, start date and end date of a metric
 * template chosen in the tree. populate pulls the MetricTemplate out of the selected node's
 * TemplateNode and fills the fields, passing stored dates through formatDate. checkValid reads the
 * fields back, checks the alias with StringUtil.checkStringValid and the dates with validateDate,
 * and writes them into the same template object. It then hands the template to the designer's
 * MetricReportPane and fires a report data change. populate must run before checkValid, because
 * checkValid writes into the template that populate stored.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.design.gui2.core.param.DateTimeTextField;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.complexreport.dialog.BaseDialog;
import bof.util.StringUtil;

import com.galtanor.managereport.metricreport.model.MetricTemplate;
import com.galtanor.managereport.metricreport.tree.TemplateNode;
import com.galtanor.managereport.util.JTextFieldLimit;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.plaf.metal.MetalBorders;

/**
 * Holds the edited template and the node it came from between populate and checkValid.
 */
public class TemplateChangeDialog extends BaseDialog {
	private JTextField aliasText;
	
	private JTextArea descText;
	private JScrollPane descJScrollPane;
	private JTextField startText;
	private JTextField endText;
	
	private ExpandMutableTreeNode selectedTreeNode;
	private MetricTemplate template;
	
	/**
	 * Shown to the right of both date fields, so the user sees the only format validateDate
	 * accepts.
	 */
	private String hintInfo = "(格式：yyyy-MM-dd)";
	
	/**
	 * Any parent that is not a Frame is cast to Dialog, so any other kind of Window throws
	 * ClassCastException here.
	 */
	public static TemplateChangeDialog showWindow(Window parent){
		if(parent instanceof Frame){
			return new TemplateChangeDialog((Frame) parent);
		}else{
			return new TemplateChangeDialog((Dialog) parent);
		}
	}
	
	protected TemplateChangeDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	protected TemplateChangeDialog(java.awt.Dialog parent) {
		super(parent);
		initComponents();
	}

	/**
	 * Builds a form of four label and field rows with a SpringLayout, and puts the shared control
	 * buttons below it.
	 */
	protected void initComponents() {
		
		super.initComponents();
		
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(new BorderLayout(0, 4));
		
		JPanel editPane = new JPanel();
		contentPane.add(editPane, BorderLayout.CENTER);
		
		SpringLayout spl = new SpringLayout();
		editPane.setLayout(spl);
		
		//=============== 别名 ===========================
		JLabel aliasLabel = new JLabel();
		aliasLabel.setText("别    名");
		editPane.add(aliasLabel);
		
		// 别名位置
		spl.putConstraint("West", aliasLabel, 10, "West", contentPane );
		spl.putConstraint("North", aliasLabel, 15, "North", contentPane );
		
		aliasText = new JTextField();
		aliasText.setDocument(new JTextFieldLimit(50));
		editPane.add(aliasText);
		// 别名输入域
		spl.putConstraint("East", aliasText, -10, "East", editPane );
		spl.putConstraint("West", aliasText, 10, "East", aliasLabel );
		spl.putConstraint("South", aliasText, 0, "South", aliasLabel );
		
		//=============== 开始时间 ===========================
		JLabel startLabel = new JLabel();
		startLabel.setText("开始时间");
		editPane.add(startLabel);
		
		// 开始时间位置
		spl.putConstraint("West", startLabel, 10, "West", contentPane );
		// Each row's label is placed 30 px below the top of the label above it, giving fixed row
		// spacing.
		spl.putConstraint("North", startLabel, 30, "North", aliasLabel );
		
		JLabel shintLabel = new JLabel();
		shintLabel.setText(hintInfo);
		editPane.add(shintLabel);
		spl.putConstraint("East", shintLabel, -10, "East", editPane );
		// The hint is pinned to the right edge, and the date field's east edge is tied to the
		// hint's west edge, so the field fills the space between the label and the hint.
		spl.putConstraint("South", shintLabel, 0, "South", startLabel );
		
		startText = new DateTimeTextField();
		// The limit 10 equals the length of a yyyy-MM-dd date such as 2023-02-05.
		startText.setDocument(new JTextFieldLimit(10));
		startText.setEnabled(true);
		editPane.add(startText);

		// 开始时间输入域
		spl.putConstraint("East", startText, -10, "West", shintLabel );
		spl.putConstraint("West", startText, 10, "East", startLabel );
		spl.putConstraint("South", startText, 0, "South", startLabel );
		
		//=============== 结束时间 ===========================
		JLabel endLabel = new JLabel();
		endLabel.setText("结束时间");
		editPane.add(endLabel);
		
		// 结束时间位置
		spl.putConstraint("West", endLabel, 10, "West", contentPane );
		spl.putConstraint("North", endLabel, 30, "North", startLabel );
		
		JLabel ehintLabel = new JLabel();
		ehintLabel.setText(hintInfo);
		editPane.add(ehintLabel);
		spl.putConstraint("East", ehintLabel, -10, "East", editPane );
		spl.putConstraint("South", ehintLabel, 0, "South", endLabel );		
		
		endText = new DateTimeTextField();
		endText.setDocument(new JTextFieldLimit(10));
		endText.setEnabled(true);
		editPane.add(endText);

		// 结束时间输入域
		spl.putConstraint("East", endText, -10, "West", ehintLabel );
		spl.putConstraint("West", endText, 10, "East", endLabel );
		spl.putConstraint("South", endText, 0, "South", endLabel );
		
		//=============== 描述 ===========================
		JLabel descLabel = new JLabel();
		descLabel.setText("描    述");
		editPane.add(descLabel);
		
		// 描述位置
		spl.putConstraint("West", descLabel, 10, "West", contentPane );
		spl.putConstraint("North", descLabel, 30, "North", endLabel );
			

		descText = new JTextArea();
		descText.setDocument(new JTextFieldLimit(250));
		descText.setBorder(MetalBorders.getTextFieldBorder());
		descText.setRows(5);
		descText.setLineWrap(true);
		editPane.add(descText);
		
		descJScrollPane = new JScrollPane();
		descJScrollPane.setViewportView(descText);
		editPane.add(descJScrollPane);

		// 描述输入域
		spl.putConstraint("East", descJScrollPane, -10, "East", editPane );
		spl.putConstraint("West", descJScrollPane, 10, "East", descLabel );
		// The -5 offset lifts the scroll pane slightly above the label's top, so the multi-line
		// box lines up with the label text.
		spl.putConstraint("North", descJScrollPane, -5, "North", descLabel );
		
		// 添加控制面板
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH );

		// 窗口设置
		this.setModal(true);
		this.setTitle(Inter.getLocText("模板编辑"));
		
		// The size is set before centerWindow, so the window is centred using its final 400x270
		// size.
		this.setSize(400, 270);
		this.setResizable(false);
		GUIUtils.centerWindow(this);
		
	}

	// 初始化值
	public void populate(ExpandMutableTreeNode selectedTreeNode) {
		// Kept so the dialog can refer back to the node it was opened for.
		this.selectedTreeNode = selectedTreeNode;
		
		Object selectedObject = selectedTreeNode.getUserObject();
		
		if(selectedTreeNode != null && selectedObject instanceof TemplateNode ){
			Object obj = ((TemplateNode)selectedObject).getModelObject();
			
			if(obj != null)
				template = (MetricTemplate ) obj;	
		}
		
		aliasText.setText(template.getAlias());
		
		descText.setText(template.getDesc());
		
		// Dates are only written to the fields when present; formatDate rewrites a stored value
		// into yyyy-MM-dd or throws RuntimeException if it does not parse strictly.
		if(null !=  template.getStart() && !"".equals(template.getStart()))
			startText.setText(formatDate(template.getStart()));
		
		if(null !=  template.getEnd() && !"".equals(template.getEnd()))
			endText.setText(formatDate(template.getEnd()));		
	}
	
	/**
	 * 校验输入并更新模板
	 */
	public void checkValid() throws Exception {
		// 校验名称非法性
		String alias = aliasText.getText();
		String desc = descText.getText();
		
		// A null message means the alias passed the check; any other value is thrown as the error
		// text.
		String msg = StringUtil.checkStringValid(alias);
		
		if(msg != null){
			throw new RuntimeException(msg);
		}else{
			// Alias and description are stored before the dates are checked, so a date failure
			// leaves them already changed on the template object.
			template.setAlias(alias);
			template.setDesc(desc);
		}	
		
		String value = validateDate(startText.getText(), endText.getText());
		
		if(value != null)
			throw new RuntimeException(value);
		else{
			template.setStart( startText.getText());
			// An empty end field passes validation and is stored as an empty string.
			template.setEnd(endText.getText());	
		}
		
		MetricReportPane metricReportPane = DesignerContext.getDesignerFrame()
				.getMetricReportPane();

		// Pushes the updated template to the metric report pane, then notifies the open report
		// pane, if there is one, that its data changed.
		metricReportPane.updateTemplate(template);	
		
		final DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		final JReportInternalFrame reportFrame = DesignerHelper
				.getReportFrame(designerFrame);
		if (reportFrame != null && reportFrame.getReportPane() != null) {
			reportFrame.getReportPane().fireReportDataChanged();
		}
	}
	
	// 验证日期合法性
	private String validateDate(String startText, String endText) {		
		String format = "yyyy-MM-dd";
		// Records which stage was running, so the catch block can choose the message: 1 for the
		// start date, 2 for parsing the end date, 3 for the ordering check.
		int step = 1;
	
		try {
	    	if (StringUtil.isNullOrEmpty(startText)) {
	    		throw new RuntimeException("开始时间不能为空！");
	    	 }
	    	
			SimpleDateFormat simpleDate = new SimpleDateFormat(format);
	    	simpleDate.setLenient(false);   //对日期时间进行严格解析

	    	Date date1 = simpleDate.parse(startText);	  
	    	// Formatting the parsed date and comparing it with the input rejects text that parses
	    	// but is not written exactly as yyyy-MM-dd. For example, 2023-2-5 parses, but it
	    	// formats as 2023-02-05 and so fails.
	    	String vat = simpleDate.format(date1);  
			
	    	if(!vat.equals(startText)){
	    		throw new RuntimeException("开始时间格式不正确: " + startText);
	    	}
	    	
	    	if(!StringUtil.isNullOrEmpty(endText)){
	    		step = 2;
	    		Date date2 = simpleDate.parse(endText);	  
		    	String vat2 = simpleDate.format(date2); 
		    	
		    	if(!vat2.equals(endText)){
		    		throw new RuntimeException("结束时间格式不正确: " + endText);
		    	}
		    	
		    	// 结束日期不能早于开始日期
		    	step = 3;
		    	// Equal dates compare as 0 and are accepted; only an end date earlier than the
		    	// start date fails.
		    	if(date2.compareTo(date1)<0)
		    		throw new RuntimeException("结束时间不能小于开始时间");
	        }	       					
		} catch (Exception e)  { 
	    	// Parse errors in step 1 or step 2 are replaced with a format message that includes
	    	// the offending text; step 3 passes the ordering message through unchanged.
	    	if(step == 1)
	    		return "开始时间格式不正确: " + startText;
	    	else if (step == 2)
		    	return "结束时间格式不正确: " + endText;
	    	else 
	    		return e.getMessage();
	    }  
	
		return null;
	}	
	
	// 日期格式化输出
	private String formatDate(String dateString){
		// Strict parsing rejects out-of-range fields such as month 13 or 2023-02-30. A value like
		// 2023-2-5 is returned as 2023-02-05.
		String format = "yyyy-MM-dd";
		try {
			
	    	if (StringUtil.isNullOrEmpty(dateString)) {
	    		return "";
	    	 }
	    	
			SimpleDateFormat simpleDate = new SimpleDateFormat(format);
	    	simpleDate.setLenient(false);   //对日期时间进行严格解析

	    	Date date = simpleDate.parse(dateString);	  
	    	String vat = simpleDate.format(date);   	    				
			
	    	return vat;				
		} catch (Exception e) {
			
			throw  new RuntimeException(e.getMessage());
		}	
	}
	
}
