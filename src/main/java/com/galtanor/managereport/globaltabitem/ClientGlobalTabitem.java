package com.galtanor.managereport.globaltabitem;

import java.io.Serializable;

/**
 * 全局制表项
 */
public class ClientGlobalTabitem implements Cloneable, Serializable {
	private String key;
	private String name;
	private double order;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getOrder() {
		return order;
	}

	public void setOrder(double order) {
		this.order = order;
	}

	/**
	 * Takes over key and name of the given item; the order stays, since it is the row position.
	 */
	public void copy(ClientGlobalTabitem item) {
		this.key = item.getKey();
		this.name = item.getName();
	}

	/**
	 * Shallow copy, but all fields are Strings or a primitive. Reassigning a field on the clone
	 * does not affect the original.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
