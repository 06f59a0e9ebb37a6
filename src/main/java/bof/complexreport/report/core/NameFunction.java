package bof.complexreport.report.core;

import bof.complexreport.data.util.function.DataFunction;

/**
 * A summary function under the name by which formulas read its result.
 */
public class NameFunction {
	private String name;
	private DataFunction function;

	/**
	 * The name and function are fixed here; the class has no setters.
	 */
	public NameFunction(String name, DataFunction function) {
		this.name = name;
		this.function = function;
	}

	public String getName() {
		return name;
	}

	public DataFunction getFunction() {
		return function;
	}
}
