/*
 * A modal dialog collects a code, name and description for a new custom metric under a selected
 * tree node, checks them, creates the metric through a remote service and adds the result to the
 * tree. populate stores the selected node and its ExtendBase object. checkValid then reads the
 * fields, refreshes that node, applies the code rules and calls the service only when the stored
 * object is an ExtendMetric. Known server error keys become readable messages. populate has to run
 * before checkValid, which relies on selectedNode and ext.
 */
package com.galtanor.managereport.extendmetric;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.complexreport.dialog.BaseDialog;
import bof.util.StringUtil;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.util.JTextFieldLimit;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.plaf.metal.MetalBorders;
import javax.swing.tree.TreePath;

/**
 * 添加自定义对话框
 */
public class ExtendBaseDialog extends BaseDialog {
	private JTextField idText;
	private JTextField nameText;
	private JTextField aliasText;
	private JTextField pathText;
	private JTextArea descText;
	private JScrollPane descJScrollPane;
	private JLabel idLabel;
	private JLabel pathLabel;
	
	private JPanel editPane;
	private SpringLayout spl;	
	
	/**
	 * Parent object; its id is sent to the service as the parent of the new metric.
	 */
	private ExtendBase ext;
	/**
	 * Node that is refreshed, and that receives the created metric as a child.
	 */
	private ExpandMutableTreeNode selectedNode;
	public static ExtendBaseDialog showWindow(Window window){
		if(window instanceof Frame){
			return new ExtendBaseDialog((Frame)window);
		}else{
			return new ExtendBaseDialog((Dialog)window);
		}
	}
	
	/**
	 * Constructors are protected, so code outside the package and its subclasses creates the
	 * dialog through showWindow.
	 */
	protected ExtendBaseDialog(Frame parent) {
		super(parent);
		initComponents();
	}
	
	protected ExtendBaseDialog(Dialog parent) {
		super(parent);
		initComponents();
	}
	
