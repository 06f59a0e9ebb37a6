/*
 * Returns the hyperbolic tangent of a Number argument through FunctionHelper.parsePrimitiveDouble.
 * A missing or non-Number argument gives "#NAME?".
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;
import bof.complexreport.report.script.core.FunctionHelper;

import java.util.Stack;

public class TANH extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 1)
			return "#NAME?";

		Object value = stack.pop();
		if (value instanceof Number) {
			double tmp = ((Number) value).doubleValue();
			// Computes (e^x - e^-x) / (e^x + e^-x): x = 1 gives (2.718 - 0.368) / (0.368 + 2.718),
			// about 0.7616.
			return FunctionHelper
					.parsePrimitiveDouble((Math.pow(Math.E, tmp) - Math.pow(
							Math.E, -tmp))
							/ (Math.pow(Math.E, -tmp) + Math.pow(Math.E, tmp)));
		}

		return "#NAME?";
	}
}
