/*
 * Extend-metric binding whose only own behaviour is the XML element name it reports.
 */
package com.galtanor.managereport.metricreport;

/**
 * 扩展指标绑定
 */
public class ExtendMetricBinding extends FreeReportBaseBinding {
	String getTagName() {
		return "FreeReportExtendMetric";
	}
}
