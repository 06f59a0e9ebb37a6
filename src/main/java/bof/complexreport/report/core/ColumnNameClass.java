package bof.complexreport.report.core;

/**
 * A column name with the class of its values.
 */
public class ColumnNameClass {
	private String columnName;

	/**
	 * Set once in the constructor; the class has no setters.
	 */
	private Class columnClass;

	public ColumnNameClass(String columnName, Class columnClass) {
		this.columnName = columnName;
		this.columnClass = columnClass;
	}

	public String getColumnName() {
		return columnName;
	}

	public Class getColumnClass() {
		return columnClass;
	}
}
