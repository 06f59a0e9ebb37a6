/*
 * A modal, fixed-size, read-only dialog that shows the id and name of a metric or attribute held
 * by a selected tree node. showWindow chooses the constructor by the owner's type, each
 * constructor builds the controls through initComponents, and populate then writes into the text
 * fields those controls created. Because the fields only exist after initComponents runs, populate
 * must be called on a constructed dialog. The button pane is reduced to a single closing button.
 */
package com.galtanor.managereport.metric;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.dialog.BaseDialog;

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
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 指标属性
 */
public class MetricPropertyDialog extends BaseDialog {
	/** 指标编号 */
	private JTextField idText;
	/** 指标名称 */
	private JTextField nameText;
	/** 描述 */
	private JTextArea descText;

	/**
	 * Any Window that is not a Frame is cast to Dialog; this only constructs the dialog and does
	 * not call populate.
	 */
	public static MetricPropertyDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new MetricPropertyDialog((Frame) window);
		} else {
			return new MetricPropertyDialog((Dialog) window);
		}
	}

	protected MetricPropertyDialog(Frame parent) {
		super(parent);
		// The fields are created here, after the BaseDialog constructor returns.
		this.initComponents();
	}

	protected MetricPropertyDialog(Dialog parent) {
		super(parent);
		this.initComponents();
	}

	/** 初始化控件 */
	@Override
	protected void initComponents() {
		super.initComponents();
		// 添加标签
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(new BorderLayout(0, 4));

		// 编辑块
		JPanel editPane = new JPanel();
		contentPane.add(editPane, BorderLayout.CENTER);
		SpringLayout spl = new SpringLayout();
		editPane.setLayout(spl);

		JLabel idLabel = new JLabel();
		idLabel.setText("编  码 :");
		editPane.add(idLabel);
		idText = new JTextField();
		idText.setEditable(false);
		editPane.add(idText);

		JLabel nameLabel = new JLabel();
		nameLabel.setText("名  称 :");
		editPane.add(nameLabel);
		nameText = new JTextField();
		nameText.setEditable(false);
		editPane.add(nameText);

		JLabel descLabel = new JLabel();
		descLabel.setText("描  述 :");
		editPane.add(descLabel);
		// 多行文本
		descText = new JTextArea();
		descText.setBorder(MetalBorders.getTextFieldBorder());
		descText.setEditable(false);
		descText.setRows(4);
		editPane.add(descText);

		// Labels run from x 10 to 60 and fields from x 70 to 380, so each field is 310 px wide
		// inside the 400 px dialog.
		spl.putConstraint(SpringLayout.EAST, idLabel, 60,
				SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.WEST, idLabel, 10,
				SpringLayout.WEST, contentPane);
		// Label tops sit 5 px below their fields' tops (15 against 10, and 45 against 40).
		spl.putConstraint(SpringLayout.NORTH, idLabel, 15,
				SpringLayout.NORTH, contentPane);
		spl.putConstraint(SpringLayout.EAST, idText, 380,
				SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.WEST, idText, 70, SpringLayout.WEST,
				contentPane);
		spl.putConstraint(SpringLayout.NORTH, idText, 10,
				SpringLayout.NORTH, contentPane);

		spl.putConstraint(SpringLayout.EAST, nameLabel, 60,
				SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.WEST, nameLabel, 10,
				SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.NORTH, nameLabel, 45,
				SpringLayout.NORTH, contentPane);
		spl.putConstraint(SpringLayout.EAST, nameText, 380,
				SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.WEST, nameText, 70, SpringLayout.WEST,
				contentPane);
		spl.putConstraint(SpringLayout.NORTH, nameText, 40, SpringLayout.NORTH,
				contentPane);

		spl.putConstraint(SpringLayout.EAST, descLabel, 60,
				SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.WEST, descLabel, 10,
				SpringLayout.WEST, contentPane);
		// The description label's top is at 100, which is 30 px below the top of the description
		// area at 70.
		spl.putConstraint(SpringLayout.NORTH, descLabel, 100,
				SpringLayout.NORTH, contentPane);
		spl.putConstraint(SpringLayout.EAST, descText, 380,
				SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.WEST, descText, 70, SpringLayout.WEST,
				contentPane);
		spl.putConstraint(SpringLayout.NORTH, descText, 70, SpringLayout.NORTH,
				contentPane);

		// 设置按钮
		contentPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);
		// 将确定按钮隐藏
		okButton.setVisible(false);
		// With the OK button hidden, this relabelled cancel button is the only button left in the
		// pane.
		cancelButton.setText("确定");
		// 设置窗口信息
		this.setModal(true);
		this.setTitle(Inter.getLocText("属性"));
		// The dialog is not resizable, so the fixed spring offsets above stay matched to this 400
		// by 250 size.
		this.setSize(400, 250);
		this.setResizable(false);
		// Centring happens after setSize, so the final size is used for the position.
		GUIUtils.centerWindow(this);
	}

	public void populate(DefaultMutableTreeNode selectedTreeNode) {
		// The node's user object must be a NameObject, or this cast throws ClassCastException.
		NameObject no = (NameObject) selectedTreeNode.getUserObject();
		Object object = no.getObject();
		// Any other object, including null, leaves the fields as they were.
		if (object != null && object instanceof Metric) {
			Metric metric = (Metric) object;
			idText.setText(metric.getId());
			nameText.setText(metric.getName());
		} else if (object != null && object instanceof Attribute) {
			Attribute attr = (Attribute) object;
			idText.setText(attr.getId());
			nameText.setText(attr.getName());
		}
	}
}
