/*
 * Serializable bean describing one report rule. It holds identity and text fields, the metric and
 * attribute it concerns, its content, and a catalog. A RuleType says whether the rule applies to a
 * metric row, an attribute column or a single cell. allowError and priority are boxed Doubles, so
 * they stay null until set, and code that unboxes them must check for null first.
 */
package com.galtanor.managereport.rule;

import java.io.Serializable;

/**
 * 指标报表的规则（计算规则或校验规则）
 */
public class Rule implements Serializable {
	private String id;
	private String name;
	private String describe;
	private String metric;
	private String attribute;
	private String content;
	private RuleType type;
	private Double allowError;
	private Double priority;
	private RuleCatalog catalog;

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

	public String getMetric() {
		return metric;
	}

	public void setMetric(String metric) {
		this.metric = metric;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public RuleType getType() {
		return type;
	}

	public void setType(RuleType type) {
		this.type = type;
	}

	public Double getAllowError() {
		return allowError;
	}

	public void setAllowError(Double allowError) {
		this.allowError = allowError;
	}

	public Double getPriority() {
		return priority;
	}

	public void setPriority(Double priority) {
		this.priority = priority;
	}

	public RuleCatalog getCatalog() {
		return catalog;
	}

	public void setCatalog(RuleCatalog catalog) {
		this.catalog = catalog;
	}
}
