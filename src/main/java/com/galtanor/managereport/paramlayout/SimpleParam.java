/*
 * Immutable holder of a parameter's id and name, plus an optional path that the two-argument
 * constructor leaves null.
 */
package com.galtanor.managereport.paramlayout;

/**
 * 参数排版列表中的参数
 */
public class SimpleParam {
	private String id;
	private String name;
	private String path;

	public SimpleParam(String id, String name) {
		this(id, name, null);
	}

	public SimpleParam(String id, String name, String path) {
		this.id = id;
		this.name = name;
		this.path = path;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}
}
