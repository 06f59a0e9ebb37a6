package bof.complexreport.data;

import java.io.Serializable;

/**
 *@description:定义图表的基本数据
 */
public interface ChartData extends Cloneable, Serializable {
	/**
	 * 返回X轴标签的数量.
	 * 
	 * @return int X轴标签的数量.
	 */

	public int getXLabelCount();

	/**
	 * 返回类别标签的数量
	 * 
	 * @return int 类别的数量。
	 */

	public int getCategoryLabelCount();

	/**
	 * 根据索引返回X轴标签。
	 * 
	 * @param index,
	 *            X轴标签的索引。
	 * @return Object 类别的X轴标签。
	 */

	public Object getXLabel(int index);

	/**
	 * 根据索引返回类别标签。
	 * 
	 * @param index,
	 *            类别标签的索引。
	 * @return Object 类别标签。
	 */

	public Object getCategoryLabel(int index);

	/**
	 * 返回系列标签的数量。
	 * 
	 * @return int 系列的数量。
	 */

	public int getSeriesCount();

	/**
	 * 根据索引返回系列标签。
	 * 
	 * @param seriesIndex
	 *            系列标签的索引。
	 * @return Object 系列标签。
	 */

	public Object getSeriesLabel(int seriesIndex);

	/**
	 * 返回x列，y行的数值。
	 * 
	 * @param xIndex
	 *            第X个类
	 * @param yIndex
	 *            第Y个项目
	 * @return Number 所取的数值。
	 */

	public Number getValueAt(int xIndex, int yIndex);

	/**
	 * 根据类号和序号返回Y轴标签。
	 * 
	 * @param categoryIndex,
	 *            种类索引。
	 * @param seriesIndex,
	 *            系列的索引
	 * @return Object Y轴标签。
	 */

	public Object getYLabel(int categoryIndex, int seriesIndex);

	/**
	 * 根据类号和序号返回范围标签。
	 * 
	 * @param categoryIndex,
	 *            种类索引。
	 * @param seriesIndex,
	 *            系列的索引。
	 * @return Object 范围标签。
	 */

	public Object getRangeLabel(int categoryIndex, int seriesIndex);

}
