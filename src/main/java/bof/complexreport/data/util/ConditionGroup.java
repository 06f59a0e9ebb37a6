/*
 * Holds an ordered list of column conditions and tests a row of values against them. Each
 * condition is a join flag, a column index and a Compare, kept at the same position in three
 * parallel lists. add, remove and clear change all three lists together so the positions stay
 * aligned. eval walks the lists from left to right and folds each result into the running one,
 * with no operator precedence.
 */
package bof.complexreport.data.util;

import bof.complexreport.base.core.list.IntList;
import bof.complexreport.data.core.Compare;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConditionGroup implements Cloneable, Serializable {
	/**
	 * A flag of 0 joins with AND and any other value joins with OR; the flag at position 0 is
	 * never read.
	 */
	private IntList joinList = new IntList(); //and 0 or 1

	private IntList columnIndexList = new IntList();

	private List conditionList = new ArrayList();

	/**
	 * Example: conditions a, b (AND), c (OR) with a true, b false and c true give (a && b) || c,
	 * which is true. A null row or an empty group yields true. Entries whose column index is
	 * outside the row are skipped; if the first entry is skipped, the next one is combined with
	 * the starting value of true.
	 */
	public boolean eval(Object[] valueArray) {
		if (valueArray == null) {
			return true;
		}
		boolean resultEval = true;
		for (int i = 0; i < columnIndexList.size(); i++) {
			int columnIndex = columnIndexList.get(i);
			if ((columnIndex < 0) || (columnIndex >= valueArray.length)) {
				continue;
			}
			boolean cEval = ((Compare) conditionList.get(i)).eval(valueArray[columnIndex]);
			if (i == 0) {
				resultEval = cEval;
			} else if (joinList.get(i) == 0) {
				resultEval = resultEval && cEval;
			} else {
				resultEval = resultEval || cEval;
			}
		}
		return resultEval;
	}

	public void add(int join, int columnIndex, Compare condition) {
		joinList.add(join);
		columnIndexList.add(columnIndex);
		conditionList.add(condition);
	}

	/**
	 * An index at or beyond the size is ignored.
	 */
	public void remove(int index) {
		if (index < conditionList.size()) {
			joinList.remove(index);
			columnIndexList.remove(index);
			conditionList.remove(index);
		}
	}

	public void clear() {
		joinList.clear();
		columnIndexList.clear();
		conditionList.clear();
	}

	/**
	 * The index and join lists are copied, but the new condition list shares the same Compare
	 * objects.
	 */
	public Object clone() throws CloneNotSupportedException {
		ConditionGroup group = (ConditionGroup) super.clone();
		group.joinList = new IntList();
		for (int i = 0; i < joinList.size(); i++) {
			group.joinList.add(joinList.get(i));
		}
		group.columnIndexList = new IntList();
		for (int i = 0; i < columnIndexList.size(); i++) {
			group.columnIndexList.add(columnIndexList.get(i));
		}
		group.conditionList = new ArrayList(conditionList);
		return group;
	}
}
