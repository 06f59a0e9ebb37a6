/*
 * Holds chart data as three arrays given to the constructor: series labels, category (x) labels
 * and a value grid indexed [series][category]. Counts come from the two label arrays, not from the
 * grid, so the grid must be at least that large. getValueAt turns a cell into a Number, passing
 * numbers through, turning SQL dates into epoch milliseconds and reading strings as dates. The X
 * and Y accessors only delegate to the category and range ones.
 */
package bof.complexreport.data.impl;

import bof.complexreport.data.AbstractChartData;

import java.sql.Date;

  /**

   * ArrayChartData<br>

   *

   * A Chart data that  all XLabelNames + SeriesLabelNames + chart datas performs with: Object[SeriesCount][XLabelCount]

   */



public class ArrayChartData extends AbstractChartData {



  	private String[] seriesLabelNames;

  	private String[] xLabelNames;

  	private Object[][] baseArrayData;



  	public ArrayChartData(String[] seriesLabelNames, String[] xLabelNames, Object[][] datas) {

  		this.seriesLabelNames = seriesLabelNames;

  		this.xLabelNames = xLabelNames;

  		this.baseArrayData = datas;

  	}



	public int getXLabelCount() {

		return this.getCategoryLabelCount();

	}



	public int getCategoryLabelCount() {

  		return xLabelNames.length;

  	}

  

  	public Object getXLabel(int xLabelIndex) {

  		return this.getCategoryLabel(xLabelIndex);

  	}



  	public Object getCategoryLabel(int xLabelIndex) {

  		return xLabelNames[ xLabelIndex ];

  	}

  

  	public int getSeriesCount() {

  		return seriesLabelNames.length;

  	}

  

  	public Object getSeriesLabel(int seriesIndex) {

  		return seriesLabelNames[ seriesIndex ];

  	}



  	public Number getValueAt(int seriesIndex, int xLabelIndex) {

  		Object dataBase = baseArrayData[ seriesIndex ][ xLabelIndex ];

  		Long returnV = new Long(0);

  	  if (dataBase instanceof Number) {

  		  return (Number)dataBase;

  	  } else if (dataBase instanceof java.sql.Date) {

    		returnV = new Long(((java.sql.Date)dataBase).getTime());

    		return returnV;

    	} else if (dataBase instanceof String) {

	      try {

	    	// Only the first ten characters are parsed, so "2024-03-05 10:00" reads as 2024-03-05.
	    	// A shorter string or a malformed date is caught below and gives null.
	    	java.sql.Date need = java.sql.Date.valueOf(dataBase.toString().substring(0, 10));

	    	returnV = new Long(need.getTime());

	    	return returnV;

	      } catch (IllegalArgumentException | IndexOutOfBoundsException exp) {

	    	  return null;

	      }

  	  }

  	  // Cells of any other type, such as a java.util.Date that is not a java.sql.Date, give null.
  	  return null;

  	}



  	public Object getYLabel(int seriesIndex, int xLabelIndex) {

  		return this.getRangeLabel(seriesIndex, xLabelIndex);

  	}

  

  	/**
  	 * Returns the raw cell, unconverted, unlike getValueAt.
  	 */
  	public Object getRangeLabel(int seriesIndex, int xLabelIndex) {

  		return baseArrayData[ seriesIndex ][ xLabelIndex ];

  	}



}
