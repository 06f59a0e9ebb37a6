/*
 * Narrows table data by first wrapping it in SelectedColumnAlter for the chosen columns and then
 * in LiteConditionAlter with the condition. Selection columns are matched by name against the
 * input's column names. The condition is also the only source of parameters. readXML and writeXML
 * use SelectionColumnArray and Condition child elements, and the output is wrapped in a
 * TableDataFilter element that names the concrete class.
 */
package bof.complexreport.data.filter;

import bof.complexreport.data.TableData;
import bof.complexreport.data.condition.Condition;
import bof.complexreport.data.condition.LiteConditionUtils;
import bof.complexreport.data.core.define.SelectionColumn;
import bof.complexreport.data.impl.alter.LiteConditionAlter;
import bof.complexreport.data.impl.alter.SelectedColumnAlter;
import bof.complexreport.report.io.xml.ReportXMLUtils;
import bof.complexreport.report.parameter.Parameter;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 默认的表数据过滤器.
 */
public class DefaultTableDataFilter extends AbstractTableDataFilter {
	private SelectionColumn[] selectionColumnArray = null;
	private Condition liteCondition = null;

	/**
	 * 构造表数据过滤器.
	 */
	public DefaultTableDataFilter() {
		super();
	}
	@Override
	public TableData createTableData(TableData tableData) {
		// Column selection runs only when the array is non-null and non-empty.
		if (this.selectionColumnArray != null && this.selectionColumnArray.length > 0) {
			List headerList = new ArrayList();
			for (int tableDataColumnCount = tableData.getColumnCount(), i = 0; i < tableDataColumnCount; i++) {
				headerList.add(tableData.getColumnName(i));
			}
			List mapIndexList = new ArrayList();
			for (int i = 0; i < this.selectionColumnArray.length; i++) {
				SelectionColumn tmpDataColumn = this.selectionColumnArray[i];
				// Only the name is used for matching; index, display name and type are ignored.
				// Names that are not found are dropped, and a duplicate header matches its first
				// occurrence. For example, headers [id, name, amount] with a selection of [amount,
				// missing, id] give the mapping [2, 0].
				int columnIndex = headerList.indexOf(tmpDataColumn.getName());
				if (columnIndex >= 0) {
					mapIndexList.add(new Integer(columnIndex));
				}
			}
			// When no name matches, the input passes on unwrapped instead of becoming a table with
			// no columns.
			if (mapIndexList.size() > 0) {
				int[] mapColumnIndexArray = new int[mapIndexList.size()];
				for (int i = 0; i < mapColumnIndexArray.length; i++) {
					mapColumnIndexArray[i] = ((Integer) mapIndexList.get(i)).intValue();
				}
				tableData = new SelectedColumnAlter(tableData, mapColumnIndexArray);
			}
		}
		// The condition wrapper receives the already narrowed view when selection applied.
		if (this.liteCondition != null) {
			tableData = new LiteConditionAlter(tableData, liteCondition);
		}

		return tableData;
	}
	@Override
	public Parameter[] getParameters() {
		// LiteConditionUtils collects the parameters from the condition. An empty result becomes
		// null, as in the base class.
		List list = new ArrayList();
		LiteConditionUtils.getAllParameters(this.liteCondition, list);
		if (list.size() == 0) {
			return null;
		}
		Parameter[] pars = new Parameter[list.size()];
		list.toArray(pars);

		return pars;
	}
	/**
	 * 获得过滤器条件.
	 * 
	 * @return 过滤器条件
	 */
	public Condition getLiteCondition() {
		return this.liteCondition;
	}

	/**
	 * 设置过滤器条件.
	 * 
	 * @param liteCondition 过滤器条件
	 */
	public void setLiteCondition(Condition liteCondition) {
		this.liteCondition = liteCondition;
	}

	/**
	 * 获得选择列数组.
	 * 
	 * @return 选择列数组
	 */
	public SelectionColumn[] getSelectionColumnArray() {
		return this.selectionColumnArray;
	}

	/**
	 * 设置选择列数组.
	 * 
	 * @param selectionColumnArray 选择列数组
	 */
	public void setSelectionColumnArray(SelectionColumn[] selectionColumnArray) {
		this.selectionColumnArray = selectionColumnArray;
	}
	public void readXML(Element element) {
		NodeList childNodes = element.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node tmp = childNodes.item(i);
			if (tmp instanceof Element) {
				Element tmpElem = (Element) tmp;
				String name = tmpElem.getNodeName();
				if (name.equals("SelectionColumnArray")) {
					// Each SelectionColumnArray element replaces the whole array, and children
					// other than SelectionColumn are ignored. An empty element gives an empty
					// array, which createTableData treats as no selection.
					List selectionColumnList = new ArrayList();
					NodeList columnNodeList = tmpElem.getChildNodes();
					for (int j = 0; j < columnNodeList.getLength(); j++) {
						Node columnNode = columnNodeList.item(j);
						if (columnNode instanceof Element) {
							Element tmpColumnElem = (Element) columnNode;
							String columnName = tmpColumnElem.getNodeName();
							if (columnName.equals("SelectionColumn")) {
								SelectionColumn newSelectionColumn = new SelectionColumn();
								newSelectionColumn.readXML(tmpColumnElem);
								selectionColumnList.add(newSelectionColumn);
							}
						}
					}
					SelectionColumn[] selectionColumnArray = new SelectionColumn[selectionColumnList.size()];
					selectionColumnList.toArray(selectionColumnArray);
					this.setSelectionColumnArray(selectionColumnArray);
				} else if (name.equals("Condition")) {
					this.setLiteCondition(ReportXMLUtils.readLiteCondition(tmpElem));
				}
			}
		}
	}
	public void writeXML(PrintWriter writer) {
		// Records the concrete class name as an attribute of the wrapper element.
		writer.println("<TableDataFilter " + "class=\"" + this.getClass().getName() + "\"" + ">");

		if (this.selectionColumnArray != null && this.selectionColumnArray.length > 0) {
			writer.println("<SelectionColumnArray>");
			for (int i = 0; i < this.selectionColumnArray.length; i++) {
				this.selectionColumnArray[i].writeXML(writer);
			}
			writer.println("</SelectionColumnArray>");
		}
		if (this.liteCondition != null) {
			this.liteCondition.writeXML(writer);
		}

		writer.println("</TableDataFilter>");
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// A shallow copy; the clone shares the selection array and the condition with the
		// original.
		return super.clone();
	}
}
