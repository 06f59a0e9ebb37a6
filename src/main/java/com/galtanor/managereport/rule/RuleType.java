/*
 * Three rule kinds, each carrying the fixed Chinese label that getText returns.
 */
package com.galtanor.managereport.rule;

/**
 * 规则应用类别
 */
public enum RuleType {
	MetricRule("指标行规则"), AttributeRule("属性列规则"), CompositionRule("单元格规则");

	private final String text;

	RuleType(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
