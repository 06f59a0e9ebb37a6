/*
 * Pairs a ColumnRow with an integer index as a value object. Equality needs an equal ColumnRow,
 * checked through ComparatorUtils, and the same index. hashCode combines the same two parts, so
 * instances can serve as map keys.
 */
package bof.complexreport.report.core;

import bof.complexreport.base.ColumnRow;
import bof.complexreport.base.core.ComparatorUtils;

import java.io.Serializable;

public class ColumnRowIndex implements Cloneable,Serializable{
	private ColumnRow columnRow;
	private int index;
	
	public ColumnRowIndex(){
		
	}
	
	public ColumnRowIndex(int c,int r,int index){
		this(new ColumnRow(c,r),index);
	}
	
	public ColumnRowIndex(ColumnRow columnRow,int index){
		this.columnRow=columnRow;
		this.index=index;
	}
	
	public int getIndex(){
		return index;
	}
	
	public void setIndex(int index){
		this.index=index;
	}
	
	public ColumnRow getColumnRow(){
		return columnRow;
	}
	
	public void setColumnRow(ColumnRow columnRow){
		this.columnRow=columnRow;
	}
	
	public boolean equals(Object obj){
		if(obj!=null&&obj instanceof ColumnRowIndex){
			ColumnRowIndex tmpParentInfor=(ColumnRowIndex)obj;
			return ComparatorUtils.equals(tmpParentInfor.getColumnRow(),this.columnRow)
				&&tmpParentInfor.getIndex()==index;
		}
		return false;
	}

	public int hashCode(){
		// A null columnRow counts as 0: for example, a null columnRow with index 4 hashes to 4.
		return (columnRow==null?0:columnRow.hashCode())*31+index;
	}

	public Object clone() throws CloneNotSupportedException {
		ColumnRowIndex newParentInfor=(ColumnRowIndex)super.clone();
		newParentInfor.setIndex(this.index);
		// The ColumnRow is cloned so the copy does not share it; this requires columnRow to be
		// non-null.
		newParentInfor.setColumnRow((ColumnRow)this.columnRow.clone());
		
		return newParentInfor;
	}
	
	public String toString(){
		StringBuffer sb=new StringBuffer();
		sb.append("(").append(columnRow).append(",").append(index).append(")");		
		return sb.toString();
	}
}
