package com.galtanor.managereport.metricreport.summary;

/** 汇总方式 */
public enum SummaryInfoType{
	/** 求和 */
	SUM,
	/** 平均值 */
	AVG,
	/** 最大值 */
	MAX,
	/** 最小值 */
	MIN,
	/** 不汇总 */
	UNDO
}
