/*
 * Paints a select form field as a lazily created, reused Swing JComboBox that fills the cell less
 * one pixel. Reading takes only the name attribute of a ListFormObjectAttr child. Writing passes
 * straight to the superclass.
 */
package bof.complexreport.report.painter.form;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Style;

import java.awt.Graphics;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Select 选择表单对象
 */
public class SelectFormObject extends AbstractFormObject {
	
	/**
	 * 列表
	 */
	private List list = new ArrayList();
	
	/**
	 * 临时变量
	 */
	private JComboBox jComboBox;

    /**
     * 构造函数
     */
    public SelectFormObject(){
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
    	// The combo box is created once and reused. It is not placed in a container; it only
    	// serves to paint onto g.
    	if(jComboBox == null)	jComboBox = new JComboBox();
    	// Sizes are truncated and then reduced by one. A 80.9 x 18 cell gets a 79 x 17 combo box
    	// at offset (1,1).
    	jComboBox.setSize((int)width - 1, (int)height - 1);
    	g.translate(1, 1);
    	jComboBox.paint(g);
    	// Restores the origin for later painters sharing g.
    	g.translate(-1, -1);
    }

	/**
	 * 读取XML
	 * @param element element
	 */
    @Override
	public void readXML(Element element){
    	// The superclass reads first, then this loop looks at direct children only.
    	super.readXML(element);

    	NodeList nodeList = element.getChildNodes();
		Node node;
		for(int i = 0; i < nodeList.getLength(); i++) {
			node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String tmpTagName = tmpElem.getTagName();
				// The tag looked for is ListFormObjectAttr. A later matching child overrides the
				// name set by an earlier one.
				if (tmpTagName.equals("ListFormObjectAttr")) {
					String tmpVal = null;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
						setName(tmpVal);
					}
				}
			}
		}
    }

	/**
	 * 写XML
	 * @param writer writer
	 */
    @Override
	public void writeXML(PrintWriter writer){
    	// Adds nothing after the superclass output.
    	super.writeXML(writer);
    }

	/**
	 * Clone
	 * @return clone对象	 
	 * @throws CloneNotSupportedException CloneNotSupportedException
	 */
    @Override
	public Object clone() throws CloneNotSupportedException{
    	SelectFormObject newForm = (SelectFormObject)super.clone();
    	return newForm;
    }

}
