/*
 * Keeps a grouped report template in seven bands of CellElementRow lists (report header, page
 * header, a header list per grouping column, detail, a footer list per grouping column, page
 * footer, report footer) and presents them as one grid whose rows run through the bands in that
 * order, with group footers in reverse grouping order. Lookups, inserts and deletes walk the bands
 * in this order and stamp each cell they pass with its grid row. Structural edits collect every
 * cell, empty the band rows, reshape the bands, shift the cells and add them back. getParameters
 * fills parameterTableDataMap and allParameters, which execute and generateReportPageIterator then
 * use; readXML and writeXML persist everything.
 */
package bof.complexreport.report;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FCloneable;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.Style;
import bof.complexreport.base.XMLable;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.TableData;
import bof.complexreport.data.UpdateInsertRow;
import bof.complexreport.data.condition.ListCondition;
import bof.complexreport.data.condition.LiteConditionUtils;
import bof.complexreport.data.core.DataUtils;
import bof.complexreport.data.core.DataXMLUtils;
import bof.complexreport.data.core.DefaultDatabase;
import bof.complexreport.data.core.define.GroupColumn;
import bof.complexreport.data.core.define.LineJoinCondition;
import bof.complexreport.data.core.define.SelectionColumn;
import bof.complexreport.data.core.define.SummaryColumn;
import bof.complexreport.data.filter.DefaultTableDataFilter;
import bof.complexreport.data.filter.TableDataFilter;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.data.impl.Database;
import bof.complexreport.data.impl.NameDatabase;
import bof.complexreport.data.impl.NameTableData;
import bof.complexreport.data.util.SortOrder;
import bof.complexreport.data.util.function.DataFunction;
import bof.complexreport.data.util.function.DataFunctionUtils;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.core.BSHUtils;
import bof.complexreport.report.core.CellElementRow;
import bof.complexreport.report.core.GroupIterator;
import bof.complexreport.report.core.GroupReportExecuter;
import bof.complexreport.report.core.GroupReportHelper;
import bof.complexreport.report.core.PageUtils;
import bof.complexreport.report.core.ParameterHelper;
import bof.complexreport.report.core.ReportUtils;
import bof.complexreport.report.core.style.GroupTableStyle;
import bof.complexreport.report.core.style.GroupTableStyle_Bold;
import bof.complexreport.report.io.xml.ReportDeprecatedXMLUtils;
import bof.complexreport.report.io.xml.ReportXMLUtils;
import bof.complexreport.report.painter.core.DSColumn;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.report.render.FunctionRender;
import bof.complexreport.report.script.Calculator;
import bof.complexreport.report.write.WriteSQLAttr;

import java.awt.Rectangle;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Band rows do not fix a cell's grid row: the walks in getCellElement,
 * collectAllCellElementToOneList, removeCellElement and others overwrite each cell's row with the
 * grid row they compute. A row read from a cell therefore reflects the most recent walk, and code
 * that compares rows should go through such a walk first.
 */
public class GroupReport extends AbstractReport {
	// 绑定数据源
	private TableData tableData;

	// 绑定数据过滤器
	private TableDataFilter tableDataFilter;

	// 绑定渲染器
	private FunctionRender funtionRender = null;

	// 根据列索引进行分组
	private int[] groupColumnIndexs = null;

	// 各分组列的排序方式
	private int[] sortOrders = null;

	// 汇总列索引
	private int[] summaryColumnIndexs = null;

	/**
	 * Aggregate used for each summary column in the group footers, matched to summaryColumnIndexs
	 * by position. generateTagElements falls back to the SumOf prefix when this array is null or
	 * shorter than the summary list, and writeXML stores each entry by its class name.
	 */
	private DataFunction[] subDataFunctions = null;

	/**
	 * Aggregate used for each summary column in the report footer, matched to summaryColumnIndexs
	 * by position, with the same SumOf fallback and class-name storage as the group footer
	 * functions.
	 */
	private DataFunction[] grandDataFunctions = null;

	// -----------------------以下变量属于N-Store-D格式，用于列表

	private List reportHeaderRowList_DEC = new ArrayList(); // 报表头CellElementRow数组

	private List pageHeaderRowList_DEC = new ArrayList(); // 页头CellElementRow数组

	/**
	 * Keys are Integer grouping column indexes and values are Lists of CellElementRow. The walks
	 * in this class reach these lists only through groupColumnIndexs, so an entry whose key is not
	 * in that array is never visited by them; the group footer table below has the same shape.
	 */
	private Hashtable groupHeaderRowHash_DEC = new Hashtable(); // 组头CellElementRow数组的哈希表,对应分组列的索引

	private List detailRowList_DEC = new ArrayList(); // 明细行CellElementRow数组

	private Hashtable groupFooterRowHash_DEC = new Hashtable(); // 组脚CellElementRow数组的哈希表，对应分组列的索引

	private List pageFooterRowList_DEC = new ArrayList(); // 页脚CellElementRow数组

	private List reportFooterRowList_DEC = new ArrayList(); // 报表尾CellElementRow数组

	// 分组报表属性
	private GroupReportAttr groupReportAttr = new GroupReportAttr();

	// 指定在某几个分组结束时必须换页
	private int[] groupPages = null;

	// 指定在每隔几组后换页
	private int[] groupCountsToPage = null;

	public TableData getTableData() {
		return tableData;
	}

	/**
	 * Sets table data.
	 * 
	 * @param tableData
	 *            the tableData
	 */
	public void setTableData(TableData tableData) {
		this.tableData = tableData;
	}

	public TableDataFilter getTableDataFilter() {
		return tableDataFilter;
	}

	public void setTableDataFilter(TableDataFilter tableDataFilter) {
		this.tableDataFilter = tableDataFilter;
	}

	public FunctionRender getFuntionRender() {
		return funtionRender;
	}

	public void setFuntionRender(FunctionRender funtionRender) {
		this.funtionRender = funtionRender;
	}

	public int[] getGroupColumnIndexs() {
		return groupColumnIndexs;
	}

	public void setGroupColumnIndexs(int[] groupColumnIndexs) {
		this.groupColumnIndexs = groupColumnIndexs;
	}

	/**
	 * Returns group column name array.
	 * 
	 * @return group column name array.
	 */
	public String[] getGroupColumnNameArray() {
		if (getGroupColumnIndexs() == null) {
			return null;
		}
		// Resolves each grouping index against the helper's column name list by position, so names
		// [id, region, amount] with groupColumnIndexs [1] give [region]. An index outside that
		// list throws ArrayIndexOutOfBoundsException.
		String[] columnNames = GroupReportHelper.getColumnNames(this);
		int[] groupColumnIndexArrray = getGroupColumnIndexs();
		String[] groupColumnNameArray = new String[groupColumnIndexArrray.length];
		for (int i = 0; i < groupColumnNameArray.length; i++) {
			groupColumnNameArray[i] = columnNames[groupColumnIndexArrray[i]];
		}
		return groupColumnNameArray;
	}

	public int[] getSortOrders() {
		return sortOrders;
	}

	public void setSortOrders(int[] sortOrders) {
		this.sortOrders = sortOrders;
	}

	public int[] getSummaryColumnIndexs() {
		return summaryColumnIndexs;
	}

	public void setSummaryColumnIndexs(int[] summaryColumnIndexs) {
		this.summaryColumnIndexs = summaryColumnIndexs;
	}

	/**
	 * Returns summary column name array.
	 * 
	 * @return summary column name array.
	 */
	public String[] getSummaryColumnNameArray() {
		if (getSummaryColumnIndexs() == null) {
			return null;
		}
		// Uses the same positional lookup as the group names, so summary index 2 against [id,
		// region, amount] gives amount.
		String[] columnNames = GroupReportHelper.getColumnNames(this);
		int[] summaryColumnIndexArrray = getSummaryColumnIndexs();
		String[] summaryColumnNameArray = new String[summaryColumnIndexArrray.length];
		for (int i = 0; i < summaryColumnNameArray.length; i++) {
			summaryColumnNameArray[i] = columnNames[summaryColumnIndexArrray[i]];
		}
		return summaryColumnNameArray;
	}

	public DataFunction[] getSubDataFunctions() {
		return subDataFunctions;
	}

	public void setSubDataFunctions(DataFunction[] subDataFunctions) {
		this.subDataFunctions = subDataFunctions;
	}

	public DataFunction[] getGrandDataFunctions() {
		return grandDataFunctions;
	}

	public void setGrandDataFunctions(DataFunction[] grandDataFunctions) {
		this.grandDataFunctions = grandDataFunctions;
	}

	public int[] getGroupPages() {
		return groupPages;
	}

	public void setGroupPages(int[] groupPages) {
		this.groupPages = groupPages;
	}

	public int[] getGroupCounts() {
		return groupCountsToPage;
	}

	public void setGroupCounts(int[] groupCountsToPage) {
		this.groupCountsToPage = groupCountsToPage;
	}

