/*
 * Comparator base whose compare delegates to the subclass's innerCompare and can reverse the
 * order: after setNegate(true), an innerCompare result of 3 comes back as -3, so sorting runs in
 * descending order.
 */
package bof.complexreport.data.util;

import bof.complexreport.base.FComparator;

public abstract class AbstractComparator implements FComparator {
	private int sign = 1;

	public void setNegate(boolean negate) {
		if (negate) {
			this.sign = -1;
		} else {
			this.sign = 1;
		}
	}

	public boolean isNegate() {
		return (sign < 0);
	}

	public int compare(Object obj1, Object obj2) {
		return (this.isNegate()) ? (-1 * innerCompare(obj1, obj2)) : (innerCompare(obj1, obj2));
	}

	abstract protected int innerCompare(Object obj1, Object obj2);
}
