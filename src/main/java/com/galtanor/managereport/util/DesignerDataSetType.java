/*
 * Kinds of data set for the designer; BUSINESS_VIEW is the only constant declared.
 */
package com.galtanor.managereport.util;

public enum DesignerDataSetType {
	
	BUSINESS_VIEW,
	
	

}
