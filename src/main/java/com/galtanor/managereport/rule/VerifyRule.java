/*
 * Serializable holder for one verification rule: the report it belongs to, its type code, the
 * target metric and attribute ids, and the rule expression.
 */
package com.galtanor.managereport.rule;

import java.io.Serializable;

public class VerifyRule implements Serializable
{

	private static final long serialVersionUID = 6127559869854895794L;

	private String reportId;				//报表ID
	private int type;						//检核规则类型（1、指标规则，2、属性列规，3、指标_属性单元格规则）
	private String metricId;				//指标ID
	private String attributeId;				//属性列ID
	private String ruleExpression;			//规则表达式
	
	
	public String getReportId()
	{
		return reportId;
	}
	public void setReportId(String reportId)
	{
		this.reportId = reportId;
	}
	public String getMetricId()
	{
		return metricId;
	}
	public void setMetricId(String metricId)
	{
		this.metricId = metricId;
	}
	public String getAttributeId()
	{
		return attributeId;
	}
	public void setAttributeId(String attributeId)
	{
		this.attributeId = attributeId;
	}
	public int getType()
	{
		return type;
	}
	public void setType(int type)
	{
		this.type = type;
	}
	public String getRuleExpression()
	{
		return ruleExpression;
	}
	public void setRuleExpression(String ruleExpression)
	{
		this.ruleExpression = ruleExpression;
	}
	
	/**
	 * Codes for type, METRIC 1, ATTRIBUTE 2 and COMPOSITE 3, matching the numbering in the type
	 * field's comment; setType does not check the range.
	 */
	public static final int METRIC = 1;
	public static final int ATTRIBUTE = 2;
	public static final int COMPOSITE = 3;
	
}
