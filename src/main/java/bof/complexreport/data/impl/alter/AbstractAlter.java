package bof.complexreport.data.impl.alter;

import bof.complexreport.data.AbstractTableData;
import bof.complexreport.data.TableData;
import bof.complexreport.report.parameter.Parameter;

/**
 * 数据变换类.
 * 
 */
public abstract class AbstractAlter extends AbstractTableData implements Alter {
	/**
	 * Every read is passed to this table, so a subclass overrides only the mapping it changes.
	 */
	private TableData originalTableData; // 原始数据.

	/**
	 * 构造器,使用Original生成.
	 * 
	 * @param originalTableData
	 *            原始数据.
	 */
	public AbstractAlter(TableData originalTableData) {
		// Goes through the setter, so a subclass that overrides it also applies on construction.
		this.setBaseTableData(originalTableData);
	}

	/**
	 * 返回原始数据.
	 * 
	 * @return 原始数据.
	 */
	public TableData getOriginalTableData() {
		return originalTableData;
	}

	/**
	 * 设置原始数据
	 * 
	 * @param originalTableData
	 *            原始数据
	 */
	public void setBaseTableData(TableData originalTableData) {
		this.originalTableData = originalTableData;
	}

	/**
	 * 获取列数.
	 * 
	 * @return 列数.
	 */
	public int getColumnCount() {
		return this.getOriginalTableData().getColumnCount();
	}

	/**
	 * 获取列名.
	 * 
	 * @param columnIndex
	 *            列的序号
	 * @return 列名.
	 */
	public String getColumnName(int columnIndex) {
		return this.getOriginalTableData().getColumnName(columnIndex);
	}

	/**
	 * 是不是有指定的行.
	 * 
	 * @param rowIndex
	 *            行号.
	 * @return 是不是有指定的行.
	 */
	public boolean hasRow(int rowIndex) {
		return this.getOriginalTableData().hasRow(rowIndex);
	}

	/**
	 * 获取行数.
	 * 
	 * @return 数据的绝对行数.
	 */
	public int getRowCount() {
		return this.getOriginalTableData().getRowCount();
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
		return this.getOriginalTableData().getValueAt(rowIndex, columnIndex);
	}

	/**
	 * 返回这个数据需要的所有参数.
	 * 
	 * @return 返回这个数据需要的所有参数.
	 */
	public Parameter[] getParameters() {
		// Unlike release, this has no null check and needs a non-null original table.
		return this.originalTableData.getParameters();
	}

	/**
	 * 释放掉所有数据.
	 * 
	 * @throws Exception
	 *             如果释放过程中出现错误.
	 */
	public void release() throws Exception {
		// Releasing an alter also releases the table it wraps, and so down the whole chain.
		if (this.originalTableData != null) {
			this.originalTableData.release();
		}
	}
}
