package bof.complexreport.report.render;

import java.util.Map;

/**
 * <p>
 * Description: 公式的渲染器的实现基类
 * </p>
 */
public abstract class AbstractFunctionRender implements FunctionRender {

	/**
	 * 得到公式的展现语句,为默认的实现，返回空
	 * 
	 * @param attributeMap
	 *            属性MAP
	 * @return 公式的展现语句
	 */

	public String getExpression(Map attributeMap) {
		// A null return means no expression; subclasses override this.
		return null;
	}
}
