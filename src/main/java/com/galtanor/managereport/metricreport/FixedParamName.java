/*
 * Enum of the four built-in parameters, each pairing a fixed server-side parameter name with a
 * display alias. Both values are final and are set only by the constructor.
 */
package com.galtanor.managereport.metricreport;

/**
 * 内置参数：paramName为参数名（与服务端一致，比较时多不区分大小写），alias为显示名
 */
public enum FixedParamName {
	ORGANIZATION("Organization", "机构"), CURRENCY("Currency", "币种"), INTERVAL("Interval", "区间"), TIME("Time", "时间");

	private final String paramName;
	private final String alias;

	FixedParamName(String paramName, String alias) {
		this.paramName = paramName;
		this.alias = alias;
	}

	public String getParamName() {
		return paramName;
	}

	public String getAlias() {
		return alias;
	}
}
