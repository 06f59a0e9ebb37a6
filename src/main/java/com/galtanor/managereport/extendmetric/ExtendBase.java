/*
 * Holds the id, name, alias and description shared by the extended objects as plain string
 * properties. ExtendTreeDragSource reads name to tell draggable objects apart from placeholder
 * objects, whose name is null.
 */
package com.galtanor.managereport.extendmetric;

import java.io.Serializable;

/**
 * 扩展对象（扩展指标、扩展属性、自定义成员）的公共部分
 */
public class ExtendBase implements Serializable {
	private String id;
	private String name;
	private String alias;
	private String desc;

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
}
