/*
 * Holds the parts of a formula parameter as strings and turns them into two argument lists.
 * getFormulaStr quotes seven fields in a fixed order, and getRuleStr joins report, metric and
 * attribute into one prefixed reference followed by the other quoted fields.
 */
package bof.complexreport.design.gui2.core.param;

import bof.util.StringUtil;

public class FormulaParamObject {

	/*
	 * 函数名称
	 */
	String funcname;
	
	/*
	 * 报表名称
	 */
	String reportname;
	
	/*
	 * 指标
	 */
	String metric;
	
	/*
	 * 属性
	 */
	String attribute;
	
	/*
	 * 部门
	 */
	String department;
	
	/*
	 * 币种
	 */
	String currency;
	
	/*
	 * 区间范围
	 */
	String time;
	
	/*
	 * 区间
	 */
	String interval;
	
	/*
	 * PreviousValue用的周期
	 */
	String cycle;

	/**
	 * 构造方法
	 */
	public FormulaParamObject() {
		
	}
	
	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getInterval() {
		return interval;
	}

	public void setInterval(String interval) {
		this.interval = interval;
	}

	public String getMetric() {
		return metric;
	}

	public void setMetric(String metric) {
		this.metric = metric;
	}

	public String getReportname() {
		return reportname;
	}

	public void setReportname(String reportname) {
		this.reportname = reportname;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
	
	public String getCycle() {
		return cycle;
	}

	public void setCycle(String cycle) {
		this.cycle = cycle;
	}
	
	public String getFuncname() {
		return funcname;
	}

	public void setFuncname(String funcname) {
		this.funcname = funcname;
	}

	/**
	 * Each of reportname, metric, attribute, department, currency, time and interval becomes a
	 * quoted value, or "" when null or empty, followed by a comma; the last comma is then cut.
	 * With only reportname R and metric M set, the result is "R","M","","","","","". funcname and
	 * cycle are never included.
	 */
	public String getFormulaStr() {
		String str = "";
		if(!StringUtil.isNullOrEmpty(reportname)) {
			str += "\"" + reportname + "\",";
		} else {
			str += "\"\",";
		}
		
		if(!StringUtil.isNullOrEmpty(metric)) {
			str += "\"" + metric + "\",";
		} else {
			str += "\"\",";
		}
		
		if(!StringUtil.isNullOrEmpty(attribute)) {
			str += "\"" + attribute + "\",";
		} else {
			str += "\"\",";
		}
		
		if(!StringUtil.isNullOrEmpty(department)) {
			str += "\"" + department + "\",";
		} else {
			str += "\"\",";
		}
		
		if(!StringUtil.isNullOrEmpty(currency)) {
			str += "\"" + currency + "\",";
		} else {
			str += "\"\",";
		}
		
		if(!StringUtil.isNullOrEmpty(time)) {
			str += "\"" + time + "\",";
		} else {
			str += "\"\",";
		}
		
		if(!StringUtil.isNullOrEmpty(interval)) {
			str += "\"" + interval + "\",";
		} else {
			str += "\"\",";
		}
		
		if(str.length() > 0) {
			str = str.substring(0, str.length() - 1);
		}
		
		return str;
	}
	
	public String getRuleStr() {
		String str = "";
		if(!StringUtil.isNullOrEmpty(reportname)) {
			str += "#" + reportname + ".";
		} 
		
		if(!StringUtil.isNullOrEmpty(metric)) {
			str += "$" + metric + ".";
		} 
		
		if(!StringUtil.isNullOrEmpty(attribute)) {
			str += "%" + attribute;
		}
		
		// Drops the dot left after report or metric when attribute is empty.
		if(str.endsWith("."))
			str = str.substring(0,str.length() -1);
		
		str += ",";
		
		// Here an empty field leaves an empty slot between commas, rather than "" as in
		// getFormulaStr.
		if(!StringUtil.isNullOrEmpty(department)) {
			str += "\"" + department + "\",";
		} else {
			str += ",";
		}
		
		if(!StringUtil.isNullOrEmpty(currency)) {
			str += "\"" + currency + "\",";
		} else {
			str += ",";
		}
		
		if(!StringUtil.isNullOrEmpty(time)) {
			str += "\"" + time + "\",";
		} else {
			str += ",";
		}
		
		if(!StringUtil.isNullOrEmpty(interval)) {
			str += "\"" + interval + "\",";
		} else {
			str += ",";
		}
		
		// cycle gets a slot only when funcname is PreviousValue, ignoring case.
		if(!StringUtil.isNullOrEmpty(funcname) && funcname.equalsIgnoreCase("PreviousValue")) {
			if (!StringUtil.isNullOrEmpty(cycle)) {
				str += "\"" + cycle + "\",";
			} else {
				str += ",";
			}
		}
		
		// Cuts the last comma. Tracing reportname R, metric M, department D and nothing else gives
		// #R.$M, then "D", then three empty slots: #R.$M,"D",,,
		if(str.length() > 0) {
			str = str.substring(0, str.length() - 1);
		}
		
		return str;
	}
}
