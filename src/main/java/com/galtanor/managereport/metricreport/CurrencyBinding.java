/*
 * Currency binding whose only own behaviour is the XML element name it reports.
 */
package com.galtanor.managereport.metricreport;

/**
 * 币种绑定
 */
public class CurrencyBinding extends FreeReportBaseBinding {
	String getTagName() {
		return "FreeReportCurrency";
	}
}
