package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.math.BigDecimal;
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
				// Rounds away from zero, leaving an exact value as it is: 1234 with -2 gives
				// ceil(12.34) * 100 = 1300.0, and 1200 stays 1200.0.
				if (((Number) param1).doubleValue() >= 0)
					return new Double(
							(long) Math.ceil(((Number) param1).doubleValue() / tmp)
									* tmp);
				else
					return new Double(
							(long) Math.floor(((Number) param1).doubleValue() / tmp)
									* tmp);
			} else if (((Number) param2).intValue() == 0) {
				// Returns a Long; 5.2 becomes 6 and -5.2 becomes -6, while 5.0 stays 5.
				if (((Number) param1).doubleValue() >= 0)
					return new Long((long) Math.ceil(((Number) param1).doubleValue()));
				else
					return new Long((long) Math.floor(((Number) param1).doubleValue()));
			} else {
				for (int i = 1; i <= ((Number) param2).intValue(); i++) {
					tmp = tmp * 10;
				}
				// 3.141 with two digits gives ceil(314.1) / 100 = 3.15. The value is scaled in decimal,
				// so 1.1 gives ceil(110) / 100 = 1.1 (in double 1.1 * 100 is just over 110).
				if (((Number) param1).doubleValue() >= 0)
					return new Double(
							(long) Math.ceil(BigDecimal.valueOf(((Number) param1).doubleValue())
									.multiply(BigDecimal.valueOf(tmp)).doubleValue())
									/ tmp);
				else
					return new Double(
							(long) Math.floor(BigDecimal.valueOf(((Number) param1).doubleValue())
									.multiply(BigDecimal.valueOf(tmp)).doubleValue())
									/ tmp);
			}
		}

		return "#NAME?";
	}
}
