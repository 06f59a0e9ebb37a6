/*
 * FreeReportBaseBinding subclass whose only addition is the tag name FreeReportMetric.
 */
package com.galtanor.managereport.metricreport;

public class MetricBinding extends FreeReportBaseBinding{
	@Override
	String getTagName() {
		return "FreeReportMetric";
	}

}
