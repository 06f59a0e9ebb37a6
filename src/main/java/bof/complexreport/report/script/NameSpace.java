package bof.complexreport.report.script;

import bof.complexreport.report.CellElement;

/**
 * <p>
 * Description:NameSpace接口 通过这个接口暴露给表达式取值，函数，CellElement和其它对象，使表达式可以取相关的对象
 * </p>
 */
public interface NameSpace {

	/**
	 * 获得当前CellElement
	 * 
	 * @return CellElement 当前CellElement
	 */
	public CellElement getCellElement();

	/**
	 * 返回NameSpace的父NameSpace
	 * 
	 * @return 父NameSpace
	 */
	public NameSpace getParent();

	/**
	 * 设置父NameSpace
	 * 
	 * @param nameSpace
	 *            父NameSpace
	 */
	public void setParent(NameSpace nameSpace);

	/**
	 * 得到一个变量的值。
	 * 
	 * @param variableName
	 *            变量的名字。
	 * @param interpreter
	 *            计算引擎
	 * @return 变量对应的值。
	 */
	public Object getVariable(String variableName, Calculator interpreter);

}
