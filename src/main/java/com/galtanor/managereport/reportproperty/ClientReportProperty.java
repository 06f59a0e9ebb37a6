/*
 * Serializable bean carrying report-wide settings as five plain strings: metric, attribute,
 * department, currency and interval. It has only getters and setters and applies no checks, so
 * null or any text is kept exactly as set. Whatever the strings mean is decided by the code that
 * fills and reads them.
 */
package com.galtanor.managereport.reportproperty;

import java.io.Serializable;

/**
 * 报表属性：报表统一使用的指标、属性、机构、币种和区间
 */
public class ClientReportProperty implements Serializable {
	private String metric;
	private String attribute;
	private String department;
	private String currency;
	private String interval;

	public String getMetric() {
		return metric;
	}

	public void setMetric(String metric) {
		this.metric = metric;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getInterval() {
		return interval;
	}

	public void setInterval(String interval) {
		this.interval = interval;
	}
}
