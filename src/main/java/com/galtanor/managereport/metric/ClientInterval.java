/*
 * Name and alias pair for one interval. Both are plain strings, and nothing checks that either is
 * set.
 */
package com.galtanor.managereport.metric;

import java.io.Serializable;

/**
 * 区间
 */
public class ClientInterval implements Serializable {
	private String name;
	private String alias;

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
}
