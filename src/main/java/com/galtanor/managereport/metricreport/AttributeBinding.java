/*
 * Declares a binding whose only own behaviour is naming its XML element FreeReportAttribute.
 */
package com.galtanor.managereport.metricreport;

public class AttributeBinding extends FreeReportBaseBinding {
	String getTagName() {
		return "FreeReportAttribute";
	}
}
