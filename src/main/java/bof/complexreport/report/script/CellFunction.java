package bof.complexreport.report.script;

import bof.complexreport.report.CellElement;

/**
 * <p>
 * Description: CellElement 方法接口
 * </p>
 */
public interface CellFunction extends Function {

	/**
	 * 得到当前的执行公式或取值的元素
	 * 
	 * @return 当前的元素
	 */
	public CellElement getCurrentCellElement();

	/**
	 * 设置当前的执行公式或取值的元素
	 * 
	 * @param cellElement
	 *            当前的元素
	 */
	public void setCurrentCellElement(CellElement cellElement);

}
