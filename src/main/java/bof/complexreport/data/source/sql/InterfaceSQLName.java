package bof.complexreport.data.source.sql;

import java.io.Serializable;

/**
 * interface SQL Object Name
 */
public interface InterfaceSQLName extends Cloneable, Serializable
{

	/**
	 * Get SQL String 
	 * 
	 * @return SQL String 
	 */
	public String toSQLString();
	
}
