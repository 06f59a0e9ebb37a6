/*
 * Serializable bean that names one query-report field by id and alias, together with the id, name
 * and alias of its report.
 */
package com.galtanor.managereport.freereport;

import java.io.Serializable;

/**
 * 查询报表的字段
 */
public class GaltaNorReportField implements Serializable {
	private String fieldId;
	private String fieldAlias;
	/**
	 * All five values are independent strings, and nothing keeps the report name or alias in step
	 * with the report id.
	 */
	private String reportId;
	private String reportName;
	private String reportAlias;

	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public String getFieldAlias() {
		return fieldAlias;
	}

	public void setFieldAlias(String fieldAlias) {
		this.fieldAlias = fieldAlias;
	}

	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getReportAlias() {
		return reportAlias;
	}

	public void setReportAlias(String reportAlias) {
		this.reportAlias = reportAlias;
	}
}
