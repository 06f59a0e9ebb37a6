package bof.complexreport.report.script.core;

/**
 * A cell reference that cannot be resolved to a value (shown as "#VALUE?").
 */
public class ErrorValueException extends Exception {

	/**
	 * Checked, so every caller resolving references must catch or declare it.
	 */
	public ErrorValueException(String s) {
		super(s);
	}
}
