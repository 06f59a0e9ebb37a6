/*
 * Edits the name and description of an existing user-defined department or time member. populate
 * takes the member from the selected tree node's NameObject and copies its code, name and
 * description into the form, with the code read-only. checkValid validates the name and writes
 * name and description into that same member object. It then sends them to the server under the
 * member's id and relabels the tree node. populate must run first, because checkValid relies on
 * the ext and no fields it sets.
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
 * <p>Title: 自定义维度编辑窗体</p>
 */
public class UserDefinedUpdateDialog extends BaseDialog {

    /**
     * 编号文本
     */
    private JTextField idText;
    /**
     * 编码文本
     */
    private JTextField nameText;
    /**
     * 显示名称文本
     */
    private JTextField aliasText;
    /**
     * 路径文本
     */
    private JTextField pathText;
    /**
     * 描述文本框
     */
    private JTextArea descText;
    private JScrollPane descJScrollPane;
    /**
     * 编辑面板
     */
    private JPanel editPane;
    /**
     * 布局管理器
     */
    private SpringLayout spl;
    /**
     * 自定义成员对象
     */
    private ExtendBase ext;
    /**
     * 属性结点
     */
    private NameObject no;

    // 获得实例
    public static UserDefinedUpdateDialog showWindow(Window window) {
        // A Frame parent uses the Frame constructor; any other Window is cast to Dialog. The
        // dialog is only built here, not shown.
        if (window instanceof Frame) // 窗口是否为Frame
        {
            return new UserDefinedUpdateDialog((Frame) window);
        }

        // 窗口是否为Dialog
        return new UserDefinedUpdateDialog((Dialog) window);
    }

    protected UserDefinedUpdateDialog(Frame parent) {
        super(parent);
        initComponents(); // 初始化组件
    }

    protected UserDefinedUpdateDialog(Dialog parent) {
        super(parent);
        initComponents(); // 初始化组件
    }

