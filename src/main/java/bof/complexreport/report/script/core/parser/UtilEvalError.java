package bof.complexreport.report.script.core.parser;

/**
 * An error in evaluating a formula: bad input, a type mismatch or a failed parse.
 */
public class UtilEvalError extends Exception {

	public UtilEvalError(String s) {
		super(s);
	}

	/**
	 * Keeps the cause, so the underlying exception still appears in the stack trace.
	 */
	public UtilEvalError(String s, Throwable cause) {
		super(s, cause);
	}
}
