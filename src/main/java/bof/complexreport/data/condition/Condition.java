package bof.complexreport.data.condition;

import bof.complexreport.base.XMLable;
import bof.complexreport.base.core.list.IntList;
import bof.complexreport.data.TableData;
import bof.complexreport.report.script.Calculator;

import java.io.Serializable;

/**
 * A filter that is evaluated either on a single value before data is loaded, or on table rows once
 * data is ready.
 */
public interface Condition extends Cloneable, Serializable, XMLable{
	/**
	 * eval something before report data set, such like as: 1.${gender} == "男";
	 * 2.${date} == 2008-3-1...etc.
	 */
    public boolean eval(Object value, Calculator calculator);

	/**
	 * eval tabledata when report data set filled
	 */
    public boolean eval(TableData table, Object[] objs, Calculator calculator);

    /**
     * TableData准备好的时候，用于分拣符合条件的rowindex
     */
    public IntList evalTableData(TableData table, IntList orgIntList, Calculator calculator);

    /**
     * Clone同上
     */
    public Object clone() throws CloneNotSupportedException;
}
