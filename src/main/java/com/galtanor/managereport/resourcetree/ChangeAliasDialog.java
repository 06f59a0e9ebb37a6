/*
 * Lets the user edit the alias and description of the catalog element behind a resource-tree node.
 * populate must run first: it stores the node, its NameObject and the CatalogElement in fields and
 * records the current alias in oldAlias. checkValid reads those fields back. It rejects bad input
 * with a RuntimeException, and only checks the alias against its siblings when the text differs
 * from oldAlias. On success it also pushes the final alias into the NameObject's display name so
 * the tree shows it.
 */
package com.galtanor.managereport.resourcetree;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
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

/**
 * Modal dialog for editing a catalog element's alias and description. checkValid writes the new
 * values onto the element once they pass its checks and then persists them through
 * ResourceManager.
 */
public class ChangeAliasDialog extends BaseDialog {

    private JTextField aliasText;

    private JTextArea descText;

    private ExpandMutableTreeNode selectedTreeNode;

    private NameObject nobj;

    private CatalogElement cet;

    /**
     * Alias captured by populate. checkValid compares the edited text against it, so an unchanged
     * alias skips the duplicate-name lookup and does not collide with the element itself.
     */
    private String oldAlias = "";

    /**
     * Any Window that is not a Frame is cast to Dialog, so callers must pass a Frame or a Dialog.
     * The dialog is built but not shown here.
     */
    public static ChangeAliasDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new ChangeAliasDialog((Frame) window);
        }

        return new ChangeAliasDialog((Dialog) window);
    }

    protected ChangeAliasDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    protected ChangeAliasDialog(Dialog parent) {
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

        JLabel aliasLabel = new JLabel();
        aliasLabel.setText("别  名 :");
        editPane.add(aliasLabel);
        spl.putConstraint(SpringLayout.WEST, aliasLabel, 10, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.NORTH, aliasLabel, 15, SpringLayout.NORTH, contentPane);
        aliasText = new JTextField();
        JTextFieldLimit limit = new JTextFieldLimit(50);
        limit.setAllowRegExp("(\\w*[\u4e00-\u9fa5]*_*)*");
        aliasText.setDocument(limit);
        editPane.add(aliasText);
        spl.putConstraint(SpringLayout.EAST, aliasText, -10, SpringLayout.EAST, editPane);
        spl.putConstraint(SpringLayout.WEST, aliasText, 10, SpringLayout.EAST, aliasLabel);
        spl.putConstraint(SpringLayout.SOUTH, aliasText, 0, SpringLayout.SOUTH, aliasLabel);

        JLabel descLabel = new JLabel();
        descLabel.setText("描  述 :");
        editPane.add(descLabel);
        spl.putConstraint(SpringLayout.WEST, descLabel, 10, SpringLayout.WEST, contentPane);
        spl.putConstraint(SpringLayout.NORTH, descLabel, 10, SpringLayout.SOUTH, aliasLabel);
        descText = new JTextArea();
        // The description document is capped at 250 characters. checkValid separately caps the
        // encoded byte length at 255.
        descText.setDocument(new JTextFieldLimit(250));
        descText.setBorder(MetalBorders.getTextFieldBorder());
        descText.setRows(5);
        descText.setLineWrap(true);
        editPane.add(descText);
        JScrollPane descJScrollPane = new JScrollPane();
        descJScrollPane.setViewportView(descText);
        editPane.add(descJScrollPane);
        spl.putConstraint(SpringLayout.EAST, descJScrollPane, -10, SpringLayout.EAST, editPane);
        spl.putConstraint(SpringLayout.WEST, descJScrollPane, 10, SpringLayout.EAST, descLabel);
        spl.putConstraint(SpringLayout.NORTH, descJScrollPane, 0, SpringLayout.NORTH, descLabel);

        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setModal(true);
        setTitle(Inter.getLocText("更改别名"));
        setSize(400, 190);
        GUIUtils.centerWindow(this);
    }

    /**
     * The node's user object must be a NameObject wrapping a CatalogElement, or the casts throw
     * ClassCastException. The alias and description fields are reloaded from the element on every
     * call.
     */
    public void populate(ExpandMutableTreeNode selectedTreeNode) {
        this.selectedTreeNode = selectedTreeNode;
        this.nobj = (NameObject) selectedTreeNode.getUserObject();
        this.cet = (CatalogElement) nobj.getObject();
        this.aliasText.setText(cet.getAlias());
        this.oldAlias = cet.getAlias();
        this.descText.setText(cet.getDesc());
    }

    @Override
    public void checkValid() throws Exception {
        String alias = aliasText.getText();
        String desc = descText.getText();
        // A non-null result from checkStringValid is treated as an error message and shown after
        // the word "alias".
        String returnValue = StringUtil.checkStringValid(alias);
        if (returnValue != null) {
            throw new RuntimeException("别名" + returnValue);
        }
        // getBytes uses the platform default charset, so the limit depends on it. Under UTF-8, 90
        // CJK characters are 270 bytes and are rejected even though they fit the 250-character
        // document.
        if (this.descText.getText().getBytes().length > 255) {
            throw new RuntimeException("描述不能超过255个字节，请确认");
        }
        // Every exception from the duplicate lookup, whatever its cause, is reported as "a
        // resource with the same name already exists". The lookup is skipped when the node has no
        // ExpandMutableTreeNode parent or the parent does not wrap a CatalogElement.
        try {
            // 别名变更时，校验父目录下是否已有同名资源
            if (selectedTreeNode.getParent() != null && selectedTreeNode.getParent() instanceof ExpandMutableTreeNode
                    && !this.oldAlias.equals(this.aliasText.getText())) {
                ExpandMutableTreeNode parentNode = (ExpandMutableTreeNode) selectedTreeNode.getParent();
                if (parentNode.getUserObject() != null && parentNode.getUserObject() instanceof NameObject
                        && ((NameObject) parentNode.getUserObject()).getObject() != null
                        && ((NameObject) parentNode.getUserObject()).getObject() instanceof CatalogElement) {
                    CatalogElement parentCatalog = (CatalogElement) ((NameObject) parentNode.getUserObject()).getObject();
                    ResourceManager.getInstance().checkDuplicateName(parentCatalog.getId(), this.aliasText.getText(), this.aliasText.getText());
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("已存在同名资源!");
        }

        // The element is changed only once every check has passed, so a rejected input leaves it
        // as it was. An empty alias falls back to the element's name; the raw, possibly empty,
        // text is what the checks above examine.
        cet.setAlias(alias);
        cet.setDesc(desc);
        if (StringUtil.isNullOrEmpty(alias)) {
            cet.setAlias(cet.getName());
        }
        // Persists the final alias, which is the element's name when the text was empty, together
        // with the description.
        ResourceManager.getInstance().changeAlias(cet.getId(), cet.getAlias(), cet.getDesc());
        nobj.setDisplayName(cet.getAlias());
    }
}
