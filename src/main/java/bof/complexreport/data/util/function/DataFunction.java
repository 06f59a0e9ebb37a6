package bof.complexreport.data.util.function;

import java.io.Serializable;

/**
 * 数据操作
 */
public interface DataFunction extends java.lang.Cloneable, Serializable {
	/**
	 * 重置
	 */
	public void reset();

	/**
	 * 增加数据
	 * @param data Object
	 */
	public void addData(Object data);

	/**
	 * 获取结果
	 * @return Object
	 */
	public Object getResult();

	/**
	 * 相等判断
	 * @param obj Object
	 * @return boolean
	 */
	public boolean equals(Object obj);

	/**
	 * 克隆方法
	 * @return Object
	 */
	public Object clone() throws CloneNotSupportedException;
}
