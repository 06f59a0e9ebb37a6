/*
 * Serializable bean with the identity and labels shared by metric-report model objects: id, client
 * id, name, alias and description. It has only getters and setters and applies no checks.
 * Subclasses such as MetricTemplate add their own fields on top.
 */
package com.galtanor.managereport.metricreport.model;

import java.io.Serializable;

/**
 * 指标报表树上模型对象的公共部分；clientId为服务端为本客户端打开的报表所分配的标识
 */
public class BasicObject implements Serializable {
	private String id;
	private String clientId;
	private String name;
	private String alias;
	private String desc;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
