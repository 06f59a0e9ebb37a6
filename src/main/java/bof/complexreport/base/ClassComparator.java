/*
 * Sorts with a Comparator whose class name is kept as a string and instantiated on the first
 * compare call. The name is stored as a single ClassComparatorAttr XML element, and readXML and
 * writeXML round-trip only that name. The live comparator instance is transient, so serialized
 * copies and clones rebuild it from the name when first used.
 */
package bof.complexreport.base;

import bof.complexreport.base.core.FRCoreContext;

import java.io.PrintWriter;
import java.util.Comparator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 此类指定一个{@link Comparator}的实现类.
 * 
 */
public class ClassComparator implements bof.complexreport.base.FComparator,
		XMLable {

	/** 实现{@link Comparator}的类名 */
	private String className = "";

	/**
	 * Built lazily by compare from className; being transient, it is null again in a deserialized
	 * copy, which reloads the class on its first compare.
	 */
	private transient Comparator comparator = null;

	/**
	 * 构造函数.
	 */
	public ClassComparator() {
	}

	/**
	 * 构造函数.
	 * 
	 * @param className
	 *            类名
	 */
	public ClassComparator(String className) {
		this.className = className;
	}

	/**
	 * 返回类名.
	 * 
	 * @return 类名
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * 设置类名.
	 * 
	 * @param className
	 *            类名
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * 进行比较.
	 * 
	 * @param o1
	 *            比较参数1.
	 * @param o2
	 *            比较参数2.
	 * @return 返回整型比较结果.
	 */
	public int compare(Object o1, Object o2) {
		// The class is loaded and instantiated once per object and the instance is reused by later
		// calls; any exception from loading or instantiating is passed to FRCoreContext.log.
		if (comparator == null) {
			try {
				comparator = (Comparator) FRCoreContext.classForNameWithClasses(
						className).newInstance();
			} catch (Exception exp) {
				FRCoreContext.log(exp);
			}

		}
		return comparator.compare(o1, o2);
	}

	/**
	 * toString.
	 * 
	 * @return 字符描述
	 */
	public String toString() {
		return "ClassComparator[" + "Class:" + getClassName() + "]";
	}

	/**
	 * 克隆.
	 * 
	 * @return 克隆后的ClassComparator。
	 */
	public Object clone() throws CloneNotSupportedException {
		// The copy carries only the class name, so it creates its own comparator instance on its
		// first compare.
		return new ClassComparator(getClassName());
	}

	/**
	 * 从xml文件中读取ClassComparator对象.
	 * 
	 * @param element
	 *            节点.
	 */
	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		// Each ClassComparatorAttr child that has a className attribute overwrites the name, so
		// the last such child wins; other children and other attributes are ignored.
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String tmpTagName = tmpElem.getTagName();
				String tmpVal;
				if (tmpTagName.equals("ClassComparatorAttr")
						&& (tmpVal = BaseUtils.getAttrValue(tmpElem, "className")) != null) {
					setClassName(tmpVal);
				}
			}
		}
	}

	/**
	 * 输出ClassComparator对象中的信息到XML输出流中.
	 * 
	 * @param writer
	 *            输出流.
	 */
	public void writeXML(PrintWriter writer) {
		writer.println("<ClassComparatorAttr className=\"" + getClassName()
				+ "\" />");
	}

}
