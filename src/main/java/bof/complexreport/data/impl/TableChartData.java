/*
 * TableChartData turns the rows of a TableData into chart categories, series and values. The
 * constructor stores one of three column layouts. The first call to a count, label or value getter
 * runs checkInData. That method may wrap the table in a SortAlter and scans every row once. It
 * fills two lists of distinct names, in the order they first appear, and a hashtable holding one
 * cloned DataFunction per (category, series) pair, which accumulates that pair's cells.
 * isCheckedIn then keeps the result cached, and no setter clears it, so configuration changed
 * after the first query does not alter the cached layout.
 */
package bof.complexreport.data.impl;

import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.list.BoolList;
import bof.complexreport.base.core.list.IntList;
import bof.complexreport.chart.plot.PlotUtil;
import bof.complexreport.data.AbstractChartData;
import bof.complexreport.data.TableData;
import bof.complexreport.data.core.DataUtils;
import bof.complexreport.data.impl.alter.SortAlter;
import bof.complexreport.data.util.SortOrder;
import bof.complexreport.data.util.function.DataFunction;
import bof.complexreport.data.util.function.NoneFunction;
import bof.complexreport.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class TableChartData extends AbstractChartData {


	//baseTableData—指明了对应的TableData
	private TableData baseTableData;
	//categoryLabelIndex—对应TableData的列作为ChartData的类标签
	private int categoryLabelIndex;
	//categoryLabelSortOrder—对categoryLabelIndex做排序
	private SortOrder categoryLabelSortOrder;
	//seriesIndex,seriesIndexArrayList—对应TableData的第几列做为序列列（或者1-N多列做为序列列），
	//其value值作为ChartData的序列标签 N：n
	private int seriesIndex;
	private int[] seriesIndexArray;
	//seriesSortOrder- N：n 的左右两列数据按列作排序
	private SortOrder seriesSortOrder;
	//summaryColumnIndex—N：1与categoryLabel对应的其value值作为图表值的列
	//summaryColumnIndexArray－N：n对应的于1-N个序列列对应的1-N个值列，通过summaryColumnIndexArray确定与seriesIndexArray组成双层循环定位X轴类标签和Y轴序列标签内的图表值
	private int summaryColumnIndex = -1;
	private int[] summaryColumnIndexArray = new int[]{-1};
	//summaryFunctionArray- N：n 分别对应1－N个值列的累计函数 若为NONE则只显示序列列的名称，否则显示 the function's displayname[the name of the column]
	private DataFunction[] summaryFunctionArray;

	private List categoryLabelMultiNameList = new ArrayList();//list的顺序是根据categoryLabelSortOrder参数决定的
	private List seriesMultiNameList = new ArrayList();//同上;ObjectName(obj)
	private Hashtable valueFunctionHash = new Hashtable(); //<XlabelSeriesMultiKey, DataFunction>

	private boolean isCheckedIn = false;
	private boolean isthird = false;

	/**
	 * 构造表格图表数据对象
	 * @param base              表格数据
	 * @param columnIndices     X轴列，或者X轴列与序列列
	 * @param orders            对应列的排序方式
	 * @param summaryColumnIndices  giving the column to be summarized(可以为多个)
	 * @param functions         corresponding for summarized-column(相应的1-N)
	 */
	public TableChartData(TableData base, int[] columnIndices, SortOrder[] orders, int[] summaryColumnIndices, DataFunction[] functions){
		/**
		 * 当列数组的长度为1时：聚合列只有一个为third情况，有多个为first情况;
		 * 当列数组长度为大于1时-second 此时聚合列只取第一个，因为第二列为序列列
		 */
		if(columnIndices.length > 0 && summaryColumnIndices.length > 0){
            // If either index array is empty, nothing is configured: summaryFunctionArray stays
            // null and every count is 0. Otherwise, for example, columns {0} with summary {3}
            // gives the third setup, {0} with {2,3} the first, and {0,1} with {4} the second. The
            // second setup uses only summaryColumnIndices[0] and functions[0], and it needs orders
            // of length 2.
            if(columnIndices.length == 1){
                if(summaryColumnIndices.length == 1){
                    thirdChartData(base, columnIndices[0], orders[0], summaryColumnIndices[0], functions[0]);
                } else {
                    firstChartData(base, columnIndices[0], orders[0], summaryColumnIndices, functions);
                }
            } else {
                secondChartData(base, columnIndices, orders, summaryColumnIndices[0], functions[0]);
            }
		}
	}

	/**
	 * 得到创建该报表的根部TableData，
	 * 即得到创建该Map应用的最基础的表格数据源
	 * 不一定是直接用来创建Map的那个表格数据源
	 */
	public TableData getRootTableData(){
		// DataUtils walks from the direct base table to the table it was ultimately built on.
		return DataUtils.getRootTableData(this.getBaseTableData());
	}

	public TableData getBaseTableData(){
		return baseTableData;
	}

	//N：n情况的初始化
	private void firstChartData(TableData base, int xLabelColumnIndex,
								SortOrder xLabelSortOrder, int[] seriesColumnIndexArray,
								DataFunction[] functions) {
		this.baseTableData = base;
		this.setCategoryLabelIndex(xLabelColumnIndex);
		this.setCategoryLabelSortOrder(xLabelSortOrder);
		// The same array serves as both series columns and summary columns: in the multi-function
		// scan, column seriesIndexArray[j] names series j and supplies its values, paired with
		// summaryFunctionArray[j]. Which scan runs depends only on how many functions there are,
		// not on which setup stored them.
		this.setSeriesIndexArray(seriesColumnIndexArray);
		this.setSummaryColumnIndexArray(seriesColumnIndexArray);
		this.setSummaryFunctionArray(functions);
	}

	/**
	 * 1：N 用不到序列列和聚合列数组
	 * @param tableData     表格数据
	 * @param LabelColumnIndexArray LabelColumnIndexArray[0]-左边一列
     * @param LabelSortOrdersArray  分别对应的排序
     * @param summaryColumnIndex    指明聚合列
     * @param summaryFunction       聚合函数
     */
    private void secondChartData(TableData tableData,
                                 int[] LabelColumnIndexArray,
                                 SortOrder[] LabelSortOrdersArray,
                                 int summaryColumnIndex,
                                 DataFunction summaryFunction) {
        this.baseTableData = tableData;
        this.setCategoryLabelIndex(LabelColumnIndexArray[0]);
        this.setCategoryLabelSortOrder(LabelSortOrdersArray[0]);
        // The second column's cell values become the series names, so each distinct value there is
        // its own series.
        this.setSeriesIndex(LabelColumnIndexArray[1]);
        this.setSeriesSortOrder(LabelSortOrdersArray[1]);
        this.setSummaryColumnIndex(summaryColumnIndex);
        this.setSummaryFunctionArray(new DataFunction[] {summaryFunction});
    }

    /**
     * 1：1 用不到序列列数组，seriesIndex和summaryColumnIndex都取summaryColumnIndex
     * @param tableData         表格数据
     * @param LabelColumnIndex  X轴列
     * @param LabelSortOrders   X轴列对应排序
     * @param summaryColumnIndex    指明聚合列
     * @param summaryFunction       聚合函数
     */
    private void thirdChartData(TableData tableData,
                                int LabelColumnIndex,
                                SortOrder LabelSortOrders,
                                int summaryColumnIndex,
                                DataFunction summaryFunction) {
        // isthird makes checkInData name the series after the summary column instead of after cell
        // values, so every row falls into one series.
        isthird = true;
        this.baseTableData = tableData;
        this.setCategoryLabelIndex(LabelColumnIndex);
        this.setCategoryLabelSortOrder(LabelSortOrders);
        this.setSeriesIndex(summaryColumnIndex);
        this.setSummaryColumnIndex(summaryColumnIndex);
        this.setSummaryFunctionArray(new DataFunction[]{summaryFunction});
    }

	public int getCategoryLabelIndex() {
		return categoryLabelIndex;
	}

	public void setCategoryLabelIndex(int xlabelIndex) {
		categoryLabelIndex = xlabelIndex;
	}

	public SortOrder getCategoryLabelSortOrder() {
		return categoryLabelSortOrder;
	}

	public void setCategoryLabelSortOrder(SortOrder xlabelSortOrder) {
		categoryLabelSortOrder = xlabelSortOrder;
	}

	public int getSeriesIndex() {
		return seriesIndex;
	}

	public void setSeriesIndex(int seriesIndex) {
		this.seriesIndex = seriesIndex;
	}

	public int[] getSeriesIndexArray() {
		return seriesIndexArray;
	}

	public void setSeriesIndexArray(int[] seriesIndexArray) {
		this.seriesIndexArray = seriesIndexArray;
	}

	public void setSeriesSortOrder(SortOrder seriesSortOrder) {
		this.seriesSortOrder = seriesSortOrder;
	}

	public SortOrder getSeriesSortOrder() {
		return seriesSortOrder;
	}

	public int getSummaryColumnIndex() {
		return summaryColumnIndex;
	}

	public void setSummaryColumnIndex(int summaryColumnIndex) {
		this.summaryColumnIndex = summaryColumnIndex;
	}

	public int[] getSummaryColumnIndexArray() {
		return summaryColumnIndexArray;
	}

	public void setSummaryColumnIndexArray(int[] summaryColumnIndexArray) {
		this.summaryColumnIndexArray = summaryColumnIndexArray;
	}

	public DataFunction[] getSummaryFunctionArray() {
		return summaryFunctionArray;
	}

	public void setSummaryFunctionArray(DataFunction[] summaryFunctionArray) {
		// Null entries are replaced in place in the caller's array, so the caller sees the
		// NoneFunction objects too. A null array fails at the length read.
		int n = summaryFunctionArray.length;
		//设置统计函数列数组，若某个统计函数为NULL，则设置为NONE
		for(int i=0;i<n;i++){
			if(summaryFunctionArray[i] == null){
				summaryFunctionArray[i] = new NoneFunction();
			}
		}
		this.summaryFunctionArray = summaryFunctionArray;
	}

	/********************************  public method ********************************/

	public int getXLabelCount() {
		return getCategoryLabelCount();
	}

	public int getCategoryLabelCount() {
		checkInData();
		if(categoryLabelMultiNameList == null){
			return 0;
		}
		return categoryLabelMultiNameList.size();
	}

    public int getSeriesCount() {
        checkInData();
        if (seriesMultiNameList == null) {
            return 0;
        }
        //1：1情况下最多只有一个序列
        if (isthird) {
            // In the third setup the series name is built from the column name alone, so the list
            // holds at most one entry. The cap also keeps the count at 0 when there are no rows.
            return Math.min(seriesMultiNameList.size(), 1);
        }
        return seriesMultiNameList.size();
    }

	/**
	 * xLabel
	 * xaxis元素标记
	 * @param labelIndex
	 * @return
	 */
	public Object getXLabel(int labelIndex) {
		return getCategoryLabel(labelIndex);
	}

	/**
	 * categoryLabel
	 * xaxis元素标记
	 * @param labelIndex
	 * @return
	 */
	public Object getCategoryLabel(int labelIndex) {
		checkInData();
		// labelIndex must lie in 0..getCategoryLabelCount()-1, or List.get throws. The raw cell
		// value is returned, and it may be null.
		return ((ObjectName)categoryLabelMultiNameList.get(labelIndex)).getObjectThing();
	}

	public Object getSeriesLabel(int seriesIndex) {
		checkInData();
		// In the second setup this is the string form of a series cell. In the first and third
		// setups it is the column name, decorated with the function's display name unless that
		// function is a NoneFunction.
		return ((ObjectName)seriesMultiNameList.get(seriesIndex)).getObjectThing();
	}

	private Object innerGetValueAt(int seriesIndex, int xlabelIndex) {
		checkInData();

		ObjectName xlabelMultiName = (ObjectName)categoryLabelMultiNameList.get(xlabelIndex);
		ObjectName seriesMultiName = (ObjectName)seriesMultiNameList.get(seriesIndex);
		// A fresh key finds the stored function because keys compare by content through equals. A
		// pair that never occurred in any row has no entry and yields null.
		XlabelSeriesMultiKey xlabelSeriesMultiKey = getXlabelSeriesMultiKey(xlabelMultiName, seriesMultiName);
		DataFunction function = (DataFunction)valueFunctionHash.get(xlabelSeriesMultiKey);
		if(function == null){
			return null;
		}
		return function.getResult();
	}

	public Number getValueAt(int seriesIndex, int xlabelIndex) {
		try {
			Object value = this.innerGetValueAt(seriesIndex, xlabelIndex);
			if(value == null){
				// Values are converted in this order: null becomes 0, a Number is returned as is,
				// and anything else is parsed from its string form, so "12.5" becomes 12.5. If
				// parsing throws, the catch looks the value up again and passes it to
				// PlotUtil.dateToNumber.
				return new Integer(0);
			}
			if(value instanceof Number){
				return (Number)value;
			}
			String valueStr = Utils.objectToString(value);
			return Double.valueOf(valueStr);
		} catch(Exception e){
			return PlotUtil.dateToNumber(this.innerGetValueAt(seriesIndex, xlabelIndex));
		}
	}

	/**
	 * rangeLabel
	 * 对应seriesIndex的(xlabel)的实例名称
	 * @param seriesIndex
	 * @param xLabelIndex
	 * @return
	 */
	public Object getYLabel(int seriesIndex, int xLabelIndex) {
		return getRangeLabel(seriesIndex, xLabelIndex);
	}

	/**
	 * functionValue
	 * @param seriesIndex
	 * @param xLabelIndex
	 * @return
	 */
	public Object getRangeLabel(int seriesIndex, int xLabelIndex) {
		// The accumulated result is returned unconverted, so this can be null or a non-number,
		// unlike getValueAt.
		return this.innerGetValueAt(seriesIndex, xLabelIndex);
	}

    /********************************* private method **************************************/

	private void checkInData() {
		// The first call does the whole scan. isCheckedIn is set only after the scan completes, so
		// a scan that throws is cleared and run again on the next call.
		if(isCheckedIn){
			return;
		}
		categoryLabelMultiNameList.clear();
		seriesMultiNameList.clear();
		valueFunctionHash.clear();
		// With no functions configured, the data is marked as loaded with empty lists, so every
		// count reports 0.
		if(summaryFunctionArray == null){
			isCheckedIn = true;
			return;
		}
		TableData baseTableData = getBaseTableData();
		// One function covers the second and third setups, and also the first setup when only one
		// function was supplied.
		if(summaryFunctionArray.length == 1){
			IntList sortColumnIndexList = new IntList();
			BoolList sortOrderList = new BoolList();
			// An order code of 0 means the column is not sorted. Code 1 maps to true and any other
			// non-zero code to false. The category column becomes the primary sort key and the
			// series column the secondary one.
			if((categoryLabelSortOrder != null)
					&& (categoryLabelSortOrder.getOrder() != 0)){
				sortColumnIndexList.add(categoryLabelIndex);
				if(categoryLabelSortOrder.getOrder() == 1){
					sortOrderList.add(true);
				} else {
					sortOrderList.add(false);
				}
			}

			if((seriesSortOrder != null)
					&& (seriesSortOrder.getOrder() != 0)){
				sortColumnIndexList.add(seriesIndex);
				if(seriesSortOrder.getOrder() == 1){
					sortOrderList.add(true);
				} else {
					sortOrderList.add(false);
				}
			}

			if(sortColumnIndexList.size() > 0){
				// The sorted view replaces the local baseTableData only for this scan. Because
				// names are added in the order rows are read, this sort decides the order of the
				// labels.
				baseTableData = new SortAlter(baseTableData, sortColumnIndexList.toArray(), sortOrderList.toArray());
			}

			//为序列和类别名数组赋值
			int rowCount = baseTableData.getRowCount();
			for(int i=0;i<rowCount;i++){
				Object xlabelValue = baseTableData.getValueAt(i, categoryLabelIndex);
				Object seriesValue = baseTableData.getValueAt(i, seriesIndex);
				ObjectName xlabelMultiName = new ObjectName(xlabelValue);
				ObjectName seriesMultiName;
				// For a display name D and a column name C, the series is named D[C], or just C
				// under NoneFunction.
				if(isthird){
					StringBuffer seriesValueName = new StringBuffer();
					if(!(summaryFunctionArray[0] instanceof NoneFunction)){
						seriesValueName.append(DataUtils.getFunctionDisplayName(summaryFunctionArray[0]));
						seriesValueName.append("[");
					}
					seriesValueName.append(baseTableData.getColumnName(seriesIndex));
					if(!(summaryFunctionArray[0] instanceof NoneFunction)){
						seriesValueName.append("]");
					}
					seriesMultiName = new ObjectName(seriesValueName.toString());
				} else{
					// The series key is the cell's string form; a null series cell becomes the
					// empty string.
					seriesMultiName = new ObjectName(seriesValue == null ? "" : seriesValue.toString());
				}
				XlabelSeriesMultiKey xlabelSeriesMultiKey = getXlabelSeriesMultiKey(xlabelMultiName, seriesMultiName);
				DataFunction function = (DataFunction)valueFunctionHash.get(xlabelSeriesMultiKey);
				// The first row of each pair registers both names, using linear contains checks
				// through ObjectName.equals. It then clones the prototype function, so each pair
				// gets its own accumulator.
				if(function == null){
					if(!categoryLabelMultiNameList.contains(xlabelMultiName)){//categoryLabelMultiNameList列表中不存在xlabelMultiName
						categoryLabelMultiNameList.add(xlabelMultiName);
					}

					if(!seriesMultiNameList.contains(seriesMultiName)){
						seriesMultiNameList.add(seriesMultiName);
					}
					try {
						function = (DataFunction) summaryFunctionArray[0].clone(); //summaryFunctionArray只有一个元素时
					} catch (CloneNotSupportedException e) {
						// Names added just above stay in the lists, but the pair gets no function,
						// so getValueAt reports 0 for it.
						continue;
					}
					//将functionValue值放入多主键关系索引中
					valueFunctionHash.put(xlabelSeriesMultiKey, function);
				}

				// An out-of-range summary column, including the default -1, leaves the function
				// without any data. A NullPointerException from addData is swallowed, so that row
				// adds nothing.
				if((summaryColumnIndex >= 0) && (summaryColumnIndex < baseTableData.getColumnCount())){
				    try {
                        function.addData(baseTableData.getValueAt(i, summaryColumnIndex));
                    } catch (NullPointerException exp) {
				        //ignore it.
                    }
				}
			}
		} else {
			// In this branch only the category column is sorted. A null order or an order of 0
			// leaves sortOrderArray null, and then no SortAlter is made.
			int[] sortColumnIndexArray = {categoryLabelIndex};
			boolean[] sortOrderArray = null;
			if((categoryLabelSortOrder != null)
					&& (categoryLabelSortOrder.getOrder() != 0)){
				if(categoryLabelSortOrder.getOrder() == 1){
					sortOrderArray = new boolean[1];
					sortOrderArray[0] = true;
				} else {
					sortOrderArray = new boolean[1];
					sortOrderArray[0] = false;
				}
			}

			if(sortOrderArray != null && sortOrderArray.length > 0){
				baseTableData = new SortAlter(baseTableData, sortColumnIndexArray, sortOrderArray);
			}

			//为序列和类别名数组赋值
			int seriesCount = seriesIndexArray.length;
			int rowCount = baseTableData.getRowCount();
			for(int i=0;i<rowCount;i++){
				//第n－i键(xlabel的值)
				Object xlabelValue = baseTableData.getValueAt(i, categoryLabelIndex);
				ObjectName xlabelMultiName = new ObjectName(xlabelValue);
				for(int j=0;j<seriesCount;j++){
					StringBuffer seriesValueName = new StringBuffer();
					if(!(summaryFunctionArray[j] instanceof NoneFunction)){
						seriesValueName.append(DataUtils.getFunctionDisplayName(summaryFunctionArray[j]));
						seriesValueName.append("[");
					}
					seriesValueName.append(baseTableData.getColumnName(seriesIndexArray[j]));
					if(!(summaryFunctionArray[j] instanceof NoneFunction)){
						seriesValueName.append("]");
					}
					//第j-i键(seriesIndex的实例名称)
					ObjectName seriesMultiName = new ObjectName(seriesValueName.toString());
					XlabelSeriesMultiKey xlabelSeriesMultiKey = getXlabelSeriesMultiKey(xlabelMultiName, seriesMultiName);
					//xlabel和seriesIndex对应的值
					DataFunction function = (DataFunction)valueFunctionHash.get(xlabelSeriesMultiKey);
					if(function == null){ //如果这个xlabel和seriesIndex对应的值为空则直接放入
						if(!categoryLabelMultiNameList.contains(xlabelMultiName)){//第j-i键(xlabel的值)不包含在xlabels中则放入xlabels
							categoryLabelMultiNameList.add(xlabelMultiName);
						}

						if(!seriesMultiNameList.contains(seriesMultiName)){
							seriesMultiNameList.add(seriesMultiName);
						}
						try {
							function = (DataFunction) summaryFunctionArray[j].clone();
						} catch (CloneNotSupportedException e) {
							continue;
						}
						valueFunctionHash.put(xlabelSeriesMultiKey, function);
					}

					// Unlike the single-function branch, this has no column range check and no
					// NullPointerException catch.
					function.addData(baseTableData.getValueAt(i, seriesIndexArray[j]));
				}
			}
		}
		isCheckedIn = true;
	}

	private XlabelSeriesMultiKey getXlabelSeriesMultiKey(ObjectName xlabelMultiName, ObjectName seriesMultiName){
		return new XlabelSeriesMultiKey(xlabelMultiName, seriesMultiName);
	}

	/**
	 * Composite key made of a category name and a series name. Because hashCode is constant, every
	 * key falls into the same Hashtable bucket and equals alone decides matches, so a lookup costs
	 * time linear in the number of pairs.
	 */
	class XlabelSeriesMultiKey implements Serializable {
		private ObjectName XlabelObjectName;
		private ObjectName SeriesMultiName;

		public ObjectName getXlabelObjectName() {
			return XlabelObjectName;
		}

		public void setXlabelObjectName(ObjectName XlabelMultiName) {
			XlabelObjectName = XlabelMultiName;
		}

		public ObjectName getSeriesMultiName() {
			return SeriesMultiName;
		}

		public void setSeriesMultiName(ObjectName SeriesMultiName) {
			this.SeriesMultiName = SeriesMultiName;
		}

		/**
		 * 固定的哈希值，是否相等由equals决定
		 * @return
		 */
		public int hashCode(){
			return -1;
		}

		public boolean equals(Object object){
			if(!(object instanceof XlabelSeriesMultiKey)){
				return false;
			}
			XlabelSeriesMultiKey newRowColMultiKey = (XlabelSeriesMultiKey)object;
			return ComparatorUtils.equals(newRowColMultiKey.getXlabelObjectName(), this.getXlabelObjectName())
					&& ComparatorUtils.equals(newRowColMultiKey.getSeriesMultiName(), this.getSeriesMultiName());
		}

		public String toString(){
			return this.getXlabelObjectName().toString() + " " + this.getSeriesMultiName().toString();
		}

		public XlabelSeriesMultiKey(ObjectName XlabelMultiName, ObjectName SeriesMultiName) {
			this.setXlabelObjectName(XlabelMultiName);
			this.setSeriesMultiName(SeriesMultiName);
		}
	}

	/**
	 * ObjectName wraps a raw cell value and compares it with ComparatorUtils.equals. It does not
	 * override hashCode, which does not matter here: ObjectName is used only in list contains
	 * checks and inside keys whose hash is constant.
	 */
	class ObjectName implements Serializable {
		private Object objectThing;

		public Object getObjectThing() {
			return objectThing;
		}

		public void setObjectThing(Object objectThing) {
			this.objectThing = objectThing;
		}

		public boolean equals(Object object){
			return (object instanceof ObjectName)
					&& (ComparatorUtils.equals(((ObjectName)object).getObjectThing(), this.getObjectThing()));
		}

		/**
		 * A null value prints as the empty string.
		 */
		public String toString(){
			if(objectThing == null){
				return "";
			}
			StringBuffer buf = new StringBuffer();
			buf.append(objectThing.toString());
			return buf.toString();
		}

		public ObjectName(Object objectThing) {
			this.setObjectThing(objectThing);
		}
	}
}
