package bof.complexreport.report.script.core.parser;

/**
 * An evaluation error that wraps the exception that caused it.
 */
public class UtilTargetError extends UtilEvalError {

	/**
	 * The wrapped exception becomes the cause and can be read back with getCause().
	 */
	public UtilTargetError(String s, Throwable t) {
		super(s, t);
	}
}
