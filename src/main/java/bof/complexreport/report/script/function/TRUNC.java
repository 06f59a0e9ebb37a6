/*
 * Cuts a number toward zero. With one argument it returns an Integer. With two it cuts at the
 * digit count lying below the number, returning a Double for a non-zero count or a Long for zero.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.math.BigDecimal;
import java.util.Stack;

public class TRUNC extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 1)
			return "#NAME?";

		// A single argument is narrowed to int, so 7.9 gives 7 and -7.9 gives -7. Values past the
		// int range clamp to its limits.
		if (stack.size() == 1) {
			Object param = stack.pop();
			if (!(param instanceof Number))
				return "#NAME?";
			return new Integer((int) ((Number) param).doubleValue());
		}

		Object param1 = stack.pop();
		Object param2 = stack.pop();

		double tmp = 1;
		if (param1 instanceof Number && param2 instanceof Number) {
			if (((Number) param2).intValue() < 0) {
				for (int i = 1; i <= -1 * ((Number) param2).intValue(); i++) {
					tmp = tmp * 10;
				}
				// The long cast drops the fraction toward zero for either sign: -1299 with -2
				// gives (long)-12.99 * 100 = -1200.0.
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
				// BigDecimal scales the double's decimal text, so 0.29 with 2 gives exactly 29 and
				// returns 0.29, where a plain double product of 28.999... would cut to 0.28.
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

		// Reached when either argument is not a Number.
		return "#NAME?";
	}
}
