/*
 * Three data format view choices, with NONE declared first so its ordinal is 0.
 */
package com.galtanor.managereport.util;

public enum DesignerDataFormatViewType {

	NONE,
	TNUMBER,
    ENUMBER;

}
