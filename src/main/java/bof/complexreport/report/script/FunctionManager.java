/*
 * Holds an ordered list of function definitions and moves it to and from XML. readXML looks for
 * FunctionDefList children and hands each one to readFunctionDefList, which appends one
 * FunctionDef per FunctionDef element. writeXML prints the same structure back. Reading appends to
 * whatever the list already holds, so reading twice yields duplicates unless clearAllFunctionDef
 * is called first.
 */
package bof.complexreport.report.script;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.XMLFileManager;
import bof.complexreport.base.core.BaseXMLUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * Description:函数管理器。
 * </p>
 */
public class FunctionManager extends XMLFileManager {

	/** 定义的函数 */
	private List functionDefList = new ArrayList();

	/**
	 * 增加一个函数的实现
	 * 
	 * @param funcitonDef
	 *            要增加的函数定义
	 */
	public void addFunctionDef(FunctionDef funcitonDef) {
		// Duplicates and null are accepted as they are; writeXML skips null entries.
		functionDefList.add(funcitonDef);
	}

	/**
	 * 得到函数定义的个数
	 * 
	 * @return 函数定义的个数
	 */
	public int getFunctionDefCount() {
		return functionDefList.size();
	}

	/**
	 * 得到要指定的函数定义
	 * 
	 * @param index
	 *            定义的索引
	 * @return 函数定义
	 */
	public FunctionDef getFunctionDef(int index) {
		// An index outside 0 to count minus one throws IndexOutOfBoundsException from the list.
		return (FunctionDef) functionDefList.get(index);
	}

	/**
	 * 删除一个指定的函数定义
	 * 
	 * @param index
	 *            函数定义的索引
	 */
	public void removeFunctionDef(int index) {
		// Later entries shift down by one, so any index a caller kept for them now points one
		// place too far.
		functionDefList.remove(index);
	}

	/**
	 * 删除所有的函数定义
	 */
	public void clearAllFunctionDef() {
		functionDefList.clear();
	}

	/**
	 * 读XML文件。<br/>
	 * <FunctionManager> <FunctionDefList> <FunctionDef name=""> <Class className="" />
	 * <Description></Description> </FunctionDef> </FunctionDefList> </FunctionManager>
	 * 
	 * @param element
	 *            要读取的XML的节点
	 */
	public void readXML(Element element) {
		// 实例化NodeList对象
		NodeList nodeList = element.getChildNodes();
		// 遍历节点
		for (int i = 0; i < nodeList.getLength(); i++) {
			// 指定第i个元素
			Node node = nodeList.item(i);
			if (node instanceof Element) {

				Element tmpElem = ((Element) node);
				String name = tmpElem.getTagName();
				// Other child tags are ignored.
				if (name.equals("FunctionDefList")) {
					readFunctionDefList(tmpElem);
				}
			}
		}
	}

	/**
	 * 读取函数的定义的集合
	 * 
	 * @param element
	 *            要读取的XML的节点
	 */
	private void readFunctionDefList(Element element) {
		// 实例化NodeList对象
		NodeList nodeList = element.getChildNodes();
		// 遍历节点
		for (int i = 0; i < nodeList.getLength(); i++) {
			// 指定第i个元素
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = ((Element) node);
				String name = tmpElem.getTagName();
				if ("FunctionDef".equals(name)) {
					FunctionDef functionDef = new FunctionDef();
					// The definition is added before its attributes and children are read, so a
					// FunctionDef element with no name and no children still yields an entry with
					// unset fields.
					functionDefList.add(functionDef);
					String tmpVal = null;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
						functionDef.setName(tmpVal);
					}
					// 实例化NodeList对象
					NodeList nodeList2 = tmpElem.getChildNodes();
					// 遍历节点
					for (int i2 = 0; i2 < nodeList2.getLength(); i2++) {
						// 指定第i2个元素
						Node node2 = nodeList2.item(i2);
						if (node2 instanceof Element) {
							Element tmpElem2 = ((Element) node2);
							String name2 = tmpElem2.getNodeName();
							// Only Description and Class children are used. A repeated one
							// overwrites the value taken from the earlier one.
							if ("Description".equals(name2)) {
								if ((tmpVal = BaseUtils
										.getElementValue(tmpElem2)) != null) {
									functionDef.setDescription(tmpVal);
								}
							} else if ("Class".equals(name2)) {
								if ((tmpVal = BaseUtils.getAttrValue(tmpElem2,
										"className")) != null) {
									functionDef.setClassName(tmpVal);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 写XML文件。<br/>
	 * <FunctionManager> <FunctionDefList> <FunctionDef name=""> <Class className="" />
	 * <Description></Description> </FunctionDef> </FunctionDefList> </FunctionManager>
	 * 
	 * @param writer
	 *            写入的文件
	 */
	public void writeXML(PrintWriter writer) {
		// BOF <FunctionManager>
		writer.println("<FunctionManager>");

		// With no definitions the output is an empty FunctionManager element with no
		// FunctionDefList inside.
		if (functionDefList != null && functionDefList.size() > 0) {
			// BOF <FunctionDefList>
			writer.println("<FunctionDefList>");
			for (int i = 0; i < functionDefList.size(); i++) {
				FunctionDef functionDef = (FunctionDef) functionDefList.get(i);
				if (functionDef != null) {
					// <FunctionDef name="">
					writer.println("<FunctionDef name=\""
							+ BaseXMLUtils.xmlAttrEncode(functionDef.getName())
							+ "\">");
					// <Class className="" />
					writer
							.println("<Class className=\""
									+ BaseXMLUtils.xmlAttrEncode(functionDef.getClassName()) + "\" />");
					// <Description></Description>
					writer.print("<Description><![CDATA[");
					// The description goes into the CDATA section without encoding; a null
					// description prints as the text null.
					writer.print(functionDef.getDescription());
					writer.println("]]></Description>");

					writer.println("</FunctionDef>");
				}
			}
			// EOF </FunctionDefList>
			writer.println("</FunctionDefList>");
		}

		// EOF </FunctionManager>
		writer.println("</FunctionManager>");
	}

}