	/**
	 * Returns the size of cell elements included in the report.
	 * 
	 * @return the size of cell elements
	 */
	public int getCellElementCount() {
		// Totals the cells band by band in grid order. getCellElement(int) and
		// removeCellElement(int) walk in exactly this order, so every index from 0 to this count
		// minus one reaches one cell.
		int cellElementCount = 0;

		int reportHeaderCount = reportHeaderRowList_DEC.size();
		for (int i = 0; i < reportHeaderCount; i++) {
			CellElementRow tmpRow = (CellElementRow) reportHeaderRowList_DEC
					.get(i);
			cellElementCount += tmpRow.count();
		}

		int headerCount = pageHeaderRowList_DEC.size();
		for (int i = 0; i < headerCount; i++) {
			CellElementRow tmpRow = (CellElementRow) pageHeaderRowList_DEC
					.get(i);
			cellElementCount += tmpRow.count();
		}

		int[] tmpGroupColumnIndexArray = getGroupColumnIndexs();
		if (tmpGroupColumnIndexArray != null
				&& tmpGroupColumnIndexArray.length > 0) {
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				int tmpGroupHeaderCount = getGroupHeaderRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupHeaderCount; j++) {
					CellElementRow tmpRow = GroupReportHelper
							.getGroupHeaderCERow(this,
									tmpGroupColumnIndexArray[i], j);
					cellElementCount += tmpRow.count();
				}
			}
		}

		int detailCount = detailRowList_DEC.size();
		for (int i = 0; i < detailCount; i++) {
			CellElementRow tmpRow = (CellElementRow) detailRowList_DEC.get(i);
			cellElementCount += tmpRow.count();
		}

		if (tmpGroupColumnIndexArray != null
				&& tmpGroupColumnIndexArray.length > 0) {
			for (int i = tmpGroupColumnIndexArray.length - 1; i >= 0; i--) {
				int tmpGroupFooterCount = getGroupFooterRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupFooterCount; j++) {
					CellElementRow tmpRow = GroupReportHelper
							.getGroupFooterCERow(this,
									tmpGroupColumnIndexArray[i], j);
					cellElementCount += tmpRow.count();
				}
			}
		}

		int footerCount = getPageFooterRowCount();
		for (int i = 0; i < footerCount; i++) {
			CellElementRow tmpRow = (CellElementRow) pageFooterRowList_DEC
					.get(i);
			cellElementCount += tmpRow.count();
		}
		int grandFooterCount = getReportFooterRowCount();
		for (int i = 0; i < grandFooterCount; i++) {
			CellElementRow tmpRow = (CellElementRow) reportFooterRowList_DEC
					.get(i);
			cellElementCount += tmpRow.count();
		}
		return cellElementCount;
	}

	/**
	 * Returns the cell element in specified index, which is the combination of
	 * column and row, row first.
	 * 
	 * @param index
	 *            the index , combination of column and row, row first
	 * @return the cell element in specified index
	 */
	public CellElement getCellElement(int index) {
		// Finds the band row holding the index-th cell by subtracting each row's cell count: with
		// rows of 3 and 2 cells, index 4 skips the first row (3 is not greater than 4, running
		// total 3) and returns cell 1 of the second row after stamping it with grid row 1. Returns
		// null when index is past the last cell.
		int cellElementCount = 0;
		int rowIndex = 0;

		int reportHeaderCount = reportHeaderRowList_DEC.size();
		for (int i = 0; i < reportHeaderCount; i++) {
			CellElementRow tmpRow = (CellElementRow) reportHeaderRowList_DEC
					.get(i);
			int currentCount = index - cellElementCount;
			if (tmpRow.count() > currentCount) {
				CellElement tmpCellElement = tmpRow.getCellElement(currentCount);
				tmpCellElement.setRow(rowIndex);
				return tmpCellElement;
			} else {
				rowIndex++;
			}
			cellElementCount += tmpRow.count();
		}

		int headerCount = pageHeaderRowList_DEC.size();
		for (int i = 0; i < headerCount; i++) {
			CellElementRow tmpRow = (CellElementRow) pageHeaderRowList_DEC
					.get(i);
			int currentCount = index - cellElementCount;
			if (tmpRow.count() > currentCount) {
				CellElement tmpCellElement = tmpRow.getCellElement(currentCount);
				tmpCellElement.setRow(rowIndex);
				return tmpCellElement;
			} else {
				cellElementCount += tmpRow.count();
				rowIndex++;
			}
		}

		int[] tmpGroupColumnIndexArray = getGroupColumnIndexs();
		if (tmpGroupColumnIndexArray != null
				&& tmpGroupColumnIndexArray.length > 0) {
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				int tmpGroupHeaderCount = getGroupHeaderRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupHeaderCount; j++) {
					CellElementRow tmpRow = GroupReportHelper
							.getGroupHeaderCERow(this,
									tmpGroupColumnIndexArray[i], j);
					int currentCount = index - cellElementCount;
					if (tmpRow.count() > currentCount) {
						CellElement tmpCellElement = tmpRow
								.getCellElement(currentCount);
						tmpCellElement.setRow(rowIndex);
						return tmpCellElement;
					} else {
						cellElementCount += tmpRow.count();
						rowIndex++;
					}
				}
			}
		}

		int detailCount = detailRowList_DEC.size();
		for (int i = 0; i < detailCount; i++) {
			CellElementRow tmpRow = (CellElementRow) detailRowList_DEC.get(i);
			int currentCount = index - cellElementCount;
			if (tmpRow.count() > currentCount) {
				CellElement tmpCellElement = tmpRow.getCellElement(currentCount);
				tmpCellElement.setRow(rowIndex);
				return tmpCellElement;
			} else {
				cellElementCount += tmpRow.count();
				rowIndex++;
			}
		}

		if (tmpGroupColumnIndexArray != null
				&& tmpGroupColumnIndexArray.length > 0) {
			for (int i = tmpGroupColumnIndexArray.length - 1; i >= 0; i--) {
				int tmpGroupFooterCount = getGroupFooterRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupFooterCount; j++) {
					CellElementRow tmpRow = GroupReportHelper
							.getGroupFooterCERow(this,
									tmpGroupColumnIndexArray[i], j);
					int currentCount = index - cellElementCount;
					if (tmpRow.count() > currentCount) {
						CellElement tmpCellElement = tmpRow
								.getCellElement(currentCount);
						tmpCellElement.setRow(rowIndex);
						return tmpCellElement;
					} else {
						cellElementCount += tmpRow.count();
						rowIndex++;
					}
				}
			}
		}

		int footerCount = getPageFooterRowCount();
		for (int i = 0; i < footerCount; i++) {
			CellElementRow tmpRow = (CellElementRow) pageFooterRowList_DEC
					.get(i);
			int currentCount = index - cellElementCount;
			if (tmpRow.count() > currentCount) {
				CellElement tmpCellElement = tmpRow.getCellElement(currentCount);
				tmpCellElement.setRow(rowIndex);
				return tmpCellElement;
			} else {
				cellElementCount += tmpRow.count();
				rowIndex++;
			}
		}
		int grandFooterCount = getReportFooterRowCount();
		for (int i = 0; i < grandFooterCount; i++) {
			CellElementRow tmpRow = (CellElementRow) reportFooterRowList_DEC
					.get(i);
			int currentCount = index - cellElementCount;
			if (tmpRow.count() > currentCount) {
				CellElement tmpCellElement = tmpRow.getCellElement(currentCount);
				tmpCellElement.setRow(rowIndex);
				return tmpCellElement;
			} else {
				cellElementCount += tmpRow.count();
				rowIndex++;
			}
		}
		return null;
	}

	/**
	 * Returns the cell element in specified column and row.
	 * 
	 * @param column
	 *            the column index
	 * @param row
	 *            the row index
	 * @return the cell element in specified column and row
	 */
	public CellElement getCellElement(int column, int row) {
		// Scans cells in grid order, restamping each cell's row from the walk, and returns the
		// first cell whose area covers the requested position; a spanning cell therefore answers
		// for every position it covers, not only its top-left one.
		int rowIndex = 0;

		int advanceHeaderCount = reportHeaderRowList_DEC.size();
		for (int i = 0; i < advanceHeaderCount; i++) {
			CellElementRow tmpRow = (CellElementRow) reportHeaderRowList_DEC
					.get(i);

			for (int k = 0; k < tmpRow.count(); k++) {
				CellElement tmpCellElement = tmpRow.getCellElement(k);
				tmpCellElement.setRow(rowIndex);
				// The Rectangle uses x for the column and y for the row, so a cell at column 2,
				// row 1 with column span 2 and row span 1 covers (2,1) and (3,1) but not (4,1).
				Rectangle tmpCellElementRectangle = new Rectangle(tmpCellElement
						.getColumn(), tmpCellElement.getRow(), tmpCellElement
						.getColumnSpan(), tmpCellElement.getRowSpan());
				if (tmpCellElementRectangle.contains(column, row)) {
					return tmpCellElement;
				}
			}
			rowIndex++;
		}

		int headerCount = pageHeaderRowList_DEC.size();
		for (int i = 0; i < headerCount; i++) {
			CellElementRow tmpRow = (CellElementRow) pageHeaderRowList_DEC
					.get(i);

			for (int k = 0; k < tmpRow.count(); k++) {
				CellElement tmpCellElement = tmpRow.getCellElement(k);
				tmpCellElement.setRow(rowIndex);
				Rectangle tmpCellElementRectangle = new Rectangle(tmpCellElement
						.getColumn(), tmpCellElement.getRow(), tmpCellElement
						.getColumnSpan(), tmpCellElement.getRowSpan());
				if (tmpCellElementRectangle.contains(column, row)) {
					return tmpCellElement;
				}
			}
			rowIndex++;
		}

		int[] tmpGroupColumnIndexArray = getGroupColumnIndexs();
		if (tmpGroupColumnIndexArray != null
				&& tmpGroupColumnIndexArray.length > 0) {
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				int tmpGroupHeaderCount = getGroupHeaderRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupHeaderCount; j++) {
					CellElementRow tmpRow = GroupReportHelper
							.getGroupHeaderCERow(this,
									tmpGroupColumnIndexArray[i], j);

					for (int k = 0; k < tmpRow.count(); k++) {
						CellElement tmpCellElement = tmpRow.getCellElement(k);
						tmpCellElement.setRow(rowIndex);
						Rectangle tmpCellElementRectangle = new Rectangle(
								tmpCellElement.getColumn(), tmpCellElement
										.getRow(), tmpCellElement
										.getColumnSpan(), tmpCellElement
										.getRowSpan());
						if (tmpCellElementRectangle.contains(column, row)) {
							return tmpCellElement;
						}
					}
					rowIndex++;
				}
			}
		}

		int detailCount = detailRowList_DEC.size();
		for (int i = 0; i < detailCount; i++) {
			CellElementRow tmpRow = (CellElementRow) detailRowList_DEC.get(i);

			for (int k = 0; k < tmpRow.count(); k++) {
				CellElement tmpCellElement = tmpRow.getCellElement(k);
				tmpCellElement.setRow(rowIndex);
				Rectangle tmpCellElementRectangle = new Rectangle(tmpCellElement
						.getColumn(), tmpCellElement.getRow(), tmpCellElement
						.getColumnSpan(), tmpCellElement.getRowSpan());
				if (tmpCellElementRectangle.contains(column, row)) {
					return tmpCellElement;
				}
			}
			rowIndex++;
		}

		if (tmpGroupColumnIndexArray != null
				&& tmpGroupColumnIndexArray.length > 0) {
			for (int i = tmpGroupColumnIndexArray.length - 1; i >= 0; i--) {
				int tmpGroupFooterCount = getGroupFooterRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupFooterCount; j++) {
					CellElementRow tmpRow = GroupReportHelper
							.getGroupFooterCERow(this,
									tmpGroupColumnIndexArray[i], j);

					for (int k = 0; k < tmpRow.count(); k++) {
						CellElement tmpCellElement = tmpRow.getCellElement(k);
						tmpCellElement.setRow(rowIndex);
						Rectangle tmpCellElementRectangle = new Rectangle(
								tmpCellElement.getColumn(), tmpCellElement
										.getRow(), tmpCellElement
										.getColumnSpan(), tmpCellElement
										.getRowSpan());
						if (tmpCellElementRectangle.contains(column, row)) {
							return tmpCellElement;
						}
					}
					rowIndex++;
				}
			}
		}

		int footerCount = getPageFooterRowCount();
		for (int i = 0; i < footerCount; i++) {
			CellElementRow tmpRow = (CellElementRow) pageFooterRowList_DEC
					.get(i);

			for (int k = 0; k < tmpRow.count(); k++) {
				CellElement tmpCellElement = tmpRow.getCellElement(k);
				tmpCellElement.setRow(rowIndex);
				Rectangle tmpCellElementRectangle = new Rectangle(tmpCellElement
						.getColumn(), tmpCellElement.getRow(), tmpCellElement
						.getColumnSpan(), tmpCellElement.getRowSpan());
				if (tmpCellElementRectangle.contains(column, row)) {
					return tmpCellElement;
				}
			}
			rowIndex++;
		}

		int grandFooterCount = getReportFooterRowCount();
		for (int i = 0; i < grandFooterCount; i++) {
			CellElementRow tmpRow = (CellElementRow) reportFooterRowList_DEC
					.get(i);

			for (int k = 0; k < tmpRow.count(); k++) {
				CellElement tmpCellElement = tmpRow.getCellElement(k);
				tmpCellElement.setRow(rowIndex);
				Rectangle tmpCellElementRectangle = new Rectangle(tmpCellElement
						.getColumn(), tmpCellElement.getRow(), tmpCellElement
						.getColumnSpan(), tmpCellElement.getRowSpan());
				if (tmpCellElementRectangle.contains(column, row)) {
					return tmpCellElement;
				}
			}
			rowIndex++;
		}

		return null;
	}

	/**
	 * Inserts a row in the report.
	 * 
	 * @param rowIndex
	 *            row index where the row is to be inserted.
	 */
	public void addRowBefore(int rowIndex) {
		// Inserts a new grid row at rowIndex, pushing the row there and every row below it down by
		// one.
		addGroupRowBeforeAfter(rowIndex, true);
	}

	private void addGroupRowBeforeAfter(int rowIndex, boolean isBefore) {
		// Captures every cell with its current grid row before the band lists change, because
		// inner_addRowBeforeAfter moves band boundaries that later walks would use to compute
		// rows.
		List cellElementList = collectAllCellElementToOneList();

		// Read while cells are still attached; after removeAllCE getLastColumn would see no cells
		// and return -1, leaving no columns to fill.
		int columnCount = getLastColumn();
		// Style of the band that receives the new row. When rowIndex lies at or past the total row
		// count, no band row is added and the style is null, so the fillers below get no style.
		Style style = inner_addRowBeforeAfter(rowIndex, isBefore);

		// Empties every band row while keeping the rows themselves, including the one just
		// inserted, so grid numbering follows the new layout when the shifted cells are added
		// back.
		removeAllCE(); // reset

		ArrayList list = new ArrayList();

		for (int i = 0; i < cellElementList.size(); i++) {
			CellElement cellElement = (CellElement) cellElementList.get(i);
			int row = cellElement.getRow();
			int rowSpan = cellElement.getRowSpan();
			if (isBefore) {
				// A cell that starts above the insertion point and reaches past it grows by one
				// row instead of moving, and its columns are noted so no filler is placed under
				// it; a cell at row 1 with span 3, inserting before row 2, has 1 + 3 > 2 and
				// becomes span 4.
				if (row < rowIndex && row + rowSpan > rowIndex) {
					cellElement.setRowSpan(cellElement.getRowSpan() + 1);
					for (int ii = 0; ii < cellElement.getColumnSpan(); ii++) {
						list.add(new Integer(cellElement.getColumn() + ii));
					}
				}
				if (row >= rowIndex) {
					cellElement.setRow(cellElement.getRow() + 1);
				}
			} else {
				// When inserting after rowIndex, only cells strictly below it move down; the new
				// row sits at rowIndex + 1.
				if (row > rowIndex) {
					cellElement.setRow(cellElement.getRow() + 1);
				}
				// A cell grows when it covers rowIndex and also reaches beyond it: a cell at row 2
				// with span 2, inserting after row 2, has 2 + 2 > 3 and becomes span 3, while a
				// cell ending exactly at rowIndex keeps its span.
				if (row < rowIndex && row + rowSpan > rowIndex + 1
						|| row == rowIndex && row + rowSpan > rowIndex + 1) {
					cellElement.setRowSpan(cellElement.getRowSpan() + 1);
					for (int ii = 0; ii < cellElement.getColumnSpan(); ii++) {
						list.add(new Integer(cellElement.getColumn() + ii));
					}
				}
			}
		}

		// Adds one empty cell per column from 0 through the last used column in the new row,
		// skipping columns recorded above as covered by a widened cell.
		for (int i = 0; i <= columnCount; i++) {
			Integer tmp = new Integer(i);
			// 如果不包含
			if (!list.contains(tmp)) {
				CellElement tmpCellElement = new CellElement();
				if (isBefore) {
					tmpCellElement.setRow(rowIndex);
				} else {
					tmpCellElement.setRow(rowIndex + 1);
				}
				tmpCellElement.setColumn(i);
				if (style != null) {
					try {
						tmpCellElement.setStyle((Style) style.clone());
					} catch (CloneNotSupportedException cloneNotSupportedException) {
						// A style that cannot be cloned leaves that column without a filler cell.
						continue;
					}
				}
				cellElementList.add(tmpCellElement);
			}
		}

		// Each cell goes back by its grid row, so a cell only lands if some band row now has that
		// index.
		for (int i = 0; i < cellElementList.size(); i++) {
			addCellElement((CellElement) cellElementList.get(i));
		}

		// Keeps the row height list aligned with the grid by inserting an entry at the index the
		// new row took.
		if (isBefore) {
			rowHeightList_DEC.insert(rowIndex);
		} else {
			rowHeightList_DEC.insert(rowIndex + 1);
		}
	}

	private Style inner_addRowBeforeAfter(int rowIndex, boolean isBefore) {
		// Finds the band that contains grid row rowIndex, inserts an empty styled row there, and
		// returns that band's style for the caller's filler cells.
		GroupTableStyle groupTableStyle = new GroupTableStyle_Bold();
		Style style = null;
		int sumCount = 0;
		int columnCount = getLastColumn() + 1;

		// sumCount is the running number of grid rows through the current band; the first band
		// whose total exceeds rowIndex owns the row.
		int titleCount = reportHeaderRowList_DEC.size();
		sumCount += titleCount;
		if (sumCount > rowIndex) {
			if (isBefore) {
				// bandCount + rowIndex - sumCount turns the grid row into a position inside the
				// band: with one report header row and two page header rows, rowIndex 2 reaches
				// sumCount 3 in the page header, giving position 1 before or 2 after.
				reportHeaderRowList_DEC.add(titleCount + rowIndex - sumCount,
						createCERowWithStyle(columnCount, groupTableStyle
								.getTitleStyle()));
			} else {
				reportHeaderRowList_DEC
						.add(titleCount + rowIndex - sumCount + 1,
								createCERowWithStyle(columnCount,
										groupTableStyle.getTitleStyle()));
			}
			style = groupTableStyle.getTitleStyle();
			return style;
		}

		int headerCount = pageHeaderRowList_DEC.size();
		sumCount += headerCount;
		if (sumCount > rowIndex) {
			if (isBefore) {
				pageHeaderRowList_DEC.add(headerCount + rowIndex - sumCount,
						createCERowWithStyle(columnCount, groupTableStyle
								.getHeaderStyle()));
			} else {
				pageHeaderRowList_DEC
						.add(headerCount + rowIndex - sumCount + 1,
								createCERowWithStyle(columnCount,
										groupTableStyle.getHeaderStyle()));
			}
			style = groupTableStyle.getHeaderStyle();
			return style;
		}

		// Group header bands are checked in grouping order, matching their place in the grid.
		int[] tmpGroupColumnIndexs = getGroupColumnIndexs();
		if (tmpGroupColumnIndexs != null && tmpGroupColumnIndexs.length > 0) {
			for (int i = 0; i < tmpGroupColumnIndexs.length; i++) {
				int tmpGroupHeaderCount = getGroupHeaderRowCount(tmpGroupColumnIndexs[i]);
				sumCount += tmpGroupHeaderCount;
				if (sumCount > rowIndex) {
					if (isBefore) {
						GroupReportHelper.getGroupCERowList(
								groupHeaderRowHash_DEC, tmpGroupColumnIndexs[i])
								.add(
										tmpGroupHeaderCount + rowIndex
												- sumCount,
										createCERowWithStyle(columnCount,
												groupTableStyle
														.getGroupHeaderStyle()));
					} else {
						GroupReportHelper
								.getGroupCERowList(groupHeaderRowHash_DEC,
										tmpGroupColumnIndexs[i])
								.add(
										tmpGroupHeaderCount + rowIndex - sumCount
												+ 1,
										createCERowWithStyle(columnCount,
												groupTableStyle
														.getGroupHeaderStyle()));
					}
					style = groupTableStyle.getGroupHeaderStyle();
					return style;
				}
			}
		}

		int detailCount = detailRowList_DEC.size();
		sumCount += detailCount;
		if (sumCount > rowIndex) {
			if (isBefore) {
				detailRowList_DEC.add(detailCount + rowIndex - sumCount,
						createCERowWithStyle(columnCount, groupTableStyle
								.getDetailStyle()));
			} else {
				detailRowList_DEC.add(detailCount + rowIndex - sumCount + 1,
						createCERowWithStyle(columnCount, groupTableStyle
								.getDetailStyle()));
			}
			style = groupTableStyle.getDetailStyle();
			return style;
		}

		// Group footer bands are checked from the last grouping column back to the first, the
		// order they take in the grid.
		if (tmpGroupColumnIndexs != null && tmpGroupColumnIndexs.length > 0) {
			for (int i = tmpGroupColumnIndexs.length - 1; i >= 0; i--) {
				int tmpGroupFooterCount = getGroupFooterRowCount(tmpGroupColumnIndexs[i]);
				sumCount += tmpGroupFooterCount;
				if (sumCount > rowIndex) {
					if (isBefore) {
						GroupReportHelper
								.getGroupCERowList(groupFooterRowHash_DEC,
										tmpGroupColumnIndexs[i])
								.add(
										tmpGroupFooterCount + rowIndex
												- sumCount,
										createCERowWithStyle(columnCount,
												groupTableStyle
														.getGroupFooterStyle()));
					} else {
						GroupReportHelper.getGroupCERowList(
								groupFooterRowHash_DEC, tmpGroupColumnIndexs[i])
								.add(
										tmpGroupFooterCount + rowIndex
												- sumCount + 1,
										createCERowWithStyle(columnCount,
												groupTableStyle
														.getGroupFooterStyle()));
					}

					style = groupTableStyle.getGroupFooterStyle();
					return style;
				}
			}
		}

		int footerCount = getPageFooterRowCount();
		sumCount += footerCount;
		if (sumCount > rowIndex) {
			if (isBefore) {
				pageFooterRowList_DEC.add(footerCount + rowIndex - sumCount,
						createCERowWithStyle(columnCount, groupTableStyle
								.getFooterStyle()));
			} else {
				pageFooterRowList_DEC.add(footerCount + rowIndex - sumCount
						+ 1, createCERowWithStyle(columnCount, groupTableStyle
						.getFooterStyle()));
			}
			style = groupTableStyle.getFooterStyle();
			return style;
		}
		// Report footer rows take the same footer style as page footer rows.
		int grandFooterCount = getReportFooterRowCount();
		sumCount += grandFooterCount;
		if (sumCount > rowIndex) {
			if (isBefore) {
				reportFooterRowList_DEC.add(grandFooterCount + rowIndex
						- sumCount, createCERowWithStyle(columnCount,
						groupTableStyle.getFooterStyle()));
			} else {
				reportFooterRowList_DEC.add(grandFooterCount + rowIndex
						- sumCount + 1, createCERowWithStyle(columnCount,
						groupTableStyle.getFooterStyle()));
			}
			style = groupTableStyle.getFooterStyle();
			return style;
		}

		// Reached only when rowIndex is at or past the total row count; nothing is inserted and
		// null is returned.
		return style;
	}

	// Creates a row of empty cells, each with a copy of the given style.
	private CellElementRow createCERowWithStyle(int columnWidth, Style style) {
		// Cells are placed at columns 0 to columnWidth - 1 on row 0 with empty text, each given
		// style.clone() rather than the shared instance; a failed clone leaves that cell without a
		// style.
		CellElementRow row = new CellElementRow();
		for (int i = 0; i < columnWidth; i++) {
			CellElement cellElement = new CellElement(i, 0, "");
			row.addCellElement(cellElement);
			if (style != null) {
				try {
					cellElement.setStyle((Style) style.clone());
				} catch (CloneNotSupportedException cloneNotSupportedException) {
				}
			}
		}
		return row;
	}

	/**
	 * Inserts a row in the report.
	 * 
	 * @param rowIndex
	 *            row index where the row to be inserted
	 */

	public void addRowAfter(int rowIndex) {
		// Inserts a new grid row directly below rowIndex, widening cells that span across the gap.
		addGroupRowBeforeAfter(rowIndex, false);
	}

	/**
	 * Inserts a column in the report.
	 * 
	 * @param columnIndex
	 *            column index where the column to be inserted
	 */
	public void addColumnBefore(int columnIndex) {
		// Inserts a column at columnIndex, pushing that column and those to its right one place
		// right.
		addGroupColBeforeAfter(columnIndex, true);
	}

	/**
	 * Column counterpart of the row insert: cells are collected with grid rows, emptied from their
	 * rows, shifted or widened, then added back, and filler cells fill the new column. Band rows
	 * are unchanged because columns exist only as positions inside each row.
	 */
	private void addGroupColBeforeAfter(int columnIndex, boolean isBefore) {
		GroupTableStyle groupTableStyle = new GroupTableStyle_Bold();
		List list = collectAllCellElementToOneList();

		// Computed before removeAllCE, as the filler loop needs the row range of the current
		// layout.
		int lastRow = getLastRow();
		removeAllCE();
		ArrayList tmpList = new ArrayList();
		tmpList.clear();
		for (int i = 0; i < list.size(); i++) {
			CellElement cellElement = (CellElement) list.get(i);
			int col = cellElement.getColumn();
			int colSpan = cellElement.getColumnSpan();
			if (isBefore) {
				// Before-insert: cells at or right of columnIndex move right; a cell starting left
				// of it whose last column reaches columnIndex widens, so column 1 span 3 (columns
				// 1 to 3) with columnIndex 2 becomes span 4, and its rows get no filler.
				if (col >= columnIndex) {
					cellElement.setColumn(cellElement.getColumn() + 1);
				}
				if (col < columnIndex && col + colSpan - 1 >= columnIndex) {
					cellElement.setColumnSpan(cellElement.getColumnSpan() + 1);
					for (int ii = 0; ii < cellElement.getRowSpan(); ii++) {
						tmpList.add(new Integer(cellElement.getRow() + ii));
					}
				}
			} else {
				// After-insert: only cells right of columnIndex move; a cell covering columnIndex
				// that also reaches past it widens, e.g. column 2 span 2 with columnIndex 2, since
				// 2 + 2 - 1 > 2.
				if (col > columnIndex) {
					cellElement.setColumn(cellElement.getColumn() + 1);
				}
				if (col <= columnIndex && col + colSpan - 1 > columnIndex) {
					cellElement.setColumnSpan(cellElement.getColumnSpan() + 1);
					for (int ii = 0; ii < cellElement.getRowSpan(); ii++) {
						tmpList.add(new Integer(cellElement.getRow() + ii));
					}
				}
			}
		}

		// One filler per grid row from 0 to the last row, placed at columnIndex or columnIndex +
		// 1, except rows covered by a widened cell.
		for (int i = 0; i <= lastRow; i++) {
			Integer tmp = new Integer(i);

			if (tmpList.contains(tmp)) {
				continue;
			} else {
				CellElement cellElement = new CellElement(columnIndex, i, "");
				if (!isBefore) {
					cellElement.setColumn(columnIndex + 1);
				}
				// The filler's style depends on which band the grid row falls in; a failed clone
				// skips that row's filler.
				if (getStyleFromRow(groupTableStyle, i) != null) {
					try {
						cellElement.setStyle((Style) getStyleFromRow(
								groupTableStyle, i).clone());
					} catch (CloneNotSupportedException cloneNotSupportedException) {
						continue;
					}
				}
				list.add(cellElement);
			}
		}

		for (int i = 0; i < list.size(); i++) {
			addCellElement((CellElement) list.get(i));
		}

		// Column widths get a new entry at the new column's index so widths to its right stay with
		// their columns.
		if (isBefore) {
			columnWidthList_DEC.insert(columnIndex);
		} else {
			columnWidthList_DEC.insert(columnIndex + 1);
		}
	}

	private Style getStyleFromRow(GroupTableStyle groupTableStyle, int rowIndex) {
		// Maps a grid row to a band style by cumulative counts starting at the page header band:
		// with one page header row, two groups of one header row each and one detail row, row 0
		// gives the header style, rows 1 and 2 the group header style, row 3 the detail style, and
		// rows past the group footers the footer style.
		int sum = 0;
		sum += getPageHeaderRowCount();
		if (rowIndex < sum) {
			return groupTableStyle.getHeaderStyle();
		}
		int[] tmpGroupColumnIndexArray = getGroupColumnIndexs();
		if (tmpGroupColumnIndexArray != null) {
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				sum += getGroupHeaderRowCount(tmpGroupColumnIndexArray[i]);
			}
		}
		if (rowIndex < sum) {
			return groupTableStyle.getGroupHeaderStyle();
		}
		sum += detailRowList_DEC.size();
		if (rowIndex < sum) {
			return groupTableStyle.getDetailStyle();
		}
		if (tmpGroupColumnIndexArray != null) {
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				sum += getGroupFooterRowCount(tmpGroupColumnIndexArray[i]);
			}
		}
		if (rowIndex < sum) {
			return groupTableStyle.getGroupFooterStyle();
		}
		return groupTableStyle.getFooterStyle();
	}

	/**
	 * Inserts a column in the report.
	 * 
	 * @param columnIndex
	 *            column index where the column to be inserted
	 */
	public void addColumnAfter(int columnIndex) {
		addGroupColBeforeAfter(columnIndex, false);
	}

	private void removeAllCE() {
		// Clears the cells of every band row but leaves the rows in place, unlike
		// removeAllCellElements, so the grid keeps its row count while cells are added back by row
		// index.
		int advanceHeaderCount = reportHeaderRowList_DEC.size();

		for (int i = 0; i < advanceHeaderCount; i++) {
			((CellElementRow) reportHeaderRowList_DEC.get(i)).clear();
		}

		int headerCount = pageHeaderRowList_DEC.size();
		for (int i = 0; i < headerCount; i++) {
			((CellElementRow) pageHeaderRowList_DEC.get(i)).clear();
		}

		int[] tmpGroupColumnIndexArray = getGroupColumnIndexs();
		if (tmpGroupColumnIndexArray != null
				&& tmpGroupColumnIndexArray.length > 0) {
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				int tmpGroupHeaderCount = getGroupHeaderRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupHeaderCount; j++) {
					GroupReportHelper.getGroupHeaderCERow(this,
							tmpGroupColumnIndexArray[i], j).clear();
				}
			}
		}

		int detailCount = detailRowList_DEC.size();
		for (int i = 0; i < detailCount; i++) {
			((CellElementRow) detailRowList_DEC.get(i)).clear();
		}

		if (tmpGroupColumnIndexArray != null
				&& tmpGroupColumnIndexArray.length > 0) {
			for (int i = tmpGroupColumnIndexArray.length - 1; i >= 0; i--) {
				int tmpGroupFooterCount = getGroupFooterRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupFooterCount; j++) {
					GroupReportHelper.getGroupFooterCERow(this,
							tmpGroupColumnIndexArray[i], j).clear();
				}
			}
		}

		int footerCount = getPageFooterRowCount();
		for (int i = 0; i < footerCount; i++) {
			((CellElementRow) pageFooterRowList_DEC.get(i)).clear();
		}

		int grandFooterCount = getReportFooterRowCount();
		for (int i = 0; i < grandFooterCount; i++) {
			((CellElementRow) reportFooterRowList_DEC.get(i)).clear();
		}
	}

	private void addCellElementFromRowToList(List cellElementList,
			CellElementRow cellElementRow, int row) {
		// Overwrites each cell's row with the grid row passed in, so callers can compare the
		// returned cells' rows directly against a grid index.
		for (int j = 0; j < cellElementRow.count(); j++) {
			CellElement tmpCellElement = cellElementRow.getCellElement(j);
			tmpCellElement.setRow(row);
			cellElementList.add(tmpCellElement);
		}
	}

	private List collectAllCellElementToOneList() {
		// Flattens all bands into one list in grid order, with each cell's row set to its grid
		// row; callers clear the bands with removeAllCE before adding these cells back.
		List cellElementList = new ArrayList();

		int rowIndex = 0;

		int titleRowCount = reportHeaderRowList_DEC.size();
		for (int i = 0; i < titleRowCount; i++) {
			CellElementRow tmpCellElementRow = (CellElementRow) reportHeaderRowList_DEC
					.get(i);
			addCellElementFromRowToList(cellElementList, tmpCellElementRow,
					rowIndex);
			rowIndex++;
		}

		int headerRowCount = pageHeaderRowList_DEC.size();
		for (int i = 0; i < headerRowCount; i++) {
			CellElementRow tmpCellElementRow = (CellElementRow) pageHeaderRowList_DEC
					.get(i);
			addCellElementFromRowToList(cellElementList, tmpCellElementRow,
					rowIndex);
			rowIndex++;
		}

		int[] tmpGroupColumnIndexArray = getGroupColumnIndexs();
		if (tmpGroupColumnIndexArray != null
				&& tmpGroupColumnIndexArray.length > 0) {
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				int tmpGroupHeaderRowCount = getGroupHeaderRowCount(tmpGroupColumnIndexArray[i]);

				for (int j = 0; j < tmpGroupHeaderRowCount; j++) {
					CellElementRow tmpCellElementRow = GroupReportHelper
							.getGroupHeaderCERow(this,
									tmpGroupColumnIndexArray[i], j);
					addCellElementFromRowToList(cellElementList,
							tmpCellElementRow, rowIndex);
					rowIndex++;
				}

			}
		}

		int detailRowCount = detailRowList_DEC.size();
		for (int i = 0; i < detailRowCount; i++) {
			CellElementRow tmpCellElementRow = (CellElementRow) detailRowList_DEC
					.get(i);
			addCellElementFromRowToList(cellElementList, tmpCellElementRow,
					rowIndex);
			rowIndex++;
		}

		if (tmpGroupColumnIndexArray != null
				&& tmpGroupColumnIndexArray.length > 0) {
			for (int i = tmpGroupColumnIndexArray.length - 1; i >= 0; i--) {
				int tmpGroupFooterRowCount = getGroupFooterRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupFooterRowCount; j++) {
					CellElementRow tmpCellElementRow = GroupReportHelper
							.getGroupFooterCERow(this,
									tmpGroupColumnIndexArray[i], j);
					addCellElementFromRowToList(cellElementList,
							tmpCellElementRow, rowIndex);
					rowIndex++;
				}
			}
		}

		int footerRowCount = getPageFooterRowCount();
		for (int i = 0; i < footerRowCount; i++) {
			CellElementRow tmpCERow = (CellElementRow) pageFooterRowList_DEC
					.get(i);
			addCellElementFromRowToList(cellElementList, tmpCERow, rowIndex);
			rowIndex++;
		}

		int grandFooterRowCount = getReportFooterRowCount();
		for (int i = 0; i < grandFooterRowCount; i++) {
			CellElementRow tmpCERow = (CellElementRow) reportFooterRowList_DEC
					.get(i);
			addCellElementFromRowToList(cellElementList, tmpCERow, rowIndex);
			rowIndex++;
		}

		return cellElementList;
	}

	private boolean innerRemoveRow_Group(int rowIndex) {
		// Removes the band row that sits at grid row rowIndex, walking bands in grid order;
		// returns false and changes nothing when rowIndex is past the last row.
		int sumCount = 0;
		int titleCount = reportHeaderRowList_DEC.size();
		for (int i = 0; i < titleCount; i++) {
			if (sumCount == rowIndex) {
				removeReportHeaderRow(i);
				return true;
			} else {
				sumCount++;
			}
		}

		int headerCount = pageHeaderRowList_DEC.size();
		for (int i = 0; i < headerCount; i++) {
			if (sumCount == rowIndex) {
				removePageHeaderRow(i);
				return true;
			} else {
				sumCount++;
			}
		}

		int[] tmpGroupColumnIndexArray = getGroupColumnIndexs();

		if (tmpGroupColumnIndexArray != null
				&& tmpGroupColumnIndexArray.length > 0) {
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				int tmpGroupHeaderCount = getGroupHeaderRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupHeaderCount; j++) {
					if (sumCount == rowIndex) {
						removeGroupHeaderRow(tmpGroupColumnIndexArray[i], j);
						return true;
					} else {
						sumCount++;
					}
				}
			}
		}

		int detailCount = detailRowList_DEC.size();
		for (int i = 0; i < detailCount; i++) {
			if (sumCount == rowIndex) {
				removeDetailRow(i);
				return true;
			} else {
				sumCount++;
			}
		}

		if (tmpGroupColumnIndexArray != null
				&& tmpGroupColumnIndexArray.length > 0) {
			for (int i = tmpGroupColumnIndexArray.length - 1; i >= 0; i--) {
				int tmpGroupFooterCount = getGroupFooterRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupFooterCount; j++) {
					if (sumCount == rowIndex) {
						removeGroupFooterRow(tmpGroupColumnIndexArray[i], j);
						return true;
					} else {
						sumCount++;
					}
				}
			}
		}

		int footerCount = getPageFooterRowCount();
		for (int i = 0; i < footerCount; i++) {
			if (sumCount == rowIndex) {
				removePageFooterRow(i);
				return true;
			} else {
				sumCount++;
			}
		}

		int grandFooterCount = getReportFooterRowCount();
		for (int i = 0; i < grandFooterCount; i++) {
			if (sumCount == rowIndex) {
				removeReportFooterRow(i);
				return true;
			} else {
				sumCount++;
			}
		}

		return false;
	}

	public CellElement getCellElement(String name) {
		return null; // 暂时不支持
	}

	public Object getCellValue(int column, int row) {
		return null;// 暂时不支持
	}

	public void setCellValue(int i, int j, Object obj) {
		// 暂时不支持
	}

	/**
	 * Removes cell element from the report.
	 * 
	 * @param column
	 *            column index of the specified cell element
	 * @param row
	 *            row index of the specified cell element
	 * @return cell element specified by column and row
	 */
	public CellElement removeCellElement(int column, int row) {
		return null;
	}

	/**
	 * Removes all cell elements.
	 */
	public void removeAllCellElements() {
		// Drops every band row, not just the cells, so all bands have zero rows afterwards; the
		// group tables lose their keys too, and generateTagElements puts them back.
		reportHeaderRowList_DEC.clear();
		pageHeaderRowList_DEC.clear();
		groupHeaderRowHash_DEC.clear();
		detailRowList_DEC.clear();
		groupFooterRowHash_DEC.clear();
		pageFooterRowList_DEC.clear();
		reportFooterRowList_DEC.clear();
	}

	/**
	 * Removes a row in the report.
	 * 
	 * @param rowIndex
	 *            row index of the row to be removed
	 * @return the number of removed cell elements
	 */
	@Override
	public int removeRow(int rowIndex) {
		// Deletes grid row rowIndex: counts cells removed entirely, shrinks cells spanning it,
		// moves cells below up one, removes the band row, then restores the remaining cells.
		int count = 0;
		List cellElementList = collectAllCellElementToOneList();

		removeAllCE(); // reset

		// Iterates from the end so removing an entry does not shift entries still to be visited.
		for (int i = cellElementList.size() - 1; i >= 0; i--) {
			CellElement cellElement = (CellElement) cellElementList.get(i);
			int cellElementRow = cellElement.getRow();
			int cellElementRowCount = cellElement.getRowSpan();
			// A cell covering rowIndex that starts there with span 1 is removed and counted; any
			// other covering cell loses one row of span and keeps its start, so a cell at row 3
			// span 2 becomes span 1 at row 3 when row 3 is deleted. A cell below, say at row 5,
			// moves to row 4.
			if (rowIndex >= cellElementRow
					&& rowIndex < cellElementRow + cellElementRowCount) {
				if (rowIndex == cellElementRow) {
					if (cellElementRowCount == 1) {
						cellElementList.remove(cellElement);
						count++;
					} else {
						cellElement.setRowSpan(cellElementRowCount - 1);
					}
				} else {
					cellElement.setRowSpan(cellElementRowCount - 1);
				}
			} else {
				if (rowIndex < cellElementRow) {
					cellElement.setRow(cellElementRow - 1);
				}
			}
		}

		// The band row is removed only now, after the cells were read from the old layout and
		// before they are placed into the new one.
		innerRemoveRow_Group(rowIndex);

		for (int i = 0; i < cellElementList.size(); i++) {
			// false skips the overlap check in addCellElement, which would otherwise scan every
			// cell again for each cell added back.
			addCellElement((CellElement) cellElementList.get(i), false);
		}
		// Row heights and listeners are updated for the removed grid row.
		rowHeightList_DEC.remove(rowIndex);
		fireRowRemoved(this,rowIndex,rowIndex);
		return count;
	}

	/**
	 * Removes a column in the report.
	 * 
	 * @param columnIndex
	 *            column index of the column to be removed
	 * @return the number of removed cell elements
	 */
	@Override
	public int removeColumn(int columnIndex) {
		// Deletes grid column columnIndex with the same three cases removeRow uses, applied to
		// columns; bands keep their rows, since columns exist only as positions inside rows.
		int count = 0;
		List cellElementList = collectAllCellElementToOneList();

		removeAllCE(); // reset

		for (int i = cellElementList.size() - 1; i >= 0; i--) {
			CellElement cellElement = (CellElement) cellElementList.get(i);
			int cellElementColumn = cellElement.getColumn();
			int cellElementColumnCount = cellElement.getColumnSpan();
			if (columnIndex >= cellElementColumn
					&& columnIndex < cellElementColumn + cellElementColumnCount) {
				if (columnIndex == cellElementColumn) {
					if (cellElementColumnCount == 1) {
						cellElementList.remove(cellElement);
						count++;
					} else {
						cellElement.setColumnSpan(cellElementColumnCount - 1);
					}
				} else {
					cellElement.setColumnSpan(cellElementColumnCount - 1);
				}
			} else {
				if (columnIndex < cellElementColumn) {
					cellElement.setColumn(cellElementColumn - 1);
				}
			}
		}

		// Cells go back by their unchanged grid rows into the same band rows they came from.
		for (int i = 0; i < cellElementList.size(); i++) {
			addCellElement((CellElement) cellElementList.get(i), false);
		}
		// Column widths and listeners follow the removed column.
		columnWidthList_DEC.remove(columnIndex);
		fireColumnRemoved(this,columnIndex,columnIndex);
		return count;
	}

	/**
	 * Returns group report attribute.
	 * 
	 * @return group report attribute
	 */
	public GroupReportAttr getGroupReportAttr() {
		return groupReportAttr;
	}

	/**
	 * Sets group report attribute.
	 * 
	 * @param groupReportAttr
	 *            group report attribute
	 */
	public void setGroupReportAttr(GroupReportAttr groupReportAttr) {
		this.groupReportAttr = groupReportAttr;
	}

	public Parameter[] getParameters() throws Exception {
		// Rebuilds the data source map from scratch on each call; entries from a previous call are
		// discarded.
		parameterTableDataMap.clear();

		List allParameters = new ArrayList();
		// Global and report-level parameters come first, ahead of those found in cells.
		ParameterHelper.addGlobeParameterToList(allParameters);
		ParameterHelper.addReportParameterAttrToList(allParameters,
				getReportParameterAttr());

		int cellElementCount = getCellElementCount();
		for (int i = 0; i < cellElementCount; i++) {
			CellElement tmpCellElement = getCellElement(i);
			// Each cell is reached by index, which walks the bands from the start on every call.
			ParameterHelper.addHighlightParameterToList(allParameters,
					tmpCellElement.getHighlightGroup());

			Object value = tmpCellElement.getValue();
			// A data-column cell contributes the parameters of its condition and registers its
			// data source by name; any other value is scanned for parameters directly.
			if (value instanceof DSColumn) {
				DSColumn dsColumn = (DSColumn) value;
				LiteConditionUtils.getAllParameters(dsColumn.getLiteCondition(),
						allParameters);
				String datasourceName = dsColumn.getDSName();
				// Each data source name is resolved once per call; later cells with the same name
				// find it already in the map.
				Object tmpTableDataObj = parameterTableDataMap.get(datasourceName);
				if (tmpTableDataObj == null) {
					FRContext frContext = FRContext.getFRContext();
					DatasourceManager datasourceManager = frContext
							.getDatasourceManager();
					try {
						// A table data the report already knows under this name takes priority
						// over one cloned from the datasource manager.
						TableData tableData = getTableData(datasourceName);
						if (tableData == null) {
							// The cell's condition goes into the clone only when this data source
							// is used by exactly one cell and that cell has a condition; when two
							// cells name the same source, the clone is taken without a condition.
							if (getDataSheetAvailableTimes(dsColumn.getDSName()) == 1
									&& dsColumn.getLiteCondition() != null) {
								tableData = DataUtils.getClonedTableData(
										datasourceManager, dsColumn.getDSName(),
										dsColumn.getLiteCondition());
							} else {
								tableData = DataUtils.getClonedTableData(
										datasourceManager, dsColumn.getDSName(),
										null);
							}
						}
						parameterTableDataMap.put(datasourceName, tableData);
					} catch (Exception exp) {
						// A failure skips registering the name, so a later cell with the same
						// source tries again.
						exp.printStackTrace();
					}
				}
			} else {
				ParameterHelper.addValueParameterToList(allParameters,
						tmpCellElement.getValue());
			}
		}

		// Floating elements get the same treatment as cells, except that no highlight groups are
		// read from them.
		int floatElementCount = getFloatElementCount();
		for (int i = 0; i < floatElementCount; i++) {
			FloatElement tmpFloatElement = getFloatElement(i);
			Object value = tmpFloatElement.getValue();
			if (value instanceof DSColumn) {
				DSColumn dsColumn = (DSColumn) value;
				LiteConditionUtils.getAllParameters(dsColumn.getLiteCondition(),
						allParameters);
				String datasourceName = dsColumn.getDSName();
				Object tmpTableDataObj = parameterTableDataMap.get(datasourceName);
				if (tmpTableDataObj == null) {
					TableData tableData = getTableData(datasourceName);
					if (tableData == null) {
						FRContext frContext = FRContext.getFRContext();
						DatasourceManager datasourceManager = frContext
								.getDatasourceManager();
						try {
							if (getDataSheetAvailableTimes(dsColumn.getDSName()) == 1
									&& dsColumn.getLiteCondition() != null) {
								tableData = DataUtils.getClonedTableData(
										datasourceManager, dsColumn.getDSName(),
										dsColumn.getLiteCondition());
							} else {
								tableData = DataUtils.getClonedTableData(
										datasourceManager, dsColumn.getDSName(),
										null);
							}
						} catch (Exception exp) {
							exp.printStackTrace();
						}
					}
					parameterTableDataMap.put(datasourceName, tableData);
				}
			} else {
				ParameterHelper.addValueParameterToList(allParameters,
						tmpFloatElement.getValue());
			}
		}

		// The report's own table data: a named reference is registered under its name so the pass
		// below can resolve it, while any other table data contributes its parameters directly.
		if (this.tableData != null) {
			if (getTableData() instanceof NameTableData) {
				NameTableData nameTableData = (NameTableData) getTableData();
				String datasourceName = nameTableData.getName();

				Object tmpTableDataObj = parameterTableDataMap.get(datasourceName);
				if (tmpTableDataObj == null) {
					tmpTableDataObj = getTableData(datasourceName);
					if (tmpTableDataObj != null) {
						parameterTableDataMap.put(datasourceName, tmpTableDataObj);
					} else {
						// When the report knows no table data for the name, a clone of the named
						// reference itself is stored.
						parameterTableDataMap.put(datasourceName, nameTableData
								.clone());
					}
				}
			} else {
				ParameterHelper.addParametersToParameterList(allParameters,
						this.tableData.getParameters());
			}
		}

		// Filter parameters are appended with addAll rather than through ParameterHelper.
		if (tableDataFilter != null) {
			Parameter[] filterPars = tableDataFilter.getParameters();
			if (filterPars != null) {
				allParameters.addAll(Arrays.asList(filterPars));
			}
		}

		// Second pass over the map: each table data with parameters has them added, and named
		// references are swapped for the table data they wrap.
		Iterator keyIterator = parameterTableDataMap.keySet().iterator();
		while (keyIterator.hasNext()) {
			String nextName = (String) keyIterator.next();
			Object tableDataObj = parameterTableDataMap.get(nextName);
			if (tableDataObj instanceof TableData) {
				Parameter[] parameters2 = ((TableData) tableDataObj).getParameters();
				if (parameters2 != null) {
					// The wrapped table data replaces the named reference under the same key.
					if (tableDataObj instanceof NameTableData) {
						parameterTableDataMap.put(nextName,
								((NameTableData) tableDataObj).getTableData());
					}
					// If the report is bound to a named reference with this name, it is rebound to
					// the map entry, which after the step above is the wrapped table data.
					if (getTableData() instanceof NameTableData
							&& ((NameTableData) getTableData()).getName()
									.equals(nextName)) {
						setTableData((TableData) parameterTableDataMap.get(nextName));
					}
					ParameterHelper.addParametersToParameterList(allParameters,
							parameters2);
				}
			}
		}

		// Write-back settings: column values that are Parameter objects are added to the result as
		// well.
		ReportWriteAttr reportWriteAttr = getReportWriteAttr();
		if (reportWriteAttr != null) {
			int insertAttrCount = reportWriteAttr.getWriteSQLAttrCount();
			for (int i = 0; i < insertAttrCount; i++) {
				WriteSQLAttr writeSQLAttr = reportWriteAttr
						.getWriteSQLAttr(i);
				UpdateInsertRow updateInsertRow = writeSQLAttr
						.getUpdateInsertRow();
				int columnNameValueCount = updateInsertRow
						.getColumnNameValueCount();
				for (int j = 0; j < columnNameValueCount; j++) {
					Object columnValueObject = updateInsertRow
							.getColumnValue(j);
					if(columnValueObject!=null && columnValueObject instanceof Parameter){
						allParameters.add(columnValueObject);
					}
				}
			}
		}
		
		// The array is kept in allParameters, which execute binds into the calculator and
		// generateReportPageIterator passes on, so getParameters has to run before either for them
		// to see the current template.
		this.allParameters = new Parameter[allParameters.size()];
		return (Parameter[]) allParameters.toArray(this.allParameters);
	}

	private int getDataSheetAvailableTimes(String DataSheetName) {
		// Counts cells whose data column names this data source, compared through
		// ComparatorUtils.compare; getParameters uses a count of exactly 1 to decide whether a
		// cell's condition goes into the cloned data.
		int times = 0;
		for (int i = 0; i < getCellElementCount(); i++) {
			CellElement celltmp = getCellElement(i);
			Object celltmpObject = celltmp.getValue();
			if (celltmpObject instanceof DSColumn) {
				DSColumn dsColumn = (DSColumn) celltmpObject;
				if (ComparatorUtils.compare(dsColumn.getDSName(), DataSheetName) == 0) {
					times++;
				}
			}
		}
		return times;
	}

	public Report execute() {
		// Runs on this instance in place; no copy is made, so cleared formula results apply to the
		// template itself.
		GroupReport newGroupReport = this;
		// Without a workbook, each formula's previous result is cleared first so results from an
		// earlier run do not carry over.
		if (getWorkBook() == null) {
			int cellElementCount = newGroupReport.getCellElementCount();
			for (int i = 0; i < cellElementCount; i++) {
				CellElement cellElement = newGroupReport.getCellElement(i);
				Object cValue = cellElement.getValue();
				if (cValue instanceof Formula) {
					((Formula) cValue).setResult(null);
				}
			}
		}

		// Formulas are evaluated through a calculator built over this report.
		Calculator calculator = new Calculator(newGroupReport);
		int len = allParameters.length;
		for (int i = 0; i < len; i++) {
			try {
				// Each parameter is exposed to formulas with a dollar prefix, so a parameter named
				// area becomes $area; a failure to set one is logged and the rest still load.
				calculator
					.set("$" + allParameters[i].getName(), allParameters[i].getValue());				
			} catch (Exception exp) {
				FRCoreContext.log(exp);
			}
		}
		// The script runs after parameters are set and before the executer, which receives the
		// data sources resolved by getParameters.
		BSHUtils.executeScript(newGroupReport);
		GroupReportExecuter groupReportExecuter = new GroupReportExecuter(
				newGroupReport, parameterTableDataMap, calculator);
		return groupReportExecuter.execute();
	}

	/**
	 * Generates a group report template basing on the TableData.
	 */
	public void generateTagElements() {
		// Builds a default template from the data columns; any existing bands are discarded first.
		removeAllCellElements();

		int[] tmpGroupColumnIndexArray = getGroupColumnIndexs();
		int[] tmpSummaryColumnIndexArray = getSummaryColumnIndexs();

		String[] columnNames = GroupReportHelper.getColumnNames(this);
		int columnCount = columnNames.length;

		// Every grouping column gets empty header and footer lists, so a group still has a footer
		// entry when no summary columns are set.
		if (tmpGroupColumnIndexArray != null) {
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				groupHeaderRowHash_DEC.put(new Integer(
						tmpGroupColumnIndexArray[i]), new ArrayList());
				groupFooterRowHash_DEC.put(new Integer(
						tmpGroupColumnIndexArray[i]), new ArrayList());
			}
		}

		// get a groupTableStyle
		GroupTableStyle groupTableStyle = new GroupTableStyle_Bold();

		if (tmpGroupColumnIndexArray != null
				&& tmpGroupColumnIndexArray.length > 0) {
			Style headerStyle = groupTableStyle.getHeaderStyle();
			CellElementRow headerTableRow = new CellElementRow();

			pageHeaderRowList_DEC.add(headerTableRow);

			// Grouping columns take grid columns 0 to g - 1 in grouping order and the rest follow
			// from g in source order: with columns [A, B, C, D] and groups [2, 0], C goes to 0, A
			// to 1, B to 2 and D to 3. The detail and footer rows use the same placement.
			int cIdx = tmpGroupColumnIndexArray.length;

			for (int i = 0; i < columnCount; i++) {
				int newColumnIdx = checkIndexInArray(
						tmpGroupColumnIndexArray, i);

				CellElement newCellElement;
				if (newColumnIdx == -1) {
					newCellElement = new CellElement(cIdx++, 0, columnNames[i]);
				} else {
					newCellElement = new CellElement(newColumnIdx, 0,
							columnNames[i]);
				}

				if (newCellElement != null) {
					if (headerStyle != null) {
						try {
							newCellElement.setStyle((Style) headerStyle.clone());
						} catch (CloneNotSupportedException cloneNotSupportedException) {
							continue;
						}
					}

					headerTableRow.addCellElement(newCellElement);
				}
			}

			Style groupHeaderStyle = groupTableStyle.getGroupHeaderStyle();

			// Group i gets one header row with a formula naming its column at grid column i and
			// empty cells at every other column up to the data column count.
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				List groupTableRowList = new ArrayList();

				CellElementRow groupTableRow = new CellElementRow();
				CellElement newCellElement = new CellElement(i, 0, new Formula(
						columnNames[tmpGroupColumnIndexArray[i]]));

				if (groupHeaderStyle != null) {
					try {
						newCellElement.setStyle((Style) groupHeaderStyle.clone());
					} catch (CloneNotSupportedException cloneNotSupportedException) {
						continue;
					}
				}

				groupTableRow.addCellElement(newCellElement);

				for (int j = 0; j < i; j++) {
					newCellElement = new CellElement(j, 0, "");
					if (groupHeaderStyle != null) {
						try {
							newCellElement.setStyle((Style) groupHeaderStyle
									.clone());
						} catch (CloneNotSupportedException cloneNotSupportedException) {
							continue;
						}
					}
					groupTableRow.addCellElement(newCellElement);
				}

				for (int j = i + 1; j < columnCount; j++) {

					newCellElement = new CellElement(j, 0, "");
					if (groupHeaderStyle != null) {
						try {
							newCellElement.setStyle((Style) groupHeaderStyle
									.clone());
						} catch (CloneNotSupportedException cloneNotSupportedException) {
							continue;
						}
					}
					groupTableRow.addCellElement(newCellElement);
				}

				groupTableRowList.add(groupTableRow);
				// Replaces the empty list put earlier for this group.
				groupHeaderRowHash_DEC.put(
						new Integer(tmpGroupColumnIndexArray[i]),
						groupTableRowList);
			}

			Style detailStyle = groupTableStyle.getDetailStyle();

			CellElementRow detailTableRow = new CellElementRow();
			detailRowList_DEC.add(detailTableRow);

			// The detail row uses the header placement, with a formula per data column in place of
			// its name.
			cIdx = tmpGroupColumnIndexArray.length;
			for (int i = 0; i < columnCount; i++) {
				int newColumnIdx = checkIndexInArray(
						tmpGroupColumnIndexArray, i);

				CellElement newCellElement;

				if (newColumnIdx == -1) {
					newCellElement = new CellElement(cIdx++, 0, new Formula(
							columnNames[i]));
				} else {
					newCellElement = new CellElement(newColumnIdx, 0,
							new Formula(columnNames[i]));
				}
				if (newCellElement != null) {
					if (detailStyle != null) {
						try {
							newCellElement.setStyle((Style) detailStyle.clone());
						} catch (CloneNotSupportedException cloneNotSupportedException) {
							continue;
						}
					}

					detailTableRow.addCellElement(newCellElement);
				}
			}

			// Group footers are built only when summary columns are set; each group gets one row,
			// built from the last grouping column back to the first.
			if (tmpSummaryColumnIndexArray != null
					&& tmpSummaryColumnIndexArray.length > 0) {
				Style groupFooterStyle = groupTableStyle
						.getGroupFooterStyle();

				for (int i = tmpGroupColumnIndexArray.length - 1; i >= 0; i--) {
					List summaryTableRowList = new ArrayList();

					CellElementRow summaryTableRow = new CellElementRow();
					summaryTableRowList.add(summaryTableRow);

					cIdx = tmpGroupColumnIndexArray.length;
					for (int j = 0; j < columnCount; j++) {
						int groupColumnIdx = checkIndexInArray(
								tmpGroupColumnIndexArray, j);

						int sumColumnIdx = checkIndexInArray(
								tmpSummaryColumnIndexArray, j);

						CellElement newCellElement;
						if (sumColumnIdx != -1) {
							// SumOf is the prefix when no sub-function is configured for this
							// summary position.
							String functionStr = "SumOf";
							if (subDataFunctions != null
									&& subDataFunctions.length > sumColumnIdx) {
								functionStr = DataFunctionUtils
										.getDataFunctionStr(subDataFunctions[sumColumnIdx]);
							}

							// Ties the aggregate to its group: summary column amount in the footer
							// for group column region, with the default prefix, gives
							// SumOfamount(G:region).
							String endStr = "(G:"
									+ columnNames[tmpGroupColumnIndexArray[i]]
									+ ")";

							if (groupColumnIdx != -1) {
								newCellElement = new CellElement(groupColumnIdx,
										0, new Formula(functionStr
												+ columnNames[j] + endStr));
							} else {
								newCellElement = new CellElement(cIdx, 0,
										new Formula(functionStr + columnNames[j]
												+ endStr));
							}
						} else {
							if (groupColumnIdx != -1) {
								newCellElement = new CellElement(groupColumnIdx,
										0, "");
							} else {
								newCellElement = new CellElement(cIdx, 0, "");
							}
						}
						if (groupFooterStyle != null) {
							try {
								newCellElement.setStyle((Style) groupFooterStyle
										.clone());
							} catch (CloneNotSupportedException cloneNotSupportedException) {
								continue;
							}
						}

						summaryTableRow.addCellElement(newCellElement);

						// cIdx advances only for non-grouping columns, since grouping columns take
						// their fixed slots at the front.
						if (groupColumnIdx == -1) {
							cIdx++;
						}
					}
					groupFooterRowHash_DEC.put(new Integer(
							tmpGroupColumnIndexArray[i]), summaryTableRowList);
				}
			}

			// Report footer row: same placement and prefix rule as the group footers, using
			// grandDataFunctions and no group suffix, e.g. SumOfamount.
			if (tmpSummaryColumnIndexArray != null
					&& tmpSummaryColumnIndexArray.length > 0) {
				Style footerStyle = groupTableStyle
						.getFooterStyle();
				CellElementRow summaryTableRow = new CellElementRow();
				reportFooterRowList_DEC.add(summaryTableRow);
				cIdx = tmpGroupColumnIndexArray.length;
				for (int j = 0; j < columnCount; j++) {
					int newColumnIdx = checkIndexInArray(
							tmpGroupColumnIndexArray, j);

					int newSumColumnIdx = checkIndexInArray(
							tmpSummaryColumnIndexArray, j);
					CellElement newCellElement;
					if (newSumColumnIdx != -1) {
						String functionStr = "SumOf";
						if (grandDataFunctions != null
								&& grandDataFunctions.length > newSumColumnIdx) {
							functionStr = DataFunctionUtils
									.getDataFunctionStr(grandDataFunctions[newSumColumnIdx]);
						}

						if (newColumnIdx != -1) {
							newCellElement = new CellElement(newColumnIdx, 0,
									new Formula(functionStr + columnNames[j]));
						} else {
							newCellElement = new CellElement(cIdx, 0,
									new Formula(functionStr + columnNames[j]));
						}
					} else {
						if (newColumnIdx != -1) {
							newCellElement = new CellElement(newColumnIdx, 0,
									"");
						} else {
							newCellElement = new CellElement(cIdx, 0, "");
						}
					}
					if (footerStyle != null) {
						try {
							newCellElement.setStyle((Style) footerStyle.clone());
						} catch (CloneNotSupportedException cloneNotSupportedException) {
							continue;
						}
					}

					summaryTableRow.addCellElement(newCellElement);

					if (newColumnIdx == -1) {
						cIdx++;
					}
				}
			}
		} else {
			// Without grouping, every band keeps the source column order.
			Style headerStyle = groupTableStyle.getHeaderStyle();
			CellElementRow headerTableRow = new CellElementRow();

			pageHeaderRowList_DEC.add(headerTableRow);

			for (int i = 0; i < columnCount; i++) {
				CellElement newCellElement = new CellElement(i, 0,
						columnNames[i]);

				if (headerStyle != null) {
					try {
						newCellElement.setStyle((Style) headerStyle.clone());
					} catch (CloneNotSupportedException cloneNotSupportedException) {
						continue;
					}
				}

				headerTableRow.addCellElement(newCellElement);
			}

			Style detailStyle = groupTableStyle.getDetailStyle();

			CellElementRow detailTableRow = new CellElementRow();
			detailRowList_DEC.add(detailTableRow);

			for (int i = 0; i < columnCount; i++) {
				CellElement newCellElement = new CellElement(i, 0, new Formula(
						columnNames[i]));

				if (detailStyle != null) {
					try {
						newCellElement.setStyle((Style) detailStyle.clone());
					} catch (CloneNotSupportedException cloneNotSupportedException) {
						continue;
					}
				}

				detailTableRow.addCellElement(newCellElement);
			}

			if (tmpSummaryColumnIndexArray != null
					&& tmpSummaryColumnIndexArray.length > 0) {
				Style footerStyle = groupTableStyle
						.getFooterStyle();

				CellElementRow summaryTableRow = new CellElementRow();
				reportFooterRowList_DEC.add(summaryTableRow);

				for (int i = 0; i < columnCount; i++) {
					int newSumColumnIdx = checkIndexInArray(
							tmpSummaryColumnIndexArray, i);
					if (newSumColumnIdx != -1) {
						String functionStr = "SumOf";
						if (grandDataFunctions != null
								&& grandDataFunctions.length > newSumColumnIdx) {
							functionStr = DataFunctionUtils
									.getDataFunctionStr(grandDataFunctions[newSumColumnIdx]);
						}

						CellElement newCellElement = new CellElement(i, 0,
								new Formula(functionStr + columnNames[i]));

						if (footerStyle != null) {
							// Every cell of this footer row gets the same style object rather than
							// a clone.
							newCellElement.setStyle(footerStyle);
						}

						summaryTableRow.addCellElement(newCellElement);
					} else {
						CellElement newCellElement = new CellElement(i, 0, "");

						if (footerStyle != null) {
							newCellElement.setStyle(footerStyle);
						}

						summaryTableRow.addCellElement(newCellElement);
					}
				}
			}
		}
	}

	/**
	 * Adds cell element to the report.
	 * 
	 * @param cellElement
	 *            to be added
	 * @param isOveride
	 *            specifies whether the added cells could override original ones
	 */
	public void addCellElement(CellElement cellElement, boolean isOveride) {
		// Places a cell into the band row whose grid index equals the cell's row; with isOveride,
		// cells it overlaps are removed first.
		if (cellElement == null) {
			return;
		}
		if (isOveride) {
			// Walks from the last index down because each removal shifts the indexes of later
			// cells.
			for (int i = getCellElementCount() - 1; i >= 0; i--) {
				CellElement tmpCellElement = getCellElement(i);

				// 如果在重合范围内，则原有的cellelement完全清除
				if (ReportUtils.intersects(cellElement.getColumn(),
						cellElement.getRow(), cellElement.getColumnSpan(),
						cellElement.getRowSpan(), tmpCellElement.getColumn(),
						tmpCellElement.getRow(), tmpCellElement
								.getColumnSpan(), tmpCellElement.getRowSpan())) {
					removeCellElement(tmpCellElement);
				}
			}
		}
		// Uses the same band order as getCellElement; a cell whose row is past the last grid row
		// is not added anywhere.
		int rowIndex = 0;
		for (int i = 0; i < reportHeaderRowList_DEC.size(); i++) {
			if (rowIndex == cellElement.getRow()) {
				addCellElementToRowList(reportHeaderRowList_DEC, i, cellElement);
				return;
			} else {
				rowIndex++;
			}
		}

		for (int i = 0; i < pageHeaderRowList_DEC.size(); i++) {
			if (rowIndex == cellElement.getRow()) {
				addCellElementToRowList(pageHeaderRowList_DEC, i, cellElement);
				return;
			} else {
				rowIndex++;
			}
		}

		int[] tmpGroupColumnIndexArray = getGroupColumnIndexs();
		if (tmpGroupColumnIndexArray != null
				&& tmpGroupColumnIndexArray.length > 0) {
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				List tmpTableRowList = GroupReportHelper.getGroupCERowList(
						groupHeaderRowHash_DEC, tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpTableRowList.size(); j++) {
					if (rowIndex == cellElement.getRow()) {
						addCellElementToRowList(tmpTableRowList, j, cellElement);
						return;
					} else {
						rowIndex++;
					}
				}
			}
		}

		for (int i = 0; i < detailRowList_DEC.size(); i++) {
			if (rowIndex == cellElement.getRow()) {
				addCellElementToRowList(detailRowList_DEC, i, cellElement);
				return;
			} else {
				rowIndex++;
			}
		}

		if (tmpGroupColumnIndexArray != null
				&& tmpGroupColumnIndexArray.length > 0) {
			for (int i = tmpGroupColumnIndexArray.length - 1; i >= 0; i--) {
				List tmpTableRowList = GroupReportHelper.getGroupCERowList(
						groupFooterRowHash_DEC, tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpTableRowList.size(); j++) {
					if (rowIndex == cellElement.getRow()) {
						addCellElementToRowList(tmpTableRowList, j, cellElement);
						return;
					} else {
						rowIndex++;
					}
				}
			}
		}

		for (int i = 0; i < pageFooterRowList_DEC.size(); i++) {
			if (rowIndex == cellElement.getRow()) {
				addCellElementToRowList(pageFooterRowList_DEC, i, cellElement);
				return;
			} else {
				rowIndex++;
			}
		}

		for (int i = 0; i < reportFooterRowList_DEC.size(); i++) {
			if (rowIndex == cellElement.getRow()) {
				addCellElementToRowList(reportFooterRowList_DEC, i, cellElement);
				return;
			} else {
				rowIndex++;
			}
		}

		return;
	}

	private void addCellElementToRowList(List list, int rIdx,
			CellElement cellElement) {
		// Refuses a cell whose row span would run past the end of its band: in a two-row band, a
		// cell on the second row with span 2 gives 2 - 1 < 2 and is dropped, so spans never cross
		// into the next band.
		if (list.size() - rIdx < cellElement.getRowSpan()) {
			return;
		}
		((CellElementRow) list.get(rIdx)).addCellElement(cellElement);
	}

	// 从所有行中移除指定的CellElement
	public boolean removeCellElement(CellElement cellElement) {
		// Tries every band row without stopping at the first hit and reports whether any row
		// removed the cell.
		boolean isRemovedSuccess = false;

		int titleCount = reportHeaderRowList_DEC.size();
		for (int i = 0; i < titleCount; i++) {
			if (((CellElementRow) reportHeaderRowList_DEC.get(i))
					.removeCellElement(cellElement)) {
				isRemovedSuccess = true;
			}
		}

		int headerCount = pageHeaderRowList_DEC.size();
		for (int i = 0; i < headerCount; i++) {
			if (((CellElementRow) pageHeaderRowList_DEC.get(i))
					.removeCellElement(cellElement)) {
				isRemovedSuccess = true;
			}
		}

		int[] tmpGroupColumnIndexArray = getGroupColumnIndexs();
		if (tmpGroupColumnIndexArray != null
				&& tmpGroupColumnIndexArray.length > 0) {
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				int tmpGroupHeaderCount = getGroupHeaderRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupHeaderCount; j++) {
					if (GroupReportHelper.getGroupHeaderCERow(this,
							tmpGroupColumnIndexArray[i], j).removeCellElement(
							cellElement)) {
						isRemovedSuccess = true;
					}
				}
			}
		}

		int detailCount = detailRowList_DEC.size();
		for (int i = 0; i < detailCount; i++) {
			if (((CellElementRow) detailRowList_DEC.get(i))
					.removeCellElement(cellElement)) {
				isRemovedSuccess = true;
			}
		}

		if (tmpGroupColumnIndexArray != null
				&& tmpGroupColumnIndexArray.length > 0) {
			for (int i = tmpGroupColumnIndexArray.length - 1; i >= 0; i--) {
				int tmpGroupFooterCount = getGroupFooterRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupFooterCount; j++) {
					if (GroupReportHelper.getGroupFooterCERow(this,
							tmpGroupColumnIndexArray[i], j).removeCellElement(
							cellElement)) {
						isRemovedSuccess = true;
					}
				}
			}
		}

		int footerCount = getPageFooterRowCount();
		for (int i = 0; i < footerCount; i++) {
			if (((CellElementRow) pageFooterRowList_DEC.get(i))
					.removeCellElement(cellElement)) {
				isRemovedSuccess = true;
			}
		}

		int grandFooterCount = getReportFooterRowCount();
		for (int i = 0; i < grandFooterCount; i++) {
			if (((CellElementRow) reportFooterRowList_DEC.get(i))
					.removeCellElement(cellElement)) {
				isRemovedSuccess = true;
			}
		}

		return isRemovedSuccess;
	}

	// 按照顺序移除CellElement
	public CellElement removeCellElement(int index) {
		// Same walk as getCellElement(int), stamping the grid row before removing, so the returned
		// cell carries its last grid row; null when index is past the last cell.
		int cellElementCount = 0;
		int rowIndex = 0;

		int advanceHeaderCount = reportHeaderRowList_DEC.size();
		for (int i = 0; i < advanceHeaderCount; i++) {
			CellElementRow tmpRow = (CellElementRow) reportHeaderRowList_DEC
					.get(i);
			int currentCount = index - cellElementCount;
			if (currentCount < tmpRow.count()) {
				CellElement tmpCellElement = tmpRow.getCellElement(currentCount);
				tmpCellElement.setRow(rowIndex);
				return tmpRow.removeCellElement(currentCount);
			} else {
				rowIndex++;
			}
			cellElementCount += tmpRow.count();
		}

		int headerCount = pageHeaderRowList_DEC.size();
		for (int i = 0; i < headerCount; i++) {
			CellElementRow tmpRow = (CellElementRow) pageHeaderRowList_DEC
					.get(i);
			int currentCount = index - cellElementCount;
			if (tmpRow.count() > currentCount) {
				CellElement tmpCellElement = tmpRow.getCellElement(currentCount);
				tmpCellElement.setRow(rowIndex);
				return tmpRow.removeCellElement(currentCount);
			} else {
				cellElementCount += tmpRow.count();
				rowIndex++;
			}
		}

		int[] tmpGroupColumnIndexArray = getGroupColumnIndexs();
		if (tmpGroupColumnIndexArray != null
				&& tmpGroupColumnIndexArray.length > 0) {
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				int tmpGroupHeaderCount = getGroupHeaderRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupHeaderCount; j++) {
					CellElementRow tmpRow = GroupReportHelper
							.getGroupHeaderCERow(this,
									tmpGroupColumnIndexArray[i], j);
					int currentCount = index - cellElementCount;
					if (tmpRow.count() > currentCount) {
						CellElement tmpCellElement = tmpRow
								.getCellElement(currentCount);
						tmpCellElement.setRow(rowIndex);
						return tmpRow.removeCellElement(currentCount);
					} else {
						cellElementCount += tmpRow.count();
						rowIndex++;
					}
				}
			}
		}

		int detailCount = detailRowList_DEC.size();
		for (int i = 0; i < detailCount; i++) {
			CellElementRow tmpRow = (CellElementRow) detailRowList_DEC.get(i);
			int currentCount = index - cellElementCount;
			if (tmpRow.count() > currentCount) {
				CellElement tmpCellElement = tmpRow.getCellElement(currentCount);
				tmpCellElement.setRow(rowIndex);
				return tmpRow.removeCellElement(currentCount);
			} else {
				cellElementCount += tmpRow.count();
				rowIndex++;
			}
		}

		if (tmpGroupColumnIndexArray != null
				&& tmpGroupColumnIndexArray.length > 0) {
			for (int i = tmpGroupColumnIndexArray.length - 1; i >= 0; i--) {
				int tmpGroupFooterCount = getGroupFooterRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupFooterCount; j++) {
					CellElementRow tmpRow = GroupReportHelper
							.getGroupFooterCERow(this,
									tmpGroupColumnIndexArray[i], j);
					int currentCount = index - cellElementCount;
					if (tmpRow.count() > currentCount) {
						CellElement tmpCellElement = tmpRow
								.getCellElement(currentCount);
						tmpCellElement.setRow(rowIndex);
						return tmpRow.removeCellElement(currentCount);
					} else {
						cellElementCount += tmpRow.count();
						rowIndex++;
					}
				}
			}
		}

		int footerCount = getPageFooterRowCount();
		for (int i = 0; i < footerCount; i++) {
			CellElementRow tmpCERow = (CellElementRow) pageFooterRowList_DEC
					.get(i);
			int currentCount = index - cellElementCount;
			if (tmpCERow.count() > currentCount) {
				CellElement tmpCellElement = tmpCERow.getCellElement(currentCount);
				tmpCellElement.setRow(rowIndex);
				return tmpCERow.removeCellElement(currentCount);
			} else {
				cellElementCount += tmpCERow.count();
				rowIndex++;
			}
		}

		int grandFooterCount = getReportFooterRowCount();
		for (int i = 0; i < grandFooterCount; i++) {
			CellElementRow tmpCERow = (CellElementRow) reportFooterRowList_DEC
					.get(i);
			int currentCount = index - cellElementCount;
			if (tmpCERow.count() > currentCount) {
				CellElement tmpCellElement = tmpCERow.getCellElement(currentCount);
				tmpCellElement.setRow(rowIndex);
				return tmpCERow.removeCellElement(currentCount);
			} else {
				cellElementCount += tmpCERow.count();
				rowIndex++;
			}
		}

		return null;
	}

	private int checkIndexInArray(int[] checkGroupColumnIndexArray,
			int columnIndex) {
		// Returns the position of the first entry equal to columnIndex, or -1; generateTagElements
		// uses that position as a target grid column or summary slot.
		for (int i = 0; i < checkGroupColumnIndexArray.length; i++) {
			if (checkGroupColumnIndexArray[i] == columnIndex) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * This method adds a column to a specified column index position. It is
	 * similar to <code>{@link #addColumnBefore(int)}</code>.
	 * 
	 * @param columnIndex
	 *            column index where the column to be added
	 */
	@Override
	public void insertColumn(int columnIndex) {
		addColumnBefore(columnIndex);
	}

	/**
	 * This method adds a row to a specified row index position. it is similar
	 * to <code>{@link #addRowBefore(int)}</code>
	 * 
	 * @param rowIndex
	 *            row index where the row to be added
	 */
	@Override
	public void insertRow(int rowIndex) {
		addRowBefore(rowIndex);
	}

	/**
	 * Adds a report header row to the report.
	 */
	public void addReportHeaderRow() {
		// Appends a title-styled row, one cell per used column, at the end of the report header
		// band.
		GroupTableStyle groupTableStyle = new GroupTableStyle_Bold();
		Style style = groupTableStyle.getTitleStyle();
		int lastColumn = getLastColumn();
		CellElementRow cellElementRow = createCERowWithStyle(lastColumn + 1,
				style);

		reportHeaderRowList_DEC.add(cellElementRow);
		// After appending, the new row's grid index is the band size minus one, so two rows give
		// index 1, and the height list gets an entry there.
		int rowIndex = reportHeaderRowList_DEC.size();
		rowHeightList_DEC.insert(rowIndex - 1);
	}

	/**
	 * Removes the specified report header row from the report.
	 * 
	 * @param index
	 *            index of header row
	 */
	public void removeReportHeaderRow(int index) {
		reportHeaderRowList_DEC.remove(index);
	}

	/**
	 * Clears the report header row.
	 */
	public void clearReportHeaderRow() {
		reportHeaderRowList_DEC.clear();
	}

	/**
	 * Returns count of report header row.
	 * 
	 * @return count of report header row.
	 */
	public int getReportHeaderRowCount() {
		return reportHeaderRowList_DEC.size();
	}

	/**
	 * Adds a page header row to the report.
	 */
	public void addPageHeaderRow() {
		GroupTableStyle groupTableStyle = new GroupTableStyle_Bold();
		Style style = null;
		// A failed clone leaves style null, giving a row of cells without a style.
		try {
			style = (Style) groupTableStyle.getHeaderStyle().clone();
		} catch (CloneNotSupportedException cloneNotSupportedException) {
		}
		int columnCount = getLastColumn() + 1;
		CellElementRow cellElementRow = createCERowWithStyle(columnCount, style);

		pageHeaderRowList_DEC.add(cellElementRow);
		// The new page header row is last in its band, so its grid index is report header plus
		// page header rows minus one.
		int rowIndex = reportHeaderRowList_DEC.size()
				+ pageHeaderRowList_DEC.size();
		rowHeightList_DEC.insert(rowIndex - 1);
	}

	/**
	 * Removes a page header row from the report.
	 * 
	 * @param index
	 *            row index of the removed row
	 */
	public void removePageHeaderRow(int index) {
		pageHeaderRowList_DEC.remove(index);
	}

	/**
	 * Clears the page header row.
	 */
	public void clearPageHeaderRow() {
		pageHeaderRowList_DEC.clear();
	}

	/**
	 * Returns count of page header row.
	 * 
	 * @return count of page header row.
	 */
	public int getPageHeaderRowCount() {
		return pageHeaderRowList_DEC.size();
	}

	/**
	 * Adds a group header row to the report.
	 * 
	 * @param groupColumnIndex
	 *            column index of the group
	 */
	public void addGroupHeaderRow(int groupColumnIndex) {
		GroupTableStyle groupTableStyle = new GroupTableStyle_Bold();
		Style style;
		try {
			style = (Style) groupTableStyle.getGroupHeaderStyle().clone();
		} catch (CloneNotSupportedException cloneNotSupportedException) {
			// Unlike addPageHeaderRow, a failed clone adds nothing.
			return;
		}

		int columnCount = getLastColumn() + 1;
		CellElementRow cellElementRow = createCERowWithStyle(columnCount, style);

		GroupReportHelper.getGroupCERowList(groupHeaderRowHash_DEC,
				groupColumnIndex).add(cellElementRow);
		// Grid index of the new row: with one report header row, one page header row, groups [3,
		// 5], one header row for 3 and now two for 5, the sum is 1 + 1 + 1 + 2 = 5, so the height
		// entry goes at 4.
		int rowIndex = reportHeaderRowList_DEC.size()
				+ pageHeaderRowList_DEC.size();
		// Group header rows are summed in grouping order, up to and including this group.
		rowIndex += sumGroupRowCount(groupHeaderRowHash_DEC, groupColumnIndex, false);
		rowHeightList_DEC.insert(rowIndex - 1);

	}

	// Sums group band rows in grouping order (or reverse), up to and including the given group
	// column; -1 counts every group.
	private int sumGroupRowCount(Hashtable groupRowHash, int stopColumnIndex,
			boolean reverse) {
		// Adds up band row counts group by group and stops after the group whose column equals
		// stopColumnIndex; reverse walks from the last grouping column. With no match, as for -1,
		// all groups are counted; no grouping gives 0.
		int count = 0;
		int[] tmpGroupColumnIndexs = getGroupColumnIndexs();
		if (tmpGroupColumnIndexs == null) {
			return 0;
		}
		for (int k = 0; k < tmpGroupColumnIndexs.length; k++) {
			int i = reverse ? tmpGroupColumnIndexs.length - 1 - k : k;
			count += GroupReportHelper.getGroupCERowList(groupRowHash,
					tmpGroupColumnIndexs[i]).size();
			if (tmpGroupColumnIndexs[i] == stopColumnIndex) {
				break;
			}
		}
		return count;
	}

	/**
	 * Removes the specified row from the group header row.
	 * 
	 * @param groupColumnIndex
	 *            column index of the specified group
	 * @param index
	 *            the row index
	 */
	public void removeGroupHeaderRow(int groupColumnIndex, int index) {
		// Only the band row is removed; cells below are not shifted and row heights are untouched
		// here, which removeRow handles around its call.
		GroupReportHelper.getGroupCERowList(groupHeaderRowHash_DEC,
				groupColumnIndex).remove(index);
	}

	/**
	 * Clears the group header row.
	 * 
	 * @param groupColumnIndex
	 *            column index of the specified group
	 */
	public void clearGroupHeaderRow(int groupColumnIndex) {
		GroupReportHelper.getGroupCERowList(groupHeaderRowHash_DEC,
				groupColumnIndex).clear();
	}

	/**
	 * Returns count of group header row.
	 * 
	 * @param groupColumnIndex
	 *            column index of the group
	 * @return count of group header row.
	 */
	public int getGroupHeaderRowCount(int groupColumnIndex) {
		// Number of grid rows this group contributes above the detail band, as used by every band
		// walk.
		return GroupReportHelper.getGroupCERowList(groupHeaderRowHash_DEC,
				groupColumnIndex).size();
	}

	/**
	 * Adds a detail row to the report.
	 */
	public void addDetailRow() {
		GroupTableStyle groupTableStyle = new GroupTableStyle_Bold();
		Style style;
		try {
			style = (Style) groupTableStyle.getDetailStyle().clone();
		} catch (CloneNotSupportedException cloneNotSupportedException) {
			return;
		}

		int columnCount = getLastColumn() + 1;
		CellElementRow cellElementRow = createCERowWithStyle(columnCount, style);

		detailRowList_DEC.add(cellElementRow);
		// The new detail row is last in its band, so its grid index sums every band before detail
		// plus the detail rows, minus one.
		int rowIndex = reportHeaderRowList_DEC.size()
				+ pageHeaderRowList_DEC.size();
		// Sums the header rows of every grouping column.
		rowIndex += sumGroupRowCount(groupHeaderRowHash_DEC, -1, false);
		rowIndex += detailRowList_DEC.size();
		rowHeightList_DEC.insert(rowIndex - 1);
	}

	/**
	 * Removes a detail row from the report.
	 * 
	 * @param index
	 *            row index of the row to be removed
	 */
	public void removeDetailRow(int index) {
		detailRowList_DEC.remove(index);
	}

	/**
	 * Clears the detail row.
	 */
	public void clearDetailRow() {
		detailRowList_DEC.clear();
	}

	/**
	 * Returns count of detailed row.
	 * 
	 * @return count of detailed row
	 */
	public int getDetailRowCount() {
		return detailRowList_DEC.size();
	}

	/**
	 * Adds a group footer row to the report.
	 * 
	 * @param groupColumnIndex
	 *            column index of the group
	 */
	public void addGroupFooterRow(int groupColumnIndex) {
		GroupTableStyle groupTableStyle = new GroupTableStyle_Bold();
		Style style;
		try {
			style = (Style) groupTableStyle.getGroupFooterStyle().clone();
		} catch (CloneNotSupportedException cloneNotSupportedException) {
			return;
		}
		int columnCount = getLastColumn() + 1;
		CellElementRow cellElementRow = createCERowWithStyle(columnCount, style);

		GroupReportHelper.getGroupCERowList(groupFooterRowHash_DEC,
				groupColumnIndex).add(cellElementRow);
		int rowIndex = reportHeaderRowList_DEC.size()
				+ pageHeaderRowList_DEC.size();
		rowIndex += sumGroupRowCount(groupHeaderRowHash_DEC, -1, false);
		rowIndex += detailRowList_DEC.size();
		// Footers are counted from the last grouping column down to this group, to match the
		// reverse order footers use in the band walk.
		rowIndex += sumGroupRowCount(groupFooterRowHash_DEC, groupColumnIndex, true);
		rowHeightList_DEC.insert(rowIndex - 1);
	}

	/**
	 * Removes the specified row from the group footer.
	 * 
	 * @param groupColumnIndex
	 *            column index of the group
	 * @param index
	 *            row index of the row to be removed
	 */
	public void removeGroupFooterRow(int groupColumnIndex, int index) {
		GroupReportHelper.getGroupCERowList(groupFooterRowHash_DEC,
				groupColumnIndex).remove(index);
	}

	/**
	 * Clears the group footer.
	 * 
	 * @param groupColumnIndex
	 *            column index of the group
	 */
	public void clearGroupFooterRow(int groupColumnIndex) {
		GroupReportHelper.getGroupCERowList(groupFooterRowHash_DEC,
				groupColumnIndex).clear();
	}

	/**
	 * Returns count of group footer.
	 * 
	 * @param groupColumnIndex
	 *            column index of the group
	 * @return count of group footer
	 */
	public int getGroupFooterRowCount(int groupColumnIndex) {
		return GroupReportHelper.getGroupCERowList(groupFooterRowHash_DEC,
				groupColumnIndex).size();
	}

	/**
	 * Adds the page footer to the report.
	 */
	public void addPageFooterRow() {
		GroupTableStyle groupTableStyle = new GroupTableStyle_Bold();
		Style style;
		try {
			style = (Style) groupTableStyle.getFooterStyle().clone();
		} catch (CloneNotSupportedException cloneNotSupportedException) {
			return;
		}
		int columnCount = getLastColumn() + 1;
		CellElementRow cellElementRow = createCERowWithStyle(columnCount, style);

		pageFooterRowList_DEC.add(cellElementRow);
		int rowIndex = reportHeaderRowList_DEC.size()
				+ pageHeaderRowList_DEC.size();
		rowIndex += sumGroupRowCount(groupHeaderRowHash_DEC, -1, false);
		rowIndex += detailRowList_DEC.size();
		// Page footer rows come after every group footer, so all footer groups are counted.
		rowIndex += sumGroupRowCount(groupFooterRowHash_DEC, -1, true);
		rowIndex += pageFooterRowList_DEC.size();
		rowHeightList_DEC.insert(rowIndex - 1);
	}

	/**
	 * Removes the specified row from the page footer.
	 * 
	 * @param index
	 *            index of the row to be removed
	 */
	public void removePageFooterRow(int index) {
		pageFooterRowList_DEC.remove(index);
	}

	/**
	 * Clears the page footer.
	 */
	public void clearPageFooterRow() {
		pageFooterRowList_DEC.clear();
	}

	/**
	 * Returns count of page footer row.
	 * 
	 * @return count of page footer row
	 */
	public int getPageFooterRowCount() {
		return pageFooterRowList_DEC.size();
	}

	/**
	 * Adds a report footer row.
	 */
	public void addReportFooterRow() {
		GroupTableStyle groupTableStyle = new GroupTableStyle_Bold();
		Style style;
		try {
			style = (Style) groupTableStyle.getFooterStyle().clone();
		} catch (CloneNotSupportedException cloneNotSupportedException) {
			return;
		}
		int columnCount = getLastColumn() + 1;
		CellElementRow cellElementRow = createCERowWithStyle(columnCount, style);

		reportFooterRowList_DEC.add(cellElementRow);
		// The report footer is the last band, so the new row's grid index is the total row count
		// minus one.
		int rowIndex = reportHeaderRowList_DEC.size()
				+ pageHeaderRowList_DEC.size();
		rowIndex += sumGroupRowCount(groupHeaderRowHash_DEC, -1, false);
		rowIndex += detailRowList_DEC.size();
		rowIndex += sumGroupRowCount(groupFooterRowHash_DEC, -1, true);
		rowIndex += pageFooterRowList_DEC.size();
		rowIndex += reportFooterRowList_DEC.size();
		rowHeightList_DEC.insert(rowIndex - 1);
	}

	/**
	 * Removes the specified report footer row.
	 * 
	 * @param index
	 *            index of the row to be removed
	 */
	public void removeReportFooterRow(int index) {
		reportFooterRowList_DEC.remove(index);
	}

	/**
	 * Clears the report footer.
	 */
	public void clearReportFooterRow() {
		reportFooterRowList_DEC.clear();
	}

	/**
	 * Returns count of the report footer row.
	 * 
	 * @return count of the report footer row
	 */
	public int getReportFooterRowCount() {
		return reportFooterRowList_DEC.size();
	}

	// ----------------------以下是接口方法----------------------

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Copies the report, then gives the copy its own table data, its own filter when
		// cloneable, and new band lists holding clones of each band row.
		GroupReport newReport = (GroupReport) super.clone();
		if (getTableData() != null) {
			newReport.setTableData((TableData) getTableData().clone());
		}
		if (getTableDataFilter() instanceof FCloneable) {
			newReport.setTableDataFilter((TableDataFilter) ((FCloneable) getTableDataFilter())
					.clone());
		}

		List newRowList = new ArrayList();

		int tmpCERowCount = getReportHeaderRowCount();
		for (int i = 0; i < tmpCERowCount; i++) {
			newRowList.add(((CellElementRow) reportHeaderRowList_DEC.get(i))
					.clone());
		}
		newReport.reportHeaderRowList_DEC = newRowList;

		newRowList = new ArrayList();
		tmpCERowCount = getPageHeaderRowCount();
		for (int i = 0; i < tmpCERowCount; i++) {
			newRowList
					.add(((CellElementRow) pageHeaderRowList_DEC.get(i)).clone());
		}
		newReport.pageHeaderRowList_DEC = newRowList;

		int[] tmpGroupColumnIndexArray = getGroupColumnIndexs();
		// Group tables are rebuilt only for current grouping columns, so keys for other columns
		// are not carried over; with no grouping columns the copy keeps the tables set by
		// super.clone.
		if (tmpGroupColumnIndexArray != null
				&& tmpGroupColumnIndexArray.length > 0) {
			Hashtable groupHeaderHash = new Hashtable();
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				newRowList = new ArrayList();
				tmpCERowCount = getGroupHeaderRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpCERowCount; j++) {
					newRowList.add(GroupReportHelper.getGroupHeaderCERow(this,
							tmpGroupColumnIndexArray[i], j).clone());
				}
				groupHeaderHash.put(new Integer(tmpGroupColumnIndexArray[i]),
						newRowList);
			}
			newReport.groupHeaderRowHash_DEC = groupHeaderHash;

			Hashtable groupFooterHash = new Hashtable();
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				newRowList = new ArrayList();
				tmpCERowCount = getGroupFooterRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpCERowCount; j++) {
					newRowList.add(GroupReportHelper.getGroupFooterCERow(this,
							tmpGroupColumnIndexArray[i], j).clone());
				}
				groupFooterHash.put(new Integer(tmpGroupColumnIndexArray[i]),
						newRowList);
			}
			newReport.groupFooterRowHash_DEC = groupFooterHash;
		}

		newRowList = new ArrayList();
		tmpCERowCount = getDetailRowCount();
		for (int i = 0; i < tmpCERowCount; i++) {
			newRowList.add(((CellElementRow) detailRowList_DEC.get(i)).clone());
		}
		newReport.detailRowList_DEC = newRowList;

		newRowList = new ArrayList();
		tmpCERowCount = getPageFooterRowCount();
		for (int i = 0; i < tmpCERowCount; i++) {
			newRowList.add(((CellElementRow) pageFooterRowList_DEC.get(i))
					.clone());
		}
		newReport.pageFooterRowList_DEC = newRowList;

		newRowList = new ArrayList();
		tmpCERowCount = getReportFooterRowCount();
		for (int i = 0; i < tmpCERowCount; i++) {
			newRowList.add(((CellElementRow) reportFooterRowList_DEC.get(i))
					.clone());
		}
		newReport.reportFooterRowList_DEC = newRowList;

		return newReport;
	}

	/**
	 * Returns the last column this report used.
	 * 
	 * @return the last column this report used.
	 */
	@Override
	public int getLastColumn() {
		// Largest column plus span over all cells, minus one: a cell at column 2 with span 3 gives
		// 4; no cells give -1.
		int cellLastColumn = 0;
		int cellElementCount = getCellElementCount();
		for (int i = 0; i < cellElementCount; i++) {
			CellElement tmpCellElement = getCellElement(i);
			cellLastColumn = Math.max(cellLastColumn, tmpCellElement.getColumn()
					+ tmpCellElement.getColumnSpan());
		}
		return cellLastColumn - 1;

	}

	/**
	 * Returns the last row this report used.
	 * 
	 * @return the last row this report used.
	 */
	@Override
	public int getLastRow() {
		// Takes the larger of the inherited last row plus one and the count of page header, group
		// header, detail, group footer and page footer rows, minus one; four such rows and an
		// inherited last row of 1 give max(4, 2) - 1 = 3.
		int cellLastRow = super.getLastRow() + 1;
		int rowCount = 0;
		rowCount += pageHeaderRowList_DEC.size();
		int[] tmpGroupColumnIndexArray = getGroupColumnIndexs();
		if (tmpGroupColumnIndexArray != null
				&& tmpGroupColumnIndexArray.length > 0) {
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				rowCount += getGroupHeaderRowCount(tmpGroupColumnIndexArray[i]);
			}
		}
		rowCount += detailRowList_DEC.size();

		if (tmpGroupColumnIndexArray != null
				&& tmpGroupColumnIndexArray.length > 0) {
			for (int i = tmpGroupColumnIndexArray.length - 1; i >= 0; i--) {
				rowCount += getGroupFooterRowCount(tmpGroupColumnIndexArray[i]);
			}
		}
		rowCount += getPageFooterRowCount();
		return Math.max(rowCount, cellLastRow) - 1;
	}

	public Iterator generateReportPageIterator() {
		// Paging uses the data sources and parameters left by the latest getParameters call.
		return new GroupIterator(this, parameterTableDataMap, allParameters);
	}

	// ----------------------以下是XML接口方法----------------------
	@Override
	public void readXML(Element element) {
		// Reads child elements by name and ignores unknown ones; row bands append to rows already
		// present, while group bands replace the list for their column.
		super.readXML(element);

		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElement = (Element) node;
				String tmpNodeName = tmpElement.getNodeName();
				if (tmpNodeName.equals("DatasourceName")) {
					String datasourceName = BaseUtils
							.getElementValue(tmpElement);
					if (datasourceName != null) {
						// A bare data source name is kept as a named reference to be resolved
						// later.
						setTableData(new NameTableData(datasourceName));
					}
				} else if (tmpNodeName.equals("TableData")) {
					TableData tableData = DataXMLUtils
							.readXMLTableData(tmpElement);
					if (tableData != null) {
						setTableData(tableData);

						// A database table data whose embedded database has a name is switched to
						// a named database reference with that name; named and default databases
						// are kept as read.
						if (tableData instanceof DBTableData) {
							Database database = ((DBTableData) tableData)
									.getDatabase();
							if (!(database instanceof NameDatabase)
									&& !(database instanceof DefaultDatabase)) {
								if (database.getName() != null
										&& database.getName().length() > 0) {
									((DBTableData) tableData)
											.setDatabase(new NameDatabase(
													database.getName()));
								}
							}
						}
					}
				} else if (tmpNodeName.equals("TableDataFilter")) {
					tableDataFilter = ReportXMLUtils
							.readTableDataFilter(tmpElement);
				} else if (tmpNodeName.equals("FunctionRender")) {
					String tmpVal;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElement, "class")) != null) {
						try {
							// The renderer is created by reflection from the class name writeXML
							// stores; a failure is logged and the previous renderer stays.
							funtionRender = (FunctionRender) FRCoreContext
									.classForName(tmpVal).newInstance();
						} catch (Exception exp) {
							FRCoreContext.log(exp);
						}
					}
				} else if (tmpNodeName.equals("GroupColumnIndices")) {
					// Comma-separated integers in the format writeXML emits, so 2,0 gives [2, 0];
					// a malformed entry throws NumberFormatException.
					String tmpVal = BaseUtils.getElementValue(tmpElement);
					String[] intstrs = tmpVal.split(",");
					int[] ints = new int[intstrs.length];
					groupColumnIndexs = ints;
					for (int ii = 0; ii < intstrs.length; ii++) {
						ints[ii] = Integer.parseInt(intstrs[ii]);
					}
				} else if (tmpNodeName.equals("SortOrders")) {
					String tmpVal = BaseUtils.getElementValue(tmpElement);
					String[] intstrs = tmpVal.split(",");
					int[] ints = new int[intstrs.length];
					sortOrders = ints;
					for (int ii = 0; ii < intstrs.length; ii++) {
						ints[ii] = Integer.parseInt(intstrs[ii]);
					}
				} else if (tmpNodeName.equals("SummaryColumnIndices")) {
					String tmpVal = BaseUtils.getElementValue(tmpElement);
					String[] intstrs = tmpVal.split(",");
					int[] ints = new int[intstrs.length];
					summaryColumnIndexs = ints;
					for (int ii = 0; ii < intstrs.length; ii++) {
						ints[ii] = Integer.parseInt(intstrs[ii]);
					}
				} else if (tmpNodeName.equals("SubDataFunctions")) {
					String tmpVal = BaseUtils.getElementValue(tmpElement);
					String[] funstrs = tmpVal.split(",");
					subDataFunctions = new DataFunction[funstrs.length];
					for (int fi = 0; fi < funstrs.length; fi++) {
						// The literal null token, written by writeXML for empty slots, leaves that
						// slot null.
						if (!funstrs[fi].equals("null")) {
							subDataFunctions[fi] = DataXMLUtils
									.readXMLDataFunction(funstrs[fi]);
						}
					}
				} else if (tmpNodeName.equals("GrandDataFunctions")) {
					String tmpVal = BaseUtils.getElementValue(tmpElement);
					String[] funstrs = tmpVal.split(",");
					grandDataFunctions = new DataFunction[funstrs.length];
					for (int fi = 0; fi < funstrs.length; fi++) {
						if (!funstrs[fi].equals("null")) {
							grandDataFunctions[fi] = DataXMLUtils
									.readXMLDataFunction(funstrs[fi]);
						}
					}
				} else if (tmpNodeName.equals("GroupPages")) {
					String tmpVal = BaseUtils.getElementValue(tmpElement);
					String[] vals = tmpVal.split(",");
					groupPages = new int[vals.length];
					for (int vi = 0; vi < vals.length; vi++) {
						groupPages[vi] = Integer.parseInt(vals[vi]);
					}
				} else if (tmpNodeName.equals("GroupCounts")) {
					String tmpVal = BaseUtils.getElementValue(tmpElement);
					String[] vals = tmpVal.split(",");
					groupCountsToPage = new int[vals.length];
					for (int vi = 0; vi < vals.length; vi++) {
						groupCountsToPage[vi] = Integer.parseInt(vals[vi]);
					}
				} else if (tmpNodeName.equals("Title")) {
					// Title holds the report header rows.
					NodeList rowNodeList = tmpElement.getChildNodes();
					for (int j = 0; j < rowNodeList.getLength(); j++) {
						Node tableRowNode = rowNodeList.item(j);
						if (tableRowNode instanceof Element) {
							Element tmpTableRowElem = (Element) tableRowNode;
							String tableRowName = tmpTableRowElem.getNodeName();
							if (tableRowName.equals("CellElementRow")) {
								reportHeaderRowList_DEC
										.add(readCellElementRow(tmpTableRowElem));
							}
						}
					}
				} else if (tmpNodeName.equals("Header")) {
					NodeList tableRowNodeList = tmpElement.getChildNodes();
					for (int j = 0; j < tableRowNodeList.getLength(); j++) {
						Node tableRowNode = tableRowNodeList.item(j);
						if (tableRowNode instanceof Element) {
							Element tmpTableRowElem = (Element) tableRowNode;
							String tableRowName = tmpTableRowElem.getNodeName();
							if (tableRowName.equals("CellElementRow")) {
								pageHeaderRowList_DEC
										.add(readCellElementRow(tmpTableRowElem));
							}
						}
					}
				} else if (tmpNodeName.equals("GroupHeader")) {
					// A group header without a columnIndex attribute is skipped; otherwise its
					// rows replace any list already stored for that column.
					int columnIndex = -1;
					String tmpVal;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElement,
							"columnIndex")) != null) {
						columnIndex = Integer.parseInt(tmpVal);
					}
					if (columnIndex != -1) {
						List tableRowList = new ArrayList();
						NodeList tableRowNodeList = tmpElement.getChildNodes();
						for (int j = 0; j < tableRowNodeList.getLength(); j++) {
							Node tableRowNode = tableRowNodeList.item(j);
							if (tableRowNode instanceof Element) {
								Element tmpTableRowElem = (Element) tableRowNode;
								String tableRowName = tmpTableRowElem
										.getNodeName();
								if (tableRowName.equals("CellElementRow")) {
									tableRowList
											.add(readCellElementRow(tmpTableRowElem));
								}
							}
						}
						groupHeaderRowHash_DEC.put(new Integer(columnIndex),
								tableRowList);
					}
				} else if (tmpNodeName.equals("Detail")) {
					NodeList tableRowNodeList = tmpElement.getChildNodes();
					for (int j = 0; j < tableRowNodeList.getLength(); j++) {
						Node rowNode = tableRowNodeList.item(j);
						if (rowNode instanceof Element) {
							Element tmpRowElem = (Element) rowNode;
							String rowName = tmpRowElem.getNodeName();
							if (rowName.equals("CellElementRow")) {
								detailRowList_DEC
										.add(readCellElementRow(tmpRowElem));
							}
						}
					}
				} else if (tmpNodeName.equals("GroupFooter")) {
					int columnIndex = -1;
					String tmpVal;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElement,
							"columnIndex")) != null) {
						columnIndex = Integer.parseInt(tmpVal);
					}
					if (columnIndex != -1) {
						List rowList = new ArrayList();
						NodeList rowNodeList = tmpElement.getChildNodes();
						for (int j = 0; j < rowNodeList.getLength(); j++) {
							Node rowNode = rowNodeList.item(j);
							if (rowNode instanceof Element) {
								Element tmpRowElem = (Element) rowNode;
								String rowName = tmpRowElem.getNodeName();
								if (rowName.equals("CellElementRow")) {
									rowList.add(readCellElementRow(tmpRowElem));
								}
							}
						}
						groupFooterRowHash_DEC.put(new Integer(columnIndex),
								rowList);
					}
				} else if (tmpNodeName.equals("RFooter")) {
					// RFooter holds the page footer rows.
					NodeList rowNodeList = tmpElement.getChildNodes();
					for (int j = 0; j < rowNodeList.getLength(); j++) {
						Node rowNode = rowNodeList.item(j);
						if (rowNode instanceof Element) {
							Element tmpRowElem = (Element) rowNode;
							String rowName = tmpRowElem.getNodeName();
							if (rowName.equals("CellElementRow")) {
								CellElementRow cellElementRow = readCellElementRow(tmpRowElem);
								pageFooterRowList_DEC.add(cellElementRow);
							}
						}
					}

				} else if (tmpNodeName.equals("Footer")
						|| tmpNodeName.equals("GrandFooter")) {// 兼容过去格式
					// Both Footer and GrandFooter fill the report footer band.
					NodeList rowNodeList = tmpElement.getChildNodes();
					for (int j = 0; j < rowNodeList.getLength(); j++) {
						Node rowNode = rowNodeList.item(j);
						if (rowNode instanceof Element) {
							Element tmpRowElem = (Element) rowNode;
							String rowName = tmpRowElem.getNodeName();
							if (rowName.equals("CellElementRow")) {
								CellElementRow cellElementRow = readCellElementRow(tmpRowElem);
								reportFooterRowList_DEC.add(cellElementRow);
							}
						}
					}
				} else if (tmpNodeName.equals("GroupReportAttr")) {
					// A null attribute object is replaced before its own XML is read.
					if (groupReportAttr == null) {
						groupReportAttr = new GroupReportAttr();
					}
					groupReportAttr.readXML(tmpElement);
				} else if (tmpNodeName.equals("GroupTableBind")) {
					// Old binding format, converted below into table data, filter and grouping
					// settings.
					readOldGroupBindXML(tmpElement);

				} else if (tmpNodeName.equals("ReportHeaderPage")) {
					// ReportHeaderPage and ReportFooterPage are single integers stored on the
					// group report attributes.
					String tmpVal = BaseUtils.getElementValue(tmpElement);
					groupReportAttr.setReportHeaderPage(Integer
							.parseInt(tmpVal));
				} else if (tmpNodeName.equals("ReportFooterPage")) {
					String tmpVal = BaseUtils.getElementValue(tmpElement);
					groupReportAttr.setReportFooterPage(Integer
							.parseInt(tmpVal));
				}
			}
		}
		// Templates without GroupPages get one NOPAGE entry per grouping column.
		if (groupColumnIndexs != null && groupPages == null) {
			groupPages = new int[groupColumnIndexs.length];
			for (int i = 0; i < groupPages.length; i++) {
				groupPages[i] = PageUtils.NOPAGE;
			}
		}
	}

	private void readOldGroupBindXML(Element element) {

		// Translates an old binding block: a data source definition, selected columns, join
		// conditions, group columns with sort orders and summary columns with functions; grouping
		// ends up as indexes into the selected columns.
		SelectionColumn[] selectionColumnArray = null;
		List lineConditionList = new ArrayList();
		GroupColumn[] groupColumnArray = null;
		SummaryColumn[] summaryColumnArray = null;
		NodeList nodeList = element.getChildNodes();

		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String name = tmpElem.getNodeName();
				// The later of the SourceDefinitionAttr name and the Attributes datasourceName
				// wins, in document order.
				if (name.equals("SourceOuterDefinition")) {
					String sName = null;
					String tmpVal;

					NodeList childNodes = tmpElem.getChildNodes();
					for (int childIndex = 0; childIndex < childNodes.getLength(); childIndex++) {
						Node childNode = childNodes.item(childIndex);
						if (childNode instanceof Element) {
							Element childElem = (Element) childNode;
							String childName = childElem.getNodeName();
							if (childName.equals("SourceDefinitionAttr")) {
								if ((tmpVal = BaseUtils.getAttrValue(childElem,
										"name")) != null) {
									sName = tmpVal;
								}
							} else if (childName.equals("Attributes")) {
								if ((tmpVal = BaseUtils.getAttrValue(childElem,
										"datasourceName")) != null) {
									sName = tmpVal;
								}
							}
						}
					}
					FRContext frContext = FRContext.getFRContext();
					DatasourceManager datasourceManager = frContext
							.getDatasourceManager();
					TableData dsTableData = datasourceManager
							.getTableData(sName);
					// Ignored when the manager has nothing under this name or the report already
					// has table data.
					if (dsTableData != null) {
						try {
							if (getTableData() == null) {
								setTableData((TableData) dsTableData.clone()); // 外部引用，因此必须clone，防止修改原来的数据
							}
						} catch (Exception e) {
							FRCoreContext.log(e);
						}
					}
				} else if (name.equals("SourceInnerDefinition")) {
					NodeList childNodes = tmpElem.getChildNodes();
					for (int childIndex = 0; childIndex < childNodes.getLength(); childIndex++) {
						Node childNode = childNodes.item(childIndex);
						if (childNode instanceof Element) {
							Element childElem = (Element) childNode;
							String childName = childElem.getNodeName();
							if (childName.equals("TableData")) {
								if (getTableData() == null) {
									setTableData(DataXMLUtils
											.readXMLTableData(childElem));
								}
							} else if (childName.equals("NamedDatasource")) {
								// Unlike an inline TableData, a named data source from the old
								// format replaces any table data already bound.
								NameObject nameObject = ReportDeprecatedXMLUtils
										.readNamedDatasource_2006_02(childElem);

								if (nameObject != null) {
									Object object = nameObject.getObject();
									if (object != null
											&& object instanceof TableData) {
										setTableData((TableData) object);
									}
								}
							}

						}
					}
				} else if (name.equals("ColumnSelectionTableDataFilterDefinition")) {
					NodeList childNodes = tmpElem.getChildNodes();
					for (int childIndex = 0; childIndex < childNodes.getLength(); childIndex++) {
						Node childNode = childNodes.item(childIndex);
						if (childNode instanceof Element) {
							Element childElem = (Element) childNode;
							String childName = childElem.getNodeName();
							if (childName.equals("SelectionColumnArray")) {
								List selectionColumnList = new ArrayList();
								NodeList columnNodeList = childElem
										.getChildNodes();
								for (int j = 0; j < columnNodeList.getLength(); j++) {
									Node columnNode = columnNodeList.item(j);
									if (columnNode instanceof Element) {
										Element tmpColumnElem = (Element) columnNode;
										String columnName = tmpColumnElem
												.getNodeName();
										if (columnName.equals("SelectionColumn")) {
											SelectionColumn newSelectionColumn = new SelectionColumn();
											newSelectionColumn
													.readXML(tmpColumnElem);
											selectionColumnList
													.add(newSelectionColumn);
										}
									}
								}
								// Selection order defines the column indexes that grouping and
								// summaries use below.
								selectionColumnArray = new SelectionColumn[selectionColumnList
										.size()];
								selectionColumnList
										.toArray(selectionColumnArray);
							}
						}
					}
				} else if (name.equals("ConditionsDefinition")) {
					NodeList childNodes = tmpElem.getChildNodes();
					for (int childIndex = 0; childIndex < childNodes.getLength(); childIndex++) {
						Node childNode = childNodes.item(childIndex);
						if (childNode instanceof Element) {
							Element childElem = (Element) childNode;
							String childName = childElem.getNodeName();
							if (childName.equals("LineJoinCondition")) {
								LineJoinCondition lineCondition = new LineJoinCondition();
								lineCondition.readXML(childElem);
								lineConditionList.add(lineCondition);
							}
						}
					}
				} else if ("GroupSortTableDataFilterDefinition".equals(name)) {
					NodeList childNodes = tmpElem.getChildNodes();
					for (int childIndex = 0; childIndex < childNodes.getLength(); childIndex++) {
						Node childNode = childNodes.item(childIndex);
						if (childNode instanceof Element) {
							Element childElem = (Element) childNode;
							String childName = childElem.getNodeName();
							if (childName.equals("GroupColumnArray")) {
								List groupColumnList = new ArrayList();
								NodeList columnNodeList = childElem
										.getChildNodes();
								for (int j = 0; j < columnNodeList.getLength(); j++) {
									Node columnNode = columnNodeList.item(j);
									if (columnNode instanceof Element) {
										Element tmpColumnElem = (Element) columnNode;
										String columnName = tmpColumnElem
												.getNodeName();

										if (columnName.equals("GroupColumn")) {

											GroupColumn newGroupColumn = null;
											String tmpVal;
											if ((tmpVal = BaseUtils
													.getAttrValue(tmpColumnElem,
															"name")) != null) {
												newGroupColumn = new GroupColumn(
														tmpVal);
											}
											NodeList orderNodeList = tmpColumnElem
													.getChildNodes();
											for (int k = 0; k < orderNodeList
													.getLength(); k++) {
												Node orderNode = orderNodeList
														.item(k);
												if (orderNode instanceof Element) {
													Element tmpOrderElem = (Element) orderNode;
													String orderName = tmpOrderElem
															.getNodeName();
													if (orderName
															.equals("SortOrder")) {
														if ((tmpVal = BaseUtils
																.getAttrValue(
																		tmpOrderElem,
																		"order")) != null) {
															SortOrder sortOrder = new SortOrder(
																	Integer
																			.parseInt(tmpVal));
															// The order attribute is parsed as an integer and
															// wrapped in a SortOrder for this group column.
															newGroupColumn
																	.setSortOrder(sortOrder);
														}
													}
												}
											}
											if (newGroupColumn != null) {
												groupColumnList
														.add(newGroupColumn);
											}
										}
									}
								}
								groupColumnArray = new GroupColumn[groupColumnList
										.size()];
								groupColumnList.toArray(groupColumnArray);
							} else if (childName.equals("SummaryColumnArray")) {
								List summaryColumnList = new ArrayList();
								NodeList columnNodeList = childElem
										.getChildNodes();
								for (int j = 0; j < columnNodeList.getLength(); j++) {
									Node columnNode = columnNodeList.item(j);
									if (columnNode instanceof Element) {
										Element tmpColumnElem = (Element) columnNode;
										String columnName = tmpColumnElem
												.getNodeName();
										// SummaryColumn and GroupSummaryColumn elements are read
										// the same way.
										if (columnName.equals("SummaryColumn")
												|| columnName
														.equals("GroupSummaryColumn")) {
											SummaryColumn newSummaryColumn = null;
											String tmpVal;
											if ((tmpVal = BaseUtils
													.getAttrValue(tmpColumnElem,
															"name")) != null) {
												newSummaryColumn = new SummaryColumn(
														tmpVal);
											}
											if ((tmpVal = BaseUtils
													.getAttrValue(tmpColumnElem,
															"subFunction")) != null) {
												try {
													newSummaryColumn
															.setSubFunction(DataXMLUtils
																	.readXMLDataFunction(tmpVal));
												} catch (Exception exp) {
													FRCoreContext.log(exp);
												}
											}
											if ((tmpVal = BaseUtils
													.getAttrValue(tmpColumnElem,
															"grandFunction")) != null) {
												try {
													newSummaryColumn
															.setGrandFunction(DataXMLUtils
																	.readXMLDataFunction(tmpVal));
												} catch (Exception exp) {
													FRContext frContext;
													frContext = FRContext
															.getFRContext();
													frContext
															.getLogger()
															.log(
																	Level.WARNING,
																	exp
																			.getMessage(),
																	exp);
												}
											}
											if (newSummaryColumn != null) {
												summaryColumnList
														.add(newSummaryColumn);
											}
										}
									}
								}
								summaryColumnArray = new SummaryColumn[summaryColumnList
										.size()];
								summaryColumnList.toArray(summaryColumnArray);
							}
						}
					}
				}
			}
		}
		// The converted settings are applied only when no filter is set yet, so an existing filter
		// takes priority.
		if (getTableDataFilter() == null) {
			DefaultTableDataFilter filter = new DefaultTableDataFilter();
			setTableDataFilter(filter);

			if (selectionColumnArray != null) {
				filter.setSelectionColumnArray(selectionColumnArray);
			}
			// Join conditions are combined into one ListCondition in document order.
			if (lineConditionList != null && lineConditionList.size() > 0) {
				ListCondition listCondition = new ListCondition();
				filter.setLiteCondition(listCondition);
				for (int ci = 0; ci < lineConditionList.size(); ci++) {
					LineJoinCondition lineJoinCondition = (LineJoinCondition) lineConditionList
							.get(ci);
					listCondition.addLineJoinCondition(lineJoinCondition);
				}
			}
			// Each group column name is looked up among the selection columns: with selections
			// [id, region, amount], group region becomes index 1, and a name not found leaves
			// index 0.
			if (groupColumnArray != null) {
				int[] groupColumnIndexs = new int[groupColumnArray.length];
				int[] sortOrders = new int[groupColumnArray.length];
				setGroupColumnIndexs(groupColumnIndexs);
				setSortOrders(sortOrders);
				for (int gi = 0; gi < groupColumnArray.length; gi++) {
					GroupColumn groupColumn = groupColumnArray[gi];
					String columnName = groupColumn.getName();
					if (selectionColumnArray != null) {
						for (int ii = 0; ii < selectionColumnArray.length; ii++) {
							if (selectionColumnArray[ii].getName().equals(
									columnName)) {
								groupColumnIndexs[gi] = ii;
								break;
							}
						}
					}
					sortOrders[gi] = groupColumn.getSortOrder().getOrder();
				}
				// Summary settings are converted only when group columns exist; sub and grand
				// functions are kept per summary position.
				if (summaryColumnArray != null) {
					int[] summaryColumnIndexs = new int[summaryColumnArray.length];
					DataFunction[] subDataFunctions = new DataFunction[summaryColumnArray.length];
					DataFunction[] grandDataFunctions = new DataFunction[summaryColumnArray.length];
					setSummaryColumnIndexs(summaryColumnIndexs);
					this.subDataFunctions = subDataFunctions;
					this.grandDataFunctions = grandDataFunctions;
					for (int si = 0; si < summaryColumnArray.length; si++) {
						SummaryColumn summaryColumn = summaryColumnArray[si];
						String columnName = summaryColumn.getName();
						if (selectionColumnArray != null) {
							for (int ii = 0; ii < selectionColumnArray.length; ii++) {
								if (selectionColumnArray[ii].getName().equals(
										columnName)) {
									summaryColumnIndexs[si] = ii;
									break;
								}
							}
						}
						subDataFunctions[si] = summaryColumn.getSubFunction();
						grandDataFunctions[si] = summaryColumn
								.getGrandFunction();
					}
				}
			}
		}
	}

	private CellElementRow readCellElementRow(Element element) {
		// Every child element is read as one cell of the row, in document order.
		CellElementRow row = new CellElementRow();
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				row.addCellElement(ReportXMLUtils.readCellElement(tmpElem));
			}
		}
		return row;
	}
	
	@Override
	public void writeXML(PrintWriter writer) {
		// Writes the elements readXML understands: table data, filter when XMLable, renderer
		// class, comma lists, then the bands and group attributes.
		super.writeXML(writer);
		if (tableData != null) {
			DataXMLUtils.writeXMLTableData(writer, tableData);
		}
		// Filters that are not XMLable are not written.
		if (tableDataFilter instanceof XMLable) {
			((XMLable) tableDataFilter).writeXML(writer);
		}
		// Only the renderer's class name is stored; readXML creates a fresh instance from it.
		if (funtionRender != null) {
			writer.print("<FunctionRender class=\"" + funtionRender.getClass()
					.getName() + "\" />");
		}
		// Lists are comma-joined inside CDATA, so [2, 0] becomes 2,0, and are skipped when null or
		// empty.
		if (groupColumnIndexs != null && groupColumnIndexs.length > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < groupColumnIndexs.length; i++) {
				if (i > 0)
					sb.append(",");
				sb.append(groupColumnIndexs[i]);
			}
			writer.print("<GroupColumnIndices><![CDATA[");
			writer.print(sb.toString());
			writer.println("]]></GroupColumnIndices>");
		}

		if (sortOrders != null && sortOrders.length > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < sortOrders.length; i++) {
				if (i > 0)
					sb.append(",");
				sb.append(sortOrders[i]);
			}
			writer.print("<SortOrders><![CDATA[");
			writer.print(sb.toString());
			writer.println("]]></SortOrders>");
		}

		if (summaryColumnIndexs != null && summaryColumnIndexs.length > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < summaryColumnIndexs.length; i++) {
				if (i > 0)
					sb.append(",");
				sb.append(summaryColumnIndexs[i]);
			}
			writer.print("<SummaryColumnIndices><![CDATA[");
			writer.print(sb.toString());
			writer.println("]]></SummaryColumnIndices>");
		}
		// Function slots are written by class name and empty slots as the literal null, so
		// positions survive a round trip.
		if (subDataFunctions != null && subDataFunctions.length > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < subDataFunctions.length; i++) {
				if (i > 0)
					sb.append(",");
				if (subDataFunctions[i] != null) {
					sb.append(subDataFunctions[i].getClass().getName());
				} else {
					sb.append("null");
				}
			}
			writer.print("<SubDataFunctions><![CDATA[");
			writer.print(sb.toString());
			writer.println("]]></SubDataFunctions>");
		}
		if (grandDataFunctions != null && grandDataFunctions.length > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < grandDataFunctions.length; i++) {
				if (i > 0)
					sb.append(",");
				if (grandDataFunctions[i] != null) {
					sb.append(grandDataFunctions[i].getClass().getName());
				} else {
					sb.append("null");
				}
			}
			writer.print("<GrandDataFunctions><![CDATA[");
			writer.print(sb.toString());
			writer.println("]]></GrandDataFunctions>");
		}
		// Unlike the lists above, these two are written whenever they are non-null.
		if (groupPages != null) {
			StringBuffer sb = new StringBuffer();
			int len = groupPages.length;
			for (int i = 0; i < len; i++) {
				if (i > 0)
					sb.append(",");
				sb.append(groupPages[i]);
			}
			writer.print("<GroupPages><![CDATA[");
			writer.print(sb);
			writer.println("]]></GroupPages>");
		}
		if (groupCountsToPage != null) {
			StringBuffer sb = new StringBuffer();
			int len = groupCountsToPage.length;
			for (int i = 0; i < len; i++) {
				if (i > 0)
					sb.append(",");
				sb.append(groupCountsToPage[i]);
			}
			writer.print("<GroupCounts><![CDATA[");
			writer.print(sb);
			writer.println("]]></GroupCounts>");
		}

		// Band tags are Title for the report header, Header for the page header, RFooter for the
		// page footer and GrandFooter for the report footer, matching readXML.
		int titleCount = getReportHeaderRowCount();
		if (titleCount > 0) {
			writer.println("<Title>");
			for (int i = 0; i < titleCount; i++) {
				writeCellElementRow(writer, (CellElementRow) reportHeaderRowList_DEC
						.get(i));
			}
			writer.println("</Title>");
		}
		int pageHeaderCount = getPageHeaderRowCount();
		if (pageHeaderCount > 0) {
			writer.println("<Header>");
			for (int i = 0; i < pageHeaderCount; i++) {
				writeCellElementRow(writer, (CellElementRow) pageHeaderRowList_DEC
						.get(i));
			}
			writer.println("</Header>");
		}
		// Each grouping column gets a GroupHeader element tagged with its column index even when
		// it has no rows.
		int[] tmpGroupColumnIndexArray = getGroupColumnIndexs();
		if (tmpGroupColumnIndexArray != null
				&& tmpGroupColumnIndexArray.length > 0) {
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				writer.println("<GroupHeader columnIndex=\""
						+ tmpGroupColumnIndexArray[i] + "\">");
				int tmpGroupHeaderCount = getGroupHeaderRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupHeaderCount; j++) {
					writeCellElementRow(writer, GroupReportHelper
							.getGroupHeaderCERow(this,
									tmpGroupColumnIndexArray[i], j));
				}
				writer.println("</GroupHeader>");
			}
		}
		int detailCount = getDetailRowCount();
		if (detailCount > 0) {
			writer.println("<Detail>");
			for (int i = 0; i < detailCount; i++) {
				writeCellElementRow(writer, (CellElementRow) detailRowList_DEC
						.get(i));
			}
			writer.println("</Detail>");
		}
		// Group footers are written in grouping order; readXML keys them by columnIndex, so
		// element order does not change grid order.
		if (tmpGroupColumnIndexArray != null
				&& tmpGroupColumnIndexArray.length > 0) {
			for (int i = 0; i < tmpGroupColumnIndexArray.length; i++) {
				writer.println("<GroupFooter columnIndex=\""
						+ tmpGroupColumnIndexArray[i] + "\">");
				int tmpGroupFooterCount = getGroupFooterRowCount(tmpGroupColumnIndexArray[i]);
				for (int j = 0; j < tmpGroupFooterCount; j++) {
					writeCellElementRow(writer, GroupReportHelper
							.getGroupFooterCERow(this,
									tmpGroupColumnIndexArray[i], j));
				}
				writer.println("</GroupFooter>");
			}
		}
		int footerCount = getPageFooterRowCount();
		if (footerCount > 0) {
			writer.println("<RFooter>");
			for (int i = 0; i < footerCount; i++) {
				writeCellElementRow(writer, (CellElementRow) pageFooterRowList_DEC
						.get(i));
			}
			writer.println("</RFooter>");
		}
		int grandFooterCount = getReportFooterRowCount();
		if (grandFooterCount > 0) {
			writer.println("<GrandFooter>");
			for (int i = 0; i < grandFooterCount; i++) {
				writeCellElementRow(writer, (CellElementRow) reportFooterRowList_DEC
						.get(i));
			}
			writer.println("</GrandFooter>");
		}
		// Group report attributes write their own element last.
		if (groupReportAttr != null) {
			groupReportAttr.writeXML(writer);
		}
	}

	private void writeCellElementRow(PrintWriter writer,
			CellElementRow cellElementRow) {
		// Each cell is written by ReportXMLUtils inside a CellElementRow element, the shape
		// readCellElementRow reads back.
		writer.println("<CellElementRow>");
		int size = cellElementRow.count();
		for (int i = 0; i < size; i++) {
			ReportXMLUtils.writeCellElement(writer, cellElementRow
					.getCellElement(i));
		}
		writer.println("</CellElementRow>");
	}
}
