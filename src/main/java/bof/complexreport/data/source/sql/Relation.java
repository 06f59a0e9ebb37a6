package bof.complexreport.data.source.sql;

import java.io.Serializable;

import bof.complexreport.base.core.ComparatorUtils;

/**
 * A join from a column of one table to columnName of sqlTable; type is the comparison operator
 * written between them in the where clause, e.g. "=".
 */
public class Relation implements Serializable {
	private SQLTable sqlTable;
	private String columnName;
	private String type;

	public Relation(SQLTable sqlTable, String columnName, String type) {
		this.sqlTable = sqlTable;
		this.columnName = columnName;
		this.type = type;
	}

	public SQLTable getSQLTable() {
		return sqlTable;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getType() {
		return type;
	}

	/**
	 * Same table, column and operator; SQLTable.addRelation relies on it to skip duplicates.
	 */
	public boolean equals(Object obj) {
		// instanceof is also false for null.
		if (!(obj instanceof Relation)) {
			return false;
		}
		Relation other = (Relation) obj;
		return ComparatorUtils.equals(sqlTable, other.sqlTable) && ComparatorUtils.equals(columnName, other.columnName)
				&& ComparatorUtils.equals(type, other.type);
	}

	/**
	 * sqlTable is left out, yet equal relations still hash alike, because equal relations share
	 * column and type.
	 */
	public int hashCode() {
		return (columnName == null ? 0 : columnName.hashCode()) ^ (type == null ? 0 : type.hashCode());
	}
}
