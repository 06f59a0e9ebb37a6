/*
 * Value types mapped to SQL type names. Each constant maps to its own name unless one is given, so
 * INTEGER maps to "INTEGER" and STRING to "VARCHAR".
 */
package com.galtanor.managereport.util;

public enum DesignerValueType {

	INTEGER,

	DOUBLE,

	STRING("VARCHAR");

	private final String type;

	private DesignerValueType(){
		this.type=this.name();
	}

	private DesignerValueType(String type){
		this.type=type;
	}

	public String getSQLType(){
		return this.type;
	}


}
