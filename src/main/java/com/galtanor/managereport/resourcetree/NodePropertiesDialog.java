/*
 * Shows a catalog element's properties read-only. populate copies the element's id, name, alias
 * and description into the fields and fetches its path from ResourceManager by id. It also maps
 * the element's type to a DesignerCatalogElementType and shows that type as text. For the two
 * report types, populate also relabels the name row as the number and the alias row as the name.
 * The OK button is hidden and the cancel button is relabelled "OK", so the dialog offers only a
 * way to close it.
 */
package com.galtanor.managereport.resourcetree;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.complexreport.dialog.BaseDialog;
import bof.sdk.catalog.CatalogElement;

import com.galtanor.managereport.util.DesignerCatalogElementType;
import com.galtanor.managereport.util.JTextFieldLimit;

import java.awt.BorderLayout;
import java.awt.Color;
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

/**
 * Every text field here is set non-editable, so nothing the dialog shows can be changed through
 * it.
 */
public class NodePropertiesDialog extends BaseDialog {

    private JTextField idText;

    private JTextField nameText;

    private JTextField aliasText;

    private JTextField pathText;

    private JTextField typeText;

    private JTextArea descText;

    /**
     * Kept as a field, together with aliasLabel, because populate relabels both for report types.
     */
    private JLabel nameLabel;

    private JLabel aliasLabel;

