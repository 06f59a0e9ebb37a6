/*
 * Loads an image with BaseUtils.readImage from a trimmed String argument. A non-String argument,
 * or any exception, which is logged, gives "#NAME?".
 */
package bof.complexreport.report.script.function;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.report.script.AbstractFunction;

import java.util.Stack;

public class TOIMAGE extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 1)
			return "#NAME?";

		try {
			Object parameter1 = stack.pop();
			if (!(parameter1 instanceof String))
				return "#NAME?";

			return BaseUtils.readImage(((String) parameter1).trim());
		} catch (Exception exp) {
			FRCoreContext.log(exp);
			return "#NAME?";
		}
	}
}
