/*
 * Mutable holder of string settings: a schema, three table names (metric, attribute and fact) and
 * the field names used within those tables. It has no behaviour beyond paired getters and setters.
 */
package com.galtanor.managereport.metric;

public class MetricLibraryInfoD {
	
	
	
	/**
	 * id.
	 */
	private String id;
	
	/**
	 * Each field below stays null until its setter runs; no setter checks, trims or rejects its
	 * input.
	 */
	private String schema;
	private String metricTable;
	private String metricIdField;
	private String metricNameField;
	private String parentMetricField;
	private String attributeTable;
	private String attributeCodeField;
	private String attributeNameField;
	private String parentAttributeField;
	private String attributeTableFieldInFact;
	private String factTable;
	private String metricField;
	private String organizationField;
	private String timeField;
	private String currencyField;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSchema() {
		return schema;
	}
	public void setSchema(String schema) {
		this.schema = schema;
	}
	public String getMetricTable() {
		return metricTable;
	}
	public void setMetricTable(String metricTable) {
		this.metricTable = metricTable;
	}
	public String getMetricIdField() {
		return metricIdField;
	}
	public void setMetricIdField(String metricIdField) {
		this.metricIdField = metricIdField;
	}
	public String getMetricNameField() {
		return metricNameField;
	}
	public void setMetricNameField(String metricNameField) {
		this.metricNameField = metricNameField;
	}
	public String getParentMetricField() {
		return parentMetricField;
	}
	public void setParentMetricField(String parentMetricField) {
		this.parentMetricField = parentMetricField;
	}
	public String getAttributeTable() {
		return attributeTable;
	}
	public void setAttributeTable(String attributeTable) {
		this.attributeTable = attributeTable;
	}
	
	public String getAttributeCodeField() {
		return attributeCodeField;
	}
	/**
	 * The parameter name differs from the field; the value is stored in attributeCodeField.
	 */
	public void setAttributeCodeField(String attributeCode) {
		this.attributeCodeField = attributeCode;
	}
	public String getAttributeNameField() {
		return attributeNameField;
	}
	public void setAttributeNameField(String attributeNameField) {
		this.attributeNameField = attributeNameField;
	}
	public String getParentAttributeField() {
		return parentAttributeField;
	}
	public void setParentAttributeField(String parentAttributeField) {
		this.parentAttributeField = parentAttributeField;
	}
	public String getAttributeTableFieldInFact() {
		return attributeTableFieldInFact;
	}
	/**
	 * The parameter name differs from the field; the value is stored in attributeTableFieldInFact.
	 */
	public void setAttributeTableFieldInFact(String factTableField) {
		this.attributeTableFieldInFact = factTableField;
	}
	public String getFactTable() {
		return factTable;
	}
	public void setFactTable(String factTable) {
		this.factTable = factTable;
	}
	public String getOrganizationField() {
		return organizationField;
	}
	public void setOrganizationField(String organizationField) {
		this.organizationField = organizationField;
	}
	public String getTimeField() {
		return timeField;
	}
	public void setTimeField(String timeField) {
		this.timeField = timeField;
	}
	public String getCurrencyField() {
		return currencyField;
	}
	public void setCurrencyField(String currencyField) {
		this.currencyField = currencyField;
	}
	public String getMetricField() {
		return metricField;
	}
	public void setMetricField(String metricField) {
		this.metricField = metricField;
	}
	
}
