/*
 * Returns whatever was last passed to addData, null included, with no aggregation; reset restores
 * an empty string.
 */
package bof.complexreport.data.util.function;

public class NoneFunction extends AbstractDataFunction {
	private Object result;

	public NoneFunction() {
		reset();
	}

	public void reset() {
		result = "";
	}

	public void addData(Object data) {
		result = data;
	}

	public Object getResult() {
		return result;
	}
}
