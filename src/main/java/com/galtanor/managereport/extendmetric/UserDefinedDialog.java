/*
 * Collects a code, name and description for a new user-defined department or time member and
 * creates it on the server. A caller builds the dialog with showWindow and then calls populate
 * with the tree path of the chosen node. populate keeps that node and the member object it
 * carries. When the dialog is confirmed, checkValid validates the text and picks the remote create
 * method from that object's type. It then attaches the returned object under the kept node in the
 * extension metric tree.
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
 * <p>Title:自定义组对话框 </p>
 */
public class UserDefinedDialog extends BaseDialog {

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
     * 描述文本框
     */
    private JTextArea descText;
    private JScrollPane descJScrollPane;
    private JLabel idLabel;
    private JLabel pathLabel;
    /**
     * 编辑面板
     */
    private JPanel editPane;
    /**
     * 布局管理器
     */
    private SpringLayout spl;
    /**
     * Member object taken from the selected node by populate. Its runtime type, department or
     * time, decides which remote create method checkValid calls. It is null until populate finds
     * one of those two types.
     */
    private ExtendBase ext;
    /**
     * 保存添加的节点，用以创建或编辑后刷新树结构
     */
    private ExpandMutableTreeNode selectedNode;

    // 获得实例
    public static UserDefinedDialog showWindow(Window window) {
        // Picks the constructor from the parent's runtime type: a Frame parent uses the Frame
        // constructor, and any other Window is cast to Dialog. This method only builds the dialog;
        // showing it is left to the caller.
        if (window instanceof Frame) // 窗口是否为Frame
        {
            return new UserDefinedDialog((Frame) window);
        }

        // 窗口是否为Dialog
        return new UserDefinedDialog((Dialog) window);
    }

    protected UserDefinedDialog(Frame parent) {
        super(parent);
        initComponents(); // 初始化组件
    }

    protected UserDefinedDialog(Dialog parent) {
        super(parent);
        initComponents(); // 初始化组件
    }

    /**
     * Puts a SpringLayout edit panel in the centre and the base dialog's button pane below it. The
     * dialog ends modal at 400 by 250 pixels, and setSize comes before centerWindow so centring
     * uses that final size.
     */
    @Override
    protected void initComponents() {
        super.initComponents(); // 初始化基本组件
        JPanel contentPane = (JPanel) getContentPane(); // 获得主内容面板
        contentPane.setLayout(new BorderLayout(0, 4)); // 设置边界布局，纵向边界宽度为4

        editPane = new JPanel(); // 实例化面板
        contentPane.add(editPane, BorderLayout.CENTER); // 添加到主内容面板，位于中央

        // 保存实时锚点的对象
        spl = new SpringLayout();
        editPane.setLayout(spl); // 设置面板的布局管理器
        JLabel nameLabel = new JLabel();
        nameLabel.setText("编    码");
        editPane.add(nameLabel);
        // Labels are stacked by NORTH offsets, each 10 pixels from the left. The code label's top
        // is 15 pixels below the top, the name label is 30 lower at 45, and the description label
        // is at 75.
        spl.putConstraint(SpringLayout.WEST, nameLabel, 10, SpringLayout.WEST,
                          contentPane);
        spl.putConstraint(SpringLayout.NORTH, nameLabel, 15, SpringLayout.NORTH,
                          contentPane);

        nameText = new JTextField();
        nameText.setDocument(new JTextFieldLimit(20));
        editPane.add(nameText);
        // Each field is pinned between two anchors: its east edge sits 10 pixels inside the edit
        // panel's east edge and its west edge 10 pixels right of its label. As a result, fields
        // widen with the window.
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
        aliasText.setDocument(new JTextFieldLimit(50)); // 显示名称长度：50字符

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
        descText.setDocument(new JTextFieldLimit(250)); // 描述长度：250字符
        descText.setBorder(MetalBorders.getTextFieldBorder());
        descText.setEnabled(true);
        descText.setLineWrap(true); // 自动换行

        descText.setRows(4);
        editPane.add(descText);
        // 滚动面板，用以滚动描述文本内容
        descJScrollPane = new JScrollPane();
        // setViewportView moves descText into the scroll pane, since a Swing component has only
        // one parent. The edit panel therefore shows the scroll pane, whose top is placed 5 pixels
        // above the description label's top (70 against 75).
        descJScrollPane.setViewportView(descText);
        editPane.add(descJScrollPane);
        spl.putConstraint(SpringLayout.EAST, descJScrollPane, -10,
                          SpringLayout.EAST, editPane);
        spl.putConstraint(SpringLayout.WEST, descJScrollPane, 10,
                          SpringLayout.EAST, descLabel);
        spl.putConstraint(SpringLayout.NORTH, descJScrollPane, -5,
                          SpringLayout.NORTH, descLabel);

        // 添加按钮面板到主内容面板，位于南边
        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        setModal(true); // 模态设置
        setSize(400, 250); // 设置窗口尺寸
        GUIUtils.centerWindow(this); // 出现在屏幕中央
    }

