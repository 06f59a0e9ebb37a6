/*
 * Turns a grouped-band report template and its table data into a flat WorkSheet. execute first
 * copies sheet settings, then walks the template bands in order, cloning each band's cells and row
 * heights into per-band lists and scanning formulas to register the summary accumulators they
 * name. It then streams the table rows, compares each row with the previous one to find group
 * breaks, and emits group footers, group headers and detail rows. Before each band is painted it
 * pushes row values, row counters and summary results into the shared Calculator. It ends by
 * merging vertically equal cells and releasing the table data.
 */
package bof.complexreport.report.core;

import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.list.DoubleList;
import bof.complexreport.data.TableData;
import bof.complexreport.data.impl.NameTableData;
import bof.complexreport.data.util.function.AverageFunction;
import bof.complexreport.data.util.function.CountFunction;
import bof.complexreport.data.util.function.DataFunction;
import bof.complexreport.data.util.function.DateFunction;
import bof.complexreport.data.util.function.MaxFunction;
import bof.complexreport.data.util.function.MinFunction;
import bof.complexreport.data.util.function.NoneFunction;
import bof.complexreport.data.util.function.SumFunction;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.GroupReport;
import bof.complexreport.report.Report;
import bof.complexreport.report.ReportHF;
import bof.complexreport.report.ReportSettings;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.core.util.CellElementComparator;
import bof.complexreport.report.script.Calculator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * execute appends to the band lists and advances counters held in fields, so each instance carries
 * the state of a single run.
 */
public class GroupReportExecuter {

	private GroupReport groupReport;
	private Map parameterTableDataMap;
	private Calculator calculator;
	private TableData tableData;
	private String[] columnNames;
	/**
	 * Index of the table row held in curRowDataArray; it is -1 until the first read and stays -1
	 * when the table has no rows, which is how the main loop skips an empty table.
	 */
	private int curRowIndex = -1;
	private Object[] curRowDataArray;
	/**
	 * Copy of the previous row, filled by getNextRowDataArray just before each read; it is
	 * compared column by column against curRowDataArray to detect group breaks.
	 */
	private Object[] lastRowDataArray;
	private int[] groupColumnIndices;
	private int[] summaryColumnIndices;
	/**
	 * Accumulators named in formulas, indexed [summary column position][group level]; each list
	 * holds NameFunction entries such as "SumOfX(G:Y)", and levels are reset independently on
	 * group breaks.
	 */
	private List[][] groupNameFunctionsArray;
	/**
	 * Formula-registered accumulators per summary column; grand ones are reset only once before
	 * painting, and page ones also only once, so both cover the whole table.
	 */
	private List[] grandNameFunctions;
	private List[] pageNameFunctions;
	/**
	 * Accumulators cloned from the report's own sub and grand data functions, published under
	 * "$$col" and "$$$col" names whether or not any formula mentions them.
	 */
	private NameFunction[][] oldGroupSummaryArray;
	private NameFunction[] odlGrandSummarys;
	private NameFunction[] oldPageSummarys;
	/**
	 * Row heights per band, copied from the template in band order; their sizes also give how many
	 * output rows each band occupies when painted.
	 */
	private DoubleList defaultReportHeaderRowHeightList = new DoubleList();
	private DoubleList defaultPageHeaderRowHeightList = new DoubleList();
	/**
	 * Keyed by Integer group column index and holding that level's header row heights;
	 * groupHeaderCellElementHash and the footer hashes use the same key.
	 */
	private Hashtable defaultGroupHeaderRowHeightHash = new Hashtable();
	private DoubleList defaultDetailRowHeightList = new DoubleList();
	private Hashtable defaultGroupFooterRowHeightHash = new Hashtable();
	private DoubleList defaultPageFooterRowHeightList = new DoubleList();
	private DoubleList defaultReportFooterRowHeightList = new DoubleList();
	private List reportHeaderCellElementList = new ArrayList();
	private List pageHeaderCellElementList = new ArrayList();
	private Hashtable groupHeaderCellElementHash = new Hashtable();
	private Hashtable groupFooterCellElementHash = new Hashtable();
	private List pageFooterCellElementList = new ArrayList();
	private List reportFooterCellElementList = new ArrayList();
	/**
	 * Detail template cells, sorted row first; entries are either CellElement or
	 * GroupFormulaColumnIndex for cells whose formula is just a column name.
	 */
	private List orgDetailElementList = new ArrayList();
	
	/**
	 * Row counters, each incremented by getNextRowDataArray for every row read, so the first row
	 * gets 1; groupDetail_number is forced back to 1 when a group changes.
	 */
	private int detail_number = 0;
	private int groupDetail_number = 0;
	private int pageDetail_number = 0; 
	
	/**
	 * Stores collaborators only; parameterTableDataMap resolves a NameTableData by its name, and
	 * calculator receives every variable set during execute.
	 */
	public GroupReportExecuter(GroupReport groupReport, Map parameterTableDataMap, Calculator calculator) {
		this.groupReport = groupReport;
		this.parameterTableDataMap = parameterTableDataMap;
		this.calculator = calculator;
	}

