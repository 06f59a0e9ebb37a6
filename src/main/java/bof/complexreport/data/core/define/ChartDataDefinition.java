/*
 * Holds what is needed to turn a table into chart data: the source TableData, an optional filter,
 * the group-by columns with their sort orders, and the summary columns with their functions.
 * createChartData filters the table and builds a list of unique column names. It resolves the
 * configured names to indexes in that list and passes parallel index, order and function arrays to
 * TableChartData. readXML and writeXML persist the table, the filter when it is XMLable, and both
 * column arrays, but not the report. clone deep-copies the column arrays and, where it can, the
 * filter, while sharing the table.
 */
package bof.complexreport.data.core.define;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FCloneable;
import bof.complexreport.base.XMLable;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.data.ChartData;
import bof.complexreport.data.TableData;
import bof.complexreport.data.core.DataXMLUtils;
import bof.complexreport.data.core.bind.BindUtils;
import bof.complexreport.data.filter.TableDataFilter;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.data.impl.Database;
import bof.complexreport.data.impl.NameDatabase;
import bof.complexreport.data.impl.TableChartData;
import bof.complexreport.data.util.SortOrder;
import bof.complexreport.data.util.function.DataFunction;
import bof.complexreport.report.Report;
import bof.complexreport.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 统计图数据定义. 
 *
 */
public class ChartDataDefinition  implements FilterDefinition {
	
	/**
	 * 当前 Report
	 */
	private Report report;
	
	/**
	 * 原始TabeData
	 */
	private TableData tableData;
	
	/**
	 * 表数据筛选器.
	 */
	private TableDataFilter tableDataFilter;
		
	/**
	 * DataChangeSortColumn 数组. 
	 */
	private SortColumn[] onChangeColumnArray;
	
	/**
	 * Columns to aggregate, each named by its header as built in createChartData and paired with
	 * the DataFunction to apply; null and empty both mean none.
	 */
	private ChartSummaryColumn[] chartSummaryColumnArray;
		    
    /**
     * Leaves every field null; setTableData must be called before createChartData.
     */
    public ChartDataDefinition() {
    }
    
    /**
     * Stores the given arrays by reference through the setters, without copying them.
     */
    public ChartDataDefinition(final TableData tableData, final TableDataFilter tableDataFilter, final SortColumn[] onChangeColumnArray, final ChartSummaryColumn[] chartSummaryColumnArray) {
    	setTableData(tableData);
    	setTableDataFilter(tableDataFilter);
    	setOnChangeColumnArray(onChangeColumnArray);
    	setChartSummaryColumnArray(chartSummaryColumnArray);
    }
    
    /**
     * Resolves the configured columns against the filtered table on every call, so a change to the
     * table or filter shows up in the next result.
     */
    public ChartData createChartData() {
    	final List headerList = new ArrayList();
    	// The filtered result is kept in a local so the field stays unfiltered; a
    	// null table gives a NullPointerException on the next line.
    	final TableData tableData = getTableDataFilterd(this.tableData);
    	
    	final int tableDataColumnCount = tableData.getColumnCount();
    	// Configured names are matched against this header list, not the table's raw names. Spaces
    	// become underscores and a repeated name gets a numeric suffix, so two columns named
    	// "Sales Q1" become "Sales_Q1" and "Sales_Q1_2".
    	for (int i = 0; i < tableDataColumnCount; i++) {
    		final String tmpColumnName = tableData.getColumnName(i);
    	
    		headerList.add(BindUtils.getOnlyColumnName(headerList, tmpColumnName));    		
    	}
    	
    	//变化列名称对应的列索引及排序.
    	final List onChangeColumnIndexList = new ArrayList();
    	final List onChangeSortOrderList = new ArrayList();
    	
		if (onChangeColumnArray != null) {
			for (int i = 0; i < onChangeColumnArray.length; i++) {
				final SortColumn tmpRowColumn = onChangeColumnArray[i]; 
				// A name missing from the headers is skipped silently; index and order are added
				// together so both lists stay the same length and aligned by position.
				final int columnIndex = headerList.indexOf(tmpRowColumn.getName());
				if (columnIndex >= 0) {
					onChangeColumnIndexList.add(new Integer(columnIndex));
					onChangeSortOrderList.add(tmpRowColumn.getSortOrder());
				}				
			}
		}
    	
    	
    	final List summaryColumnIndexList = new ArrayList();
    	final List summaryFunctionList = new ArrayList();
    	
		if (chartSummaryColumnArray != null) {
			for (int i = 0; i < chartSummaryColumnArray.length; i++) {
				final ChartSummaryColumn chartSummaryColumn  = chartSummaryColumnArray[i];
				
				// Same matching as above; the function stays paired with its column by sharing a
				// list position and may be null if none was set.
				final int columnIndex = headerList.indexOf(chartSummaryColumn.getName());
				if (columnIndex >= 0) {   //找到相同字符串所在的列. 
					summaryColumnIndexList.add(new Integer(columnIndex));
					summaryFunctionList.add(chartSummaryColumn.getFunction());    //汇总函数
				}
			}
		}
		
		//转换格式以便传入.
		final int[] onChangeColumnIndexArray = new int[onChangeColumnIndexList.size()];
		for (int i = 0; i < onChangeColumnIndexArray.length; i++) {
			onChangeColumnIndexArray[i] = ((Integer) (onChangeColumnIndexList.get(i))).intValue();
		}
		
		final SortOrder[] onChangeSortOrderArray = new SortOrder[onChangeSortOrderList.size()];
		onChangeSortOrderList.toArray(onChangeSortOrderArray);
		
		final int[] summaryColumnIndexArray = new int[summaryColumnIndexList.size()];
		for (int i = 0; i < summaryColumnIndexArray.length; i++) {
			summaryColumnIndexArray[i] = ((Integer) (summaryColumnIndexList.get(i))).intValue();			
		}
		
		final DataFunction[] summaryFunctionArray = new DataFunction[summaryFunctionList.size()];
		summaryFunctionList.toArray(summaryFunctionArray);
		
		// The filtered table, not the stored one, is handed on, so the indexes refer to the
		// columns the chart actually receives.
		return new TableChartData(tableData, onChangeColumnIndexArray, onChangeSortOrderArray, summaryColumnIndexArray, summaryFunctionArray);
    }
    
