package bof.complexreport.report.script.function;

import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 返回两数相除的余数
 * 
 */
public class MOD extends AbstractFunction {
	/**
	 * The dividend is on top and the divisor below it; a divisor that truncates to 0 throws
	 * ArithmeticException, which is logged and turned into "#NAME?".
	 */
	public Object run(Stack stack) {
		if (stack.size() < 2) {
			// 参数不够
			return "#NAME?";
		}
		// 被除数
		Object param1 = stack.pop();
		// 除数
		Object param2 = stack.pop();
		// both number
		if (param1 instanceof Number && param2 instanceof Number) {
			try {
				long result = Math.floorMod(((Number) param1).longValue(),
						((Number) param2).longValue());
				// The sign follows the divisor: MOD(-7,3) gives 2; MOD(7,-3) gives -2.
				// The divisor sign is read through intValue.
				if (((Number) param2).intValue() > 0) {
					return new Long(Math.abs(result));
				}
				return new Long(-Math.abs(result));
			} catch (Exception e) {
				FRCoreContext.log(e);
				return "#NAME?";
			}
		}

		return "#NAME?";

	}
}