	/**
	 * Works in two phases: collect templates and accumulators, then paint. The local rowIndex is
	 * first a cursor into the template's row-height list and is later reset to serve as the output
	 * row cursor.
	 */
	public Report execute() {
        //1.工作表
		WorkSheet workSheet = new WorkSheet();
		//1.1.设置列宽
		int lastColumn = groupReport.getLastColumn();
		// Column widths are copied for columns 0 through lastColumn inclusive.
		for (int i = 0; i <= lastColumn; i++) {
            workSheet.setColumnWidth(i, groupReport.getColumnWidth(i));
        }
        //1.2.设置打印属性
        ReportSettings reportSettings = groupReport.getReportSettings();
        if (reportSettings != null) {
            // The settings are cloned so the output sheet does not share the template's object; on
            // clone failure the exception is only logged and no settings are set.
            try {
            	workSheet.setReportSettings((ReportSettings)reportSettings.clone());
			} catch (CloneNotSupportedException cloneNotSupportedException) {
				FRCoreContext.log(cloneNotSupportedException);
			}
        }
        //1.3.设置hf
        for (int i = 0; i <= 4; i++) {
            // Header and footer slots 0 through 4 are copied when present; if cloning fails the
            // sheet falls back to sharing the template's object.
            ReportHF header = groupReport.getHeader(i);
            if (header != null) {
                try {
                	workSheet.setHeader(i, (ReportHF)header.clone());
				} catch (CloneNotSupportedException e) {
					FRCoreContext.log(e);
					workSheet.setHeader(i, header);
				}
            }
            ReportHF footer = groupReport.getFooter(i);
            if (footer != null) {
                try {
                	workSheet.setFooter(i, (ReportHF)footer.clone());
				} catch (CloneNotSupportedException e) {
					FRCoreContext.log(e);
					workSheet.setFooter(i, footer);
				}
            }
        }
        //2.定位群组列
        groupColumnIndices = groupReport.getGroupColumnIndexs();
        //3.定位汇总列
        summaryColumnIndices = groupReport.getSummaryColumnIndexs();
        // Accumulator lists exist only when summary columns are configured; the group array
        // additionally needs group columns, and collectFunctionList returns early without summary
        // columns.
        if(summaryColumnIndices != null) {
        	//3.1.汇总列分群组
            if(groupColumnIndices != null) {
                groupNameFunctionsArray = new List[summaryColumnIndices.length][groupColumnIndices.length];
                for(int i = 0; i < groupNameFunctionsArray.length; i++) {
                    for(int j = 0; j < groupNameFunctionsArray[i].length; j++) {
                        groupNameFunctionsArray[i][j] = new ArrayList();
                    }
                }
            }
            //3.2.汇总列分页
            pageNameFunctions = new List[summaryColumnIndices.length];
            for(int i=0; i<pageNameFunctions.length; i++) {
                pageNameFunctions[i] = new ArrayList();
            }
            //3.3.汇总列不分群组和分页
            grandNameFunctions = new List[summaryColumnIndices.length];
            for(int i=0; i<grandNameFunctions.length; i++) {
                grandNameFunctions[i] = new ArrayList();
            }
        }
        //4.获取并处理原始数据
        tableData = groupReport.getTableData();
        if(tableData instanceof NameTableData) {
        	// A named table is only a reference and is replaced by the entry of the same name in
        	// the parameter map; filtering then applies to the resolved data.
        	tableData = (TableData)parameterTableDataMap.get(((NameTableData)tableData).getName());
        }
        tableData = GroupReportHelper.getFilteredTableData(tableData, groupReport);
        columnNames = GroupReportHelper.getColumnNames(groupReport);
        
        // Template rows are laid out band after band: report header, page header, group headers
        // outer to inner, detail, group footers inner to outer, page footer, report footer. Each
        // band loop advances rowIndex so getRowHeightList(groupReport).get(rowIndex) reads that
        // template row's height; reordering these loops would pair heights with the wrong bands.
        int rowIndex = -1;
        int reportHeaderRowCount = groupReport.getReportHeaderRowCount();
        //5.报表头
        for (int i=0; i<reportHeaderRowCount; i++) {
            rowIndex++;
            defaultReportHeaderRowHeightList.add(ReportHelper.getRowHeightList(groupReport).get(rowIndex));
            CellElementRow cellElementRow = GroupReportHelper.getReportHeaderCERow(groupReport, i);
            if(cellElementRow != null) {
                for(int j = 0; j < cellElementRow.count();j++) {
                    CellElement cellElement = cellElementRow.getCellElement(j);
                    if(cellElement != null) {
                    	// Formula text, minus its first character, is scanned for accumulator
                    	// names; the clone's row is then set to its position inside the band so
                    	// painting only needs to add the output offset.
                    	if(cellElement.getValue() instanceof Formula ) {
                    		collectFunctionList(((Formula)cellElement.getValue()).getContent().substring(1));
                    	}
                    	try {
                    		cellElement = (CellElement)cellElement.clone();
                    		cellElement.setRow(i);
                    		reportHeaderCellElementList.add(cellElement);
						} catch (CloneNotSupportedException e) {
							FRCoreContext.log(e);
						}
                    }
                }
            }
        }
        //6.页头
        int pageHeaderRowCount = groupReport.getPageHeaderRowCount();
        for (int i = 0; i < pageHeaderRowCount; i++) {
            rowIndex++;
            defaultPageHeaderRowHeightList.add(ReportHelper.getRowHeightList(groupReport).get(rowIndex));
            CellElementRow cellElementRow = GroupReportHelper.getPageHeaderCERow(groupReport, i);
            if(cellElementRow != null) {
                for(int j = 0; j < cellElementRow.count();j++) {
                	CellElement cellElement = cellElementRow.getCellElement(j);
                    if(cellElement != null) {
                    	if(cellElement.getValue() instanceof Formula ) {
                    		collectFunctionList(((Formula)cellElement.getValue()).getContent().substring(1));
                    	}
                    	try {
                    		cellElement = (CellElement)cellElement.clone();
                    		cellElement.setRow(i);
                    		pageHeaderCellElementList.add(cellElement);
						} catch (CloneNotSupportedException e) {
							FRCoreContext.log(e);
						}
                    }
                }
            }
        }
        //7.组头
        if(groupColumnIndices != null && groupColumnIndices.length > 0) {
            for(int i = 0; i < groupColumnIndices.length; i++) {
                // Each group level's header rows are stored under its group column index,
                // outermost level first, matching the order in which headers are painted.
                int size = groupReport.getGroupHeaderRowCount(groupColumnIndices[i]);
                DoubleList groupHeaderRowHeightDoubleList = new DoubleList();
                List groupHeaderCellElementList = new ArrayList();
                for(int ii = 0; ii < size; ii++) {
                    rowIndex++;
                    groupHeaderRowHeightDoubleList.add(ReportHelper.getRowHeightList(groupReport).get(rowIndex));
                    CellElementRow cellElementRow = GroupReportHelper.getGroupHeaderCERow(groupReport, groupColumnIndices[i], ii);
                    if(cellElementRow != null) {
                    	for(int j = 0; j < cellElementRow.count();j++) {
                    		CellElement cellElement = cellElementRow.getCellElement(j);
                    		if(cellElement != null) {
                    			if(cellElement.getValue() instanceof Formula ) {
                    				collectFunctionList(((Formula)cellElement.getValue()).getContent().substring(1));
                    			}
                    			try {
                    				cellElement = (CellElement)cellElement.clone();
                    				cellElement.setRow(ii);
                    				groupHeaderCellElementList.add(cellElement);
								} catch (CloneNotSupportedException e) {
									FRCoreContext.log(e);
								}
                    		}
                    	}
                    }
                }
                // Levels with zero header rows still get empty entries, so the lookups during
                // painting find a list for every group column.
                defaultGroupHeaderRowHeightHash.put(new Integer(groupColumnIndices[i]), groupHeaderRowHeightDoubleList);
                groupHeaderCellElementHash.put(new Integer(groupColumnIndices[i]), groupHeaderCellElementList);
            }
        }
        //8.明细列
        int detailRowCount = groupReport.getDetailRowCount();
        for(int i = 0; i < detailRowCount; i ++) {
        	CellElementRow cellElementRow = GroupReportHelper.getDetailCERow(groupReport, i);
            for(int ii = 0; ii < cellElementRow.count(); ii++) {
				CellElement cellElement = cellElementRow.getCellElement(ii);
				try {
					cellElement = (CellElement)cellElement.clone();
				} catch (CloneNotSupportedException e) {
					FRCoreContext.log(e);
				}
				cellElement.setRow(i);
				Object addedCellElement = cellElement;
				Object value = cellElement.getValue();
				if(value != null && value instanceof Formula) {
					// A formula whose whole trimmed text equals a column name or "$" plus it, for
					// example "Amount" or "$Amount" against column "Amount", is wrapped with that
					// column's index so painting copies the raw row value; such cells are not
					// scanned for accumulators.
					String formulaContent = ((Formula)value).getContent().substring(1).trim();
					if(formulaContent.length() > 0) {
						for(int col = 0; col < columnNames.length; col++) {
							String columnName = columnNames[col];
							if(ComparatorUtils.equals(columnName, formulaContent) || ComparatorUtils.equals("$" + columnName, formulaContent)) {
								addedCellElement = new GroupFormulaColumnIndex(cellElement, col);
								break;
							}
						}
					}
					if(!(addedCellElement instanceof GroupFormulaColumnIndex)) {
						collectFunctionList(formulaContent);
					}
				}
				orgDetailElementList.add(addedCellElement);
			}
            rowIndex++;
            defaultDetailRowHeightList.add(ReportHelper.getRowHeightList(groupReport).get(rowIndex));
        }
        // Sorting row first puts detail cells in template row order before they are painted for
        // each data row.
        Collections.sort(orgDetailElementList, CellElementComparator.getRowFirstComparator());
        //9.组尾
        if(groupColumnIndices != null && groupColumnIndices.length > 0) {
        	// Footers are read innermost level first because the template stores them inside out,
        	// continuing the rowIndex walk through the height list.
        	for(int i = groupColumnIndices.length - 1; i >= 0; i--) {
        		int size = groupReport.getGroupFooterRowCount(groupColumnIndices[i]);
        		DoubleList groupFooterRowHeightList = new DoubleList();
        		List groupFooterCellElementList = new ArrayList();
        		for(int ii = 0; ii < size; ii++) {
        			rowIndex++;
        			groupFooterRowHeightList.add(ReportHelper.getRowHeightList(groupReport).get(rowIndex));
        			CellElementRow cellElementRow = GroupReportHelper.getGroupFooterCERow(groupReport, groupColumnIndices[i], ii);
        			if(cellElementRow != null) {
        				for(int j = 0; j < cellElementRow.count();j++) {
        					CellElement cellElement = cellElementRow.getCellElement(j);
					        if(cellElement != null) {
					        	if(cellElement.getValue() instanceof Formula ) {
					        		collectFunctionList(((Formula)cellElement.getValue()).getContent().substring(1));
					        	}
					        	try {
					        		cellElement = (CellElement)cellElement.clone();
					        		cellElement.setRow(ii);
					        		groupFooterCellElementList.add(cellElement);
								} catch (CloneNotSupportedException e) {
									FRCoreContext.log(e);
								}
					        }
        				}
        			}
        		}
        		defaultGroupFooterRowHeightHash.put(new Integer(groupColumnIndices[i]), groupFooterRowHeightList);
        		groupFooterCellElementHash.put(new Integer(groupColumnIndices[i]), groupFooterCellElementList);
        	}
        }
        //10.页尾
        int footerRowCount = groupReport.getPageFooterRowCount();
        for (int i = 0; i < footerRowCount; i++) {
            rowIndex++;
            defaultPageFooterRowHeightList.add(ReportHelper.getRowHeightList(groupReport).get(rowIndex));
            CellElementRow cellElementRow = GroupReportHelper.getPageFooterCERow(groupReport, i);
            if(cellElementRow != null) {
                for(int j = 0; j < cellElementRow.count();j++) {
                    CellElement cellElement = cellElementRow.getCellElement(j);
                    if(cellElement != null) {
                    	if(cellElement.getValue() instanceof Formula ) {
                    		collectFunctionList(((Formula)cellElement.getValue()).getContent().substring(1));
                    	}
                    	try {
                    		cellElement = (CellElement)cellElement.clone();
                    		cellElement.setRow(i);
                    		pageFooterCellElementList.add(cellElement);
						} catch (CloneNotSupportedException e) {
							FRCoreContext.log(e);
						}
                    }
                }
            }
        }
        //11.报表尾
        int grandFooterRowCount = groupReport.getReportFooterRowCount();
        for (int i = 0; i < grandFooterRowCount; i++) {
            rowIndex++;
            defaultReportFooterRowHeightList.add(ReportHelper.getRowHeightList(groupReport).get(rowIndex));
            CellElementRow cellElementRow = GroupReportHelper.getReportFooterCERow(groupReport, i);
            if(cellElementRow != null) {
                for(int j = 0; j < cellElementRow.count();j++) {
                    CellElement cellElement = cellElementRow.getCellElement(j);
                    if(cellElement != null) {
                    	if(cellElement.getValue() instanceof Formula ) {
                    		collectFunctionList(((Formula)cellElement.getValue()).getContent().substring(1));
                    	}
                    	try {
                    		cellElement = (CellElement)cellElement.clone();
                    		cellElement.setRow(i);
                    		reportFooterCellElementList.add(cellElement);
						} catch (CloneNotSupportedException e) {
							FRCoreContext.log(e);
						}
                    }
                }
            }
        }
        if(summaryColumnIndices != null && summaryColumnIndices.length > 0) {
        	//11.汇总信息分组汇总信息
            if(groupReport.getSubDataFunctions() != null && groupColumnIndices != null && groupReport.getSubDataFunctions() != null) {
                oldGroupSummaryArray = new NameFunction[summaryColumnIndices.length][groupColumnIndices.length];
                for(int gi = 0; gi < groupColumnIndices.length; gi++) {
                    for(int si = 0; si < summaryColumnIndices.length; si++) {
                        int summaryColumnIdx = summaryColumnIndices[si];
                        try {
                    		oldGroupSummaryArray[si][gi] = new NameFunction("$$" + columnNames[summaryColumnIdx], (DataFunction)groupReport.getSubDataFunctions()[si].clone());
                        } catch (CloneNotSupportedException e) {
                        	FRCoreContext.log(e);
                        }
                    }
                }
            }
            //12.汇总信息总体汇总信息
            if(groupReport.getGrandDataFunctions() != null) {
                // The grand and page arrays both clone the grand data functions and share the
                // "$$$" prefix; the page array is reset together with the page summaries and the
                // grand one together with the grand summaries.
                odlGrandSummarys = new NameFunction[summaryColumnIndices.length];
                for(int si = 0; si < summaryColumnIndices.length; si++) {
                    int summaryColumnIdx = summaryColumnIndices[si];
                    try {
                    	odlGrandSummarys[si] = new NameFunction("$$$" + columnNames[summaryColumnIdx], (DataFunction)groupReport.getGrandDataFunctions()[si].clone());
                    } catch (CloneNotSupportedException e) {
                    	FRCoreContext.log(e);
					}
                }
                //13.汇总信息页汇总信息
                oldPageSummarys = new NameFunction[summaryColumnIndices.length];
                for(int si = 0; si < summaryColumnIndices.length; si++) {
                    int summaryColumnIdx = summaryColumnIndices[si];
                    try {
                    	oldPageSummarys[si] = new NameFunction("$$$" + columnNames[summaryColumnIdx], (DataFunction)groupReport.getGrandDataFunctions()[si].clone());
                    } catch (CloneNotSupportedException e) {
                    	FRCoreContext.log(e);
					}
                }
            }
        }
        try{
        //14.设置 $$groupDetail_number, $$pageDetail_number,$$detail_number,$$page_number,$$totalPage_number,$$isLastPage
        calculator.set("$$groupDetail_number", new Integer(0));
        calculator.set("$$pageDetail_number", new Integer(0));
        calculator.set("$$detail_number", new Integer(0));
        calculator.set("$$page_number", new Integer(groupReport.getReportSettings().getFirstPageNumber()));
        calculator.set("$$totalPage_number", "???");
        calculator.set("$$isLastPage", new Boolean(false));
        //15.设置列名的汇总信息
        if(summaryColumnIndices != null && summaryColumnIndices.length > 0) {
        	for(int k = 0; k < summaryColumnIndices.length;k++) {
        		calculator.set("$$" + columnNames[summaryColumnIndices[k]], new Integer(0));
        		calculator.set("$$$" + columnNames[summaryColumnIndices[k]], new Integer(0));
        	}
        }
        } catch (Exception e) {
        	FRCoreContext.log(e);
        }
        //16.重置和设置汇总信息
        resetGrandSummary();
        resetGroupSummary(0);
        resetPageSummary();
        setGrandSummary();
        setGroupSummary();
        setPageSummary();
        //17.处理工作表
        getNextRowDataArray();
        rowIndex = 0;
        // The report header is painted once, so its already-cloned cells are evaluated in place;
        // the repeating bands below take a fresh copy from cloneCellElementForPaint each time
        // because the same template cell is painted again and again.
        for(int i = 0; i < reportHeaderCellElementList.size(); i++) {
        	CellElement cellElement = (CellElement) reportHeaderCellElementList.get(i);
        	ReportHelper.applyCellElementForPaint(calculator, cellElement);
            cellElement.setRow(cellElement.getRow() + rowIndex);
			workSheet.addCellElement(cellElement,false);
		}
        for(int i = 0; i < defaultReportHeaderRowHeightList.size(); i++) {
        	workSheet.setRowHeight(rowIndex + i, defaultReportHeaderRowHeightList.get(i));
        }
        rowIndex += defaultReportHeaderRowHeightList.size();
        //17.2如果数据文件有数据
        if(curRowDataArray != null) {
        	for(int i = 0; i < pageHeaderCellElementList.size(); i++) {
        		CellElement cellElement = (CellElement) pageHeaderCellElementList.get(i);
        		cellElement = ReportHelper.cloneCellElementForPaint(calculator, cellElement);
        		cellElement.setRow(cellElement.getRow() + rowIndex);
				workSheet.addCellElement(cellElement,false);
        	}
        	for(int i = 0; i < defaultPageHeaderRowHeightList.size(); i++) {
            	workSheet.setRowHeight(rowIndex + i, defaultPageHeaderRowHeightList.get(i));
            }
            rowIndex += defaultPageHeaderRowHeightList.size();
        }
        //17.1数据文件的行处理
        if(curRowDataArray != null) {
        	//17.1.1数行数据文件的每行数据
        	boolean firstRow = true;
			// The first pass uses the row already read at step 17 (curRowIndex is 0 and firstRow
			// is true); later passes read the next row and stop when getNextRowDataArray returns
			// false. With an empty table curRowIndex stays -1 and the body never runs.
			while((curRowIndex == 0 && firstRow) || getNextRowDataArray()) {
				//非首行
				if(curRowIndex != 0) {
					//找出第一个值发生变化的分组列
					int gi,groupColumnIndex;
					// gi ends as the outermost group level whose value differs from the previous
					// row, or the level count if none differ. Example: group columns [Region,
					// City], previous row (East, A) and current row (East, B) give gi = 1.
					for(gi = 0; groupColumnIndices != null && gi < groupColumnIndices.length; gi++) {
						groupColumnIndex = groupColumnIndices[gi];
						if(!ComparatorUtils.equals(curRowDataArray[groupColumnIndex], lastRowDataArray[groupColumnIndex])) {
							groupDetail_number = 1;
							break;
						}
					}
					if(groupColumnIndices == null || gi == groupColumnIndices.length) {
						//分组未改变,则直接设置列名对于的值
						setColumnNameValue(curRowDataArray);
					} else {
						//本次数据分组结束
						//组尾行,从最内层分组到发生变化的分组逐层输出
						for(int i = groupColumnIndices.length - 1; i >= gi; i--) {
							groupColumnIndex = groupColumnIndices[i];
							List groupFooterCellElementList = (List)groupFooterCellElementHash.get(new Integer(groupColumnIndex));
							DoubleList groupFooterRowHeightList = (DoubleList)defaultGroupFooterRowHeightHash.get(new Integer(groupColumnIndex));
							//设置组尾行
							for(int ci = 0; groupFooterCellElementList != null && ci < groupFooterCellElementList.size(); ci++) {
								CellElement cellElement = (CellElement) groupFooterCellElementList.get(ci);
								cellElement = ReportHelper.cloneCellElementForPaint(calculator, cellElement);
								cellElement.setRow(cellElement.getRow() + rowIndex);
								workSheet.addCellElement(cellElement,false);
							}
							for(int gfi = 0; groupFooterRowHeightList != null && gfi < groupFooterRowHeightList.size(); gfi++) {
								workSheet.setRowHeight(rowIndex + gfi, groupFooterRowHeightList.get(gfi));
							}
							rowIndex += groupFooterRowHeightList.size();
						}
						//17.1.1.2设置列名对于的值
						setColumnNameValue(curRowDataArray);
						//17.1.1.3,设置分组函数
						resetGroupSummary(gi);
						setGroupSummary();
						//17.1.1.4,设置$$groupDetail_number
						groupDetail_number = 1;
						setGroupDetailNumber();
						//组头行,从发生变化的分组到最内层分组逐层输出
						for(int i = gi; i < groupColumnIndices.length; i++) {
							groupColumnIndex = groupColumnIndices[i];
							List groupHeaderCellElementList = (List)groupHeaderCellElementHash.get(new Integer(groupColumnIndex));
							DoubleList groupHeaderRowHeightList = (DoubleList)defaultGroupHeaderRowHeightHash.get(new Integer(groupColumnIndex));
							for(int ci = 0; groupHeaderCellElementList != null && ci < groupHeaderCellElementList.size(); ci++) {
								CellElement cellElement = (CellElement) groupHeaderCellElementList.get(ci);
								cellElement = ReportHelper.cloneCellElementForPaint(calculator, cellElement);
								cellElement.setRow(cellElement.getRow() + rowIndex);
								workSheet.addCellElement(cellElement,false);
							}
							for(int ghi = 0; groupHeaderRowHeightList != null && ghi < groupHeaderRowHeightList.size(); ghi++) {
								workSheet.setRowHeight(rowIndex + ghi, groupHeaderRowHeightList.get(ghi));
							}
							rowIndex += groupHeaderRowHeightList.size();
						}

					}
				} else {
					//第一行开始
					firstRow = false;
					//设置列名和对于的值
					setColumnNameValue(curRowDataArray);
					//组头行,从外层分组到内层分组逐层输出
					int groupColumnIndex;
					// On the first row every group level opens, so all headers are painted from
					// the outermost to the innermost level.
					for(int gi = 0; groupColumnIndices != null && gi < groupColumnIndices.length; gi++) {
						groupColumnIndex = groupColumnIndices[gi];
						List groupHeaderCellElementList = (List)groupHeaderCellElementHash.get(new Integer(groupColumnIndex));
						DoubleList groupHeaderRowHeightList = (DoubleList)defaultGroupHeaderRowHeightHash.get(new Integer(groupColumnIndex));
						for(int ci = 0; groupHeaderCellElementList != null && ci < groupHeaderCellElementList.size(); ci++) {
							CellElement cellElement = (CellElement) groupHeaderCellElementList.get(ci);
							cellElement = ReportHelper.cloneCellElementForPaint(calculator, cellElement);
							cellElement.setRow(cellElement.getRow() + rowIndex);
							workSheet.addCellElement(cellElement,false);
						}
						for(int i = 0; groupHeaderRowHeightList != null && i < groupHeaderRowHeightList.size(); i++) {
							workSheet.setRowHeight(rowIndex + i, groupHeaderRowHeightList.get(i));
						}
						rowIndex += groupHeaderRowHeightList.size();
					}
				}
				//17.1.2.处理明细  [原始|经过计算的]行
				//17.1.2.1.设置汇总信息
				setSummary();
				//17.1.2.1.设置$$detail_number
				setDetailNumber();
				//17.1.2.3.设置$$groupDetail_number
				setGroupDetailNumber();
				//17.1.2.3.设置$$pageDetail_number
				setPageDetailNumber();
				//17.1.2.5.处理每个明细单元格
				for(int ci = 0; ci < orgDetailElementList.size(); ci++) {
					Object cellElementObj = orgDetailElementList.get(ci);
					CellElement cellElement;
					if(cellElementObj instanceof GroupFormulaColumnIndex) {
						GroupFormulaColumnIndex groupFormulaColumnIndex = (GroupFormulaColumnIndex) cellElementObj;
						cellElement = groupFormulaColumnIndex.getCellElement();
						// The wrapped template cell's value is overwritten with the current row's
						// value for its column and then copied for painting, so the stored
						// template keeps being reused.
						cellElement.setValue(curRowDataArray[groupFormulaColumnIndex.getColumnIndex()]);
					} else if(cellElementObj instanceof CellElement) {
						cellElement = (CellElement)cellElementObj;
					} else {
						continue;
					}
					cellElement = ReportHelper.cloneCellElementForPaint(calculator, cellElement);
					cellElement.setRow(cellElement.getRow() + rowIndex);
					workSheet.addCellElement(cellElement,false);
				}
				//17.1.2.6.设置行高
				for(int di = 0; defaultDetailRowHeightList != null && di < defaultDetailRowHeightList.size(); di++) {
					workSheet.setRowHeight(rowIndex + di, defaultDetailRowHeightList.get(di));
				}
				// The detail band advances the output cursor by its template row count for every
				// data row.
				rowIndex += defaultDetailRowHeightList.size();
			}
			
        }
        
        //17.3.组尾 
        if(groupColumnIndices != null) {
        	int groupColumnIndex;
        	// After the last row all group levels close, so footers for every level are painted
        	// innermost first, showing the final row's values and the final group summaries.
        	for(int gi = groupColumnIndices.length - 1; gi >= 0; gi--) {
        		groupColumnIndex = groupColumnIndices[gi];
        		List groupFooterCellElementList = (List)groupFooterCellElementHash.get(new Integer(groupColumnIndex));
        		DoubleList groupFooterRowHeightList = (DoubleList)defaultGroupFooterRowHeightHash.get(new Integer(groupColumnIndex));
        		//设置组尾行
        		for(int ci = 0; groupFooterCellElementList != null && ci < groupFooterCellElementList.size(); ci++) {
        			CellElement cellElement = (CellElement) groupFooterCellElementList.get(ci);
        			cellElement = ReportHelper.cloneCellElementForPaint(calculator, cellElement);
        			cellElement.setRow(cellElement.getRow() + rowIndex);
        			workSheet.addCellElement(cellElement, false);
        		}
        		for(int gfi = 0; groupFooterRowHeightList != null && gfi < groupFooterRowHeightList.size(); gfi++) {
        			workSheet.setRowHeight(rowIndex + gfi, groupFooterRowHeightList.get(gfi));
        		}
        		rowIndex += groupFooterRowHeightList.size();
        	}
        }
        //17.4.页尾
        for(int i = 0; i < pageFooterCellElementList.size(); i++) {
        	CellElement cellElement = (CellElement) pageFooterCellElementList.get(i);
        	cellElement = ReportHelper.cloneCellElementForPaint(calculator, cellElement);
        	cellElement.setRow(cellElement.getRow() + rowIndex);
			workSheet.addCellElement(cellElement,false);
		}
        for(int i = 0; i < defaultPageFooterRowHeightList.size(); i++) {
        	workSheet.setRowHeight(rowIndex + i, defaultPageFooterRowHeightList.get(i));
        }
        rowIndex += defaultPageFooterRowHeightList.size();
        //17.5.报表尾
        for(int i = 0; i < reportFooterCellElementList.size(); i++) {
        	CellElement cellElement = (CellElement) reportFooterCellElementList.get(i);
        	ReportHelper.applyCellElementForPaint(calculator, cellElement);
        	cellElement.setRow(cellElement.getRow() + rowIndex);
			workSheet.addCellElement(cellElement,false);
		}
        for(int i = 0; i < defaultReportFooterRowHeightList.size(); i++) {
        	workSheet.setRowHeight(rowIndex + i, defaultReportFooterRowHeightList.get(i));
        }
        rowIndex += defaultReportFooterRowHeightList.size();
        //18.合并纵向相同值的单元格
        List cellElementList = new ArrayList();
        // Every painted cell is copied out, merged by
        // GroupReportHelper.mergeSameValueCellVertically, and re-added with the one-argument
        // addCellElement, replacing everything painted above.
        int count = workSheet.getCellElementCount();
        for (int i = 0; i < count; i++) {
			cellElementList.add(workSheet.getCellElement(i));
		}
        GroupReportHelper.mergeSameValueCellVertically(cellElementList);
        workSheet.removeAllCellElements();
        count = cellElementList.size();
		for (int i = 0; i < count; i++) {
			workSheet.addCellElement((CellElement)cellElementList.get(i));
		}
        //19.释放资源并返回工作表
		try {
			// A release failure is only printed, so the sheet is still returned.
			tableData.release();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return workSheet;
	}
	
	/**
	 * 处理curRowDataArray和lastRowDataArray，顺带设置行数
	 * @return 是否读取到下一行数据
	 */
	private boolean getNextRowDataArray() {
		// The current row is copied into lastRowDataArray before reading, so after the final call,
		// when no row remains, both buffers hold the last row. Counters advance only when a row is
		// actually read; any exception is logged and treated as the end of data.
		try {
			int columnCount = columnNames.length;
			//如果是第一行
			if (curRowDataArray == null) {
				curRowDataArray = new Object[columnCount];
			} else { //如果不是第一行
				//clone
				if (lastRowDataArray == null) {
					lastRowDataArray = new Object[columnCount];
				}
				System.arraycopy(curRowDataArray, 0, lastRowDataArray, 0, curRowDataArray.length);
			}
			// curRowIndex is advanced only after all columns of the next row are read, so it
			// always names the row now in curRowDataArray.
			if(!tableData.hasRow(curRowIndex + 1)) {
				return false;
			}
			for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
				curRowDataArray[columnIndex] = tableData.getValueAt(curRowIndex + 1, columnIndex);
			}
			curRowIndex++;
			detail_number++;
			groupDetail_number++;
			pageDetail_number++;
			return true;
		} catch (Exception e) {
			FRCoreContext.log(e);
		}
		return false;
	}

