/*
 * Rounds the number on top of the stack to the digit count beneath it, sending halves away from
 * zero, and returns a Double. Fewer than two arguments, or an argument that is not a Number, gives
 * "#NAME?". A negative count rounds to tens, hundreds and so on.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.util.Stack;

/**
 * Rounds a number to the specified number of digits
 * 
 */
public class ROUND extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 2)
			return "#NAME?";

		// The number must sit on top of the stack and the digit count directly below it.
		Object param1 = stack.pop();
		Object param2 = stack.pop();

		double tmp = 1;
		if (param1 instanceof Number && param2 instanceof Number) {
			if (((Number) param2).intValue() < 0) {
				for (int i = 1; i <= -1 * ((Number) param2).intValue(); i++) {
					tmp = tmp * 10;
				}
				// A negative value is negated before Math.round and negated back, so halves go
				// away from zero: -1250 with -2 gives -round(12.5) * 100 = -1300.0, where
				// Math.round alone would give -1200.
				if (((Number) param1).doubleValue() >= 0)
					return new Double(
							Math.round((((Number) param1).doubleValue())
									/ tmp)
									* tmp);
				else
					return new Double(
							-Math.round((-((Number) param1).doubleValue())
									/ tmp)
									* tmp);
			} else if (((Number) param2).intValue() == 0) {
				if (((Number) param1).doubleValue() >= 0)
					return new Double(Math
							.round(((Number) param1).doubleValue()));
				else
					return new Double(-Math
							.round(-((Number) param1).doubleValue()));
			} else {
				for (int i = 1; i <= ((Number) param2).intValue(); i++) {
					tmp = tmp * 10;
				}
				// 3.14159 with 2 gives round(314.159) / 100 = 3.14.
				if (((Number) param1).doubleValue() >= 0)
					return new Double(
							Math.round((((Number) param1).doubleValue())
									* tmp)
									/ tmp);
				else
					return new Double(
							-Math.round((-((Number) param1).doubleValue())
									* tmp)
									/ tmp);
			}
		}

		return "#NAME?";
	}
}
