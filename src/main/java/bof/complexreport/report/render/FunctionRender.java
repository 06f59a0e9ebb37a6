package bof.complexreport.report.render;

import java.util.Map;

/**
 * <p>
 * Description:公式的渲染器的定义。
 * </p>
 */
public interface FunctionRender {

	/** 组名字的索引, */
	public static final String GROUP = "GROUP";

	/** 字段名字的索引 */
	public static final String SUMMARY = "SUMMARY";

	/** 聚合函数的索引, 属性为DataFunction. */
	public static final String FUNCTION = "FUNCTION";

	/**
	 * 整页的标记索引. 属性为Boolean. <br/>
	 * true 表示将这个元素设为全页，对于公式来说，忽略掉组名字。
	 */
	public static final String PAGE = "PAGE";

	/**
	 * 得到公式的展现语句
	 * 
	 * @param attributeMap
	 *            属性MAP
	 * @return 公式的展现语句
	 */
	public String getExpression(Map attributeMap);

}