    /**
     * Rows are stacked by NORTH offsets: the code label at 15 pixels, the name label 30 lower at
     * 45 and the description at 75. Fields span from 10 pixels right of their label to 10 pixels
     * inside the panel's east edge.
     */
    @Override
    protected void initComponents() {
        super.initComponents(); // 初始化基本组件
        JPanel contentPane = (JPanel) getContentPane(); // 获得主内容面板
        contentPane.setLayout(new BorderLayout(0, 4)); // 设置边界布局，纵向边界宽度为4

        editPane = new JPanel(); // 实例化面板
        contentPane.add(editPane, BorderLayout.CENTER); // 添加到主内容面板，位于中央

        spl = new SpringLayout(); // 保存实时锚点的对象
        editPane.setLayout(spl); // 设置面板的布局管理器
        JLabel nameLabel = new JLabel();
        nameLabel.setText("编    码");
        editPane.add(nameLabel);
        spl.putConstraint(SpringLayout.WEST, nameLabel, 10, SpringLayout.WEST,
                          contentPane);
        spl.putConstraint(SpringLayout.NORTH, nameLabel, 15, SpringLayout.NORTH,
                          contentPane);

        nameText = new JTextField();
        nameText.setDocument(new JTextFieldLimit(20));
        editPane.add(nameText);
        // The code is displayed, but checkValid never reads this field. Only the name and
        // description can be changed.
        nameText.setEditable(false); // 不可修改
        spl.putConstraint(SpringLayout.EAST, nameText, -10, SpringLayout.EAST,
                          editPane);
        spl.putConstraint(SpringLayout.WEST, nameText, 10, SpringLayout.EAST,
                          nameLabel);
        spl.putConstraint(SpringLayout.SOUTH, nameText, 0, SpringLayout.SOUTH,
                          contentPane);
        JLabel aliasLabel = new JLabel();
        aliasLabel.setText("名    称");
        editPane.add(aliasLabel);
        spl.putConstraint(SpringLayout.WEST, aliasLabel, 10, SpringLayout.WEST,
                          contentPane);
        spl.putConstraint(SpringLayout.NORTH, aliasLabel, 30, SpringLayout.NORTH,
                          nameLabel);

        aliasText = new JTextField();
        aliasText.setDocument(new JTextFieldLimit(50)); // 设置文本长度：50字符

        aliasText.setEnabled(true);
        editPane.add(aliasText);
        spl.putConstraint(SpringLayout.EAST, aliasText, -10, SpringLayout.EAST,
                          editPane);
        spl.putConstraint(SpringLayout.WEST, aliasText, 10, SpringLayout.EAST,
                          aliasLabel);
        spl.putConstraint(SpringLayout.SOUTH, aliasText, 0, SpringLayout.SOUTH,
                          aliasLabel);

        JLabel descLabel = new JLabel();
        descLabel.setText("描    述");
        editPane.add(descLabel);
        spl.putConstraint(SpringLayout.WEST, descLabel, 10, SpringLayout.WEST,
                          contentPane);
        spl.putConstraint(SpringLayout.NORTH, descLabel, 30, SpringLayout.NORTH,
                          aliasLabel);

        descText = new JTextArea();
        descText.setDocument(new JTextFieldLimit(250));
        descText.setBorder(MetalBorders.getTextFieldBorder());
        descText.setEnabled(true);
        descText.setLineWrap(true); // 自动换行

        descText.setRows(4); // 4行

        editPane.add(descText);
        // 添加到滚动面板，用以浏览编辑
        descJScrollPane = new JScrollPane();
        // setViewportView moves descText into the scroll pane because a Swing component has one
        // parent. The panel therefore shows the scroll pane, whose top sits 5 pixels above the
        // description label.
        descJScrollPane.setViewportView(descText);
        editPane.add(descJScrollPane);
        spl.putConstraint(SpringLayout.EAST, descJScrollPane, -10,
                          SpringLayout.EAST, editPane);
        spl.putConstraint(SpringLayout.WEST, descJScrollPane, 10,
                          SpringLayout.EAST, descLabel);
        spl.putConstraint(SpringLayout.NORTH, descJScrollPane, -5,
                          SpringLayout.NORTH, descLabel);

        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH); // 添加按钮面板到主内容面板，位于南边
        setModal(true); // 模态设置
        setSize(400, 250); // 设置窗口尺寸
        GUIUtils.centerWindow(this); // 出现在屏幕中央
    }

    /**
     * 填充编辑面板，将所选节点的信息填充到窗体
     * @param path TreePath
     */
    public void populate(TreePath path) {
        // The user object is cast to NameObject with no null check, so the node must carry one. It
        // is kept in no so that checkValid can change the node's label.
        ExpandMutableTreeNode selectedNode = ( (ExpandMutableTreeNode) path.
                                              getLastPathComponent());
        // 保存选中节点的用户对象，用以更新显示名称
        no = (NameObject) selectedNode.
                                          getUserObject();
        // The form is filled only when the wrapped object is a department or time member. For
        // anything else the fields stay empty and ext keeps its previous value.
        Object object = no.getObject();
        // 保存选中的自定义成员对象
        if (object != null && object instanceof ClientUserDefinedDepartment) {
            ext = (ClientUserDefinedDepartment) object;
            nameText.setText(ext.getName());
            aliasText.setText(ext.getAlias());
            descText.setText(ext.getDesc());
        }
        // 保存选中的自定义成员对象
        if (object != null && object instanceof ClientUserDefinedTime) {
            ext = (ClientUserDefinedTime) object;
            nameText.setText(ext.getName());
            aliasText.setText(ext.getAlias());
            descText.setText(ext.getDesc());
        }
    }

    @Override
    public void checkValid() throws Exception {
        // The client id of the report open in the designer is the first argument of each remote
        // update.
        MetricReport report = DesignerContext.getDesignerFrame().
                              getMetricReportPane().getMetricReport();
        String alias = aliasText.getText();
        String desc = descText.getText();
        // Only the name is validated. A non-null message means it failed and is reported with the
        // 名称 prefix.
        String msg = StringUtil.checkStringValid(alias);
        if (msg != null) {
            throw new RuntimeException("名称" + msg);
        }
        // ext changes in memory before the remote call. If that call throws, the local object
        // already holds the new name and description while the tree label stays unchanged.
        ext.setAlias(alias);
        ext.setDesc(desc);
        if (ext instanceof ClientUserDefinedDepartment) { // 更新自定义部门结构
            // The update is keyed by ext.getId(), not the code, with arguments client id, id, name
            // and description. The returned object is not used.
            FreeReportConnector.getInstance().remoteInvoke(
                    "ManageReportService",
                    "updateUserDefinedDepartment",
                    new String[] {report.getClientId(), ext.getId(), alias, desc},
                    ClientUserDefinedDepartment.class);
        }
        else if (ext instanceof ClientUserDefinedTime) {
            // Time members go to updateUserDefinedTime with the same arguments. After either call,
            // the label changes only for a non-empty name, so clearing the name keeps the old
            // label.
            FreeReportConnector.getInstance().remoteInvoke(
                    "ManageReportService",
                    "updateUserDefinedTime",
                    new String[] {report.getClientId(), ext.getId(), alias, desc},
                    ClientUserDefinedTime.class);
        }
        // 更新树节点
        if(!StringUtil.isNullOrEmpty(alias))
        no.setDisplayName(alias);
    }

    /**
     * A setter replaces only the reference that populate and checkValid use. The component already
     * in the edit panel stays on screen.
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
