/*
 * Filters the rows of another table lazily, testing each row with a single Condition that also
 * receives the source table. hasRow extends the map from filtered to source indexes only until the
 * requested row exists; getRowCount scans everything, and getValueAt reads through the map. The
 * parameter list combines the parameters the condition needs with the source table's own.
 */
package bof.complexreport.data.impl.alter;

import bof.complexreport.base.core.list.IntList;
import bof.complexreport.data.TableData;
import bof.complexreport.data.condition.Condition;
import bof.complexreport.data.condition.LiteConditionUtils;
import bof.complexreport.report.parameter.Parameter;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据条件进行过滤
 * 
 */
public class LiteConditionAlter extends AbstractAlter {
	private Condition liteCondition; // 数据过滤条件

	/**
	 * 上一次的数据的最后位置; 以原始数据为单位 该值之前的数据，已经进入rowmapList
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
	 * @param liteCondition
	 *            数据过滤条件.
	 */
	public LiteConditionAlter(TableData originalTableData, Condition liteCondition) {
		super(originalTableData);
		this.liteCondition = liteCondition;
	}

	/**
	 * 获取数据的过滤条件
	 * 
	 * @return 返回数据的过滤条件.
	 */
	public Condition getLiteCondition() {
		return this.liteCondition;
	}

	/**
	 * 设置数据的过滤条件.
	 * 
	 * @param liteCondition
	 *            数据的过滤条件.
	 */
	public void setLiteCondition(Condition liteCondition) {
		this.liteCondition = liteCondition;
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

		// A null condition passes every row. Each test copies the current source row into a fresh
		// array of getColumnCount() cells, and that count comes from the source table.
		while (originalTableData.hasRow(this.lastLoadRowIndex)) {
			// 验证当前是否合法.
			int columnCount = this.getColumnCount();
			Object[] tmpRowValueArray = new Object[columnCount];
			for (int colIndex = 0; colIndex < columnCount; colIndex++) {
				tmpRowValueArray[colIndex] = originalTableData.getValueAt(
						this.lastLoadRowIndex, colIndex);
			}
			// 判断当前行数据是否符合条件
			if (this.liteCondition == null ||
					this.liteCondition.eval(originalTableData, tmpRowValueArray, null)) {
				// 记录下合法行的索引.
				this.rowmapList.add(this.lastLoadRowIndex);
				this.lastLoadRowIndex++;

				// -- new data come!-------------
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
		// Integer.MAX_VALUE can never become a mapped index, so the scan runs until the source
		// reports no more rows.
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
		// This works only for rows already mapped by hasRow or getRowCount.
		int newRowIndex = this.rowmapList.get(rowIndex);
		return this.getOriginalTableData().getValueAt(newRowIndex, columnIndex);
	}

	/**
	 * 返回这个数据需要的所有参数.
	 * 
	 * @return 返回这个数据需要的所有参数.
	 */
	public Parameter[] getParameters() {
		List list = new ArrayList();

		LiteConditionUtils.getAllParameters(this.liteCondition, list);

		// super returns the source table's parameters, which are appended after the condition's; a
		// null or empty array adds nothing.
		Parameter[] pars = super.getParameters();

		if (pars != null && pars.length > 0) {
			for (int i = 0; i < pars.length; i++) {
				list.add(pars[i]);
			}
		}

		return (Parameter[])list.toArray(new Parameter[0]);
	}
}
