/*
 * Counts the calls to addData, null values included, and returns the count as an Integer; reset
 * sets it back to zero.
 */
package bof.complexreport.data.util.function;

/**
 * 总项数
 */
public class CountFunction extends AbstractDataFunction {
	private int countResult;

	public CountFunction() {
		reset();
	}

	public void reset() {
		countResult = 0;
	}

	public void addData(Object data) {
		countResult++;
	}

	public Object getResult() {
		return new Integer(countResult);
	}
}
