package bof.complexreport.design.data.source.selectwizard;

import bof.complexreport.design.data.source.selectwizard.beans.EntityField;

import java.util.ArrayList;
import java.util.List;

/**
 * The query laid out in the query builder: its tables, its selected fields and the equal-joins
 * between fields. toString gives the SELECT statement.
 */
public class QueryModel {

	private List tableList = new ArrayList(); // table names, also their query tokens

	private List columnList = new ArrayList(); // selected EntityFields

	private List relationList = new ArrayList(); // EntityField[2], joined by "="

	public List getTables() {
		// These getters return the live lists; changing a list changes the model.
		return tableList;
	}

	public List getColumns() {
		return columnList;
	}

	public List getRelations() {
		return relationList;
	}

	public void addTable(String table) {
		// A table is listed only once; columns and relations are not checked for duplicates.
		if (!tableList.contains(table)) {
			tableList.add(table);
		}
	}

	public void addColumn(EntityField field) {
		columnList.add(field);
	}

	public void addRelation(EntityField left, EntityField right) {
		relationList.add(new EntityField[] { left, right });
	}

	/**
	 * The SELECT statement; with wrap, FROM and WHERE start new lines. No selected field selects
	 * all (*).
	 */
	public String toString(boolean wrap) {
		if (tableList.isEmpty()) {
			// With no table there is no statement, even when columns are listed.
			return "";
		}
		String separator = wrap ? "\n" : " ";
		// Example with wrap: "SELECT a.x, b.y\nFROM a, b\nWHERE a.id = b.aid". Names are written
		// as given, without quotes.
		StringBuffer sb = new StringBuffer("SELECT ");
		sb.append(columnList.isEmpty() ? "*" : join(columnList, ", "));
		sb.append(separator).append("FROM ").append(join(tableList, ", "));
		if (!relationList.isEmpty()) {
			List conditions = new ArrayList();
			for (int i = 0; i < relationList.size(); i++) {
				EntityField[] relation = (EntityField[]) relationList.get(i);
				conditions.add(relation[0] + " = " + relation[1]);
			}
			sb.append(separator).append("WHERE ").append(join(conditions, " AND "));
		}
		return sb.toString();
	}

	public String toString() {
		return toString(false);
	}

	private static String join(List list, String separator) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(list.get(i));
		}
		return sb.toString();
	}
}
