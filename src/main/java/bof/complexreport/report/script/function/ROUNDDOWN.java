/*
 * Cuts the number on top of the stack toward zero at the digit count beneath it. It returns a
 * Double, or a Long when the count is 0, and "#NAME?" for fewer than two arguments or an argument
 * that is not a Number.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.math.BigDecimal;
import java.util.Stack;

/**
 * Rounds a number down to the specified number of digits
 * 
 */
public class ROUNDDOWN extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 2)
			return "#NAME?";

		Object param1 = stack.pop();
		Object param2 = stack.pop();

		double tmp = 1;
		if (param1 instanceof Number && param2 instanceof Number) {
			if (((Number) param2).intValue() < 0) {
				for (int i = 1; i <= -1 * ((Number) param2).intValue(); i++) {
					tmp = tmp * 10;
				}
				// The cast to long drops the fraction toward zero for either sign: 1299 with -2
				// gives (long)12.99 * 100 = 1200.0, and -1299 gives -1200.0.
				if (((Number) param1).doubleValue() >= 0)
					return new Double(
							(long) (((Number) param1).doubleValue() / tmp) * tmp);
				else
					return new Double(
							(long) (((Number) param1).doubleValue() / tmp) * tmp);
			} else if (((Number) param2).intValue() == 0) {
				if (((Number) param1).doubleValue() >= 0)
					return new Long((long) (((Number) param1).doubleValue()));
				else
					return new Long((long) (((Number) param1).doubleValue()));
			} else {
				for (int i = 1; i <= ((Number) param2).intValue(); i++) {
					tmp = tmp * 10;
				}
				// The product is formed in BigDecimal from the double's decimal text, so 0.29 with
				// 2 gives exactly 29 and returns 0.29. A plain double product, 28.999..., would
				// cut to 0.28.
				if (((Number) param1).doubleValue() >= 0)
					return new Double(
							(long) (BigDecimal.valueOf(((Number) param1).doubleValue())
									.multiply(BigDecimal.valueOf(tmp)).doubleValue())
									/ tmp);
				else
					return new Double(
							(long) (BigDecimal.valueOf(((Number) param1).doubleValue())
									.multiply(BigDecimal.valueOf(tmp)).doubleValue())
									/ tmp);
			}
		}

		return "#NAME?";
	}
}
