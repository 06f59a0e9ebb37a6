/*
 * Currency entry with id, name and text strings that implements ICellObject.
 * CurrencyTreeDragSource lets instances of it be dragged from the tree.
 */
package com.galtanor.managereport.metric;

import java.io.Serializable;

/**
 * 币种
 */
public class Currency implements Serializable, ICellObject {
	private String id;
	private String name;
	private String text;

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
}
