/*
 * Keeps the running mean of the values given to addData and returns it as a double through
 * FunctionHelper.
 */
package bof.complexreport.data.util.function;

import bof.complexreport.report.script.core.FunctionHelper;

/**
 * 统计项的平均值
 */
public class AverageFunction extends AbstractDataFunction {
	private double sumResult;  //和统计

	private double countResult;//个数统计

	public AverageFunction() {
		reset();
	}

	public void reset() {
		sumResult = 0D;
		countResult = 0D;
	}

	public void addData(Object data) {
		if (data == null) {
			return;
		}
		if (data instanceof Number) {
			sumResult += ((Number) (data)).doubleValue();
		} else if (data instanceof Boolean) {
			// A true value adds 1 to the sum; a false value adds nothing but is still counted.
			if (((Boolean) data).booleanValue()) {    //true时计为 1
				sumResult += 1D;
			}
		} else {
			try {
				sumResult += Double.parseDouble(data.toString());
			} catch (NumberFormatException exp) {

			}
		}
		// Every non-null value is counted, even one that adds nothing to the sum: feeding 2, "4"
		// and "x" gives 6 / 3 = 2.
		countResult += 1D;
	}

	/**
	 * 结果
	 * @return Object
	 */
	public Object getResult() {
		// When nothing has been counted the result is 0, which avoids a division by zero.
		return FunctionHelper.parsePrimitiveDouble((countResult != 0 ? sumResult / countResult : 0));
	}

}
