/*
 * Holds a dynamic dimension placed in a cell: either a resource type or free text, along with
 * aliases and the direction used to expand outside a summary area. The annotation names the four
 * stored fields.
 */
package com.galtanor.managereport.metric;

import bof.util.JSONFields;

import java.io.Serializable;
import java.util.List;

@JSONFields(fields = { "aliasList", "text", "type", "direction" })
public class DynamicDim implements Serializable,ICellObject {
	private List<String> aliasList;
	
	private String text;
	private MetricTreePane.ResourceType type;
	private DynamicDirectionType direction;//如果将此选中放在非汇总区域，动态维的扩展方向
	public enum DynamicDirectionType {UP,DOWN,LEFT,RIGHT}
	
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public MetricTreePane.ResourceType getType() {
		return type;
	}
	public void setType(MetricTreePane.ResourceType type) {
		this.type = type;
	}

	// The id is the type's toString() and the name is the type's getMsg(). When no type is set,
	// both fall back to text.
	public String getId() {
		if(type != null) {
			return type.toString();
		} else
			return text;
	}
	public String getName() {
		if(type != null) {
			return type.getMsg();
		} else
			return text;
	}
	public List<String> getAliasList() {
		return aliasList;
	}

	public DynamicDirectionType getDirection() {
		return direction;
	}
	public void setDirection(DynamicDirectionType direction) {
		this.direction = direction;
	}
	public void setAliasList(List<String> alias) {
		aliasList = alias;
	}
}