    /**
	 * 取得TbleData筛选后的值. <br>
	 */
	private TableData getTableDataFilterd(final TableData tableData) {
		// A null table stays null; otherwise the filter builds a new table from the source, and
		// with no filter the source itself is returned.
		if (tableData == null) {
			return null;
		}
        			
        if (getTableDataFilter() != null) {
			return getTableDataFilter().createTableData(tableData);
		}
        else {
        	return tableData;
        }		
	}
    
    /**************************************************************************************************************
	 * 同一行筛选列.
	 */
	public SortColumn[] getOnChangeColumnArray() {
		return onChangeColumnArray;
	}
	
	public void setOnChangeColumnArray(final SortColumn[] onChangeColumnArray) {
		this.onChangeColumnArray = onChangeColumnArray;
	}
	
	public ChartSummaryColumn[] getChartSummaryColumnArray() {
		return chartSummaryColumnArray;
	}
	
	public void setChartSummaryColumnArray(final ChartSummaryColumn[] chartSummaryColumnArray) {
		this.chartSummaryColumnArray = chartSummaryColumnArray;
	}
	    
	/**************************************************************************************************************
	 * Report
	 */
	public void setReport(final Report report) {
		this.report = report;
	}

	public Report getReport() {
		return report;
	}
	
	/**************************************************************************************************************
	 * TableData
	 */
	public void setTableData(final TableData tableData) {
		this.tableData = tableData;
	}

	public TableData getTableData() {
		return tableData;
	}

	/**************************************************************************************************************
	 * TableDataFilter
	 */
	public void setTableDataFilter(final TableDataFilter tableDataFilter) {
		this.tableDataFilter = tableDataFilter;
	}

	public TableDataFilter getTableDataFilter() {
		return tableDataFilter;
	}
	
