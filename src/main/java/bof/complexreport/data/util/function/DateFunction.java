/*
 * Keeps the date of the last non-null value given to addData and returns it as epoch milliseconds;
 * before any data arrives, reset leaves the current time in place.
 */
package bof.complexreport.data.util.function;

import java.sql.Date;

public class DateFunction extends AbstractDataFunction {
	private Date result;

	public DateFunction() {
		reset();
	}

	public void reset() {
		result = new Date(System.currentTimeMillis());
	}

	public void addData(Object data) {
		if (data == null) {
			return;
		}
		if (data instanceof Date) {
			result = (Date) data;
		} else {
			try {
				// Only the first ten characters are parsed, in the yyyy-mm-dd form that
				// Date.valueOf accepts; text it rejects sets the result to null, so getResult then
				// returns null.
				result = java.sql.Date.valueOf(data.toString().substring(0, 10));
			} catch (IllegalArgumentException exp) {
				result = null;
			}
		}
	}

	public Object getResult() {
		return result == null ? null : new Long(result.getTime());
	}
}