	@Override
	protected void initComponents(){
		super.initComponents();
		JPanel contentPane = (JPanel)super.getContentPane();		
		contentPane.setLayout(new BorderLayout(0,4)); 
		
		editPane = new JPanel();
		contentPane.add(editPane,BorderLayout.CENTER);
		
		spl  = new SpringLayout();
		editPane.setLayout(spl);
		
		JLabel nameLabel = new JLabel();
		nameLabel.setText("编    码");
		editPane.add(nameLabel);
		spl.putConstraint(SpringLayout.WEST, nameLabel , 10,SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.NORTH, nameLabel , 15,SpringLayout.NORTH, contentPane);
		
		nameText = new JTextField();
		nameText.setDocument(new JTextFieldLimit(20));
		editPane.add(nameText);
		spl.putConstraint(SpringLayout.EAST, nameText , -10,SpringLayout.EAST, editPane);	
		spl.putConstraint(SpringLayout.WEST, nameText , 10,SpringLayout.EAST, nameLabel);
		spl.putConstraint(SpringLayout.SOUTH, nameText , 0,SpringLayout.SOUTH, nameLabel);
		
		JLabel aliasLabel = new JLabel();
		aliasLabel.setText("名    称");
		editPane.add(aliasLabel);
		spl.putConstraint(SpringLayout.WEST, aliasLabel , 10,SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.NORTH, aliasLabel , 30,SpringLayout.NORTH, nameLabel);
				
		aliasText = new JTextField();
		aliasText.setDocument(new JTextFieldLimit(50));
		aliasText.setEnabled(true);
		editPane.add(aliasText);
		spl.putConstraint(SpringLayout.EAST, aliasText , -10,SpringLayout.EAST, editPane);	
		spl.putConstraint(SpringLayout.WEST, aliasText , 10,SpringLayout.EAST, aliasLabel);
		spl.putConstraint(SpringLayout.SOUTH, aliasText , 0,SpringLayout.SOUTH, aliasLabel);
		
		JLabel descLabel = new JLabel();
		descLabel.setText("描    述");
		editPane.add(descLabel);
		spl.putConstraint(SpringLayout.WEST, descLabel , 10,SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.NORTH, descLabel , 30,SpringLayout.NORTH, aliasLabel);
		
		descText = new JTextArea();
		descText.setDocument(new JTextFieldLimit(250));
		descText.setBorder(MetalBorders.getTextFieldBorder());
		descText.setEnabled(true);
		descText.setLineWrap(true);
		descText.setRows(4);
		editPane.add(descText);
		
		descJScrollPane = new JScrollPane();
		descJScrollPane.setViewportView(descText);
		editPane.add(descJScrollPane);
		spl.putConstraint(SpringLayout.EAST, descJScrollPane , -10,SpringLayout.EAST, editPane);	
		spl.putConstraint(SpringLayout.WEST, descJScrollPane , 10,SpringLayout.EAST, descLabel);	
		// The -5 offset raises the scroll box slightly above its label's top edge.
		spl.putConstraint(SpringLayout.NORTH, descJScrollPane , -5,SpringLayout.NORTH, descLabel);
		
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
	
		this.setModal(true);
		this.setSize(400,250);
		GUIUtils.centerWindow(this); 
	}
	
	
	@Override
    public void checkValid() throws Exception {
		String name = nameText.getText();
		String alias = aliasText.getText();
		String desc = descText.getText();	
		
		DesignerFrame pane = DesignerContext.getDesignerFrame();		
		// The refresh runs before any check, so it happens even when the input is then rejected.
		pane.getMetricReportPane().getTemplateController().getResourceManagePane().getExtMetricPane().getExtTree().refreshTreeNode(selectedNode);
		// Rules apply in this order: the code is non-empty, contains no Chinese characters, starts
		// with a letter or digit, and passes checkStringValid, and then the name passes
		// checkStringValid. The first rule that fails throws its message.
		if(StringUtil.isNullOrEmpty(name)){
			throw new RuntimeException("自定义指标编码不为空");
		}
		
		if(StringUtil.isIncludesChinese(name)){
			throw new RuntimeException("自定义指标编码包含中文字符");
		}
		
		// Passing either first-character test falls through; failing both throws.
		if(StringUtil.isCharAtFirst(name) || StringUtil.isNumberAtFirst(name)){
			
		}else{
			throw new RuntimeException("编码首字母必须是英文字母或者数字");
		}
		
		String msg = StringUtil.checkStringValid(name);
		if (msg != null) {
			throw new RuntimeException("编码"+msg);
		}else{
			msg = StringUtil.checkStringValid(alias);
			if (msg != null) {
				throw new RuntimeException("名称"+msg);
			}
		}	
		
		try {
			// Only an ExtendMetric parent leads to a create call. For any other ext, including
			// null, checkValid returns without creating anything.
			if(ext instanceof ExtendMetric){				
				// Arguments are positional: client id, code, name, description, parent id.
				ExtendMetric newExt = FreeReportConnector.getInstance().remoteInvoke("ManageReportService","createExtendMetric", 
						new String[]{pane.getMetricReportPane().getMetricReport().getClientId(),name,alias,desc,ext.getId()},
						ExtendMetric.class
						);			
				
				// The new metric is added under selectedNode only after the service returns it.
				pane.getMetricReportPane().getTemplateController().getResourceManagePane().getExtMetricPane().getExtTree().addChildren(selectedNode, newExt);
			}
		}catch(Exception e){
			// Maps known server keys to messages: for example, a message containing
			// EXTEND_METRIC_NAME_EXIST becomes a RuntimeException saying the code already exists.
			// A null message or an unknown key rethrows the original exception. The validation
			// errors above are thrown before the try block, so they pass through unchanged.
			String errorStr = e.getLocalizedMessage();
			if(errorStr == null){
				throw e;
			}
			String showMsg = "";
			if(errorStr.indexOf("EXTEND_ATTRIBUTR_NAME_EXIST")!=-1){
				showMsg = "自定义属性编码已经存在";
			}else if(errorStr.indexOf("EXTEND_METRIC_NAME_EXIST")!=-1){
				showMsg = "自定义指标编码已经存在";
			}else if(errorStr.indexOf("EXTEND_METRIC_NAME_IS_NULL")!=-1){
				showMsg = "编码不能为空";
			}else{
				throw e;
			}
			
			throw new RuntimeException(showMsg);
		}			
    }

	/**
	 * The node is stored before its user object is checked. A null user object, or one that wraps
	 * no ExtendBase, leaves ext at its previous value. A non-null user object is cast to
	 * NameObject.
	 */
	public void populate(TreePath path){		
		ExpandMutableTreeNode selectedNode = (ExpandMutableTreeNode)path.getLastPathComponent();
		this.selectedNode = selectedNode;
		Object	no= selectedNode.getUserObject();
		Object obj = null;
		if(no!=null){
			obj = ((NameObject)no).getObject();
		}
	
		if(obj!=null && obj instanceof ExtendBase){
			 ext = (ExtendBase)obj;
		} 
	}
	
	/**
	 * initComponents never creates idText or pathText, so their getters return null unless the
	 * matching setter was called.
	 */
	public JTextField getAliasText() {
		return aliasText;
	}
	public void setAliasText(JTextField aliasText) {
		this.aliasText = aliasText;
	}
	public JTextArea getDescText() {
		return descText;
	}
	public void setDescText(JTextArea descText) {
		this.descText = descText;
	}
	public JTextField getIdText() {
		return idText;
	}
	public void setIdText(JTextField idText) {
		this.idText = idText;
	}
	public JTextField getNameText() {
		return nameText;
	}
	public void setNameText(JTextField nameText) {
		this.nameText = nameText;
	}
	public JTextField getPathText() {
		return pathText;
	}
	public void setPathText(JTextField pathText) {
		this.pathText = pathText;
	}	
}
