/*
 * Edits a boolean value through a single check box. setValue turns any input into a Boolean and
 * ticks or clears the box, getValue reads the box, and stopping an edit writes the box state back
 * before notifying listeners.
 */
package bof.complexreport.design.core.componenteditor;

import bof.complexreport.cell.core.LayoutFactory;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;

/**
 * 布尔值格式的编辑器
 */
public class BooleanEditor extends Editor {

	private JCheckBox booleanCheckBox;

	/**
	 * 构造布尔编辑器
	 */
	public BooleanEditor() {
		this(null);
	}

	/**
	 * 构造一个格布尔编辑器。
	 * 
	 * @param value
	 *            值
	 */
	public BooleanEditor(Object value) {
		this.setLayout(LayoutFactory.createBorderLayout());

		booleanCheckBox = new JCheckBox();
		this.add(booleanCheckBox, BorderLayout.CENTER);

		this.setValue(value);
	}

	/**
	 * 获取编辑器中表示的值
	 * 
	 * @return 值
	 */
	public Object getValue() {
		return new Boolean(booleanCheckBox.isSelected());
	}

	/**
	 * 设置编辑器中表示的值
	 * 
	 * @param value
	 *            值
	 */
	public void setValue(Object value) {
		// Null or any non-Boolean counts as true, so the no-argument constructor starts with the
		// box ticked.
		if (value == null || !(value instanceof Boolean)) {
			value = new Boolean(true);
		}

		booleanCheckBox.setSelected((Boolean) value);
	}

	/**
	 * 设置编辑器是否可以编辑
	 * 
	 * @param enabled
	 *            true表示可以编辑
	 */
	public void setEnabled(boolean enabled) {
		booleanCheckBox.setEnabled(enabled);
	}

	/**
	 * 使控制台子控件获得焦点
	 */
	public void requestFocus() {
		booleanCheckBox.requestFocus();
	}

	/**
	 * 处理编辑结果表示的含义
	 */
	protected void fireEditingStopped() {
		// The box state goes back through setValue before Editor's own stop handling notifies
		// listeners.
		setValue(new Boolean(booleanCheckBox.isSelected()));
		super.fireEditingStopped();
	}
}