	private void collectFunctionList(String content) {
		// Registers an accumulator for each name the formula text references. Per summary column X
		// and group column Y three forms are recognised: "SumOfX(Page)", "SumOfX(G:Y)" and plain
		// "SumOfX", each also with Avg, Count, Max, Min, Date and None.
		if (summaryColumnIndices == null) {
			return;
		}

		// Every recognised name contains "Of", so other formulas are skipped before the per-column
		// patterns are built.
		if (!content.matches(".*Of.*")) {
			return;
		}
		if(content.matches(".*\\Q(Page)\\E.*")) {
			for (int i = 0; i < summaryColumnIndices.length; i++) {
				int summaryColumnIndex = summaryColumnIndices[i];
				String columnName = columnNames[summaryColumnIndex];
				// \Q...\E quotes the name so its parentheses are matched literally. Example:
				// "SumOfAmount(Page)/2" with summary column Amount adds "SumOfAmount(Page)" with a
				// SumFunction to Amount's page list.
				if (content.matches(".*\\QSumOf" + columnName + "(Page)\\E.*")) {
					addNameFunctionToList(pageNameFunctions[i], new NameFunction("SumOf" + columnName + "(Page)", new SumFunction()));
				}
				if (content.matches(".*\\QAvgOf" + columnName + "(Page)\\E.*")) {
					addNameFunctionToList(pageNameFunctions[i], new NameFunction("AvgOf" + columnName + "(Page)", new AverageFunction()));
				}
				if (content.matches(".*\\QCountOf" + columnName + "(Page)\\E.*")) {
					addNameFunctionToList(pageNameFunctions[i], new NameFunction("CountOf" + columnName + "(Page)", new CountFunction()));
				}
				if (content.matches(".*\\QMaxOf" + columnName + "(Page)\\E.*")) {
					addNameFunctionToList(pageNameFunctions[i], new NameFunction("MaxOf" + columnName + "(Page)", new MaxFunction()));
				}
				if (content.matches(".*\\QMinOf" + columnName + "(Page)\\E.*")) {
					addNameFunctionToList(pageNameFunctions[i], new NameFunction("MinOf" + columnName + "(Page)", new MinFunction()));
				}
				if (content.matches(".*\\QDateOf" + columnName + "(Page)\\E.*")) {
					addNameFunctionToList(pageNameFunctions[i], new NameFunction("DateOf" + columnName + "(Page)", new DateFunction()));
				}
				if (content.matches(".*\\QNoneOf" + columnName + "(Page)\\E.*")) {
					addNameFunctionToList(pageNameFunctions[i], new NameFunction("NoneOf" + columnName + "(Page)", new NoneFunction()));
				}
			}
		}
		if(content.matches(".*\\Q(G:\\E.*")) {
			for (int i = 0; i < summaryColumnIndices.length; i++) {
				int summaryColumnIndex = summaryColumnIndices[i];
				// One list per summary column and group level, so "SumOfAmount(G:Region)" is
				// registered only under the Region level of the Amount column.
				for (int j = 0; j < groupColumnIndices.length; j++) {
					int groupColumnIndex = groupColumnIndices[j];
					List list = groupNameFunctionsArray[i][j];
					String summaryColumnName = columnNames[summaryColumnIndex];
					String groupColumnName = columnNames[groupColumnIndex];
					if (content.matches(".*\\QSumOf" + summaryColumnName + "(G:" + groupColumnName + ")\\E.*")) {
						addNameFunctionToList(list, new NameFunction("SumOf" + summaryColumnName + "(G:" + groupColumnName + ")", new SumFunction()));
					}
					if (content.matches(".*\\QAvgOf" + summaryColumnName + "(G:" + groupColumnName + ")\\E.*")) {
						addNameFunctionToList(list, new NameFunction("AvgOf" + summaryColumnName + "(G:" + groupColumnName + ")", new AverageFunction()));
					}
					if (content.matches(".*\\QCountOf" + summaryColumnName + "(G:" + groupColumnName + ")\\E.*")) {
						addNameFunctionToList(list, new NameFunction("CountOf" + summaryColumnName + "(G:" + groupColumnName + ")", new CountFunction()));
					}
					if (content.matches(".*\\QMaxOf" + summaryColumnName + "(G:" + groupColumnName + ")\\E.*")) {
						addNameFunctionToList(list, new NameFunction("MaxOf" + summaryColumnName + "(G:" + groupColumnName + ")", new MaxFunction()));
					}
					if (content.matches(".*\\QMinOf" + summaryColumnName + "(G:" + groupColumnName + ")\\E.*")) {
						addNameFunctionToList(list, new NameFunction("MinOf" + summaryColumnName + "(G:" + groupColumnName + ")", new MinFunction()));
					}
					if (content.matches(".*\\QDateOf" + summaryColumnName + "(G:" + groupColumnName + ")\\E.*")) {
						addNameFunctionToList(list, new NameFunction("DateOf" + summaryColumnName + "(G:" + groupColumnName + ")", new DateFunction()));
					}
					if (content.matches(".*\\QNoneOf" + summaryColumnName + "(G:" + groupColumnName + ")\\E.*")) {
						addNameFunctionToList(list, new NameFunction("NoneOf" + summaryColumnName + "(G:" + groupColumnName + ")", new NoneFunction()));
					}

				}
			}
		}
		// The grand pass runs for any text containing "Of" and uses word boundaries; since "(" is
		// a boundary, "SumOfAmount(G:Region)" also registers the plain "SumOfAmount", while
		// "SumOfAmounts" does not match column Amount.
		for (int i = 0; i < summaryColumnIndices.length; i++) {
			List list = grandNameFunctions[i];
			int summaryColumnIndex = summaryColumnIndices[i];
			String columnName = columnNames[summaryColumnIndex];
			if (content.matches(".*\\bSumOf" + columnName + "\\b.*")) {
				addNameFunctionToList(list, new NameFunction("SumOf" + columnName, new SumFunction()));
			}
			if (content.matches(".*\\bAvgOf" + columnName + "\\b.*")) {
				addNameFunctionToList(list, new NameFunction("AvgOf" + columnName, new AverageFunction()));
			}
			if (content.matches(".*\\bCountOf" + columnName + "\\b.*")) {
				addNameFunctionToList(list, new NameFunction("CountOf" + columnName, new CountFunction()));
			}
			if (content.matches(".*\\bMaxOf" + columnName + "\\b.*")) {
				addNameFunctionToList(list, new NameFunction("MaxOf" + columnName, new MaxFunction()));
			}
			if (content.matches(".*\\bMinOf" + columnName + "\\b.*")) {
				addNameFunctionToList(list, new NameFunction("MinOf" + columnName, new MinFunction()));
			}
			if (content.matches(".*\\bDateOf" + columnName + "\\b.*")) {
				addNameFunctionToList(list, new NameFunction("DateOf" + columnName, new DateFunction()));
			}
			if (content.matches(".*\\bNoneOf" + columnName + "\\b.*")) {
				addNameFunctionToList(list, new NameFunction("NoneOf" + columnName, new NoneFunction()));
			}
		}
	}
	
