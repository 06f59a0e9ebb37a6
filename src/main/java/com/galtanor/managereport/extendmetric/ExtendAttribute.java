/*
 * Adds a free-form type string to the id, name, alias and description it inherits from ExtendBase,
 * and implements ICellObject.
 */
package com.galtanor.managereport.extendmetric;

import com.galtanor.managereport.metric.ICellObject;
import java.io.Serializable;

/**
 * 扩展属性
 */
public class ExtendAttribute extends ExtendBase implements Serializable, ICellObject {
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
