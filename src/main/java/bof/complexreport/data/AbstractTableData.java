/*
 * Holds the shared state of table data: an optional parameter array and a list of pending
 * update/insert rows. Row bounds are checked against the subclass's getRowCount. readXML fills the
 * parameters from each Parameter child of a Parameters element, and writeXML writes them back
 * inside one Parameters element. Commit and release do nothing here.
 */
package bof.complexreport.data;

import bof.complexreport.report.parameter.DefaultParameter;
import bof.complexreport.report.parameter.Parameter;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @description: 定义一个抽象表数据。
 */
public abstract class AbstractTableData implements TableData {
	private Parameter[] parameters;
	/**
	 * Raw list that only ever holds UpdateInsertRow objects; getUpdateInsertRow casts each entry
	 * back, and its order is the order of the add calls.
	 */
	private List updateInsertRowList = new ArrayList();

	/**
	 * 返回指定列包含的对象类型，默认为Object。
	 * 
	 * @param columnIndex
	 *            列的索引。
	 */
	public Class getColumnClass(int columnIndex) {
		return Object.class;
	}

	/**
	 * 返回指定行是否存在。
	 * 
	 * @param rowIndex
	 *            行的索引。
	 */

	public boolean hasRow(int rowIndex) {
		// With getRowCount returning 3, indices 0 to 2 give true while -1 and 3 give false.
		return (rowIndex >= 0 && rowIndex < this.getRowCount());
	}

	/**
	 * 返回该参数
	 */
	public Parameter[] getParameters() {
		return parameters;
	}

	/**
	 * 设置参数.
	 */
	public void setParameters(Parameter[] parameters) {
		this.parameters = parameters;
	}

	/**
	 * 释放数据，默认不做任何事。
	 */
	public void release() throws Exception {
	}

	/**
	 * 将此添加到更新/插入行列表中.
	 * 
	 * @param updateInsertRow
	 *            要添加的更新/插入行。
	 */

	public void addUpdateInsertRow(UpdateInsertRow updateInsertRow) {
		updateInsertRowList.add(updateInsertRow);
	}

	/**
	 * 获取更新/插入行的数量.
	 */

	public int getUpdateInsertRowCount() {
		return updateInsertRowList.size();
	}

	/**
	 * 根据索引获取更新/插入行对象.
	 */
	public UpdateInsertRow getUpdateInsertRow(int index) {
		return (UpdateInsertRow) updateInsertRowList.get(index);
	}

	/**
	 * 清除更新/插入行列表.
	 */

	public void clearUpdateInsertRows() {
		updateInsertRowList.clear();
	}

	/**
	 * 提交更新，默认不做任何事。
	 */

	public void commit() throws Exception {
	}

	/**
	 * 从xml元素中读取参数。
	 */
	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String tmpName = tmpElem.getTagName();
				if ("Parameters".equals(tmpName)) {
					List tmpParameterList = new ArrayList();

					NodeList childNodes = tmpElem.getChildNodes();
					for (int j = 0; j < childNodes.getLength(); j++) {
						Node childNode = childNodes.item(j);
						if (childNode instanceof Element) {
							Element paramElem = (Element) childNode;
							String nodeName = paramElem.getNodeName();
							if (nodeName.equals("Parameter")) {
								// Each parameter starts with an empty name, and its own readXML
								// then fills it from the element.
								Parameter parameter = new DefaultParameter("");
								parameter.readXML(paramElem);
								tmpParameterList.add(parameter);
							}
						}
					}

					// A Parameters element with no Parameter children leaves the current array as
					// it is; if there are several Parameters elements, the last non-empty one
					// wins.
					if (tmpParameterList.size() > 0) {
						parameters = new Parameter[tmpParameterList.size()];
						tmpParameterList.toArray(parameters);
					}
				}
			}
		}
	}

	/**
	 * 将参数以xml格式写入writer。
	 */
	public void writeXML(PrintWriter writer) {
		// A null or empty array writes nothing at all.
		if (parameters != null && parameters.length > 0) {
			writer.println("<Parameters>");

			for (int i = 0; i < parameters.length; i++)
				parameters[i].writeXML(writer);

			writer.println("</Parameters>");
		}
	}

	/**
	 * 克隆.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies fields shallowly, so the copy shares the same parameter array and
		// update/insert row list.
		AbstractTableData newAbstractTableData = (AbstractTableData) super.clone();
		return newAbstractTableData;
	}

	/**
	 * 通过Id获取参数值。
	 */

	public Object getParamValueById(String paramId) {
		// Always null at this level.
		return null;
	}

	/**
	 * 通过名称获取参数值。
	 */
	public Object getParamValueByName(String paramName) {
		// Always null at this level.
		return null;
	}
}
