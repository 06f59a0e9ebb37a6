/*
 * A modal dialog lets the user change the name and description of an ExtendAttribute taken from a
 * selected tree node, then sends the update to the remote ManageReportService. The constructors
 * build the form once through initComponents. populate must run before checkValid, because
 * checkValid writes into the ext and no fields that populate sets. The code field is read-only and
 * the type combo box is disabled, so the user edits only the name and description, and the type is
 * saved as whatever populate selected.
 */
package com.galtanor.managereport.extendmetric;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.core.NameDisplayName;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.complexreport.dialog.BaseDialog;
import bof.util.StringUtil;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.metricreport.model.MetricReport;
import com.galtanor.managereport.util.DesignerValueType;
import com.galtanor.managereport.util.JTextFieldLimit;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.plaf.metal.MetalBorders;
import javax.swing.tree.TreePath;

/**
 * 更新自定义属性对话框
 */
public class ExtendAttributeUpdateDialog extends BaseDialog {
	private JTextField idText;
	private JTextField nameText;
	private JTextField aliasText;
	private JTextArea descText;
	private JScrollPane descJScrollPane;
	private JLabel idLabel; 
	
	private JPanel editPane;
	private SpringLayout spl;
	private JComboBox typeComboBox; 
	
	/**
	 * Attribute being edited; populate sets it and checkValid changes it in place.
	 */
	private ExtendAttribute ext;
	/**
	 * Tree node's user object, whose display name checkValid replaces with the new name.
	 */
	private NameObject no;
	
	public ExtendAttributeUpdateDialog(Frame parent) {
		super(parent);
		initComponents();
	}
	
	public ExtendAttributeUpdateDialog(Dialog parent) {
		super(parent);
		initComponents();
	}
	
	/**
	 * Picks the constructor that matches the owner; any window that is not a Frame is cast to
	 * Dialog, so another Window subtype throws ClassCastException.
	 */
	public static ExtendAttributeUpdateDialog showWindow(Window window){
		if(window instanceof Frame){
			return new ExtendAttributeUpdateDialog((Frame)window);
		}else{
			return new ExtendAttributeUpdateDialog((Dialog)window);
		}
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
		// Each label sits 30 pixels below the top of the label before it. Each field's right edge
		// stays 10 pixels inside editPane, and its bottom lines up with its label's bottom.
		spl.putConstraint(SpringLayout.WEST, nameLabel , 10,SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.NORTH, nameLabel , 15,SpringLayout.NORTH, contentPane);
		
		nameText = new JTextField();
		nameText.setDocument(new JTextFieldLimit(20)); 		
		// The code is shown but cannot be edited, and checkValid never sends a code value.
		nameText.setEditable(false);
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
		
		/* 类型 */
		JLabel label = new JLabel("数据类型");
		editPane.add(label);
		spl.putConstraint(SpringLayout.WEST, label , 10,SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.NORTH, label , 30,SpringLayout.NORTH, aliasLabel);
		
		typeComboBox= new JComboBox();
		// Disabled so that the type populate selects is the one checkValid saves.
		typeComboBox.setEnabled(false); 
		editPane.add(typeComboBox);
		spl.putConstraint(SpringLayout.EAST, typeComboBox , -10,SpringLayout.EAST, editPane);	
		spl.putConstraint(SpringLayout.WEST, typeComboBox , 10,SpringLayout.EAST, label);
		spl.putConstraint(SpringLayout.SOUTH, typeComboBox , 0,SpringLayout.SOUTH, label);
		
		DefaultComboBoxModel defaultModel = (DefaultComboBoxModel) typeComboBox.getModel();
		defaultModel.removeAllElements();
		// The blank first entry becomes the initial selection of the model.
		NameDisplayName name = new NameDisplayName("","");
		defaultModel.addElement(name); 
		
		// Adds one entry per DesignerValueType constant, using the constant name as both value and
		// display text, so a stored type string can only match a constant's exact name.
		DesignerValueType[] valueTypes = DesignerValueType.values();
		for(int i=0;i<valueTypes.length;i++){
			DesignerValueType valueType = valueTypes[i];
			name = new NameDisplayName(valueType.name(),valueType.name());
			defaultModel.addElement(name); 									
		}
		
		JLabel descLabel = new JLabel();
		descLabel.setText("描    述");
		editPane.add(descLabel);
		spl.putConstraint(SpringLayout.WEST, descLabel , 10,SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.NORTH, descLabel , 10,SpringLayout.SOUTH, label);
		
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
		spl.putConstraint(SpringLayout.NORTH, descJScrollPane , 0,SpringLayout.NORTH, descLabel);
		
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
	
		this.setModal(true);
		this.setSize(400,260);
		GUIUtils.centerWindow(this);
	}
	
	/**
	 * The last node of the path must be an ExpandMutableTreeNode holding a NameObject, or a
	 * ClassCastException is thrown. If the wrapped object is not an ExtendAttribute, the fields
	 * stay as they were and ext keeps its old value, which is null on a fresh dialog.
	 */
	public void populate(TreePath path){
		ExpandMutableTreeNode selectedNode = (ExpandMutableTreeNode)path.getLastPathComponent();
		no = (NameObject)selectedNode.getUserObject();
		Object object = no.getObject(); 
				
		if(object!=null && object instanceof ExtendAttribute){
			 ext = (ExtendAttribute)object;
			 nameText.setText(ext.getName());
			 aliasText.setText(ext.getAlias());
			 descText.setText(ext.getDesc());
			 String type = ext.getType();
			 // JComboBox selects the list entry that equals this new object. If no entry is equal,
			 // the selection stays where it was, which on a fresh dialog is the blank first entry.
			 NameDisplayName typeName = new NameDisplayName(type,type);
			 typeComboBox.setSelectedItem(typeName);				
		}
	}
	
	@Override
    public void checkValid() throws Exception {
		// The report is read only to supply the client id for the remote call.
		MetricReport report = DesignerContext.getDesignerFrame().getMetricReportPane().getMetricReport();
		
		String alias = aliasText.getText();
		String desc = descText.getText();
		NameDisplayName typeName = (NameDisplayName)typeComboBox.getSelectedItem();
		String type = typeName.getName(); 
		
		// Only the name is validated: a null result means it is accepted, and any other result is
		// a message appended to the field label.
		String msg = StringUtil.checkStringValid(alias);
		if (msg != null) {
			throw new RuntimeException("名称"+msg);
		}
		
		// The local object is changed before the remote call, so if that call throws, these edits
		// remain on ext while the tree label keeps the old name.
		ext.setAlias(alias);
		ext.setDesc(desc);
		ext.setType(type);
		
		if(ext instanceof ExtendAttribute){
			// Arguments are positional: client id, attribute id, name, description, type. The
			// returned object is ignored.
			FreeReportConnector.getInstance().remoteInvoke("ManageReportService","updateExtendAttribute", 
					new String[]{report.getClientId(),ext.getId(),alias,desc,type},
					ExtendAttribute.class
					);				
		}
		
		// The tree label is replaced only with a non-empty name.
		if(!StringUtil.isNullOrEmpty(alias)){
			no.setDisplayName(alias);			
		}
    }

	
	/**
	 * The getters return the live widgets. A setter only swaps the field reference; it does not
	 * add the new widget to editPane or give it layout constraints.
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
}
