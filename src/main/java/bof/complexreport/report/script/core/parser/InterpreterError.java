package bof.complexreport.report.script.core.parser;

/**
 * used to indicate the interpreter itself has a runtime error.
 */
public class InterpreterError extends RuntimeException {

	/**
	 * Constructs an <code>InterpreterError</code> with the specified detail
	 * message.
	 * 
	 * @param s
	 *            the detail message.
	 */
	public InterpreterError(String s) {
		// Unchecked, so it passes through eval without being declared and marks interpreter faults
		// rather than bad user input.
		super(s);
	}
}