    /**
     * Any Window that is not a Frame is cast to Dialog, so callers must pass a Frame or a Dialog.
     */
    public static NodePropertiesDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new NodePropertiesDialog((Frame) window);
        }
        return new NodePropertiesDialog((Dialog) window);
    }

    protected NodePropertiesDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    protected NodePropertiesDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BorderLayout(0, 4));

        JPanel editPane = new JPanel();
        contentPane.add(editPane, BorderLayout.CENTER);
        SpringLayout spl = new SpringLayout();
        editPane.setLayout(spl);

        JLabel idLabel = new JLabel();
        idLabel.setText("节点ID :");
        editPane.add(idLabel);
        // Each row places its label 10 px in from the left. Its field starts 10 px right of the
        // label, ends 10 px from the right edge and shares the label's bottom edge.
        spl.putConstraint(SpringLayout.WEST, idLabel, 10, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.NORTH, idLabel, 15, SpringLayout.NORTH, contentPane);
        idText = new JTextField();
        idText.setEditable(false);
        editPane.add(idText);
        spl.putConstraint(SpringLayout.EAST, idText, -10, SpringLayout.EAST, editPane);
        spl.putConstraint(SpringLayout.WEST, idText, 10, SpringLayout.EAST, idLabel);
        spl.putConstraint(SpringLayout.SOUTH, idText, 0, SpringLayout.SOUTH, idLabel);

        nameLabel = new JLabel();
        nameLabel.setText("名  称 :");
        editPane.add(nameLabel);
        spl.putConstraint(SpringLayout.WEST, nameLabel, 10, SpringLayout.WEST, contentPane);
        // Rows are stacked by offsetting each label's top 30 px from the top of the label above.
        spl.putConstraint(SpringLayout.NORTH, nameLabel, 30, SpringLayout.NORTH, idLabel);
        nameText = new JTextField();
        nameText.setEditable(false);
        editPane.add(nameText);
        spl.putConstraint(SpringLayout.EAST, nameText, -10, SpringLayout.EAST, editPane);
        spl.putConstraint(SpringLayout.WEST, nameText, 10, SpringLayout.EAST, nameLabel);
        spl.putConstraint(SpringLayout.SOUTH, nameText, 0, SpringLayout.SOUTH, nameLabel);

        aliasLabel = new JLabel();
        aliasLabel.setText("别  名 :");
        editPane.add(aliasLabel);
        spl.putConstraint(SpringLayout.WEST, aliasLabel, 10, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.NORTH, aliasLabel, 30, SpringLayout.NORTH, nameLabel);
        aliasText = new JTextField();
        aliasText.setEditable(false);
        editPane.add(aliasText);
        spl.putConstraint(SpringLayout.EAST, aliasText, -10, SpringLayout.EAST, editPane);
        spl.putConstraint(SpringLayout.WEST, aliasText, 10, SpringLayout.EAST, aliasLabel);
        spl.putConstraint(SpringLayout.SOUTH, aliasText, 0, SpringLayout.SOUTH, aliasLabel);

        JLabel pathLabel = new JLabel();
        pathLabel.setText("路  径 :");
        editPane.add(pathLabel);
        spl.putConstraint(SpringLayout.WEST, pathLabel, 10, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.NORTH, pathLabel, 30, SpringLayout.NORTH, aliasLabel);
        pathText = new JTextField();
        pathText.setEditable(false);
        editPane.add(pathText);
        spl.putConstraint(SpringLayout.EAST, pathText, -10, SpringLayout.EAST, editPane);
        spl.putConstraint(SpringLayout.WEST, pathText, 10, SpringLayout.EAST, pathLabel);
        spl.putConstraint(SpringLayout.SOUTH, pathText, 0, SpringLayout.SOUTH, pathLabel);

        JLabel typeLabel = new JLabel();
        typeLabel.setText("类  型 :");
        editPane.add(typeLabel);
        spl.putConstraint(SpringLayout.WEST, typeLabel, 10, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.NORTH, typeLabel, 30, SpringLayout.NORTH, pathLabel);
        typeText = new JTextField();
        typeText.setEditable(false);
        editPane.add(typeText);
        spl.putConstraint(SpringLayout.EAST, typeText, -10, SpringLayout.EAST, editPane);
        spl.putConstraint(SpringLayout.WEST, typeText, 10, SpringLayout.EAST, typeLabel);
        spl.putConstraint(SpringLayout.SOUTH, typeText, 0, SpringLayout.SOUTH, typeLabel);

        JLabel descLabel = new JLabel();
        descLabel.setText("描  述 :");
        editPane.add(descLabel);
        spl.putConstraint(SpringLayout.WEST, descLabel, 10, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.NORTH, descLabel, 30, SpringLayout.NORTH, typeLabel);
        // Every setEditable call also sets the background to the fixed grey (235, 235, 228),
        // whatever the argument.
        @SuppressWarnings("serial")
        JTextArea jTextArea = new JTextArea() {
            @Override
            public void setEditable(boolean b) {
                super.setEditable(b);
                this.setBackground(new Color(235, 235, 228));
            }
        };
        descText = jTextArea;
        descText.setDocument(new JTextFieldLimit(250));
        descText.setBorder(MetalBorders.getTextFieldBorder());
        // Because of the override above, this call is also what gives the description area its
        // grey background.
        descText.setEditable(false);
        descText.setLineWrap(true);
        descText.setRows(4);
        editPane.add(descText);
        JScrollPane descJScrollPane = new JScrollPane();
        descJScrollPane.setViewportView(descText);
        editPane.add(descJScrollPane);
        spl.putConstraint(SpringLayout.EAST, descJScrollPane, -10, SpringLayout.EAST, editPane);
        spl.putConstraint(SpringLayout.WEST, descJScrollPane, 10, SpringLayout.EAST, descLabel);
        // The scroll pane's top sits 5 px above the description label's top.
        spl.putConstraint(SpringLayout.NORTH, descJScrollPane, -5, SpringLayout.NORTH, descLabel);

        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        // Hiding OK leaves the relabelled cancel button as the only visible control in the button
        // pane.
        okButton.setVisible(false);
        cancelButton.setText("确定");

        setModal(true);
        setTitle(Inter.getLocText("属性"));
        setSize(400, 300);
        // The fixed 400×300 size is kept by disabling resizing.
        this.setResizable(false);
        GUIUtils.centerWindow(this);
    }

    /**
     * The node's user object must be a NameObject wrapping a CatalogElement, or the casts throw
     * ClassCastException.
     */
    public void populate(ExpandMutableTreeNode selectedTreeNode) {
        CatalogElement cet = (CatalogElement) ((NameObject) selectedTreeNode.getUserObject()).getObject();
        idText.setText(cet.getId());
        nameText.setText(cet.getName());
        aliasText.setText(cet.getAlias());
        // The path is not stored on the element. ResourceManager resolves it from the element's
        // id.
        pathText.setText(ResourceManager.getInstance().getNodePath(cet.getId()));
        DesignerCatalogElementType design = DesignerCatalogElementType.valueOf(cet.getType());

        // Root and personal directories only get a type text. Metric and complex reports also get
        // "number" and "name" as their name and alias labels. Labels are only ever switched to the
        // report wording here, never set back.
        switch (design) {
        case DEFAULT_TREENODE:
            typeText.setText("根目录");
            break;

        case SELF_TREENODE:
            typeText.setText("个人目录");
            break;

        case METRIC_REPORT:
            typeText.setText("指标报表");
            nameLabel.setText("编  号 :");
            aliasLabel.setText("名  称 :");
            break;

        case FREE_REPORT:
            typeText.setText("复杂报表");
            nameLabel.setText("编  号 :");
            aliasLabel.setText("名  称 :");
            break;

        // Any other type leaves the type field as it was: empty on a new dialog.
        default:
            break;

        }

        descText.setText(cet.getDesc());
    }

}
