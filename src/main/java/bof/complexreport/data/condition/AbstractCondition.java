/*
 * A base Condition whose evaluators match nothing: both eval methods return false, evalTableData
 * returns an empty IntList, and XML reading and writing do nothing. Subclasses override the parts
 * they use, and clone is Object's shallow copy.
 */
package bof.complexreport.data.condition;

import bof.complexreport.base.core.list.IntList;
import bof.complexreport.data.TableData;
import bof.complexreport.report.script.Calculator;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * 抽象类, 默认实现Serializable等基本接口
 */
public class AbstractCondition implements Condition {
	/**
	 * eval something
	 */
	public boolean eval(Object value, Calculator calculator) {
		return false;
	}

	/**
	 * eval something
	 */
	public boolean eval(TableData table, Object[] objs, Calculator calculator) {
		return false;
	}
	
	/**
	 * evalTableData
	 */
	public IntList evalTableData(TableData table, IntList orgIntList, Calculator calculator){
		return new IntList();
	}

	/**
	 * 读取xml
	 */
	public void readXML(Element element) {
	}

	/**
	 * 写xml
	 */
	public void writeXML(PrintWriter writer) {
	}

	/**
	 * 返回对象的一份copy
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