    /**
     * 确定按钮事件处理方法，创建新的自定义成员
     * @throws Exception
     */
    @Override
    public void checkValid() throws Exception {
        // Runs on confirm. Each rule break is reported by throwing RuntimeException with a Chinese
        // message. An empty code is checked before Chinese characters in it, and the description
        // gets no checks here.
        String name = nameText.getText(); // 编号
        String alias = aliasText.getText(); // 名称
        String desc = descText.getText();  // 描述

        DesignerFrame pane = DesignerContext.getDesignerFrame(); //获得设计器面板
        // The node kept by populate is refreshed before the input checks below, so this happens
        // whether or not creation goes ahead.
        pane.getMetricReportPane().getTemplateController().getResourceManagePane()
                    .getExtMetricPane().getExtTree().refreshTreeNode(selectedNode);
        // 检验文本合法性
        if (StringUtil.isNullOrEmpty(name)) {
            throw new RuntimeException("自定义成员编码不为空");
        } else if (StringUtil.isIncludesChinese(name)) {
            throw new RuntimeException("自定义成员编码包含中文字符");
        }
        // checkStringValid returns null when the string passes and otherwise a message. That
        // message is prefixed with the field label, e.g. 编码 for the code and 名称 for the name.
        String msg = StringUtil.checkStringValid(name);
        if (msg != null) {
            throw new RuntimeException("编码" + msg);
        }
        msg = StringUtil.checkStringValid(alias); // 名称
        if (msg != null) {
            throw new RuntimeException("名称" + msg);
        }
        try {
            // 创建自定义组织机构树节点
            if (ext instanceof ClientUserDefinedDepartment) {
                // 远程生成自定义组织机构对象
                ClientUserDefinedDepartment obj =
                        FreeReportConnector.
                        getInstance().remoteInvoke(
                        "ManageReportService",
                        "createUserDefinedDepartment",
                        new String[] {pane.getMetricReportPane().getMetricReport().
                        getClientId(), name, alias, desc},
                        ClientUserDefinedDepartment.class);
                // The object returned by the server is added as a child of the node kept by
                // populate. If ext is neither a department nor a time member, neither branch runs
                // and nothing is created.
                pane.getMetricReportPane().getTemplateController().getResourceManagePane()
                            .getExtMetricPane().getExtTree().addChildren(selectedNode, obj);
            }
            // 创建自定义时间树节点
            else if (ext instanceof ClientUserDefinedTime) {
                // 远程生成自定义时间对象
                ClientUserDefinedTime obj =
                        FreeReportConnector.getInstance().
                        remoteInvoke(
                        "ManageReportService",
                        "createUserDefinedTime",
                        new String[] {pane.getMetricReportPane().getMetricReport().
                        getClientId(), name, alias, desc},
                        ClientUserDefinedTime.class);
                pane.getMetricReportPane().getTemplateController().getResourceManagePane()
                            .getExtMetricPane().getExtTree().addChildren(selectedNode, obj);
            }
        }
        catch (Exception e) {
            // 进行反馈性后台服务异常处理
            String errorStr = e.getLocalizedMessage();
            String showMsg = "";
            // Known server errors are recognised by message prefix and replaced with a short
            // message. For example, a message starting with 调用方法错误:EXTEND_METRIC_NAME_EXIST
            // becomes 扩展指标编号已经存在, and any other message rethrows the original exception unchanged.
            if (errorStr.startsWith("调用方法错误:EXTEND_ATTRIBUTR_NAME_EXIST")) {
                showMsg = "扩展属性编号已经存在";
            }
            else if (errorStr.startsWith("调用方法错误:EXTEND_METRIC_NAME_EXIST")) {
                showMsg = "扩展指标编号已经存在";
            }
            else if (errorStr.startsWith("调用方法错误:EXTEND_METRIC_NAME_IS_NULL")) {
                showMsg = "编号不能为空";
            } else {
                throw e;
            }
            throw new RuntimeException(showMsg);
        }
    }

    /** 填充编辑面板，将所选节点的信息填充到窗体
     *
     * @param path TreePath
     */
    public void populate(TreePath path) {
        // Must run before checkValid. The last path component is the clicked node, kept for the
        // refresh and as the parent of the created child.
        ExpandMutableTreeNode selectedNode = ((ExpandMutableTreeNode) path.
                                              getLastPathComponent());
        // 保存添加的节点，用以创建或编辑后刷新树结构
        this.selectedNode = selectedNode;
        Object object = null;
        // A null user object leaves object null, so ext keeps its previous value. Otherwise the
        // user object is cast to NameObject and its wrapped object is inspected.
        Object no = selectedNode.getUserObject();
        // 如果用户对象不为空
        if (no != null) {
            // 获取选中的用户实体对象
            object = ( (NameObject) no).
                    getObject();
        }
        // 获取自定义分组（部门）
        if (object != null && object instanceof ClientUserDefinedDepartment) {
            ext = (ClientUserDefinedDepartment) object;
        }
        // 获取自定义分组（时间）
        if (object != null && object instanceof ClientUserDefinedTime) {
            ext = (ClientUserDefinedTime) object;
        }
    }

    /**
     * A setter replaces only the reference that checkValid reads. The component already added to
     * the edit panel stays on screen.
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
