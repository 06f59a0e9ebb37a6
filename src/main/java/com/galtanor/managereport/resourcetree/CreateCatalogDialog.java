/*
 * Creates a new catalog under the node the user selected. populate stores the selected node's
 * CatalogElement as the parent and shows the parent's alias in a read-only field. checkValid
 * validates the name and alias and asks ResourceManager to create the node under that parent,
 * using the parent's type. It then stores the result, which callers read through
 * getCatalogElement. populate must be called before checkValid, because checkValid reads the
 * parent's id and type.
 */
package com.galtanor.managereport.resourcetree;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.complexreport.dialog.BaseDialog;
import bof.sdk.catalog.CatalogElement;
import bof.util.StringUtil;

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

public class CreateCatalogDialog extends BaseDialog {
    /**
     * Catalog the new element is created under. Set only by populate.
     */
    private CatalogElement parent;

    /**
     * Element returned by the last successful creation. It stays null until checkValid succeeds.
     */
    private CatalogElement catalog;

    private JTextField parentText;

    private JTextField nameText;

    private JTextField aliasText;

    private JTextArea descText;

    public CreateCatalogDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    public CreateCatalogDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * Any Window that is not a Frame is cast to Dialog, so callers must pass a Frame or a Dialog.
     */
    public static CreateCatalogDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new CreateCatalogDialog((Frame) window);
        }

        return new CreateCatalogDialog((Dialog) window);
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

        JLabel parentLabel = new JLabel();
        parentLabel.setText("父节点:");
        editPane.add(parentLabel);
        // Each row places its label 10 px in from the left. Its field starts 10 px right of the
        // label, ends 10 px from the right edge and shares the label's bottom edge.
        spl.putConstraint(SpringLayout.WEST, parentLabel, 10, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.NORTH, parentLabel, 15, SpringLayout.NORTH, contentPane);
        parentText = new JTextField();
        parentText.setEditable(false);
        editPane.add(parentText);
        spl.putConstraint(SpringLayout.EAST, parentText, -10, SpringLayout.EAST, editPane);
        spl.putConstraint(SpringLayout.WEST, parentText, 10, SpringLayout.EAST, parentLabel);
        spl.putConstraint(SpringLayout.SOUTH, parentText, 0, SpringLayout.SOUTH, parentLabel);

        JLabel nameLabel = new JLabel();
        nameLabel.setText("名  称:");
        editPane.add(nameLabel);
        spl.putConstraint(SpringLayout.WEST, nameLabel, 10, SpringLayout.WEST, contentPane);
        // Rows are stacked by offsetting each label's top 30 px from the top of the label above.
        spl.putConstraint(SpringLayout.NORTH, nameLabel, 30, SpringLayout.NORTH, parentLabel);
        nameText = new JTextField();
        // Name and alias are capped at 50 characters, with no allowed-character pattern.
        nameText.setDocument(new JTextFieldLimit(50));
        editPane.add(nameText);
        spl.putConstraint(SpringLayout.EAST, nameText, -10, SpringLayout.EAST, editPane);
        spl.putConstraint(SpringLayout.WEST, nameText, 10, SpringLayout.EAST, nameLabel);
        spl.putConstraint(SpringLayout.SOUTH, nameText, 0, SpringLayout.SOUTH, nameLabel);

        JLabel aliasLabel = new JLabel();
        aliasLabel.setText("别  名:");
        editPane.add(aliasLabel);
        spl.putConstraint(SpringLayout.WEST, aliasLabel, 10, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.NORTH, aliasLabel, 30, SpringLayout.NORTH, nameLabel);
        aliasText = new JTextField();
        aliasText.setDocument(new JTextFieldLimit(50));
        editPane.add(aliasText);
        spl.putConstraint(SpringLayout.EAST, aliasText, -10, SpringLayout.EAST, editPane);
        spl.putConstraint(SpringLayout.WEST, aliasText, 10, SpringLayout.EAST, aliasLabel);
        spl.putConstraint(SpringLayout.SOUTH, aliasText, 0, SpringLayout.SOUTH, aliasLabel);

        JLabel descLabel = new JLabel();
        descLabel.setText("描  述:");
        editPane.add(descLabel);
        spl.putConstraint(SpringLayout.WEST, descLabel, 10, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.NORTH, descLabel, 30, SpringLayout.NORTH, aliasLabel);
        descText = new JTextArea();
        // The description is capped at 250 characters. checkValid applies no separate byte-length
        // check here.
        descText.setDocument(new JTextFieldLimit(250));
        descText.setBorder(MetalBorders.getTextFieldBorder());
        descText.setEnabled(true);
        descText.setLineWrap(true);
        descText.setRows(5);
        editPane.add(descText);
        JScrollPane descJScrollPane = new JScrollPane();
        descJScrollPane.setViewportView(descText);
        editPane.add(descJScrollPane);
        spl.putConstraint(SpringLayout.EAST, descJScrollPane, -10, SpringLayout.EAST, editPane);
        spl.putConstraint(SpringLayout.WEST, descJScrollPane, 10, SpringLayout.EAST, descLabel);
        // The scroll pane's top sits 5 px above the description label's top.
        spl.putConstraint(SpringLayout.NORTH, descJScrollPane, -5, SpringLayout.NORTH, descLabel);

        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setModal(true);
        setSize(400, 290);
        GUIUtils.centerWindow(this);
    }

    /**
     * The node's user object must be a NameObject wrapping a CatalogElement.
     */
    public void populate(ExpandMutableTreeNode node) {
        CatalogElement catalog = (CatalogElement) ((NameObject) node.getUserObject()).getObject();
        this.parent = catalog;
        this.parentText.setText(parent.getAlias());
        this.parentText.setEditable(false);
    }

    @Override
    public void checkValid() throws Exception {
        String name = nameText.getText();
        String alias = aliasText.getText();
        String desc = descText.getText();

        // An empty name is rejected here, before the general string check runs.
        if (StringUtil.isNullOrEmpty(name)) {
            throw new RuntimeException("目录名称不能为空");
        }

        String msg = StringUtil.checkStringValid(name);
        if (msg != null) {
            throw new RuntimeException("目录名称" + msg);
        }

        // The alias is not required to be non-empty. Only checkStringValid's verdict is applied to
        // it.
        msg = StringUtil.checkStringValid(alias);
        if (msg != null) {
            throw new RuntimeException("目录别名" + msg);
        }

        // The new node inherits the parent's type. Any exception raised in this block is reported
        // as a duplicate name, and the stored catalog is left unchanged.
        try {
            CatalogElement catalog = ResourceManager.getInstance().createResourceNode(name, alias, desc, parent.getId(),
                    parent.getType());

            setCatalogElement(catalog);
        } catch (Exception e) {
            throw new RuntimeException("存在同名资源，请重新输入");
        }
    }

    /**
     * Returns null until a checkValid call has created an element.
     */
    public CatalogElement getCatalogElement() {
        return catalog;
    }

    public void setCatalogElement(CatalogElement catalog) {
        this.catalog = catalog;
    }
}
