/*
 * Returns the month, 1 to 12, of the top argument, which may be a number, a Date or date text. A
 * number is taken as a serial day count and read in UTC, and a Date is read in the default time
 * zone. Text is parsed with FunctionHelper.Date_FORMAT, or with a SimpleDateFormat built from a
 * second argument when one remains.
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
import java.util.TimeZone;
import java.util.logging.Level;

/**
 * 返回月份
 */
public class MONTH extends AbstractFunction {

	public Object run(Stack stack) {

		Object param = null;
		if (stack.size() < 1) {
			// 参数不够
			return "#NAME?";
		}
		// 时间
		param = stack.pop();
		if (param == null) {
			return "";
		}
		// The text form is built before any type check, so any argument whose text is blank
		// returns "" whatever its type.
		String dateText = param + "";
		if (dateText.trim().length() <= 0) {
			return "";
		}
		if (param instanceof Number) {
			// longValue drops a fractional time-of-day part, keeping only whole days.
			long par = ((Number) param).longValue();
			// 按Excel日期序列号（天数）换算成毫秒时间
			Date date = new Date();
			// Days since 25569 become milliseconds since the epoch, so 25569 maps to time 0 and
			// 25570 maps to one day later.
			date.setTime((par - 25569) * 1000 * 24 * 60 * 60);
			// A UTC calendar reads the UTC-based millisecond value without a zone offset that
			// could move the day into a neighbouring month.
			GregorianCalendar month = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
			month.setTime(date);
			// Calendar.MONTH counts from 0, hence the +1.
			return new Integer(month.get(Calendar.MONTH) + 1);
		}
		if (param instanceof java.util.Date) {
			GregorianCalendar month = new GregorianCalendar();
			month.setTime((java.util.Date) param);
			return new Integer(month.get(Calendar.MONTH) + 1);
		}
		// 解析时间
		DateFormat dateFormat = FunctionHelper.Date_FORMAT; // 默认时间格式
		if (!stack.isEmpty()) {
			// 解析用户设置时间格式
			param = stack.pop(); // 获取用户设置时间格式参数
			dateFormat = new SimpleDateFormat(param + "");
		}
		try {
			Date date = dateFormat.parse(dateText);
			GregorianCalendar month = new GregorianCalendar();
			month.setTime(date);
			return new Integer(month.get(Calendar.MONTH) + 1);
		} catch (ParseException exp) {
			FRContext frContext = FRContext.getFRContext();
			frContext.getLogger().log(Level.WARNING, exp.getMessage(), exp);
			// A parse failure is logged as a warning and gives "#NAME?".
			return "#NAME?";
		}
	}

}
