/*
 * A modal dialog that creates a custom attribute under a chosen node of the extended-metric tree.
 * A caller gets it through showWindow and passes the tree path to populate, which records the node
 * and the ExtendAttribute it holds. The user then fills in code, name, data type and description.
 * checkValid validates the code and name, asks ManageReportService to create the attribute, and
 * adds the result to the tree as a child of that node. Any failure surfaces as an exception with a
 * readable message.
 */
package com.galtanor.managereport.extendmetric;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.core.NameDisplayName;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.complexreport.dialog.BaseDialog;
import bof.util.StringUtil;

import com.galtanor.managereport.FreeReportConnector;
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
 * 自定义指标属性面板
 */
public class ExtendAttributeDialog extends BaseDialog {
  /**
   * 自定义属性ID
   */
  private JTextField idText;
  /**
   * 自定义属性编码
   */
  private JTextField nameText;
  /**
   * 自定义属性名称
   */
  private JTextField aliasText;
  /**
   * 自定义属性描述
   */
  private JTextArea descText;

  /**
   * Scroll container for descText; SpringLayout positions this pane, not the text area.
   */
  private JScrollPane descJScrollPane;

  private JLabel idLabel;

  private JLabel pathLabel;
  /**
   * 自定义属性输入面板
   */
  private JPanel editPane;
  /**
   * 弹性布局
   */
  private SpringLayout spl;
  //属性类型选择框
  private JComboBox typeComboBox;

  //更新基础数据对象
  private ExtendAttribute ext;
  /**
   * 含有自定义指标的树结点
   */
  private ExpandMutableTreeNode selectedNode;

  /**
   * 根据父窗口类型创建对话框
   * @param window
   * @return
   */
  public static ExtendAttributeDialog showWindow(Window window) {
    // Any window that is not a Frame is cast to Dialog, so the argument must be one of the two.
    if (window instanceof Frame) {
      return new ExtendAttributeDialog((Frame) window);
    }
    return new ExtendAttributeDialog((Dialog) window);
  }

  protected ExtendAttributeDialog(Frame parent) {
    super(parent);
    initComponents();
  }

  protected ExtendAttributeDialog(Dialog parent) {
    super(parent);
    initComponents();
  }

  @Override
  protected void initComponents() {
    // The base class builds its parts first; this then replaces the content pane's layout, puts
    // the form in the centre and the buttons at the bottom.
    super.initComponents();
    JPanel contentPane = (JPanel) getContentPane();
    contentPane.setLayout(new BorderLayout(0, 4));
    editPane = new JPanel();
    contentPane.add(editPane, BorderLayout.CENTER);
    spl = new SpringLayout();
    editPane.setLayout(spl);
      //新增:编码
    JLabel nameLabel = new JLabel();
    // In each row, the label sits 10 px from the left and 30 px below the previous label's top.
    // Its field stretches from 10 px right of the label to 10 px short of editPane's right edge,
    // with its bottom aligned to the label's.
    nameLabel.setText("编    码");
    editPane.add(nameLabel);
    spl.putConstraint(SpringLayout.WEST, nameLabel, 10, SpringLayout.WEST, contentPane);
    spl.putConstraint(SpringLayout.NORTH, nameLabel, 15, SpringLayout.NORTH, contentPane);
    nameText = new JTextField();
    nameText.setDocument(new JTextFieldLimit(20));
    editPane.add(nameText);
    spl.putConstraint(SpringLayout.EAST, nameText, -10, SpringLayout.EAST, editPane);
    spl.putConstraint(SpringLayout.WEST, nameText, 10, SpringLayout.EAST, nameLabel);
    spl.putConstraint(SpringLayout.SOUTH, nameText, 0, SpringLayout.SOUTH, nameLabel);
      //新增:名称
    JLabel aliasLabel = new JLabel();
    aliasLabel.setText("名    称");
    editPane.add(aliasLabel);
    spl.putConstraint(SpringLayout.WEST, aliasLabel, 10, SpringLayout.WEST, contentPane);
    spl.putConstraint(SpringLayout.NORTH, aliasLabel, 30, SpringLayout.NORTH, nameLabel);
    aliasText = new JTextField();
    aliasText.setDocument(new JTextFieldLimit(50));
    aliasText.setEnabled(true);
    editPane.add(aliasText);
    spl.putConstraint(SpringLayout.EAST, aliasText, -10, SpringLayout.EAST, editPane);
    spl.putConstraint(SpringLayout.WEST, aliasText, 10, SpringLayout.EAST, aliasLabel);
    spl.putConstraint(SpringLayout.SOUTH, aliasText, 0, SpringLayout.SOUTH, aliasLabel);
    //新增 :数据类型
    JLabel label = new JLabel("数据类型");
    editPane.add(label);
    spl.putConstraint(SpringLayout.WEST, label, 10, SpringLayout.WEST, contentPane);
    spl.putConstraint(SpringLayout.NORTH, label, 30, SpringLayout.NORTH, aliasLabel);
    typeComboBox = new JComboBox();
    editPane.add(typeComboBox);
    spl.putConstraint(SpringLayout.EAST, typeComboBox, -10, SpringLayout.EAST, editPane);
    spl.putConstraint(SpringLayout.WEST, typeComboBox, 10, SpringLayout.EAST, label);
    spl.putConstraint(SpringLayout.SOUTH, typeComboBox, 0, SpringLayout.SOUTH, label);
    DefaultComboBoxModel defaultModel = (DefaultComboBoxModel) typeComboBox.getModel();
    defaultModel.removeAllElements();
    NameDisplayName name = new NameDisplayName("", "");
    // Every DesignerValueType is listed by its constant name, used as both code and display text,
    // and DOUBLE is preselected, so checkValid finds a selected type.
    DesignerValueType[] valueTypes = DesignerValueType.values();
    for (int i = 0; i < valueTypes.length; i++) {
      DesignerValueType valueType = valueTypes[i];
      name = new NameDisplayName(valueType.name(), valueType.name());
      defaultModel.addElement(name);
      if (valueType.equals(DesignerValueType.DOUBLE)) {
        defaultModel.setSelectedItem(name);
      }
    }
      //新增描述
    JLabel descLabel = new JLabel();
    descLabel.setText("描    述");
    editPane.add(descLabel);
    spl.putConstraint(SpringLayout.WEST, descLabel, 10, SpringLayout.WEST, contentPane);
    // The description row is placed 10 px below the type label's bottom, rather than 30 px below
    // its top.
    spl.putConstraint(SpringLayout.NORTH, descLabel, 10, SpringLayout.SOUTH, label);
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
    spl.putConstraint(SpringLayout.EAST, descJScrollPane, -10, SpringLayout.EAST, editPane);
    spl.putConstraint(SpringLayout.WEST, descJScrollPane, 10, SpringLayout.EAST, descLabel);
    spl.putConstraint(SpringLayout.NORTH, descJScrollPane, 0, SpringLayout.NORTH, descLabel);
    contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
    // Being modal, showing the dialog blocks the caller until it closes; it is fixed at 400 by 260
    // and centred.
    setModal(true);
    setSize(400, 260);
    GUIUtils.centerWindow(this);
  }

