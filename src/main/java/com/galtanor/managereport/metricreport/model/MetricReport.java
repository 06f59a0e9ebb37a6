/*
 * Holds the state of a metric report: its list of templates, the id of the current template, and
 * the metrics, attributes and client parameters available to it. Every accessor stores or returns
 * the reference it is given, with no copying and no validation.
 */
package com.galtanor.managereport.metricreport.model;

import com.galtanor.managereport.metric.Attribute;
import com.galtanor.managereport.metric.ClientParam;
import com.galtanor.managereport.metric.Metric;

import java.util.List;

public class MetricReport extends BasicObject {

	/**
	 * Nothing in this class checks that this id names a template in templateList; keeping the two
	 * consistent is up to the callers.
	 */
	private String currentTemplateId;

	private List<MetricTemplate> templateList;
	
  	private Metric[] availableMetrics;

  	private Attribute[] availableAttributes;
  	
  	private ClientParam[] params;
  	
	public ClientParam[] getParams() {
		return params;
	}

	public void setParams(ClientParam[] params) {
		this.params = params;
	}

	public List<MetricTemplate> getTemplateList() {
		return templateList;
	}

	public void setTemplateList(List<MetricTemplate> templateList) {
		this.templateList = templateList;
	}

	public String getCurrentTemplateId() {
		return currentTemplateId;
	}

	public void setCurrentTemplateId(String currentTemplateId) {
		this.currentTemplateId = currentTemplateId;
	}
	
  	public Metric[] getAvailableMetrics() {
    	return availableMetrics;
  	}
  	
  	public void setAvailableMetrics(Metric[] availableMetrics) {
    	this.availableMetrics = availableMetrics;
  	}

  	public Attribute[] getAvailableAttributes() {
    	return availableAttributes;
  	}

  	public void setAvailableAttributes(Attribute[] availableAttributes) {
    	this.availableAttributes = availableAttributes;
  	}
}
