package com.galtanor.managereport.rule;

/**
 * Produces the value for the cell at the given row and column.
 */
public abstract class RuleCalculator {

	/**
	 * 执行一个公式，并得到计算结果
	 * 
	 * @param row
	 * @param column
	 * @return 计算结果
	 */
	public abstract Object execute(int row, int column);
}
