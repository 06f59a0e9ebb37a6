/*
 * Nine purview levels from NONE to AUDIT, whose ordinals follow declaration order.
 */
package com.galtanor.managereport.util;

public enum DesignerPurviewType {

	NONE,
	REF,
	READ,
	WRITE,
	ALL,
	OWNER,
	SAVE,
	ARCHIVE,
	AUDIT;

}
