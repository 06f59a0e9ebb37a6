/*
 * Department entry with id, name and text strings that implements ICellObject. The two department
 * drag sources let instances of it be dragged.
 */
package com.galtanor.managereport.metric;

import java.io.Serializable;

/**
 * 机构
 */
public class Department implements Serializable, ICellObject {
	private String id;
	private String name;
	private String text;
	/**
	 * The department code is a separate string from id, and nothing keeps the two consistent.
	 */
	private String departmentCode;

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

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getDepartmentCode() {
		return departmentCode;
	}

	public void setDepartmentCode(String departmentCode) {
		this.departmentCode = departmentCode;
	}
}
