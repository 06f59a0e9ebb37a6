/*
 * Tests the value of one named table column against a Compare that holds an operator and a right
 * operand. eval(value, calculator) compares a value directly, and eval(table, objs) finds the
 * column's index by name and compares that slot of a row array. evalTableData compares that column
 * in every given row and returns the indices that match. On that path a Parameter operand is first
 * resolved through the private eval against the table's parameters. readXML, writeXML and clone
 * cover the column and the Compare, and clone copies both deeply.
 */
package bof.complexreport.data.condition;

import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.list.IntList;
import bof.complexreport.data.TableData;
import bof.complexreport.data.core.Compare;
import bof.complexreport.data.core.define.SelectionColumn;
import bof.complexreport.report.core.ReportCoreConstants;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.report.script.Calculator;
import bof.util.StringUtil;

import com.galtanor.managereport.freereport.GaltaNorReportParameter;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CommonCondition extends AbstractCondition {
	/** 左操作元 */
	private SelectionColumn selectionColumn;

	/** 右操作元和比较符 */
	private Compare compare;

	public CommonCondition() {
	}

	public CommonCondition(String columnName, int op, Object value) {
		this(new SelectionColumn(columnName), new Compare(op, value));
	}

	public CommonCondition(SelectionColumn selectionColumn, Compare compare) {
		this.selectionColumn = selectionColumn;
		this.compare = compare;
	}

	/**
	 * getCompare
	 */
	public Compare getCompare() {
		return compare;
	}

	/**
	 * setCompare
	 */
	public void setCompare(Compare compare) {
		this.compare = compare;
	}

	/**
	 * getSelectionColumn
	 */
	public SelectionColumn getSelectionColumn() {
		return selectionColumn;
	}

	/**
	 * setSelectionColumn
	 */
	public void setSelectionColumn(SelectionColumn selectionColumn) {
		this.selectionColumn = selectionColumn;
	}

	/**
	 * eval
	 */
	@Override
	public boolean eval(Object value, Calculator calculator) {
		// This overload ignores the column and the calculator; compare must be set, since it is
		// called directly.
		return compare.eval(value);
	}

	/**
	 * eval
	 */
	@Override
	public boolean eval(TableData table, Object[] objs, Calculator calculator) {
		// A null table fails, while a missing column rule, an unknown column name or an index past
		// the end of objs all pass, so they never filter a row out.
		if (table == null) {
			return false;
		}

		if (selectionColumn == null) {
			return true;
		}

		String columnName = selectionColumn.getName();
		int columnIndex = -1;
		int columnCount = table.getColumnCount();

		// This is a linear search by exact name, and the first matching column wins.
		for (int i = 0; i < columnCount; i++) {
			if (columnName.equals(table.getColumnName(i))) {
				columnIndex = i;

				break;
			}
		}

		if (columnIndex < 0 || columnIndex >= objs.length) {
			return true;
		}

		return compare.eval(objs[columnIndex]);
	}
	
	/**
	 * evalTableData
	 */
	@Override
	public IntList evalTableData(TableData table, IntList orgIntList, Calculator calculator){
		IntList returnIntList = new IntList();

		// Unlike eval(table, objs), an absent column rule or an unknown column here yields no rows
		// at all.
		if ((table == null) || (selectionColumn == null)) {
			return returnIntList;
		}
		
		Parameter[] params = table.getParameters();
		
		String columnName = selectionColumn.getName();
		int columnIndex = -1;
		int columnCount = table.getColumnCount();

		for (int i = 0; i < columnCount; i++) {
			if (columnName.equals(table.getColumnName(i))) {
				columnIndex = i;

				break;
			}
		}

		if(columnIndex == -1) {
			return returnIntList;
		}
		
		int rowIndex = 0, rowCount = table.getRowCount(), z = 0;
		
		// Given indices are checked in sorted order. Negative ones are skipped, and the first one
		// at or beyond rowCount stops the scan, so no index after it is checked.
		if(orgIntList != null) {
			int orgListCount = orgIntList.size();
			
			//先排序
			orgIntList.sort();
			
			for(z = 0; z < orgListCount; z++) {
				rowIndex = orgIntList.get(z);
				
				if(rowIndex >= rowCount) {
					return returnIntList;
				}
				
				if(rowIndex >= 0) {
					Object value = table.getValueAt(rowIndex, columnIndex);
					
					if(eval(value,params)) {
						returnIntList.add(rowIndex);
					}
				}
			}

		    return returnIntList;
		}
		
		// Without a list every row is tested, giving matching indices in ascending order.
		for(rowIndex = 0; rowIndex < rowCount; rowIndex++) {
			Object value = table.getValueAt(rowIndex, columnIndex);

			if(eval(value,params)) {
				returnIntList.add(rowIndex);
			}
		}
		
		return returnIntList;
	}

	/**
	 * 求值
	 * 此处将脚本控件的参数转换为自由报表的参数
	 */
	private boolean eval(Object obj, Parameter[] params){
		// A Parameter operand is resolved to its value on each evaluation. A
		// GaltaNorReportParameter value is matched by id against the table parameters' names, and
		// that parameter's value is used instead.
		Object value = compare.getValue();
		if( value instanceof  Parameter){
			value = ((Parameter)value).getValue();
			if(value instanceof GaltaNorReportParameter){
				// The first table parameter whose name matches the id is the one used.
				for(Parameter param:params){
					if(StringUtil.equals(param.getName(), ((GaltaNorReportParameter) value).getId())){
						Compare tempCompare = new Compare(compare.getOp(), param.getValue());
						return tempCompare.eval(obj);
					}
				}
				return false;//满足找不到参数条件
			}else{
				Compare tempCompare = new Compare(compare.getOp(),value);
				return tempCompare.eval(obj);
			}
			
		}
		// An operand that is not a Parameter is compared with the stored Compare as it is.
		return compare.eval(obj);
	}

	/**
	 * equals
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof CommonCondition)) {
			return false;
		}

		CommonCondition newCondition = (CommonCondition) obj;

		// Two conditions are equal when both the column and the Compare match through
		// ComparatorUtils.equals.
		return ComparatorUtils.equals(newCondition.getSelectionColumn(), getSelectionColumn()) && ComparatorUtils.equals(newCondition.getCompare(), getCompare());
	}

	/**
	 * toString
	 */
	public String toString() {
		return getSelectionColumn() + " " + ReportCoreConstants.conditionToString(getCompare());
	}

	/**
	 * 读取xml
	 */
	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();

		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);

			if (node instanceof Element) {
				Element tmpElem = (Element) (node);

				String tmpNodeName = tmpElem.getNodeName();

				// Each matching child replaces the field, so a later duplicate wins and a missing
				// child leaves the field as it was.
				if (tmpNodeName.equals("SelectionColumn")) {
					selectionColumn = new SelectionColumn();
					selectionColumn.readXML(tmpElem);
				}else if (tmpNodeName.equals("Condition")) {
					// A placeholder Compare is built and then filled from the element by its own
					// readXML.
					compare = new Compare(Compare.EQUALS,"");
					compare.readXML(tmpElem);
				}
			}
		}
	}

	/**
	 * 写xml
	 */
	public void writeXML(PrintWriter writer) {
		// The class attribute records the concrete class name; a null column or Compare is simply
		// omitted.
		writer.println("<Condition class=\"" + this.getClass().getName() + "\">");

		if (getSelectionColumn() != null) {
			getSelectionColumn().writeXML(writer);
		}

		if (getCompare() != null) {
			getCompare().writeXML(writer);
		}

		writer.println("</Condition>");
	}

	/**
	 * 返回对象的一份copy
	 */
	public Object clone() throws CloneNotSupportedException {
		CommonCondition newCondition = (CommonCondition) super.clone();

		if (selectionColumn != null) {
			newCondition.selectionColumn = (SelectionColumn) (selectionColumn.clone());
		}

		if (compare != null) {
			newCondition.compare = (Compare) (compare.clone());
		}

		return newCondition;
	}
}
