/*
 * Wraps an ArrayList kept in order by a comparator, or by natural ordering when the comparator is
 * null. add places each item at its binary-search insertion point and, unless repeat is set, skips
 * an item that compares equal to one already present. Bulk adds and set re-sort the whole list
 * afterwards.
 */
package bof.complexreport.base.core.list;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 保持有序的列表, 可设置是否允许重复项目.
 */
public class SortedList extends AbstractList {
	private List list;
	private boolean repeat;
	private Comparator comparator;

	public SortedList() {
		this(false);
	}

	public SortedList(boolean repeat) {
		this(repeat, null);
	}

	public SortedList(boolean repeat, Comparator comparator) {
		this.list = new ArrayList();
		this.repeat = false;
		this.comparator = null;
		this.repeat = repeat;
		this.comparator = comparator;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public boolean isRepeat() {
		return this.repeat;
	}

	public boolean add(Object object) {
		int index = Collections.binarySearch(this.list, object, this.comparator);
		if (index < 0) {
			// binarySearch returns -(insertion point)-1 when the item is absent; for [1,3], adding
			// 2 gives -2, so it goes in at index 1.
			list.add(-1 - index, object);
		} else if (this.repeat) {
			list.add(index, object);
		}
		return index < 0 || this.repeat;
	}

	public boolean addAll(Collection c) {
		// Without repeat each object goes through add, so one already there is left out.
		boolean result = this.repeat ? this.list.addAll(c) : super.addAll(c);
		// The repeat branch appends without regard to order, so this sort restores the ordering.
		Collections.sort(this.list, this.comparator);
		return result;
	}

	public boolean addAll(int index, Collection c) {
		// Without repeat, index is ignored and each item is placed by add.
		boolean result = this.repeat ? this.list.addAll(index, c) : super.addAll(c);
		Collections.sort(this.list, this.comparator);
		return result;
	}

	public Object set(int index, Object element) {
		Object obj = this.list.set(index, element);
		Collections.sort(this.list, this.comparator);
		return obj;
	}

	public Object get(int index) {
		return this.list.get(index);
	}

	public Object remove(int index) {
		return this.list.remove(index);
	}

	public int size() {
		return this.list.size();
	}

}
