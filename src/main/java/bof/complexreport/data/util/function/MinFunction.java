/*
 * Tracks the smallest non-null value seen, ordered by a comparator that defaults to
 * DefaultComparator when none is given.
 */
package bof.complexreport.data.util.function;

import bof.complexreport.base.FComparator;
import bof.complexreport.data.util.DefaultComparator;

public class MinFunction extends AbstractDataFunction {
	private FComparator comparator = null;
	private Object minResult = new Double(Double.MAX_VALUE);

	public MinFunction() {
		this(null);
	}

	public MinFunction(FComparator comparator) {
		if (comparator == null) {
			comparator = new DefaultComparator();
		}
		setComparator(comparator);
		// reset here replaces the field initializer, so the minimum starts as null and the first
		// non-null value is taken as it is.
		reset();
	}

	public FComparator getComparator() {
		return comparator;
	}

	public void setComparator(FComparator comparator) {
		this.comparator = comparator;
	}
	
	public void reset() {
		minResult = null;
	}

	public void addData(Object data) {
		if (data == null) {
			return;
		}
		if (minResult == null) {
			minResult = data;
		} else {
			int result = comparator.compare(minResult, data);
			// Only a strictly smaller value replaces the current one, so on a tie the earlier
			// value stays; a negated comparator makes this keep the largest value instead.
			if (result > 0) {
				minResult = data;
			}
		}
	}

	public Object getResult() {
		return minResult;
	}

}
