/*
 * Sums the values passed to addData: numbers by their double value, true as 1, and other text
 * parsed as a double. Nulls, false and text that cannot be parsed add nothing. Example: 2, true
 * and "1.5" give 4.5.
 */
package bof.complexreport.data.util.function;

import bof.complexreport.report.script.core.FunctionHelper;

/**
 * 统计项的总数
 */
public class SumFunction extends AbstractDataFunction {
	private double sumResult;

	public SumFunction() {
		reset();
	}

	public void reset() {
		sumResult = 0D;
	}

	public void addData(Object data) {
		if (data == null) {
			return;
		}
		if (data instanceof Number) {
			sumResult += ((Number) (data)).doubleValue();
		} else if (data instanceof Boolean) {
			if (((Boolean) data).booleanValue()) {
				sumResult += 1D;
			}
		} else {
			try {
				sumResult += Double.parseDouble(data.toString());
			} catch (NumberFormatException exp) {

			}
		}
	}

	public Object getResult() {
		return FunctionHelper.parsePrimitiveDouble(sumResult);
	}
}
