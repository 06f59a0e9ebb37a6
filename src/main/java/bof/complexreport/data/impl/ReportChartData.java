/*
 * Supplies chart data from values gathered beforehand: category and series names in two lists, and
 * the values in a table keyed by ColumnRow. seriesPos decides which of the two indexes comes first
 * in that key. The X and Y label methods only delegate to the category and range methods.
 */
package bof.complexreport.data.impl;

import bof.complexreport.base.ColumnRow;
import bof.complexreport.data.ChartData;
import bof.complexreport.data.core.define.ReportDataDefinition;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ReportChartData implements  ChartData {
	//分类名集合
	private List categoryNameList=new ArrayList();
	//序列名集合
	private List seriesNameList=new ArrayList();
	//数据值HT,一个二维位置对应一个数据值
	private Hashtable seriesValueHashtable=new Hashtable();
	//序列位置，决定数据值HT中行列的取法
	private int seriesPos;

    /**
     * Keeps references to the given collections rather than copies, so later changes the caller
     * makes to them show up in this chart data.
     */
    public ReportChartData(List categoryNameList, List seriesNameList, Hashtable seriesValueHashtable, int seriesPos) {
        this.categoryNameList=categoryNameList;
        this.seriesNameList=seriesNameList;
        this.seriesValueHashtable=seriesValueHashtable;
        this.seriesPos=seriesPos;
    }

	//取分类名
	public Object getCategoryLabel(int labelIndex) {
        // Only the upper bound is checked: an index past the end gives an empty string, while a
        // negative one is passed on to List.get.
        if (labelIndex>=categoryNameList.size()) return "";
        return categoryNameList.get(labelIndex);
    }
	
	//取分类名数目
	public int getCategoryLabelCount() {
        return categoryNameList.size();
    }

    //取数据值
    public Object getRangeLabel(int seriesIndex, int labelIndex) {
        ColumnRow keyCR;
        // With SERIES_IN_COLUMN the key is built as (seriesIndex, labelIndex), and any other
        // seriesPos swaps the two. For example, series 1 and label 3 look up ColumnRow(1, 3) or
        // ColumnRow(3, 1). A missing key returns null.
        if (seriesPos==ReportDataDefinition.SERIES_IN_COLUMN)
            keyCR=new ColumnRow(seriesIndex, labelIndex);
        else
            keyCR=new ColumnRow(labelIndex, seriesIndex);
        return seriesValueHashtable.get(keyCR);
    }
	
	//取序列名数目
	public int getSeriesCount() {
        return seriesNameList.size();
    }

	//取序列名
	public Object getSeriesLabel(int index) {
        if (index>=seriesNameList.size()) return "";
        return seriesNameList.get(index);
    }

	//取数据
	public Number getValueAt(int seriesIndex, int labelIndex) {
        Object result=getRangeLabel(seriesIndex, labelIndex);
        // Missing and non-numeric values both read as 0, so a text value plots as zero.
        if ((result!=null) && (result instanceof Number)) return (Number)result;
        return new Integer(0);
    }

    //取分类名
    public Object getXLabel(int labelIndex) {
        return getCategoryLabel(labelIndex);
    }

    //取分类名数目
    public int getXLabelCount() {
        return getCategoryLabelCount();
    }

    //取数据值
    public Object getYLabel(int seriesIndex, int labelIndex) {
        return getRangeLabel(seriesIndex, labelIndex);
    }

}
