/*
 * Computes the logarithm of the top argument, in base 10 when it stands alone and otherwise in the
 * base given by the next argument.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;
import bof.complexreport.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 *返回数字针对指定的底数的对数
 * 
 */
public class LOG extends AbstractFunction {

	@Override
	public Object run(Stack stack) {
		if (stack.size() < 1) {
			// 参数不够
			return "#NAME?";
		}
		// 参数1
		Object value = null;
		value = stack.pop();
		// 参数2
		if (value instanceof Number) {
			// With one argument this computes ln(value)/ln(10), so 100 gives 2.
			if (stack.size() < 1) {
				// 如果就一个参数 返回log10
				return FunctionHelper.parsePrimitiveDouble(Math
						.log(((Number) value).doubleValue())
						/ Math.log(10.0));
			}
			// 底数
			Object base = stack.pop();
			// 公式 loga(b)=ln(b)/ln(a)
			return FunctionHelper.parsePrimitiveDouble(Math
					.log(((Number) value).doubleValue())
					/ Math.log(((Number) base).doubleValue()));
		}

		// A non-numeric value gives "#NAME?" without popping a base.
		return "#NAME?";
	}

}