  /**
   * method 校验输入数据是否合法
   */
  @Override
  public void checkValid() throws Exception {
    String name = nameText.getText();
    String alias = aliasText.getText();
    String desc = descText.getText();
    NameDisplayName typeName = (NameDisplayName) typeComboBox.getSelectedItem();
    String type = typeName.getName();
    DesignerFrame pane = DesignerContext.getDesignerFrame();
    //刷新选中结点
    pane.getMetricReportPane().getTemplateController().getResourceManagePane().getExtMetricPane().getExtTree().refreshTreeNode(selectedNode);
    
    // Checks run in order and stop at the first failure: empty code, Chinese characters, a first
    // character that is not a letter, then checkStringValid on the code and then the name, with
    // the field label put before any message it returns.
    if (StringUtil.isNullOrEmpty(name)) {
      throw new RuntimeException("自定义属性编码不为空");
    }
    if(StringUtil.isIncludesChinese(name)){
      throw new RuntimeException("自定义属性编码包含中文字符");
    }
    if(!StringUtil.isCharAtFirst(name)){
      throw new RuntimeException("编码首字母必须是英文字母");
    }
    String msg = StringUtil.checkStringValid(name);
    if (msg != null) {
      throw new RuntimeException("编码"+msg);
    }
    msg = StringUtil.checkStringValid(alias);
    if (msg != null) {
      throw new RuntimeException("名称"+msg);
    }
    try {
      // Nothing is created unless populate found an ExtendAttribute; in that case checkValid
      // returns without error.
      if (ext instanceof ExtendAttribute) {
        // The arguments are the report's client id, code, name, description, type name and the
        // parent attribute's id; the returned attribute becomes a new child of the selected node.
        ExtendAttribute newExt = FreeReportConnector.getInstance().remoteInvoke(
            "ManageReportService", "createExtendAttribute",
            new String[] {
                pane.getMetricReportPane().getMetricReport().getClientId(), name, alias, desc, type,
                ext.getId() }, ExtendAttribute.class);
        //加入结点到树
        pane.getMetricReportPane().getTemplateController().getResourceManagePane().getExtMetricPane().getExtTree().addChildren(selectedNode, newExt);
      }
    } catch (Exception e) {
      String errorStr = e.getLocalizedMessage();
      String showMsg = "";
      // Server errors are matched by marker text in the message: the existing-code and null-code
      // markers become readable messages, and any other exception is rethrown unchanged.
      if (errorStr.indexOf("EXTEND_ATTRIBUTR_NAME_EXIST") != -1) {
        showMsg = "自定义属性编码已经存在";
      } else if (errorStr.indexOf("EXTEND_METRIC_NAME_IS_NULL") != -1) {
        showMsg = "编码不能为空";
      }
      else {
        throw e;
      }
      throw new RuntimeException(showMsg);
    }
  }

  /**
   * @method 记录选中的树结点及其自定义属性
   */
  public void populate(TreePath path) {
    // Must run before checkValid, which uses the node and attribute recorded here; the node's user
    // object is cast to NameObject and its wrapped object taken.
    ExpandMutableTreeNode selectedNode = (ExpandMutableTreeNode) path.getLastPathComponent();
    this.selectedNode = selectedNode;
    Object no = selectedNode.getUserObject();
    Object obj = null;
    if (no != null) {
      obj = ((NameObject) no).getObject();
    }
    // If the node wraps something other than an ExtendAttribute, ext keeps whatever it held
    // before.
    if (obj != null && obj instanceof ExtendAttribute) {
      ext = (ExtendAttribute) obj;
    }
  }

	/**
	 * checkValid reads these fields, so a setter changes which component is read but does not add
	 * it to editPane.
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
