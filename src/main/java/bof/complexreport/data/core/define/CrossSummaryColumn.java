/*
 * Pairs a column name with an optional DataFunction, forming one summary column of a cross-table
 * definition. Equality compares both the name and the function through ComparatorUtils, and clone
 * also clones the function when one is set.
 */
package bof.complexreport.data.core.define;

import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.data.util.function.DataFunction;

import java.io.Serializable;

public class CrossSummaryColumn implements Cloneable, Serializable{
	private String name = null;
	private DataFunction function = null;

	/**
	 * The function stays null; it can be given later through setFunction.
	 */
	public CrossSummaryColumn(String name){
		this(name, null);
	}

	public CrossSummaryColumn(String name, DataFunction function){
		this.setName(name);
		this.setFunction(function);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DataFunction getFunction() {
		return function;
	}

	public void setFunction(DataFunction function) {
		this.function = function;
	}

	@Override
    public boolean equals(Object obj) {
    	if(!(obj instanceof CrossSummaryColumn)) return false;

    	CrossSummaryColumn crossSummaryColumn = (CrossSummaryColumn)obj;
    	return ComparatorUtils.equals(crossSummaryColumn.getName(),
    			this.getName()) &&
    			ComparatorUtils.equals(crossSummaryColumn.getFunction(),
        			this.getFunction());
	}

	@Override
    public Object clone() throws CloneNotSupportedException {
		CrossSummaryColumn newSummaryColumn = (CrossSummaryColumn)super.clone();
		// super.clone copies only the function reference, so a set function is cloned and replaced
		// to keep the two columns from sharing it.
		if(this.getFunction() != null)
			newSummaryColumn.setFunction((DataFunction)this.getFunction().clone());
		return newSummaryColumn;
	}
}
