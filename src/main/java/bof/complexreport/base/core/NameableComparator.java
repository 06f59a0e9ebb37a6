/*
 * Orders Nameable values by getName through ComparatorUtils, falls back to toString order when
 * either value is not Nameable, and puts nulls before non-null values.
 */
package bof.complexreport.base.core;

import bof.complexreport.base.Nameable;
import bof.complexreport.data.util.AbstractComparator;

public class NameableComparator extends AbstractComparator {
	@Override
	protected int innerCompare(Object obj1,Object obj2) {
		if (obj1==null||obj2==null)
			return obj1==null&&obj2==null?0:obj1!=null?1:-1;
		if (!(obj1 instanceof Nameable)||!(obj2 instanceof Nameable))
			return obj1.toString().compareTo(obj2.toString());
		return ComparatorUtils.compare(((Nameable)obj1).getName(),((Nameable)obj2).getName());
	}
}