	/**************************************************************************************************************
	 * XMLable
	 */
	public void readXML(final Element parentElem) {
		// Columns are collected across all matching children and only turned into arrays at the
		// end, so a read always replaces both arrays with non-null, possibly empty ones.
		final List onChangeColumnList = new ArrayList();
		
		final List chartSummaryColumnList = new ArrayList();
			
		final NodeList nodeList = parentElem.getChildNodes();		
		for (int i = 0; i < nodeList.getLength(); i++) {
			final Node node = nodeList.item(i);
			if (node instanceof Element) {
				final Element tmpElem = (Element) node;
				final String name = tmpElem.getNodeName();
				// Four tag names all feed the same group-by list, so documents using any of them
				// load into onChangeColumnArray; writeXML only emits OnChangeColumnArray.
				if (name.equals("RowColumnArray")
						|| name.equals("ColumnColumnArray")
						|| name.equals("ColColumnArray")
						|| name.equals("OnChangeColumnArray")) {
					final NodeList columnNodeList = tmpElem.getChildNodes();
					for (int j = 0; j < columnNodeList.getLength(); j++) {
						final Node columnNode = columnNodeList.item(j);
						if (columnNode instanceof Element) {
							final Element tmpColumnElem = (Element ) columnNode;
							final String columnName = tmpColumnElem.getNodeName();
							if (columnName.equals("SortColumn")) {
								SortColumn newSortColumn = null;
								String tmpVal = null;
								// A SortColumn without a name attribute is dropped along with its
								// SortOrder; if several SortOrder children carry an order, the
								// last one wins.
								if ((tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "name")) != null) {
									newSortColumn = new SortColumn(tmpVal);
								}
								
								final NodeList orderNodeList = tmpColumnElem.getChildNodes();
								for (int k = 0; k < orderNodeList.getLength(); k++) {
									final Node orderNode = orderNodeList.item(k);
									if (orderNode instanceof Element) {
										final Element tmpOrderElem = (Element) orderNode;
										final String orderName = tmpOrderElem.getNodeName();
										if (newSortColumn != null
												&& orderName.equals("SortOrder")
												&& ((tmpVal = BaseUtils.getAttrValue(tmpOrderElem, "order")) != null)) {
											// The order attribute must be an integer; anything
											// else throws NumberFormatException out of readXML.
											final SortOrder sortOrder = new SortOrder(Integer.parseInt(tmpVal));
											newSortColumn.setSortOrder(sortOrder);
										}
									}
								}
								
								if (newSortColumn != null) {
									onChangeColumnList.add(newSortColumn);
								}
								
							}
						}
					}
				}
				
				// Summary columns may appear directly under the parent or inside
				// ChartSummaryColumnArray; both go into one list in document order.
				if (name.equals("ChartSummaryColumn")) {
					String tmpVal = null;   
					ChartSummaryColumn newSummaryColumn = null;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
						newSummaryColumn = new ChartSummaryColumn(tmpVal);
					}
					

					if (newSummaryColumn != null
							&& (tmpVal = BaseUtils.getAttrValue(tmpElem, "function")) != null) {
						try {
							newSummaryColumn.setFunction(DataXMLUtils.readXMLDataFunction(tmpVal));
						}
						catch (Exception exp) {
							// A function that cannot be rebuilt aborts the whole read as an
							// unchecked exception instead of leaving the column without one.
							throw new RuntimeException(exp.getMessage(), exp);
						}
					}
					
					if (newSummaryColumn != null) {
						chartSummaryColumnList.add(newSummaryColumn);
					}
				}
				else if (name.equals("ChartSummaryColumnArray")) {
    	    		final NodeList columnNodeList = tmpElem.getChildNodes();
					for (int j = 0; j < columnNodeList.getLength(); j++) {
						final Node columnNode = columnNodeList.item(j);
						if (columnNode instanceof Element) {
							final Element tmpColumnElem = (Element ) columnNode;
							final String columnName = tmpColumnElem.getNodeName();
							if (columnName.equals("ChartSummaryColumn")) {
								String tmpVal = null;
								ChartSummaryColumn newSummaryColumn = null;
								if ((tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "name")) != null) {
									newSummaryColumn = new ChartSummaryColumn(tmpVal);
								}
								
								if (newSummaryColumn != null
										&& (tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "function")) != null) {
									try {
										newSummaryColumn.setFunction(DataXMLUtils.readXMLDataFunction(tmpVal));
									}
									catch (Exception exp) {
										throw new RuntimeException(exp.getMessage(), exp);
									}
								}
								
								if (newSummaryColumn != null) {
									chartSummaryColumnList.add(newSummaryColumn);
								}
							}
						}
					}	
    	    		
    	    	}
				else if (name.equals("TableData")) {
					// When the table is database-backed, its Database is swapped for a
					// NameDatabase carrying only the same name, so the definition refers to the
					// connection by name.
					TableData tableData = DataXMLUtils.readXMLTableData(tmpElem);
					if (tableData != null) {
						if (tableData instanceof DBTableData) {    //处理： 替换名称数据库
							final DBTableData dbTableData = (DBTableData) tableData;
							final Database database = dbTableData.getDatabase(); 
							if (!(database instanceof NameDatabase)) {
								dbTableData.setDatabase(new NameDatabase(database.getName()));
							}
						}
						
						setTableData(tableData);
					}
				}
				else if (name.equals("TableDataFilter")) {
					// The filter is replaced only when such an element is present, and takes
					// whatever the reader returns.
					this.tableDataFilter = ReportXMLUtils.readTableDataFilter(tmpElem);
				}
			}
		}
		
		final SortColumn[] onChangeColumnArray = new SortColumn[onChangeColumnList.size()];
		onChangeColumnList.toArray(onChangeColumnArray);
		
		setOnChangeColumnArray(onChangeColumnArray);
		
		final ChartSummaryColumn[] chartSummaryColumnArray = new ChartSummaryColumn[chartSummaryColumnList.size()];
		chartSummaryColumnList.toArray(chartSummaryColumnArray);
		
		setChartSummaryColumnArray(chartSummaryColumnArray);
	}


	/**
	 * Emits elements under the names readXML looks for: the table, the filter only if it is
	 * XMLable, OnChangeColumnArray with one SortColumn each, then ChartSummaryColumnArray.
	 */
	public void writeXML(final PrintWriter writer) {
		writer.println("<ChartDataDefinition>");
		
		if (getTableData() != null) {
			DataXMLUtils.writeXMLTableData(writer, getTableData());
		}
		
		if (getTableDataFilter() != null 
				&& (getTableDataFilter() instanceof XMLable)) {
			getTableDataFilter().writeXML(writer);
		}
				
		if (onChangeColumnArray != null) {
			writer.println("<OnChangeColumnArray>");
			for (int i = 0; i < onChangeColumnArray.length; i++) {
				writer.println("<SortColumn"
						+ " name=\"" + BaseXMLUtils.xmlAttrEncode(onChangeColumnArray[i].getName()) + "\">");
				
				if (onChangeColumnArray[i].getSortOrder() != null) {
					// The order is written as the integer that readXML passes back to the
					// SortOrder constructor.
					writer.println("<SortOrder"
							+ " order=\"" + onChangeColumnArray[i].getSortOrder().getOrder() + "\""
							+ " />");
				}
				writer.println("</SortColumn>");
			}
			writer.println("</OnChangeColumnArray>");
		}
		
		if (chartSummaryColumnArray != null) {
			writer.println("<ChartSummaryColumnArray>");
			for (int i = 0; i < chartSummaryColumnArray.length; i++) {
				writer.print("<ChartSummaryColumn"
						+ " name=\"" + BaseXMLUtils.xmlAttrEncode(chartSummaryColumnArray[i].getName()) + "\"");
				if (chartSummaryColumnArray[i].getFunction() != null) {
					// The function is stored by its class name, the value readXML hands to
					// DataXMLUtils.readXMLDataFunction to rebuild it.
					writer.print(" function=\"" + chartSummaryColumnArray[i].getFunction().getClass().getName() + "\"");
				}
				writer.println(">");	
				
				writer.println("</ChartSummaryColumn>");
			}
			writer.println("</ChartSummaryColumnArray>");
			
		}
		
		writer.println("</ChartDataDefinition>");
	}

	/**
	 * The report is not cleared, and the arrays become null here, whereas readXML always leaves
	 * them non-null.
	 */
	public void reset() {
		tableData = null;
		tableDataFilter = null;
		onChangeColumnArray = null;
		chartSummaryColumnArray = null;
	}
	
	/**************************************************************************************************************
	 * Object, 复制
	 */
	public Object clone() throws CloneNotSupportedException {
		// super.clone shares the report and the table; the filter is copied only when it is
		// FCloneable and is otherwise shared with the original.
		final ChartDataDefinition newChartDataDefinition = (ChartDataDefinition) super.clone();
		if (getTableDataFilter() instanceof FCloneable) {
			newChartDataDefinition.setTableDataFilter((TableDataFilter) ((FCloneable) getTableDataFilter()).clone());
		}
		
		if (getOnChangeColumnArray() != null) {
			final SortColumn[] oldOnChangeColumnArray = getOnChangeColumnArray();
			final SortColumn[] newOnChangeColumnArray = new SortColumn[oldOnChangeColumnArray.length];
			for (int i = 0; i < newOnChangeColumnArray.length; i++) {
				// The copy gets its own array filled with a clone of each column, so it does not
				// share the array with the original.
				newOnChangeColumnArray[i] = (SortColumn) oldOnChangeColumnArray[i].clone();
			} 
			
			newChartDataDefinition.setOnChangeColumnArray(newOnChangeColumnArray);
		}
		
		if (getChartSummaryColumnArray() != null) {
			final ChartSummaryColumn[] oldChartSummaryColumnArray = getChartSummaryColumnArray();
			final ChartSummaryColumn[] newChartSummaryColumnArray = new ChartSummaryColumn[oldChartSummaryColumnArray.length];
			for (int i = 0; i < newChartSummaryColumnArray.length; i++) {
				// Each summary column is cloned, and ChartSummaryColumn.clone also clones its
				// function, so the copy's functions are separate objects.
				newChartSummaryColumnArray[i] = (ChartSummaryColumn) oldChartSummaryColumnArray[i].clone();
			}
			
			newChartDataDefinition.setChartSummaryColumnArray(newChartSummaryColumnArray);
		}
		
		return newChartDataDefinition;    
	}
	
}
