/*
 * Orders values by ComparatorUtils.compare and can be reversed through the inherited negate flag.
 */
package bof.complexreport.data.util;

import bof.complexreport.base.core.ComparatorUtils;

public class DefaultComparator extends AbstractComparator {
	protected int innerCompare(Object obj1, Object obj2) {
		return ComparatorUtils.compare(obj1, obj2);
	}
}
