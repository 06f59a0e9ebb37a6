/*
 * Serializable template model that adds four things to the common identity fields: the template
 * content as an XML string, a validity window held as start and end strings, and two separate rule
 * lists, one for calculation and one for verification. Every value is stored exactly as given;
 * nothing here parses the dates or the XML, or copies the lists.
 */
package com.galtanor.managereport.metricreport.model;

import com.galtanor.managereport.rule.Rule;

import java.util.List;

/**
 * 指标报表的模板，start和end为有效期（yyyy-MM-dd）
 */
public class MetricTemplate extends BasicObject {
	private String contentXML;
	private String start;
	private String end;
	private List<Rule> calcRules;
	private List<Rule> verifyRules;

	public String getContentXML() {
		return contentXML;
	}

	public void setContentXML(String contentXML) {
		this.contentXML = contentXML;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public List<Rule> getCalcRules() {
		return calcRules;
	}

	public void setCalcRules(List<Rule> calcRules) {
		this.calcRules = calcRules;
	}

	public List<Rule> getVerifyRules() {
		return verifyRules;
	}

	public void setVerifyRules(List<Rule> verifyRules) {
		this.verifyRules = verifyRules;
	}
}
