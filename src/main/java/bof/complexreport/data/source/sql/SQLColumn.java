package bof.complexreport.data.source.sql;

import bof.complexreport.base.core.ComparatorUtils;

/**
 * SQL Column custom class
 */
public class SQLColumn implements InterfaceSQLName {

	private String name = null;
	private String displayName = null;
	private Class classType = String.class;
	private String sqlTableName = null;
	private String sqlTableDiaplayName = null;
	private String sqlTableAlias = null;


	public SQLColumn(String name) {
		setName(name);
	}
	
	public SQLColumn(String name, String displayName, Class classType, String sqlTableName, String sqlTableDisplayName
					, String sqlTableAlias) {
		setName(name);
		setDisplayName(displayName);
		setClassType(classType);
		setSQLTableName(sqlTableName);
		setSQLTableDiaplayName(sqlTableDisplayName);
    setSQLTableAlias(sqlTableAlias);
	}
	
	/**
	 * get name
	 * @return A name
	 */
	public String getName() {
		return name;
	}
	
	
	/**
	 * set name
	 * @param name A name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	
	/**
	 * get display name
	 * @return display name
	 */
	public String getDisplayName() {
		return displayName;
	}
	
	
	/**
	 * set display name
	 * @param displayName display name
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	
	/**
	 * get class type
	 * @return A class type
	 */
	public Class getClassType() {
		return classType;
	}
	
	
	/**
	 * set class type
	 * @param classType A class type
	 */
	public void setClassType(Class classType) {
		this.classType = classType;
	}
	
	
	/**
	 * get sql table name
	 * @return sql table name
	 */
	public String getSQLTableName() {
		return sqlTableName;
	}
	
	
	/**
	 * set sql table name
	 * @param sqlTableName sql table name
	 */
	public void setSQLTableName(String sqlTableName) {
		this.sqlTableName = sqlTableName;
	}
	
	
	/**
	 * get sql table display name
	 * @return display name
	 */
	public String getSQLTableDiaplayName() {
		return sqlTableDiaplayName;
	}
	
	
	/**
	 * set sql table display name
	 * @param sqlTableDiaplayName sql table display name
	 */
	public void setSQLTableDiaplayName(String sqlTableDiaplayName) {
		this.sqlTableDiaplayName = sqlTableDiaplayName;
	}
	
	
	/**
	 * get sql table alias
	 * @return sql table alias
	 */
	public String getSQLTableAlias() {
		return sqlTableAlias;
	}
	
	
	/**
	 * set sql table alias
	 * @param sqlTableAlias sql table alias
	 */
	public void setSQLTableAlias(String sqlTableAlias) {
		this.sqlTableAlias = sqlTableAlias;
	}
	
	
	/**
	 * Get SQL Table and Column Display name
	 *
	 * @return SQL Table and Column Display name
	 */
	public String toDisplayString() {
		StringBuffer sbuf = new StringBuffer();
	
		if(getSQLTableDiaplayName() != null) 
			sbuf.append(getSQLTableDiaplayName());
		else
			sbuf.append(getSQLTableName());
		
		sbuf.append(".");
		
		if(getDisplayName() != null)
			sbuf.append(getDisplayName());
			else
			sbuf.append(getName());
		
		return sbuf.toString();
	}


	/**
	 * Get SQL String 
	 * 
	 * @return SQL String 
	 */
	public String toSQLString() {		
		String str = toSQLName(getName());
		
		if(getSQLTableName() != null)
			return toSQLName(getSQLTableName()) + "." + str;
		else
			return str;
	}

	/**
	 * A table or column name with a space is quoted on its own.
	 */
	private static String toSQLName(String name) {
		if(name.indexOf(" ") != -1)
			return "\"" + name + "\"";
		else
			return name;
	}
		
	
	/**
	 * Indicates whether some other object is "equal to" this one.
	 *
	 * @param object the object to compare with this SQLColumn instance.
	 * @return Return the result of the comparison.
	 */
	public boolean equals(Object object) {		
		if(!(object instanceof SQLColumn)) {
			return false;
		}
		
    SQLColumn newSQLColumn = (SQLColumn)object;
  		
    //compare 
	  return ComparatorUtils.equals(newSQLColumn.getName(), getName()) &&
	        ComparatorUtils.equals(newSQLColumn.getDisplayName(), getDisplayName()) && 
	        ComparatorUtils.equals(newSQLColumn.getSQLTableName(), getSQLTableName()) &&
	        ComparatorUtils.equals(newSQLColumn.getSQLTableAlias(), getSQLTableAlias());
	}
	
	
	/**
	 * get SQL Column Name
	 * @return SQL Column Name
	 */
 	public String toString() {
		if(getSQLTableName() == null)
			return getName();
		else
			return getSQLTableName() + "." + getName();
	}
	
	
}
