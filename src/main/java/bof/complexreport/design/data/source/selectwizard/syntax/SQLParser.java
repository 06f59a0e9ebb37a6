package bof.complexreport.design.data.source.selectwizard.syntax;

import bof.complexreport.base.Inter;
import bof.complexreport.design.data.source.selectwizard.QueryModel;
import bof.complexreport.design.data.source.selectwizard.beans.EntityField;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a SELECT statement of the form the query builder writes back into a QueryModel:
 * SELECT t.f, ... | * FROM t, ... [WHERE t.f = u.g AND ...]. Other SQL cannot be laid out and
 * throws.
 */
public class SQLParser {

	/**
	 * DOTALL lets the statement span lines, as the builder's wrapped output does. Keywords match
	 * in any case, and a trailing semicolon is allowed.
	 */
	private static final Pattern SELECT_PATTERN = Pattern.compile(
			"\\s*SELECT\\s+(.+?)\\s+FROM\\s+(.+?)(?:\\s+WHERE\\s+(.+?))?\\s*;?\\s*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	private static final Pattern FIELD_PATTERN = Pattern.compile("\\s*(?:([\\w$#]+)\\.)?([A-Za-z_$#][\\w$#]*)\\s*");

	/**
	 * A table is a single word, so an alias or a schema prefix throws.
	 */
	private static final Pattern TABLE_PATTERN = Pattern.compile("\\s*([\\w$#]+)\\s*");

	// a blank statement gives an empty model
	public static QueryModel toQueryModel(String sql) throws Exception {
		QueryModel queryModel = new QueryModel();
		if (sql == null || sql.trim().length() == 0) {
			return queryModel;
		}
		Matcher matcher = SELECT_PATTERN.matcher(sql);
		if (!matcher.matches()) {
			throw cannotParse(sql);
		}
		// Tables are read before the columns, since a column's table must be one of them.
		String[] tables = matcher.group(2).split(",");
		for (int i = 0; i < tables.length; i++) {
			Matcher tableMatcher = TABLE_PATTERN.matcher(tables[i]);
			if (!tableMatcher.matches()) {
				throw cannotParse(sql);
			}
			queryModel.addTable(tableMatcher.group(1));
		}
		if (!matcher.group(1).trim().equals("*")) {
			String[] columns = matcher.group(1).split(",");
			for (int i = 0; i < columns.length; i++) {
				queryModel.addColumn(toField(columns[i], tables.length, queryModel, sql));
			}
		}
		if (matcher.group(3) != null) {
			// Conditions are split on AND in any case. Each must be a single "=" between two
			// fields, so any other operator, or OR, throws.
			String[] conditions = matcher.group(3).split("(?i)\\s+AND\\s+");
			for (int i = 0; i < conditions.length; i++) {
				String[] sides = conditions[i].split("=");
				if (sides.length != 2) {
					throw cannotParse(sql);
				}
				queryModel.addRelation(toField(sides[0], tables.length, queryModel, sql),
						toField(sides[1], tables.length, queryModel, sql));
			}
		}
		return queryModel;
	}

	// a field without its table belongs to the only table of the query; a number is no field
	private static EntityField toField(String text, int tableCount, QueryModel queryModel, String sql) throws Exception {
		Matcher fieldMatcher = FIELD_PATTERN.matcher(text);
		if (!fieldMatcher.matches() || (fieldMatcher.group(1) == null && tableCount != 1)
				|| (fieldMatcher.group(1) != null && !queryModel.getTables().contains(fieldMatcher.group(1)))) {
			throw cannotParse(sql);
		}
		// For example, with only orders in FROM, "id" becomes orders.id.
		String table = fieldMatcher.group(1) == null ? (String) queryModel.getTables().get(0) : fieldMatcher.group(1);
		return new EntityField(table, fieldMatcher.group(2));
	}

	private static Exception cannotParse(String sql) {
		return new Exception(Inter.getLocText("Wizard") + ": " + sql);
	}
}
