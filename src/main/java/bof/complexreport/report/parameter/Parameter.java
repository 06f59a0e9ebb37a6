package bof.complexreport.report.parameter;

import bof.complexreport.base.Painter;
import bof.complexreport.report.cellElement.CellEditorDef;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * <p>
 * Description:参数的定义接口。
 * </p>
 */
public interface Parameter extends Cloneable, Serializable, Painter {

	/**
	 * 得到参数的名字
	 * 
	 * @return 参数的名字
	 */
	public abstract String getName();

	/**
	 * 设置参数的名字
	 * 
	 * @param name
	 *            参数的名字
	 */
	public abstract void setName(String name);

	/**
	 * 得到参数的类型
	 * 
	 * @return 参数的类型
	 */
	public abstract int getType();

	/**
	 * 设置参数的类型
	 * 
	 * @param type
	 *            参数的类型
	 */
	public abstract void setType(int type);

	/**
	 * 得到参数的值
	 * 
	 * @return 参数的值
	 */
	public abstract Object getValue();

	/**
	 * 设置参数的值
	 * 
	 * @param value
	 *            参数的值
	 */
	public abstract void setValue(Object value);

	/**
	 * 得到参数在输入的时候的选择方式定义
	 * 
	 * @return 参数在输入的时候的选择方式定义
	 */
	public CellEditorDef getCellEditorDef();

	/**
	 * 设置参数在输入的时候的选择方式定义
	 * 
	 * @param cellEditorDef
	 *            参数在输入的时候的选择方式定义
	 */
	public void setCellEditorDef(CellEditorDef cellEditorDef);

	/**
	 * 读XML文件。<br/>
	 * 
	 * @param element
	 *            要读取的XML的节点
	 */
	public abstract void readXML(Element element);

	/**
	 * 写XML文件。<br/>
	 * <Parameter class="" name="" type=""> <Value> </Value> </Parameter>
	 * 
	 * @param writer
	 *            写入文件
	 */
	public abstract void writeXML(PrintWriter writer);

	/**
	 * CLONE当前的对象 <br/>
	 * 
	 * @return CLONE新的对象
	 */
	public abstract Object clone() throws CloneNotSupportedException;

}
