package bof.complexreport.report.script.core.parser;

import bof.complexreport.report.script.Calculator;

import java.io.Serializable;

/**
 * Represents Node on the tree for interpreting
 */
public interface Node extends Serializable {
	
	/**
	 * evaluate the node
	 * @throws UtilEvalError
	 */
	public Object eval(Calculator calculator) throws UtilEvalError;
}
