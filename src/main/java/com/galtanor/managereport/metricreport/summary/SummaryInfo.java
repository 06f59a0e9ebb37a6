/*
 * Holds one cell's summary setting: the aggregation mode (sum, average, maximum, minimum or none),
 * the cell's row and column, and whether the fetch rule takes part. readXML parses the attributes
 * that writeXML prints, which lets the setting be saved and loaded. writeIndexXML prints only the
 * mode and the rule flag, for an entry that does not depend on cell position.
 */
package com.galtanor.managereport.metricreport.summary;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.XMLable;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * 报表的summary信息
 * 
 */
public class SummaryInfo implements Cloneable,Serializable,XMLable {
	
	/**
	 * 汇总方式
	 */
	private SummaryInfoType sumType;
	
	/**
	 * 行
	 */
    private int row;
    
    /**
     * 列
     */
    private int column;
    
    /**
     * 是否执行规则汇总
     */
    private boolean exeRule;
	
    /** 构造函数 */
    public SummaryInfo(){
    	// A new instance sums by default; row and column start at 0 and exeRule at false.
    	this.sumType = SummaryInfoType.SUM;
    }
    
    /**
     * 读取XML
     * 
     * @param element XML
     */
    public void readXML(Element element){
    	// Missing "c" or "r" leaves the current column or row unchanged, but a non-numeric value
    	// makes Integer.parseInt throw NumberFormatException.
    	if (BaseUtils.getAttrValue(element,"c")!=null){
            this.column = Integer.parseInt(BaseUtils.getAttrValue(element, "c"));
        }
        
        if (BaseUtils.getAttrValue(element,"r")!=null){
            this.row = Integer.parseInt(BaseUtils.getAttrValue(element, "r"));
        }
        
        // valueOf needs the exact constant name, such as "AVG", and throws
        // IllegalArgumentException on any other name; parseBoolean gives true only for "true" in
        // any letter case.
        this.sumType = SummaryInfoType.valueOf(BaseUtils.getAttrValue(element, "sumType"));
        this.exeRule = Boolean.parseBoolean(BaseUtils.getAttrValue(element, "exeRule"));
    }

    /**
     * 写出xml
     * 
     * @param writer 写出
     */
    public void writeXML(PrintWriter writer){
    	// UNDO cells write nothing, so readXML never sees UNDO from this output. For column 3, row
    	// 5, SUM and a true flag the output is <SummaryType c="3" r="5" sumType="SUM"
    	// exeRule="true"></SummaryType>.
    	if (sumType != SummaryInfoType.UNDO){
	    	writer.print("<SummaryType c=\""+column+"\" r=\"");
	    	writer.print(row + "\" " + "sumType=\"" + sumType.toString()  + "\" exeRule=\"" + exeRule + "\">");
	    	writer.println("</SummaryType>");
    	}
    }
    
    /**
     * 写出索引xml
     * 
     * @param writer 写出
     */
    public void writeIndexXML(PrintWriter writer){
    	// UNDO is written here too, with no row or column.
    	writer.print("<SummaryTypeIndex sumType=\"" + sumType.toString()  + "\" exeRule=\"" + exeRule + "\">");
    	writer.println("</SummaryTypeIndex>");
    }
    
    @Override
    public SummaryInfo clone()throws CloneNotSupportedException{
    	// super.clone copies every field, including row and column; the two setters then assign
    	// the same mode and flag to the copy.
    	SummaryInfo newObj = (SummaryInfo)super.clone();
        newObj.setSumType(sumType);
        newObj.setExeRule(exeRule);
        return newObj;
    }

    /**
     * 获取汇总方式
     * 
     * @return 汇总方式
     */
	public SummaryInfoType getSumType() {
		return sumType;
	}

	/**
	 * 设置汇总方式
	 * 
	 * @param sumType 汇总方式
	 */
	public void setSumType(SummaryInfoType sumType) {
		this.sumType = sumType;
	}

	/**
	 * 获取行
	 * 
	 * @return 行
	 */
	public int getRow() {
		return row;
	}

	/**
	 * 设置行
	 * 
	 * @param row 行
	 */
	public void setRow(int row) {
		this.row = row;
	}

	/**
	 * 获取列
	 * 
	 * @return 列
	 */
	public int getColumn() {
		return column;
	}

	/**
	 * 设置列
	 * 
	 * @param column 列
	 */
	public void setColumn(int column) {
		this.column = column;
	}

	/**
	 * 是否执行规则
	 * 
	 * @return 执行规则
	 */
	public boolean isExeRule() {
		return exeRule;
	}

	/**
	 * 设置执行规则
	 * 
	 * @param exeRule true执行规则,false不执行
	 */
	public void setExeRule(boolean exeRule) {
		this.exeRule = exeRule;
	}



}
