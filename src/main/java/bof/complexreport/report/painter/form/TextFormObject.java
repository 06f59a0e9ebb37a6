/*
 * Paints a text-input form field with a cached Swing JTextField, which is swapped for a
 * JPasswordField when the type is PASSWORD. It saves the name, text and type in a
 * TextFormObjectAttr element. paint keeps exactly one cached component and replaces it only when
 * its class no longer fits the current type. readXML and writeXML each run the superclass step
 * before their own element.
 */
package bof.complexreport.report.painter.form;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Style;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.ComparatorUtils;

import java.awt.Graphics;
import java.io.PrintWriter;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Text 文本输入表单对象
 */
public class TextFormObject extends AbstractFormObject {
	
	/**
	 * 文本
	 */
	public final static int TEXT = 0;
	/**
	 * 密码
	 */
	public final static int PASSWORD  = 1;
	
	/**
	 * 文本
	 */
	private String text = "";

	/**
	 * 类型
	 */
	private int    type  = TEXT;

	/**
	 * 临时变量
	 */
	private JTextField textField;

    /**
     * 构造函数
     */
    public TextFormObject(){
    }

	/**
	 * 取得Text值	 
	 * @return Text值
	 */
    public String getText(){
    	return text;
    }
    
	/**
	 * 设置Text的值
	 * @param text Text值
	 */
    public void setText(String text){
    	this.text = text;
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
    	// On the first paint a plain field is created; the checks below may replace it at once.
    	if(textField == null)	 textField = new JTextField();

    	// The cached field is replaced when ComparatorUtils.equals reports that its class differs
    	// from the class the type needs. Switching the type back and forth therefore builds a new
    	// component each time. Every type other than PASSWORD, including unknown values, gets a
    	// plain JTextField.
    	if(getType() == PASSWORD){
    		if(! ComparatorUtils.equals(textField.getClass(), JPasswordField.class))	textField = new JPasswordField();
    	} else {
    		if(! ComparatorUtils.equals(textField.getClass(), JTextField.class))	textField = new JTextField();
    	}
    	// The "" prefix makes a null text show as "null".
    	textField.setText("" + getText());
    	// The field is one pixel smaller than the truncated cell size. A 120.5 x 22 cell gives a
    	// 119 x 21 field drawn at (1,1).
    	textField.setSize((int)width - 1, (int)height - 1);
    	g.translate(1, 1);
    	textField.paint(g);
    	// Restores the origin that was shifted before painting.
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
		// Only direct children are scanned. A later TextFormObjectAttr overrides an earlier one,
		// and an absent attribute leaves its field as it was.
		for(int i = 0; i < nodeList.getLength(); i++) {
			node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String tmpTagName = tmpElem.getTagName();
				if (tmpTagName.equals("TextFormObjectAttr")) {
					String tmpVal = null;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
						setName(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "text")) != null) {
						setText(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "type")) != null) {
						// A non-numeric type throws NumberFormatException from Integer.parseInt
						// and stops the read.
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
    	// The superclass output comes first, matching the order that readXML expects.
    	super.writeXML(writer);

        // The text is XML-attribute encoded. The type is written as a bare int that parseInt can
        // read back.
        writer.println( 
        	"<TextFormObjectAttr"
        	+ " name=\"" + BaseXMLUtils.xmlAttrEncode(getName()) + "\""
        	+ " text=\"" + BaseXMLUtils.xmlAttrEncode(getText()) + "\""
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
    	TextFormObject newForm = (TextFormObject)super.clone();
    	return newForm;
    }
	
}
