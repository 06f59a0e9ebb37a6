/*
 * Base for filter definitions: subclasses supply XML reading, XML writing and reset, while clone
 * returns the field-by-field copy made by Object.clone.
 */
package bof.complexreport.data.core.define;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * 筛选封装抽象类. 扩展需要的话, 需继承此类. 此类的方法由子类扩展子定具体类的状态值.
 *
 */
public abstract class AbstractFilterDefinition implements FilterDefinition {

	public abstract void readXML(Element parentElem);
	public abstract void writeXML(PrintWriter writer);
	public abstract void reset();
	
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}



}
