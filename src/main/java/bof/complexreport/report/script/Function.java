package bof.complexreport.report.script;

import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;

import java.io.Serializable;
import java.util.Stack;

/**
 * 抽象方法接口。
 * 
 */
public interface Function extends Serializable {

	/**
	 * 得到当前计算的报表
	 * 
	 * @return 当前计算的报表
	 */
	public Report getReport();

	/**
	 * 得到当前计算的WorkBook
	 * 
	 * @return 当前计算的WorkBook
	 */
	public WorkBook getWorkBook();

	/**
	 * 设置当前计算的报表
	 * 
	 * @param report
	 *            当前计算的报表
	 */
	public void setReport(Report report);

	/**
	 * 设置当前计算的WorkBook
	 * 
	 * @param workBook
	 *            当前计算的WorkBook
	 */
	public void setWorkBook(WorkBook workBook);

	/**
	 * 运行方法。
	 * 
	 * @param parameters
	 *            参数栈
	 * @return 运行方法结果。
	 */
	public Object run(Stack parameters);
}
