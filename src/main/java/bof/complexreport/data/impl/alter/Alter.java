package bof.complexreport.data.impl.alter;

import bof.complexreport.data.TableData;

/**
 * 表示这个类是一个数据变换器.
 * 
 */
public interface Alter extends TableData {
	/**
	 * 返回原始数据.
	 * 
	 * @return 原始数据.
	 */
	public TableData getOriginalTableData();
}
