/*
 * Shows a fixed-size, modal dialog listing an extension item's id, name, alias, description and
 * tree path. showWindow picks the constructor by the owner's window type, and each constructor
 * builds the form through initComponents. populate then fills the form from the last component of
 * a TreePath whose user object is a NameObject wrapping an ExtendBase. Every field except the
 * description area is read-only.
 */
package com.galtanor.managereport.extendmetric;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.complexreport.dialog.BaseDialog;
import bof.util.StringUtil;

import com.galtanor.managereport.util.JTextFieldLimit;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.plaf.metal.MetalBorders;
import javax.swing.tree.TreePath;

/**
 * <p>
 * Title: ExtendPropDialog
 * 属性维护
 * </p>
 */
@SuppressWarnings("serial")
public class ExtendPropDialog extends BaseDialog {
    /**
     * Form fields: populate writes into them, and the getters return these same components.
     */
    private JTextField idText;
    private JTextField nameText;
    private JTextField aliasText;
    private JTextField pathText;
    private JTextArea descText;

    private JLabel idLabel;
    private JLabel pathLabel;

    private JPanel editPane;
    private SpringLayout spl;
    /**
     * Item shown by the last populate call; it stays null if the node wrapped no ExtendBase.
     */
    private ExtendBase ext;
    private NameObject no;

    /**
     * Any owner that is not a Frame is cast to Dialog, so other Window kinds throw
     * ClassCastException. The dialog comes back unshown, and the caller sets the title, calls
     * populate, then makes it visible.
     */
    public static ExtendPropDialog showWindow(Window window) {
        ExtendPropDialog dialog;
        if (window instanceof Frame) {
            dialog = new ExtendPropDialog((Frame) window);
        } else {
            dialog = new ExtendPropDialog((Dialog) window);
        }
        return dialog;
    }

    protected ExtendPropDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    protected ExtendPropDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * Builds five label-and-field rows in a SpringLayout panel at the centre, with the base
     * dialog's button pane added at the bottom.
     */
    protected void initComponents() {
        super.initComponents();
        
        JPanel contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(new BorderLayout(0, 4));
        editPane=new JPanel();
        contentPane.add(editPane,BorderLayout.CENTER);

        spl=new SpringLayout();
        editPane.setLayout(spl);

        idLabel=new JLabel();
        idLabel.setText("节点ID :");
        editPane.add(idLabel);
        idText=new JTextField();
        idText.setEditable(false);
        editPane.add(idText);
        
        JLabel nameLabel=new JLabel();
        nameLabel.setText("编  码 :");
        editPane.add(nameLabel);
        nameText=new JTextField();
        nameText.setEditable(false);
        editPane.add(nameText);

        JLabel aliasLabel=new JLabel();
        aliasLabel.setText("名  称 :");
        editPane.add(aliasLabel);
        aliasText=new JTextField();
        aliasText.setEditable(false);
        editPane.add(aliasText);
        
        JLabel descLabel=new JLabel();
        descLabel.setText("描  述 :");
        editPane.add(descLabel);
        descText=new JTextArea();
        // The description area is the only editable field, and its document is a JTextFieldLimit
        // built with 250.
        descText.setDocument(new JTextFieldLimit(250));
        descText.setBorder(MetalBorders.getTextFieldBorder());
        descText.setLineWrap(true);
        descText.setRows(4);
        editPane.add(descText);

        pathLabel=new JLabel();
        pathLabel.setText("路  径 :");
        editPane.add(pathLabel);
        pathText=new JTextField();
        pathText.setEditable(false);
        editPane.add(pathText);

        // Constraints are measured from the content pane's edges: labels span x 10 to 60 and
        // fields x 70 to 380. Rows step 30 pixels (fields at y 10, 40, 70, 100), with each field 5
        // pixels above its label.
        spl.putConstraint(SpringLayout.EAST, idLabel, 60, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.WEST, idLabel, 10, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.NORTH, idLabel, 15, SpringLayout.NORTH, contentPane);
        
        spl.putConstraint(SpringLayout.EAST, idText, 380, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.WEST, idText, 70, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.NORTH, idText, 10, SpringLayout.NORTH, contentPane);
        
        
        spl.putConstraint(SpringLayout.EAST, nameLabel, 60, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.WEST, nameLabel, 10, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.NORTH, nameLabel, 45, SpringLayout.NORTH, contentPane);
        
        spl.putConstraint(SpringLayout.EAST, nameText, 380, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.WEST, nameText, 70, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.NORTH, nameText, 40, SpringLayout.NORTH, contentPane);

        spl.putConstraint(SpringLayout.EAST, aliasLabel, 60, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.WEST, aliasLabel, 10, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.NORTH, aliasLabel, 75, SpringLayout.NORTH, contentPane);
        
        spl.putConstraint(SpringLayout.EAST, aliasText, 380, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.WEST, aliasText, 70, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.NORTH, aliasText, 70, SpringLayout.NORTH, contentPane);
        
        spl.putConstraint(SpringLayout.EAST, pathLabel, 60, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.WEST, pathLabel, 10, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.NORTH, pathLabel, 105, SpringLayout.NORTH, contentPane);
        
        spl.putConstraint(SpringLayout.EAST, pathText, 380, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.WEST, pathText, 70, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.NORTH, pathText, 100, SpringLayout.NORTH, contentPane);
        
        spl.putConstraint(SpringLayout.EAST, descLabel, 60, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.WEST, descLabel, 10, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.NORTH, descLabel, 160, SpringLayout.NORTH, contentPane);
        
        spl.putConstraint(SpringLayout.EAST, descText, 380, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.WEST, descText, 70, SpringLayout.WEST, contentPane);
        // The description area sits at y 130, below the path row, even though it was added to the
        // panel before it.
        spl.putConstraint(SpringLayout.NORTH, descText, 130, SpringLayout.NORTH, contentPane);

        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        // Being modal, setVisible(true) blocks the caller until the dialog closes.
        setModal(true);
        // The size is set before centerWindow, so centering uses the final 420 by 270 size.
        setSize(420, 270);
        setResizable(false);
        GUIUtils.centerWindow(this);
    }

    /**
     * Throws ClassCastException if the node's user object is not a NameObject. If the wrapped
     * object is not an ExtendBase, the fields keep whatever text they already had.
     */
    public void populate(TreePath path) {
        ExpandMutableTreeNode  selectedNode = (ExpandMutableTreeNode)path.getLastPathComponent();
        no=(NameObject)selectedNode.getUserObject();
        Object object=no.getObject();
        // TreePath.toString gives the node names in brackets separated by ", ". Commas become
        // slashes, and the substring drops the first and last characters. For example, "[Root,
        // Metrics]" becomes "Root/ Metrics", keeping the space after each slash.
        String pathStr=StringUtil.replace(path.toString(), ",", "/");
        pathStr=pathStr.substring(1, pathStr.length()-1);
        if(object!=null && object instanceof ExtendBase){
            ext=(ExtendBase)object;
            idText.setText(ext.getId());
            nameText.setText(ext.getName());
            aliasText.setText(ext.getAlias());
            descText.setText(ext.getDesc());
            pathText.setText(pathStr);
        }
    }
    
    /**
     * Accepts any input; nothing in the form is checked.
     */
    public void checkValid() throws Exception {
    }

    /**
     * The getters hand out the live components, so reading them gives the text populate wrote.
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
