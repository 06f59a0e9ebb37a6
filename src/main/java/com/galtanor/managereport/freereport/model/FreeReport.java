/*
 * Serializable bean for one free report: an id, a name, an alias, a description and the content,
 * each a string with a plain getter and setter.
 */
package com.galtanor.managereport.freereport.model;

import java.io.Serializable;

/**
 * 自由报表，content为报表的XML内容
 */
public class FreeReport implements Serializable {
	private String id;
	private String name;
	private String alias;
	private String desc;
	/**
	 * The content is kept as one unparsed string, and nothing here reads or validates its XML.
	 */
	private String content;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
