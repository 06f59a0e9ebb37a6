/*
 * Extracts the minute, 0 to 59 from Calendar.MINUTE, from the value on top of the stack. A Date is
 * read directly in the default time zone. Any other value is turned into text and parsed, either
 * with FunctionHelper.Time_FORMAT or, when a second argument remains, with a SimpleDateFormat
 * built from that argument's text.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.base.FRContext;
import bof.complexreport.report.script.AbstractFunction;
import bof.complexreport.report.script.core.FunctionHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;
import java.util.logging.Level;

/**
 * 返回 date 的分钟，表示为从 0 到 59 之间的整数。
 */

public class MINUTE extends AbstractFunction {
	public Object run(Stack stack) {
		System.out.print("111");
		Object param = null;
		if (stack.size() < 1) {
			// 参数不够
			return "#NAME?";
		}
		// 时间
		param = stack.pop();
		// A null argument gives an empty string rather than an error marker.
		if (param == null) {
			return "";
		}
		if (param instanceof java.util.Date) {
			GregorianCalendar minute = new GregorianCalendar();
			minute.setTime((java.util.Date) param);
			return new Integer(minute.get(Calendar.MINUTE));
		}
		String dateText = param + "";
		// Blank text returns before any format argument is popped, so that argument stays on the
		// stack.
		if (dateText.trim().length() <= 0) {
			return "";
		}
		// 解析时间
		DateFormat dateFormat = FunctionHelper.Time_FORMAT; // 默认时间格式
		if (!stack.isEmpty()) {
			// 解析用户设置时间格式
			param = stack.pop(); // 获取用户设置时间格式参数
			// For example, pattern "HH:mm" applied to "14:05" gives 5.
			dateFormat = new SimpleDateFormat(param + "");
		}
		try {
			Date date = dateFormat.parse(dateText);
			GregorianCalendar minute = new GregorianCalendar();
			minute.setTime(date);
			return new Integer(minute.get(Calendar.MINUTE));
		} catch (ParseException exp) {
			FRContext frContext = FRContext.getFRContext();
			frContext.getLogger().log(Level.WARNING, exp.getMessage(), exp);
			// A parse failure is logged as a warning and reported with the same "#NAME?" used for
			// a missing argument.
			return "#NAME?";
		}

	}

}
