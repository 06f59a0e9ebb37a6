/*
 * Paints a radio-button form field as a Swing JRadioButton with a JLabel to its right. Both are
 * created lazily and reused as stamps. The button background is taken from the style's
 * ColorBackground and falls back to white. The field starts checked with an empty label. There is
 * no XML persistence beyond what the superclass provides.
 */
package bof.complexreport.report.painter.form;

import bof.complexreport.base.Style;
import bof.complexreport.base.background.ColorBackground;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * RadioButton 单选按钮表单对象
 */
public class RadioButtonFormObject extends AbstractFormObject {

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
	private JRadioButton jRadioButton;

	/**
	 * 临时变量
	 */
	private JLabel jLabel;

    /**
     * 构造函数
     */
    public RadioButtonFormObject(){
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
    	// jLabel is created only inside this branch, so it exists exactly when jRadioButton does.
    	if(jRadioButton == null){
    		jRadioButton = new JRadioButton();
			jLabel = new JLabel();
    	}

		// Dereferences style directly, so a null style throws NullPointerException. Every
		// background that is not a ColorBackground, null included, paints as white.
		if(style.getBackground() instanceof ColorBackground){
    		jRadioButton.setBackground(((ColorBackground)style.getBackground()).getColor());
    	} else {
    		jRadioButton.setBackground(Color.white);
    	}
		// jCheckBoxDimension holds the radio button's own preferred size. The cell width plays no
		// part in the layout.
		Dimension jCheckBoxDimension = jRadioButton.getPreferredSize();
    	jRadioButton.setSelected(isChecked());
    	jRadioButton.setSize(jCheckBoxDimension);
    	// The vertical offset is (int)(height - prefHeight) / 2. A 25-high cell with a 21-high
    	// button gives (int)4.0 / 2 = 2.
    	g.translate(1, (int)(height - jCheckBoxDimension.height) / 2);
    	jRadioButton.paint(g);
    	// Negating before the truncating division gives the exact opposite of the offset above,
    	// restoring the origin.
    	g.translate(-1, -(int)(height - jCheckBoxDimension.height) / 2);

		jLabel.setText(getLabel());
		jLabel.setSize(jLabel.getPreferredSize());
    	// The x offset of 1 + buttonWidth + 1 leaves a one-pixel gap after the button. The label
    	// reuses the button's vertical offset.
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
    	RadioButtonFormObject newForm = (RadioButtonFormObject)super.clone();
    	return newForm;
    }
	
}
