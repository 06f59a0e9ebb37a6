/*
 * Provides a modal dialog for editing the alias and description of an extended metric or attribute
 * picked in the tree. populate must run first: it takes the node's NameObject and, when that
 * object is an ExtendBase, fills the read-only name field and the editable fields from it.
 * checkValid then validates the alias and writes alias and description into that object. It sends
 * them to the matching ManageReportService update call and sets the node's display name, so the
 * tree shows the new alias.
 */
package com.galtanor.managereport.extendmetric;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.complexreport.dialog.BaseDialog;
import bof.util.StringUtil;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.metricreport.model.MetricReport;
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
 * @description : 指标更新界面
 */
public class ExtendUpdateDialog extends BaseDialog {

    private JTextField idText;

    private JTextField nameText;

    private JTextField aliasText;

    private JTextField pathText;

    private JTextArea descText;

    private JScrollPane descJScrollPane;
    
    private JPanel editPane;
    
    private SpringLayout spl;
    
    private ExtendBase ext;
    
    private NameObject no;

    /**
     * Chooses the constructor by owner type; any Window that is not a Frame is cast to Dialog, so
     * the owner must be one of the two.
     */
    public static ExtendUpdateDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new ExtendUpdateDialog((Frame) window);
        }
        return new ExtendUpdateDialog((Dialog) window);
    }

    protected ExtendUpdateDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    protected ExtendUpdateDialog(Dialog parent) {
        super(parent);
        initComponents();
    }
    
    @Override
    protected void initComponents() {
        
        super.initComponents();
        
        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BorderLayout(0,4));
        
        editPane = new JPanel();
        contentPane.add(this.editPane, BorderLayout.CENTER);
        
        spl = new SpringLayout();
        editPane.setLayout(spl);
        
        JLabel nameLabel = new JLabel();
        nameLabel.setText("编    码");
        editPane.add(nameLabel);
        // Label rows are chained: the first sits 15 pixels below the top and each later label 30
        // below the previous one, so the name, alias and description rows start at 15, 45 and 75.
        spl.putConstraint(SpringLayout.WEST, nameLabel, 10, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.NORTH, nameLabel, 15, SpringLayout.NORTH, contentPane);
        
        nameText = new JTextField();
        // The JTextFieldLimit documents get limits of 20, 50 and 250 for name, alias and
        // description.
        nameText.setDocument(new JTextFieldLimit(20));
        editPane.add(nameText);
        // The name is shown but cannot be edited, and checkValid never reads it.
        nameText.setEditable(false);
        spl.putConstraint(SpringLayout.EAST, nameText, -10, SpringLayout.EAST, this.editPane);
        spl.putConstraint(SpringLayout.WEST, nameText, 10, SpringLayout.EAST, nameLabel);
        // Each field's bottom edge is pinned to its label's bottom edge, and its right edge sits
        // 10 pixels inside the edit pane.
        spl.putConstraint(SpringLayout.SOUTH, nameText, 0, SpringLayout.SOUTH, nameLabel);
        
        JLabel aliasLabel = new JLabel();
        aliasLabel.setText("名    称");
        editPane.add(aliasLabel);
        spl.putConstraint(SpringLayout.WEST, aliasLabel, 10, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.NORTH, aliasLabel, 30, SpringLayout.NORTH, nameLabel);
        
        this.aliasText = new JTextField();
        aliasText.setDocument(new JTextFieldLimit(50));
        aliasText.setEnabled(true);
        editPane.add(aliasText);
        spl.putConstraint(SpringLayout.EAST, aliasText, -10, SpringLayout.EAST, this.editPane);
        spl.putConstraint(SpringLayout.WEST, aliasText, 10, SpringLayout.EAST, aliasLabel);
        spl.putConstraint(SpringLayout.SOUTH, aliasText, 0, SpringLayout.SOUTH, aliasLabel);
        
        JLabel descLabel = new JLabel();
        descLabel.setText("描    述");
        editPane.add(descLabel);
        spl.putConstraint(SpringLayout.WEST, descLabel, 10, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.NORTH, descLabel, 30, SpringLayout.NORTH, aliasLabel);
        
        this.descText = new JTextArea();
        descText.setDocument(new JTextFieldLimit(250));
        descText.setBorder(MetalBorders.getTextFieldBorder());
        descText.setEnabled(true);
        descText.setLineWrap(true);
        descText.setRows(4);
        editPane.add(this.descText);
        
        descJScrollPane = new JScrollPane();
        descJScrollPane.setViewportView(this.descText);
        editPane.add(descJScrollPane);
        spl.putConstraint(SpringLayout.EAST, descJScrollPane, -10, SpringLayout.EAST, this.editPane);
        spl.putConstraint(SpringLayout.WEST, descJScrollPane, 10, SpringLayout.EAST, descLabel);
        // The description scroll pane starts 5 pixels above its label because the four-row area is
        // taller than one text line.
        spl.putConstraint(SpringLayout.NORTH, descJScrollPane, -5, SpringLayout.NORTH, descLabel);
        
        contentPane.add(createControlButtonPane(),BorderLayout.SOUTH);
        
        // Modal, so showing the dialog blocks the caller until it closes.
        setModal(true);
        
        setSize(400, 250);

        GUIUtils.centerWindow(this);
    }
    
    /**
     * Reads the last node of path; its user object must be a NameObject or the cast fails. ext and
     * no are set here for checkValid, so a node whose object is not an ExtendBase leaves ext at
     * its previous value.
     */
    public void populate(TreePath path) {
        
        ExpandMutableTreeNode selectedNode = (ExpandMutableTreeNode) path.getLastPathComponent();
        no = (NameObject)selectedNode.getUserObject();
        Object object = no.getObject();
        
        String pathStr = StringUtil.replace(path.toString(), ",", "/");
        pathStr = pathStr.substring(1, pathStr.length()-1);
        if(null!= object && object instanceof ExtendBase){
        	ext = (ExtendBase)object;
	        nameText.setText(ext.getName());
	        aliasText.setText(ext.getAlias());
	        descText.setText(ext.getDesc());
        }
    }

    @Override
    public void checkValid() throws Exception {
        
        MetricReport report = DesignerContext.getDesignerFrame().getMetricReportPane().getMetricReport();

        String alias = aliasText.getText();
        String desc = descText.getText();
        
        // A non-null message from StringUtil.checkStringValid rejects the alias before ext or the
        // server is touched; the message is prefixed with the field label.
        String msg = StringUtil.checkStringValid(alias);
        if (msg != null) {
            throw new RuntimeException("名称"+msg); 
        }

        // The local object is changed before the remote call, so if that call throws, ext already
        // holds the new values while the display name keeps the old one.
        ext.setAlias(alias);
        ext.setDesc(desc);
        
        // Attribute is tested before metric; an ExtendBase of any other kind is updated locally
        // only.
        if(ext instanceof ExtendAttribute)
        	FreeReportConnector.getInstance().remoteInvoke("ManageReportService", "updateExtendAttribute",  new String[]{report.getClientId(),ext.getId(),alias,desc}, ExtendAttribute.class);
        else if(ext instanceof ExtendMetric)
        	FreeReportConnector.getInstance().remoteInvoke("ManageReportService", "updateExtendMetric",  new String[]{report.getClientId(),ext.getId(),alias,desc}, ExtendMetric.class);
        
        // An empty alias leaves the display name unchanged.
        if(!StringUtil.isNullOrEmpty(alias))
        	no.setDisplayName(alias);
    }

    public JTextField getAliasText() {
        return aliasText;
    }

    /**
     * The setters swap only the field reference: the component already laid out in editPane stays
     * on screen, while checkValid reads the replacement.
     */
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
