/*
 * Serializable bean that links a parameter name and alias to a path and to a refid string. Nothing
 * here checks that refid matches any existing parameter.
 */
package com.galtanor.managereport.metric;

import java.io.Serializable;

/**
 * 参数链接：参数名与其引用的参数（refid）及其路径
 */
public class ClientParamLink implements Serializable {
	private String name;
	private String alias;
	private String path;
	private String refid;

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

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getRefid() {
		return refid;
	}

	public void setRefid(String refid) {
		this.refid = refid;
	}
}
