package bof.complexreport.design.data.source.selectwizard.beans;

/**
 * A field of a table in the query: the table's query token and the field's name.
 */
public class EntityField {

	private String table;

	private String fieldName;

	/**
	 * The no-argument constructor leaves both parts null until they are set.
	 */
	public EntityField() {
	}

	public EntityField(String table, String fieldName) {
		this.table = table;
		this.fieldName = fieldName;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	// as written in the SQL: table.field
	public String toString() {
		// Names are not quoted: table orders and field id give orders.id. A missing part shows as
		// null.
		return table + "." + fieldName;
	}
}
