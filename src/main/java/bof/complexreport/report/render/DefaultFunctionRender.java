/*
 * Builds a display label for an aggregate formula from an attribute map. The label is a prefix
 * chosen by the DataFunction's class, then the summary field name, then an optional page or group
 * suffix.
 */
package bof.complexreport.report.render;

import bof.complexreport.data.util.function.AverageFunction;
import bof.complexreport.data.util.function.CountFunction;
import bof.complexreport.data.util.function.DataFunction;
import bof.complexreport.data.util.function.DateFunction;
import bof.complexreport.data.util.function.MaxFunction;
import bof.complexreport.data.util.function.MinFunction;
import bof.complexreport.data.util.function.SumFunction;

import java.util.Map;

/**
 * <p>
 * Description: 默认的公式的渲染器的实现
 * </p>
 */
public class DefaultFunctionRender extends AbstractFunctionRender {

	/**
	 * 得到公式的展现语句
	 * 
	 * @param attributeMap
	 *            属性MAP
	 * @return 公式的展现语句
	 */
	public String getExpression(Map attributeMap) {
		// Each value is cast directly, so a wrong type stored under any key throws
		// ClassCastException.
		String groupName = (String) attributeMap.get(FunctionRender.GROUP);
		String summaryName = (String) attributeMap.get(FunctionRender.SUMMARY);
		Boolean page = (Boolean) attributeMap.get(FunctionRender.PAGE);
		DataFunction function = (DataFunction) attributeMap
				.get(FunctionRender.FUNCTION);
		StringBuffer sb = new StringBuffer();
		// Only the first matching instanceof branch applies. Any other function, including a
		// missing one, falls through to NoneOf.
		if (function instanceof SumFunction) {
			sb.append("SumOf");
		} else if (function instanceof AverageFunction) {
			sb.append("AvgOf");
		} else if (function instanceof MaxFunction) {
			sb.append("MaxOf");
		} else if (function instanceof MinFunction) {
			sb.append("MinOf");
		} else if (function instanceof CountFunction) {
			sb.append("CountOf");
		} else if (function instanceof DateFunction) {
			sb.append("DateOf");
		} else {
			sb.append("NoneOf");
		}
		// A missing SUMMARY entry appends the text null.
		sb.append(summaryName);
		// Page wins over group, so the group name is dropped when PAGE is true. For example,
		// SumFunction with summary Sales, group Region and page false gives SumOfSales(G:Region).
		if (page != null && page.booleanValue()) {
			sb.append("(Page)");
		} else if (groupName != null) {
			sb.append("(G:" + groupName + ")");
		}
		return sb.toString();
	}

}
