/*
 * Paints a check-box form field as a Swing JCheckBox followed by a JLabel. Both are created once
 * and reused as stamps on the Graphics. The box background comes from the style's ColorBackground
 * and is white otherwise. The checked state starts as true and the label as empty. The class adds
 * no XML handling of its own.
 */
package bof.complexreport.report.painter.form;

import bof.complexreport.base.Style;
import bof.complexreport.base.background.ColorBackground;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * CheckBox 复选框表单对象
 */
public class CheckBoxFormObject extends AbstractFormObject {

	/**
	 * 标签
	 */
	private String label   = "";

	/**
	 * 是否已经选中
	 */
	private boolean checked = true;

	/**
	 * 临时变量
	 */
	private JCheckBox jCheckBox;

	/**
	 * 临时变量
	 */
	private JLabel jLabel;

    /**
     * 构造函数
     */
    public CheckBoxFormObject(){
    }

	/**
	 * 取得Label值	 
	 * @return Label值
	 */
    public String getLabel(){
    	return label;
    }
    
	/**
	 * 设置Label的值
	 * @param label Label值
	 */
    public void setLabel(String label){
    	this.label = label;
    }

	/**
	 * 是否已经选中
	 * @return 是否已经选中
	 */
    public boolean isChecked(){
    	return checked;
    }
    
	/**
	 * 设置已经选中的状态
	 * @param checked 是否已经选中
	 */
    public void setChecked(boolean checked){
    	this.checked = checked;
    }

	/**
	 * 按指定的宽度和高度在指定的 Graphics 上下文中画出
	 * @param g 指定的 Graphics 上下文
	 * @param width 宽度
	 * @param height 高度
	 * @param style 所属的Style对象
	 */
    @Override
	public void paint(Graphics g, double width, double height, Style style) {
    	// The two components are created together, so jLabel is non-null whenever jCheckBox is.
    	if(jCheckBox == null){
    		jCheckBox = new JCheckBox();
			jLabel = new JLabel();
    	}

		// A null style throws NullPointerException here. Any non-ColorBackground background,
		// including null, gives white.
		if(style.getBackground() instanceof ColorBackground){
    		jCheckBox.setBackground(((ColorBackground)style.getBackground()).getColor());
    	} else {
    		jCheckBox.setBackground(Color.white);
    	}
		// The box keeps its preferred size, and the width argument is not used.
		Dimension jCheckBoxDimension = jCheckBox.getPreferredSize();
    	jCheckBox.setSelected(isChecked());
    	jCheckBox.setSize(jCheckBoxDimension);
    	// Centres the box vertically. For a height of 30 and a preferred height of 21, the offset
    	// is (int)9.0 / 2 = 4. If the box is taller than the cell, the offset is negative.
    	g.translate(1, (int)(height - jCheckBoxDimension.height) / 2);
    	jCheckBox.paint(g);
    	// Java integer division truncates toward zero, so -9 / 2 = -4, which exactly undoes the +4
    	// above.
    	g.translate(-1, -(int)(height - jCheckBoxDimension.height) / 2);

		jLabel.setText(getLabel());
		jLabel.setSize(jLabel.getPreferredSize());
    	// Places the label one pixel right of the box. It is centred with the box's height, not
    	// the label's own height.
    	g.translate(1 + jCheckBoxDimension.width + 1, (int)(height - jCheckBoxDimension.height) / 2);
		jLabel.paint(g);
    	g.translate(-1 - jCheckBoxDimension.width - 1, -(int)(height - jCheckBoxDimension.height) / 2);
    }

	/**
	 * Clone
	 * @return clone对象	 
	 * @throws CloneNotSupportedException CloneNotSupportedException
	 */
    @Override
	public Object clone() throws CloneNotSupportedException{
    	CheckBoxFormObject newForm = (CheckBoxFormObject)super.clone();
    	return newForm;
    }
	
}
