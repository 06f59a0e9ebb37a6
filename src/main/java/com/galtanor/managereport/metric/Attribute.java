/*
 * Serializable attribute entry with an id, name, alias, type, parent id, data source id, and an
 * order value with its ValueType. It implements ICellObject, and AttributeTreeDragSource lets
 * instances of this class be dragged from the tree.
 */
package com.galtanor.managereport.metric;

import bof.util.ValueType;

import java.io.Serializable;

/**
 * 指标库中的属性（维度），由服务端以JSON返回
 */
public class Attribute implements Serializable, ICellObject {
	private String id;
	private String name;
	private String alias;
	private String type;
	/**
	 * Holds the id of the parent entry. Nothing here checks that such an entry exists.
	 */
	private String parentId;
	private String datasourceId;
	/**
	 * The order value is held as a string alongside orderType, a ValueType. Nothing in this class
	 * converts or compares the order.
	 */
	private String order;
	private ValueType orderType;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getDatasourceId() {
		return datasourceId;
	}

	public void setDatasourceId(String datasourceId) {
		this.datasourceId = datasourceId;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public ValueType getOrderType() {
		return orderType;
	}

	public void setOrderType(ValueType orderType) {
		this.orderType = orderType;
	}
}
