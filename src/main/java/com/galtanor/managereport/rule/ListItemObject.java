/*
 * Plain value holder for one entry in a list. getComma turns the parameter count into a separator
 * template, and list components display the entry through toString, which returns name.
 */
package com.galtanor.managereport.rule;

/**
 * 表示列表里项目的对象。它有一个key值，显示在列表中的名称name，和一个文件名fileName（未设置时返回key）。
 */
public class ListItemObject {
	private String key;

	private String name;

	private String fileName;

	/**
	 * Defaults to 0 when the constructor used does not set it.
	 */
	private int paramCount;

	public ListItemObject() {
	}

	public ListItemObject(String key, String name) {
		this.setKey(key);
		this.setName(name);
	}

	public ListItemObject(String key, String name, String fileName) {
		this.setKey(key);
		this.setName(name);
		this.setFileName(fileName);
	}

	public ListItemObject(String key, String name, int paramCount) {
		this.setKey(key);
		this.setName(name);
		this.setParamCount(paramCount);

	}

	public ListItemObject(String key, String name, String fileName, int paramCount) {
		this.setKey(key);
		this.setName(name);
		this.setFileName(fileName);
		this.setParamCount(paramCount);
	}

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String toString() {
		return this.name;
	}

	public String getFileName() {
		// With only key "SUM" set, this returns "SUM".
		if (this.fileName != null) {
			return this.fileName;
		} else {
			return this.key;
		}
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getParamCount() {

		return this.paramCount;
	}

	public void setParamCount(int pc) {

		this.paramCount = pc;
	}

	/**
	 * Gives one comma fewer than paramCount, so 3 gives ",," and any count of 1 or less gives an
	 * empty string.
	 */
	public String getComma() {
		String v = "";
		for (int i = 1; i < this.paramCount; i++) {
			v = v + ",";

		}
		return v;
	}

}
