/*
 * Filters the rows of another table lazily, testing them against the condition group only as far
 * as a caller asks. hasRow scans forward from the first unexamined source row and appends the
 * index of each passing row to a map. It stops as soon as the requested filtered row exists, so
 * the next call resumes where the last one stopped. getRowCount forces the full scan, and
 * getValueAt reads through the map.
 */
package bof.complexreport.data.impl.alter;

import bof.complexreport.base.core.list.IntList;
import bof.complexreport.data.TableData;
import bof.complexreport.data.util.ConditionGroup;

/**
 * 根据条件组对原始数据进行过滤.
 * 
 */
public class ConditionAlter extends AbstractAlter {
	private ConditionGroup conditionGroup; // 数据过滤条件

	/**
	 * 上一次数据加载，的原始数据的最后位置，以原始数据绝对索引为单位 该值之前的数据，已经进入rowmapList
	 */
	private int lastLoadRowIndex = 0;

	/**
	 * 通过该值，转换当前需要显示的数据的索引与原始数据的索引
	 */
	private IntList rowmapList = new IntList();

	/**
	 * 构造器.
	 * 
	 * @param originalTableData
	 *            原始的表格数据.
	 * @param conditionGroup
	 *            数据过滤条件.
	 */
	public ConditionAlter(TableData originalTableData, ConditionGroup conditionGroup) {
		super(originalTableData);
		this.conditionGroup = conditionGroup;
	}

	/**
	 * 获取数据的过滤条件
	 * 
	 * @return 返回数据的过滤条件.
	 */
	public ConditionGroup getConditionGroup() {
		return this.conditionGroup;
	}

	/**
	 * 设置数据的过滤条件.
	 * 
	 * @param conditionGroup
	 *            数据的过滤条件.
	 */
	public void setConditionGroup(ConditionGroup conditionGroup) {
		this.conditionGroup = conditionGroup;
	}

	/**
	 * 是不是有指定的行.
	 * 
	 * @param rowIndex
	 *            行号.
	 * @return 是不是有指定的行.
	 */
	public boolean hasRow(int rowIndex) {
		// 当前需要显示的数据小于当前已经装载的数据，返回true
		if (this.rowmapList.size() > rowIndex) {
			return true;
		}
		// 向下继续查找
		TableData originalTableData = this.getOriginalTableData();
		// A null condition group passes every row. For example, if only source rows 1 and 3 pass,
		// hasRow(0) examines rows 0 and 1 and leaves the map as [1] with row 2 next; hasRow(1)
		// then examines rows 2 and 3, giving [1, 3].
		while (originalTableData.hasRow(this.lastLoadRowIndex)) {
			int columnCount = this.getColumnCount();
			Object[] tmpRowValueArray = new Object[columnCount];
			for (int colIndex = 0; colIndex < columnCount; colIndex++) {
				tmpRowValueArray[colIndex] = originalTableData.getValueAt(
						this.lastLoadRowIndex, colIndex);
			}
			// 判断当前行数据是否符合条件
			if (this.conditionGroup == null ||
					this.conditionGroup.eval(tmpRowValueArray)) {
				// 记录下合法行的索引.
				this.rowmapList.add(this.lastLoadRowIndex);
				this.lastLoadRowIndex++;

				if (this.rowmapList.size() > rowIndex) {
					break;
				}
			} else {
				this.lastLoadRowIndex++;
			}
		}
		return this.rowmapList.size() > rowIndex;
	}

	/**
	 * 获取行数.目前的作法是要把所有的Records都读出,并且看看有多少条才行.
	 * 
	 * @return 数据的绝对行数.
	 */
	public int getRowCount() {
		this.hasRow(Integer.MAX_VALUE);
		// -- 到此为止,已经无法再就超过整数的最大值的整数了,因此就直接返回.
		return this.rowmapList.size();
	}

	/**
	 * 获取数据.
	 * 
	 * @param rowIndex
	 *            行号.
	 * @param columnIndex
	 *            列号.
	 * @return 数据值
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		// This works only for rows already mapped by an earlier hasRow or getRowCount; it turns
		// the filtered index into the source row index.
		int newRowIndex = this.rowmapList.get(rowIndex);
		return this.getOriginalTableData().getValueAt(newRowIndex, columnIndex);
	}
}
