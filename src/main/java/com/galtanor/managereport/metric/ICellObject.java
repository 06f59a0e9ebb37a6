/*
 * Contract for objects exposing a name and an identifier as strings.
 */
package com.galtanor.managereport.metric;

public  interface ICellObject {
	String getName();
	String getId();
}