	/**
	 * Names are deduplicated, so a name referenced from several cells gets one accumulator and
	 * each row is added to it only once.
	 */
	private void addNameFunctionToList(List list, NameFunction nameFunction) {
		if (list == null) {
			list = new ArrayList();
		}
		boolean exist = false;
		for (int i = 0; i < list.size(); i++) {
			if (((NameFunction) list.get(i)).getName().equals(nameFunction.getName())) {
				exist = true;
				break;
			}
		}
		if (!exist) {
			list.add(nameFunction);
		}

	}
	
	private void setColumnNameValue(Object[] objs) {
		// Each column value is published under its bare name and with a "$" prefix, the two
		// spellings a formula can use for a column.
		for (int k = 0; k < columnNames.length; k++) {
			try {
				calculator.set(columnNames[k], objs[k]);
				calculator.set("$" + columnNames[k], objs[k]);
			} catch (Exception exception) {
				FRCoreContext.log(exception);
			}
		}
	}

	private void setSummary() {
		//汇总信息
		if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
			// The current row's value of summary column k goes to its group-level, grand and page
			// accumulators, both formula-registered and data-function ones; results are then
			// published with grand last, so for the "$$$" names shared by page and grand data
			// functions the calculator keeps the grand result.
			for (int k = 0; k < summaryColumnIndices.length; k++) {
				int summaryColumnIndex = summaryColumnIndices[k]; 
				if (groupColumnIndices != null && groupColumnIndices.length > 0) {
					for (int gii = 0; gii < groupColumnIndices.length; gii++) {
						List subNameFunctionList = groupNameFunctionsArray[k][gii];
						for (int i = 0; subNameFunctionList != null && i < subNameFunctionList.size(); i++) {
							((NameFunction) subNameFunctionList.get(i)).getFunction().addData(curRowDataArray[summaryColumnIndex]);
						}
					}
					if (oldGroupSummaryArray != null) {
						for (int gii = 0; gii < groupColumnIndices.length; gii++) {
							oldGroupSummaryArray[k][gii].getFunction().addData(curRowDataArray[summaryColumnIndex]);
						}
					}
				}
				List grandNameFunctionList = grandNameFunctions[k];
				List pageNameFunctionList = pageNameFunctions[k];
				for (int i = 0; grandNameFunctionList != null && i < grandNameFunctionList.size(); i++) {
					((NameFunction) grandNameFunctionList.get(i)).getFunction().addData(curRowDataArray[summaryColumnIndex]);
				}
				if (odlGrandSummarys != null) {
					odlGrandSummarys[k].getFunction().addData(curRowDataArray[summaryColumnIndex]);
				}
				for (int i = 0; pageNameFunctionList != null && i < pageNameFunctionList.size(); i++) {
					((NameFunction) pageNameFunctionList.get(i)).getFunction().addData(curRowDataArray[summaryColumnIndex]);
				}
				if (oldPageSummarys != null) {
					oldPageSummarys[k].getFunction().addData(curRowDataArray[summaryColumnIndex]);
				}
			}
		}
		setGroupSummary();
		setPageSummary();
		setGrandSummary();
	}
	
	private void setPageSummary() {
		// Publishes each formula-registered page accumulator's current result under its registered
		// name, then the page data-function results.
		if(summaryColumnIndices != null && summaryColumnIndices.length > 0) {
			for(int k = 0; k < summaryColumnIndices.length;k++) {
				List nameFunctionList = pageNameFunctions[k];
				for(int i = 0; nameFunctionList != null && i < nameFunctionList.size(); i++) {
					NameFunction nameFunction = (NameFunction)nameFunctionList.get(i);
					try {
						calculator.set(nameFunction.getName(), nameFunction.getFunction().getResult());
					} catch (Exception e) {
						FRCoreContext.log(e);
					}
				}
			}
		}
		compatePageSummary();
	}
	
	private void resetPageSummary() {
		// Clears every page accumulator, formula-registered and data-function, so their published
		// results restart from the functions' reset state.
		if(summaryColumnIndices != null && summaryColumnIndices.length > 0) {
			for(int k = 0; k < summaryColumnIndices.length;k++) {
				List nameFunctionList = pageNameFunctions[k];
				for(int i = 0; nameFunctionList != null && i < nameFunctionList.size(); i++) {
					NameFunction nameFunction = (NameFunction)nameFunctionList.get(i);
					nameFunction.getFunction().reset();
				}
			}
		}
		resetCompatePageSummary();
	}
	
	private void setGroupSummary() {
		// Without group columns there are no group accumulators, so nothing is published,
		// including the "$$" data-function results.
		if(groupColumnIndices == null) {
			return;
		}
		if(summaryColumnIndices != null && summaryColumnIndices.length > 0) {
			for(int k = 0; k < summaryColumnIndices.length;k++) {
				for(int gi = 0; gi < groupColumnIndices.length; gi++) {
					List nameFunctionList = groupNameFunctionsArray[k][gi];
					for(int i = 0; nameFunctionList != null && i < nameFunctionList.size(); i++) {
						NameFunction nameFunction = (NameFunction)nameFunctionList.get(i);
						try {
							calculator.set(nameFunction.getName(), nameFunction.getFunction().getResult());
						} catch (Exception e) {
							FRCoreContext.log(e);
						}
					}
				}
			}
		}
		compateGroupSummary();
	}
	
	private void resetGroupSummary(int idx) {
		// idx is the first group level to clear; levels idx and deeper are reset in both the
		// formula-registered and the data-function accumulators, and idx 0 clears every level.
		if(groupColumnIndices == null) {
			return;
		}
		if(summaryColumnIndices != null && summaryColumnIndices.length > 0) {
			for(int k = 0; k < summaryColumnIndices.length;k++) {
				for(int gi = idx; gi < groupColumnIndices.length; gi++) {
					List nameFunctionList = groupNameFunctionsArray[k][gi];
					for(int i = 0; nameFunctionList != null && i < nameFunctionList.size(); i++) {
						NameFunction nameFunction = (NameFunction)nameFunctionList.get(i);
						nameFunction.getFunction().reset();
					}
				}
			}
		}
		resetCompateGroupSummary(idx);
	}
	
	private void setGrandSummary() {
		// Publishes the grand accumulators' results, then the "$$$" grand data-function results.
		if(summaryColumnIndices != null && summaryColumnIndices.length > 0) {
			for(int k = 0; k < summaryColumnIndices.length;k++) {
				List nameFunctionList = grandNameFunctions[k];
				for(int i = 0; nameFunctionList != null && i < nameFunctionList.size(); i++) {
					NameFunction nameFunction = (NameFunction)nameFunctionList.get(i);
					try {
						calculator.set(nameFunction.getName(), nameFunction.getFunction().getResult());
					} catch (Exception e) {
						FRCoreContext.log(e);
					}
				}
			}
		}
		compateGrandSummary();
	}
	
	private void resetGrandSummary() {
		// Called once before painting, so grand accumulators run over every row of the table.
		if(summaryColumnIndices != null && summaryColumnIndices.length > 0) {
			for(int k = 0; k < summaryColumnIndices.length;k++) {
				List nameFunctionList = grandNameFunctions[k];
				for(int i = 0; nameFunctionList != null && i < nameFunctionList.size(); i++) {
					NameFunction nameFunction = (NameFunction)nameFunctionList.get(i);
					nameFunction.getFunction().reset();
				}
			}
		}
		resetCompateGrandSummary();
	}
	
	private void compatePageSummary() {
		// Data-function results exist only when grand data functions are configured, which is when
		// oldPageSummarys was built.
		if(groupReport.getGrandDataFunctions() != null && summaryColumnIndices != null) {
			for(int i = 0; i < oldPageSummarys.length;i++) {
				NameFunction nameFunction = oldPageSummarys[i];
				if(nameFunction != null) {
					try {
						calculator.set(nameFunction.getName(), nameFunction.getFunction().getResult());
					} catch (Exception e) {
						FRCoreContext.log(e);
					}
				}
			}
		}
	}
	private void resetCompatePageSummary() {
		if(groupReport.getGrandDataFunctions() != null && summaryColumnIndices != null) {
			for(int i = 0; i < oldPageSummarys.length;i++) {
				NameFunction nameFunction = oldPageSummarys[i];
				if(nameFunction != null) {
					nameFunction.getFunction().reset();
				}
			}
		}
	}
	
	private void compateGrandSummary() {
		if(groupReport.getGrandDataFunctions() != null && summaryColumnIndices != null) {
			// Grand data-function results are published under "$$$" plus the column name, the same
			// names the page data functions use.
			for(int i = 0; i < odlGrandSummarys.length;i++) {
				NameFunction nameFunction = odlGrandSummarys[i];
				if(nameFunction != null) {
					try {
						calculator.set(nameFunction.getName(), nameFunction.getFunction().getResult());
					} catch (Exception e) {
						FRCoreContext.log(e);
					}
				}
			}
		}
	}
	
	private void resetCompateGrandSummary() {
		if(groupReport.getGrandDataFunctions() != null && summaryColumnIndices != null) {
			for(int i = 0; i < odlGrandSummarys.length;i++) {
				NameFunction nameFunction = odlGrandSummarys[i];
				if(nameFunction != null) {
					nameFunction.getFunction().reset();
				}
			}
		}
	}
	
	private void compateGroupSummary() {
		if(groupReport.getSubDataFunctions() != null && summaryColumnIndices != null) {
			// Iterates summary columns, then group levels outer to inner; since all levels of one
			// column share a single "$$" name, the innermost level's result is set last and is the
			// one left in the calculator.
			for(int li = 0; li < oldGroupSummaryArray.length;li++) {
				NameFunction[] groupCompateSummarys = oldGroupSummaryArray[li];
				for(int i = 0; i < groupCompateSummarys.length;i++) {
					NameFunction nameFunction = groupCompateSummarys[i];
					if(nameFunction != null) {
						try {
							calculator.set(nameFunction.getName(), nameFunction.getFunction().getResult());
						} catch (Exception e) {
							FRCoreContext.log(e);
						}
					}
				}
			}
		}
	}
	
	private void resetCompateGroupSummary(int idx) {
		if(groupReport.getSubDataFunctions() != null && summaryColumnIndices != null) {
			for(int li = 0; li < oldGroupSummaryArray.length;li++) {
				NameFunction[] groupCompateSummarys = oldGroupSummaryArray[li];
				// Starting at idx leaves the data-function accumulators of unchanged outer levels
				// running across the break.
				for(int i = idx; i < groupCompateSummarys.length;i++) {
					NameFunction nameFunction = groupCompateSummarys[i];
					if(nameFunction != null) {
						nameFunction.getFunction().reset();
					}
				}
			}
		}
	}
	
	private void setDetailNumber() {
		try {
			// Publishes the overall row counter; for example the fifth data row gets 5.
			calculator.set("$$detail_number", new Integer(detail_number));
		} catch (Exception e) {
			FRCoreContext.log(e);
		}
	}
	
	private void setGroupDetailNumber() {
		try {
			// Publishes the row number within the current innermost group; the third row after a
			// group break gets 3.
			calculator.set("$$groupDetail_number", new Integer(groupDetail_number));
		} catch (Exception e) {
			FRCoreContext.log(e);
		}
	}
	
	private void setPageDetailNumber() {
		try {
			// Publishes the page row counter, which is never reset after the start, so it counts
			// rows from the beginning of the table.
			calculator.set("$$pageDetail_number", new Integer(pageDetail_number));
		} catch (Exception e) {
			FRCoreContext.log(e);
		}
	}
}
