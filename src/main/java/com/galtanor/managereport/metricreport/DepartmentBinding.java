/*
 * Department binding whose only own behaviour is the XML element name it reports.
 */
package com.galtanor.managereport.metricreport;

/**
 * 机构绑定
 */
public class DepartmentBinding extends FreeReportBaseBinding {
	String getTagName() {
		return "FreeReportDepartment";
	}
}
