package bof.complexreport.data.source.sql;

import bof.complexreport.base.XMLable;

/**
 * SQL interface.
 */
public interface SQL extends XMLable
{
	
	/**
	 * create a sql string
	 *
	 * @return A sql string!
 	 */
	public String createSQLString();
	
}
