/*
 * Paints a button-style form field by stamping one reused Swing JButton onto the given Graphics,
 * and saves its name, label and type as attributes of a ButtonFormObjectAttr element. The type
 * picks the caption: BUTTON shows the stored label, while SUBMIT and RESET show fixed captions.
 * readXML and writeXML both run the superclass step first and then handle this class's own
 * element, so the two stay in the same order.
 */
package bof.complexreport.report.painter.form;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Style;
import bof.complexreport.base.core.BaseXMLUtils;

import java.awt.Graphics;
import java.io.PrintWriter;

import javax.swing.JButton;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Button 按钮表单对象
 */
public class ButtonFormObject extends AbstractFormObject {
	
	/**
	 * 按钮
	 */
	public final static int BUTTON = 0;
	/**
	 * 提交
	 */
	public final static int SUBMIT = 1;
	/**
	 * 重置
	 */
	public final static int RESET  = 2;
	
	/**
	 * 标签
	 */
	private String label = "";

	/**
	 * 类型
	 */
	private int    type  = BUTTON;

	/**
	 * 临时变量
	 */
	private JButton jButton;

    /**
     * 构造函数
     */
    public ButtonFormObject(){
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
	 * 取得Type值	 
	 * @return Type值
	 */
    public int getType(){
    	return type;
    }
    
	/**
	 * 设置Type的值
	 * @param type Type值
	 */
    public void setType(int type){
    	this.type = type;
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
    	// The button is created on first paint and reused after that. It is never added to a
    	// container; it only serves to paint onto g.
    	if(jButton == null)	 jButton = new JButton();

    	// A type outside BUTTON, SUBMIT and RESET matches no branch, so the button keeps the text
    	// from the previous paint, which is empty for a new button.
    	if(getType() == BUTTON){
    		// Concatenating with "" turns a null label into the text "null" instead of passing
    		// null.
    		jButton.setText("" + getLabel());
    	} else if (getType() == SUBMIT){
			jButton.setText("提交");
    	} else if (getType() == RESET){
			jButton.setText("重置");
    	}
    	// The button is one pixel smaller than the cell each way, and the width and height are
    	// truncated first. A 100.7 x 20 cell gets a 99 x 19 button drawn at (1,1), leaving a
    	// one-pixel gap on the top and left.
    	jButton.setSize((int)width - 1, (int)height - 1);
    	g.translate(1, 1);
    	jButton.paint(g);
    	// Undoes the translate, so later painters on the same g see the original origin.
    	g.translate(-1, -1);
    }

	/**
	 * 读取XML
	 * @param element element
	 */
    @Override
	public void readXML(Element element){
    	super.readXML(element);

    	NodeList nodeList = element.getChildNodes();
		Node node;
		// Only direct children are scanned. Each ButtonFormObjectAttr child is applied in turn, so
		// a later one overrides an earlier one, and a missing attribute leaves its field
		// unchanged.
		for(int i = 0; i < nodeList.getLength(); i++) {
			node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String tmpTagName = tmpElem.getTagName();
				if (tmpTagName.equals("ButtonFormObjectAttr")) {
					String tmpVal = null;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
						setName(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "label")) != null) {
						setLabel(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "type")) != null) {
						// A non-numeric type value makes Integer.parseInt throw
						// NumberFormatException, which ends the read.
						setType(Integer.parseInt(tmpVal));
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
    	super.writeXML(writer);

        // The type is written as a plain int so that readXML's parseInt can read it back. The
        // label is prefixed with "" before encoding, so a null label is saved as "null".
        writer.println( 
        	"<ButtonFormObjectAttr"
        	+ " name=\"" + BaseXMLUtils.xmlAttrEncode(getName()) + "\""
        	+ " label=\"" + BaseXMLUtils.xmlAttrEncode("" + getLabel()) + "\""
        	+ " type=\"" + getType() + "\""
        	+ " />"
        );
    }

	/**
	 * Clone
	 * @return clone对象	 
	 * @throws CloneNotSupportedException CloneNotSupportedException
	 */
    @Override
	public Object clone() throws CloneNotSupportedException{
    	ButtonFormObject newForm = (ButtonFormObject)super.clone();
    	return newForm;
    }
	
}
