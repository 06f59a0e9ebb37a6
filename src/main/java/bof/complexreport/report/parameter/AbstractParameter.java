package bof.complexreport.report.parameter;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Style;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.report.cellElement.CellEditorDef;
import bof.complexreport.report.io.xml.ReportXMLUtils;

import java.awt.Graphics;
import java.io.PrintWriter;
import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * Description:参数的抽象类,继承了参数的基本属性的访问方法
 * </p>
 */
public abstract class AbstractParameter implements Parameter {

	/** 参数的名字 */
	private String name = null;

	/** 参数的值 */
	private Object value = null;

	/** 参数的类型 */
	private int type = 0;

	/** 参数在输入的时候的选择方式定义 */
	private CellEditorDef cellEditorDef = null;

	/**
	 * 构造没有参数的构造方法
	 */
	public AbstractParameter() {

	}

	/**
	 * 构造一个有名字和值的参数
	 * 
	 * @param name
	 *            参数的名字
	 * @param value
	 *            参数的值
	 */
	public AbstractParameter(String name, Object value) {
		setName(name);
		setValue(value);
	}

	/**
	 * 得到参数的名字。 <br/>
	 * 
	 * @return 参数名字
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置参数的名字
	 * 
	 * @param name
	 *            参数的名字
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 得到参数的值
	 * 
	 * @return 参数的值
	 */
	public Object getValue() {
		return this.value;
	}

	/**
	 * 设置参数的值
	 * 
	 * @param value
	 *            参数的值
	 */
	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * 得到参数的类型
	 * 
	 * @return 参数的类型
	 */
	public int getType() {
		return type;
	}

	/**
	 * 设置参数的类型
	 * 
	 * @param type
	 *            参数的类型
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 得到参数在输入的时候的选择方式定义
	 * 
	 * @return 参数在输入的时候的选择方式定义
	 */
	public CellEditorDef getCellEditorDef() {
		return this.cellEditorDef;
	}

	/**
	 * 设置参数在输入的时候的选择方式定义
	 * 
	 * @param cellEditorDef
	 *            参数在输入的时候的选择方式定义
	 */
	public void setCellEditorDef(CellEditorDef cellEditorDef) {
		this.cellEditorDef = cellEditorDef;
	}

	/**
	 * 画参数
	 * 
	 * @param g
	 *            画图的G
	 * @param width
	 *            画图的宽度
	 * @param height
	 *            画图的高度
	 * @param style
	 *            画图的风格
	 */
	public void paint(Graphics g, double width, double height, Style style) {
		// Without an editor definition nothing is drawn.
		if (cellEditorDef != null) {
			cellEditorDef.paint(g, width, height, style);
		}
	}

	/**
	 * 读XML文件。<br/>
	 * 
	 * @param element
	 *            要读取的XML的节点
	 */
	public void readXML(Element element) {
		String tmpVal = null;
		// A missing name or type attribute leaves the current value unchanged. The type attribute
		// must be a decimal int, or Integer.parseInt throws NumberFormatException.
		if ((tmpVal = BaseUtils.getAttrValue(element, "name")) != null) {
			setName(tmpVal);
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "type")) != null) {
			setType(Integer.parseInt(tmpVal));
		}
		// 实例化NodeList对象
		NodeList nodeList = element.getChildNodes();
		// 遍历节点
		for (int i = 0; i < nodeList.getLength(); i++) {
			// 指定第i个元素
			Node node = nodeList.item(i);
			// Only element children are read, so whitespace text nodes are skipped. Each
			// recognised child overwrites the value, so the last one in document order wins.
			if (node instanceof Element) {

				Element tmpElem = ((Element) node);
				String name = tmpElem.getNodeName();
				// "Object" and its short form "O" go to ReportXMLUtils.readObject. Every other tag
				// is used only when it carries a non-null element value.
				if ("Object".equals(name) || "O".equals(name)) {
					setValue(ReportXMLUtils.readObject(tmpElem));
				} else if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
					if (name.equals("String")) {
						setValue(tmpVal);
					} else if (name.equals("Boolean")) {
						setValue(Boolean.valueOf(tmpVal));
					} else if (name.equals("Integer")) {
						// Tags other than the ones listed here are ignored and leave the value as
						// it was.
						setValue(new Integer(tmpVal));
					} else if (name.equals("Float")) {
						setValue(new Float(tmpVal));
					} else if (name.equals("Double")) {
						setValue(new Double(tmpVal));
					} else if (name.equals("Date")) {
						// A Date is stored as a long count of milliseconds, e.g. "0" gives the
						// epoch instant.
						setValue(new Date(Long.parseLong(tmpVal)));
					}
				}
			}
		}
	}

	/**
	 * 写XML文件。<br/>
	 * <Parameter class="" name="" type=""> <Value> </Value> </Parameter>
	 * 
	 * @param writer
	 *            写入文件
	 */
	public void writeXML(PrintWriter writer) {
		// The class attribute records the runtime subclass, not AbstractParameter. Only the name
		// is encoded, because the type is always an int.
		writer.print("<Parameter class=\"" + this.getClass().getName() + "\"");
		writer.println(" name=\"" + BaseXMLUtils.xmlAttrEncode(getName())
				+ "\"" + " type=\"" + getType() + "\">");
		ReportXMLUtils.writeObject(writer, getValue());
		writer.println("</Parameter>");
	}

	/**
	 * 判断是否相等 <br/>
	 * 
	 * @param object
	 *            比较的对象
	 * @return 是否相等
	 */
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object instanceof Parameter) {
			Parameter newParameter = (Parameter) object;
			if (ComparatorUtils.equals(getName(), newParameter.getName())
					&& getType() == newParameter.getType()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * CLONE当前的对象 <br/>
	 * 
	 * @return CLONE新的对象
	 */
	public Object clone() throws CloneNotSupportedException {
		// Object.clone is shallow, so the value and cellEditorDef are shared with the copy.
		// Subclasses must deep-copy whatever they need.
		return super.clone();
	}

}
