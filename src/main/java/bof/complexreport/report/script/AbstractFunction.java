package bof.complexreport.report.script;

import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;

/**
 * <p>
 * Description: 表达式的计算函数的基类
 * </p>
 */
public abstract class AbstractFunction implements Function {

	/** 当前执行计算的报表 */
	private Report report = null;

	/** 当前执行计算的WorkBook */
	private WorkBook workBook = null;

	/**
	 * 得到当前执行计算的报表
	 * 
	 * @return 当前执行计算的报表
	 */
	public Report getReport() {
		// Report and workbook stay null until set, so run implementations reading them must handle
		// null.
		return report;
	}

	/**
	 * 设置当前执行计算的报表
	 * 
	 * @param report
	 *            当前执行计算的报表
	 */
	public void setReport(Report report) {
		this.report = report;
	}

	/**
	 * 得到当前执行计算的WorkBook
	 * 
	 * @return 当前执行计算的WorkBook
	 */
	public WorkBook getWorkBook() {
		return workBook;
	}

	/**
	 * 设置当前执行计算的WorkBook
	 * 
	 * @param workBook
	 *            当前执行计算的WorkBook
	 */
	public void setWorkBook(WorkBook workBook) {
		this.workBook = workBook;
	}

}
