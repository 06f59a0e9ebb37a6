/*
 * Tracks the largest non-null value seen, ordered by a comparator that defaults to
 * DefaultComparator when none is given.
 */
package bof.complexreport.data.util.function;

import bof.complexreport.base.FComparator;
import bof.complexreport.data.util.DefaultComparator;

public class MaxFunction extends AbstractDataFunction {
	private FComparator comparator = null;
	private Object maxResult = new Double(Double.MIN_VALUE);

	public MaxFunction() {
		this(null);
	}

	public MaxFunction(FComparator comparator) {
		if (comparator == null) {
			comparator = new DefaultComparator();
		}
		setComparator(comparator);
		// reset here replaces the field initializer, so the maximum starts as null and the first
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
		maxResult = null;
	}

	public void addData(Object data) {
		if (data == null) {
			return;
		}
		if (maxResult == null) {
			maxResult = data;
		} else {
			int result = comparator.compare(maxResult, data);
			// Only a strictly larger value replaces the current one, so on a tie the earlier value
			// stays; a negated comparator makes this keep the smallest value instead.
			if (result < 0) {
				maxResult = data;
			}
		}
	}

	public Object getResult() {
		return maxResult;
	}
}
