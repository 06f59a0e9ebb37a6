/*
 * Separates verification rules from calculation rules; CalculatorRuleEditDialog stamps new rules
 * with CalcRule.
 */
package com.galtanor.managereport.rule;

public enum RuleCatalog {
	/**
	 * 验证规则
	 */
	VerifyRule,
	/**
	 * 计算规则
	 */
	CalcRule;
}
