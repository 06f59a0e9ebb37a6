package bof.complexreport.data.impl.alter;

import bof.complexreport.data.TableData;

/**
 * 选择指定的列进行输出.这个类可以进行列的Mapping.
 */
public class SelectedColumnAlter extends AbstractAlter {
	/**
	 * 指定一些被选中的列的Index,在以后调用的时候将会转化列号的.
	 */
	private int[] selectedColumnIndexArray = null;

	/**
	 * 构造器.
	 * 
	 * @param originalTableData
	 *            原始数据.
	 * @param selectedColumnIndexArray
	 *            被选中的列.以0为底.
	 */
	public SelectedColumnAlter(TableData originalTableData,
			int[] selectedColumnIndexArray) {
		super(originalTableData);
		// The array is kept by reference, so later changes to the caller's array change the
		// mapping.
		this.selectedColumnIndexArray = selectedColumnIndexArray;
	}

	/**
	 * 获取被选中的列,列号以0开始记数.
	 * 
	 * @return 被选中的列, 列号以0开始记数.
	 */
	public int[] getSelectedColumnIndexArray() {
		return selectedColumnIndexArray;
	}

	/**
	 * 设置被选中的列.列号以0为底.
	 * 
	 * @param selectedColumnIndexArray
	 *            被选中的列.以0为底.
	 */
	public void setSelectedColumnIndexArray(int[] selectedColumnIndexArray) {
		this.selectedColumnIndexArray = selectedColumnIndexArray;
	}

	/**
	 * 获取列数.
	 * 
	 * @return 列数.
	 */
	public int getColumnCount() {
		// Output column i is original column selectedColumnIndexArray[i]. For example, {2, 0}
		// shows original column 2 first and then column 0. An index may repeat. Rows are not
		// remapped.
		return this.selectedColumnIndexArray.length;
	}

	/**
	 * 获取列名.
	 * 
	 * @param columnIndex
	 *            列的序号
	 * @return 列名.
	 */
	public String getColumnName(int columnIndex) {
		// An index outside the selection array throws ArrayIndexOutOfBoundsException.
		return this.getOriginalTableData().getColumnName(
				this.selectedColumnIndexArray[columnIndex]);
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
		// -- 转换为原始数据的列号
		return this.getOriginalTableData().getValueAt(rowIndex,
				this.selectedColumnIndexArray[columnIndex]);
	}
}
