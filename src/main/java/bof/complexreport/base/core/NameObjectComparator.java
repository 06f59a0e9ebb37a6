/*
 * Orders values by the text each NameObject shows: its display name when set, otherwise its name.
 * Values that are not both NameObjects compare by toString.
 */
package bof.complexreport.base.core;

import bof.complexreport.data.util.AbstractComparator;

public class NameObjectComparator extends AbstractComparator {
	@Override
	protected int innerCompare(Object obj1,Object obj2) {
		if (obj1==null||obj2==null)
			return obj1==null&&obj2==null?0:obj1!=null?1:-1;
		if (!(obj1 instanceof NameObject)||!(obj2 instanceof NameObject))
			return obj1.toString().compareTo(obj2.toString());
		NameObject nameObject1=(NameObject)obj1;
		NameObject nameObject2=(NameObject)obj2;
		String cText1=nameObject1.getName();
		if (nameObject1.getDisplayName()!=null)
			cText1=nameObject1.getDisplayName();
		String cText2=nameObject2.getName();
		if (nameObject2.getDisplayName()!=null)
			cText2=nameObject2.getDisplayName();
		return ComparatorUtils.compare(cText1,cText2);
	}
}
