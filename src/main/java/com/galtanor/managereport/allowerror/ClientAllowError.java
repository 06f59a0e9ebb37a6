/*
 * Serializable, cloneable record of one tolerance setting: the report it belongs to, the metric,
 * attribute, department, currency, interval and time it covers, the allowed error and its
 * AllowErrorType. Each property is a plain field with a getter and a setter, and none of the
 * setters checks its input.
 */
package com.galtanor.managereport.allowerror;

import java.io.Serializable;
import java.util.Date;

/**
 * 容差设置；select只是界面上的选中标记
 */
public class ClientAllowError implements Cloneable, Serializable {
	private String id;
	private String reportid;
	private String reportname;
	private String metric;
	private String attribute;
	private String department;
	private String currency;
	private String interval;
	private Date time;
	/**
	 * This is a primitive double, so a tolerance that was never set reads as 0.0 rather than null.
	 */
	private double allowerror;
	private AllowErrorType type;
	private boolean select;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReportid() {
		return reportid;
	}

	public void setReportid(String reportid) {
		this.reportid = reportid;
	}

	public String getReportname() {
		return reportname;
	}

	public void setReportname(String reportname) {
		this.reportname = reportname;
	}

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

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public double getAllowerror() {
		return allowerror;
	}

	public void setAllowerror(double allowerror) {
		this.allowerror = allowerror;
	}

	public AllowErrorType getType() {
		return type;
	}

	public void setType(AllowErrorType type) {
		this.type = type;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	/**
	 * Object.clone copies fields shallowly, so the clone shares the same Date instance in time
	 * with the original. Changing that Date through either object changes it for both.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
