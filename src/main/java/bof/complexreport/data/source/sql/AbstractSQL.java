package bof.complexreport.data.source.sql;

/**
 * Abstract impl from SQL
 */
public abstract class AbstractSQL implements SQL
{
	
	/**
	 * create a sql string
	 *
	 * @return A sql string!
 	 */
	public abstract String createSQLString();
	
	/**
	 * Creates a clone of this object.
	 */
  	public Object clone() throws CloneNotSupportedException
 	{
		// Copies fields one by one, so list and object fields stay shared with the original.
		return super.clone();
	}
	
}
