/*
 * Key that describes a drawn shape by its category label, numeric value, series and chart style,
 * so two keys built from the same values match. equals compares all four by value, hashCode is a
 * constant that stays consistent with it, and clone copies the style so the copy can change it
 * without touching the original.
 */
package bof.complexreport.chart.core;

import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.chart.style.ChartStyle;

import java.io.Serializable;

public class ShapeKey implements Serializable, Cloneable {
        
    //x轴label
	private Object xLabel=null;
        
    //y轴值
	private double yValue = 0;	
	
    //系列名称
	private Object series=null;
        
    //构造的时候需要放入包含着颜色信息的ChartStyle
	private ChartStyle chartStyle;
	
	/**
	 * 构造时的参数分别是:chartStyle包含着每个点的颜色, xLabel是分类名称, YValue是数值, Series是系列名称将其看作ShapeKey参数
	 * 使其有了一定的KEY属性,即该SHAPE是由什么参数画出来的<br>
	 *
	 * 当曲线图时,xLabel是具体的Y轴的点值,yvalue没用,Series是Chart的每条折线名称
	 * @return xLabel
	 */
	public Object getXLabel() {
		// For a line chart the label holds the point value and yValue is not used.
		return this.xLabel;
	}
	
	public void setXLabel(Object xLabel) {
		this.xLabel = xLabel;
	}
        
    //返回key的y轴值
    public double getYValue() {
        return this.yValue;
    }
    
    //设置key的Y轴值
    public void setYValue(double value) {
        this.yValue = value;
    }

    //返回系列名称
    public Object getSeries(){
        return this.series;
    }
    
    //设置系列名称
    public void setSeries(Object series){
        this.series = series;
    }
	
    //设置图形样式
    public void setChartStyle(ChartStyle chartStyle) {
        this.chartStyle = chartStyle;
    }

    public ChartStyle getChartStyle() {
        return this.chartStyle;
    }
	
    //重写hashcode方法.
    public int hashCode() {
        // A constant hash is always consistent with the value-based equals, but it puts every key
        // in one hash bucket, so lookups in hash tables are settled by equals comparisons one by
        // one.
        return 100;
    }

    /**
     * 重写equals方法:当参数值相同的情况下认为二者相等.
     * @param object Object
     * @return boolean
     */
    public boolean equals(Object object) {
        if (! (object instanceof ShapeKey)) {
            return false;
        }
	    
        ShapeKey newShapeKey = (ShapeKey) object;
	        
        // xLabel and series are compared by value. yValue uses ==, so a NaN
        // value never equals anything, itself included.
        return (ComparatorUtils.equals(this.getXLabel(), newShapeKey.getXLabel())
		        && this.getYValue() == newShapeKey.getYValue()
		        && ComparatorUtils.equals(this.getSeries(), newShapeKey.getSeries())
                && ComparatorUtils.equals(this.getChartStyle(), newShapeKey.getChartStyle()));
    }
	
	/**
     * 克隆方法
     * @return Object
	 */
	public Object clone() throws CloneNotSupportedException{
		// The inherited clone copies fields shallowly: xLabel and series stay shared with the
		// original and only the chart style is cloned.
		ShapeKey newShapeKey = (ShapeKey)super.clone();
                
        if(this.getChartStyle() != null){
            newShapeKey.setChartStyle((ChartStyle) this.getChartStyle().clone());
		}
                
		return newShapeKey;
	}
	
	public String toString() {
		// Series text, a space, then label text; series S1 with label Q1 gives S1 Q1.
		return this.series.toString() + " " + this.xLabel.toString();
	}

}
