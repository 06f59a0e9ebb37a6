package bof.complexreport.data.source.sql;

import bof.complexreport.base.FCloneable;
import bof.complexreport.base.core.ComparatorUtils;

import java.io.Serializable;

/**
 * SQL Table Column
 */
public class SQLTableColumn implements FCloneable, Serializable {
	
	private SQLTable sqlTable;
	private String columnName;
	
	
	/**
	 * The table is kept by reference, so later changes to it are seen here.
	 */
	public SQLTableColumn(SQLTable table, String columnName) {
		this.sqlTable = table;
		this.columnName = columnName;
	} 
	
	
	/**
	 * get SQL Table
	 * @return sql table
	 */
	public SQLTable getSQLTable() {
		return sqlTable;
	}
	
	
	/**
	 * get column name
	 * @return Column Name
	 */
	public String getColumnName() {
		return columnName;
	}
	
	
	/**
	 * Check two object equals
	 * @param obj An object
	 *
	 * @return boolean if two sql table column equals return true
	 */
	public boolean equals(Object obj) {
		if(!(obj instanceof SQLTableColumn)) {
			return false;
		}
		
		SQLTableColumn sqlTableColumn = (SQLTableColumn) obj;

		// Uses SQLTable.equals. The same column of one table under two aliases counts as
		// different.
		return ComparatorUtils.equals(getSQLTable(), sqlTableColumn.getSQLTable()) &&
		       ComparatorUtils.equals(getColumnName(), sqlTableColumn.getColumnName());
	}
	

	/**
 	 * Creates a clone of this object.
 	 * @return a clone of this instance.
 	 * @exception CloneNotSupportedException if the object's class does not support the Cloneable 
 	 *            interface. Subclasses that override the clone method can also throw this exception 
 	 *            to indicate that an instance cannot be cloned. 
 	 */
  	public Object clone() throws CloneNotSupportedException {
  		// The clone refers to the same SQLTable object as the original.
  		return super.clone();
  	}

	
}
