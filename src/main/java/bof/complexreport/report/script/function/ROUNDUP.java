package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.util.Stack;

/**
 * Rounds a number up to the specified number of digits
 * 
 */
public class ROUNDUP extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 2)
			return "#NAME?";

		// The number is popped first, then the digit count.
		Object param1 = stack.pop();
		Object param2 = stack.pop();

		double tmp = 1;
		if (param1 instanceof Number && param2 instanceof Number) {
			if (((Number) param2).intValue() < 0) {
				for (int i = 1; i <= -1 * ((Number) param2).intValue(); i++) {
					tmp = tmp * 10;
				}
				// Adding one before truncating moves away from zero even when already exact: 1200
				// with -2 gives (12 + 1) * 100 = 1300.0.
				if (((Number) param1).doubleValue() >= 0)
					return new Double(
							(long) ((((Number) param1).doubleValue() / tmp) + 1)
									* tmp);
				else
					return new Double(
							(long) ((((Number) param1).doubleValue() / tmp) - 1)
									* tmp);
			} else if (((Number) param2).intValue() == 0) {
				// Returns a Long; 5.0 becomes 6 and -5.0 becomes -6 because one is always added or
				// subtracted.
				if (((Number) param1).doubleValue() >= 0)
					return new Long((long) (((Number) param1).doubleValue() + 1));
				else
					return new Long((long) (((Number) param1).doubleValue() - 1));
			} else {
				for (int i = 1; i <= ((Number) param2).intValue(); i++) {
					tmp = tmp * 10;
				}
				// 3.141 with two digits gives (long)(314.1 + 1) / 100 = 3.15.
				if (((Number) param1).doubleValue() >= 0)
					return new Double(
							(long) (((Number) param1).doubleValue() * tmp + 1)
									/ tmp);
				else
					return new Double(
							(long) (((Number) param1).doubleValue() * tmp - 1)
									/ tmp);
			}
		}

		return "#NAME?";
	}
}
