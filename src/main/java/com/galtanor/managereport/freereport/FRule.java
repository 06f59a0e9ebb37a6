/*
 * Serializable bean for one free-report rule: an id, a name, a description, the rule content text,
 * a tolerance and the id of the owning report.
 */
package com.galtanor.managereport.freereport;

import java.io.Serializable;

/**
 * 自由报表的规则
 */
public class FRule implements Serializable {
	private String id;
	private String name;
	private String describe;
	private String content;
	/**
	 * This is a boxed Double, so a rule can carry no tolerance at all (null), unlike the primitive
	 * double used in ClientAllowError.
	 */
	private Double allowError;
	private String reportid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Double getAllowError() {
		return allowError;
	}

	public void setAllowError(Double allowError) {
		this.allowError = allowError;
	}

	public String getReportid() {
		return reportid;
	}

	public void setReportid(String reportid) {
		this.reportid = reportid;
	}
}
