/*
 * Report parameter with id, name, alias and path strings that implements ICellObject.
 * DeleteParamAction casts tree objects to this type and sends its id to the server.
 */
package com.galtanor.managereport.metric;

import java.io.Serializable;

/**
 * 报表参数
 */
public class ClientParam implements Serializable, ICellObject {
	private String id;
	private String name;
	private String alias;
	private String path;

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

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
