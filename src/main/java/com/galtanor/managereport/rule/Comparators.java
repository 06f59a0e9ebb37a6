/*
 * Builds one comparator that orders Metric or Attribute objects by their string ids. The first
 * argument's type picks the overload, so mixing the two types raises ClassCastException.
 */
package com.galtanor.managereport.rule;

import com.galtanor.managereport.metric.Attribute;
import com.galtanor.managereport.metric.Metric;

import java.util.Comparator;

import org.apache.log4j.Logger;

public class Comparators {
	private static final Logger log = Logger.getLogger(Comparators.class);

	public static Comparator getComparator() {
		return new Comparator() {
			public int compare(Object o1, Object o2) {
				if (o1 instanceof Metric) {
					return this.compare((Metric) o1, (Metric) o2);
				} else if (o1 instanceof Attribute) {
					return this.compare((Attribute) o1, (Attribute) o2);
				} else {
					Comparators.log.error("未找到合适的比较器");
					// Any other type is logged and reported as greater, so the ordering is not
					// symmetric for such values.
					return 1;
				}
			}

			// Returns the first differing character's code difference, or else the length
			// difference. "b" against "a" gives 1, and "ab" against "abc" gives -1. A null id
			// raises NullPointerException.
			public int compare(String s1, String s2) {
				int len1 = s1.length();
				int len2 = s2.length();
				int n = Math.min(len1, len2);
				char v1[] = s1.toCharArray();
				char v2[] = s2.toCharArray();
				int k = 0;
				while (n-- != 0) {
					char c1 = v1[k];
					char c2 = v2[k];
					if (c1 != c2) {
						return c1 - c2;
					}
					k++;
				}
				return len1 - len2;
			}

			public int compare(Metric o1, Metric o2) {
				return this.compare(o1.getId(), o2.getId());
			}

			public int compare(Attribute o1, Attribute o2) {

				return this.compare(o1.getId(), o2.getId());
			}
		};
	}

}
