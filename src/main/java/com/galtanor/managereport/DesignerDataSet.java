/*
 * Groups a data set's id, name, alias, description and type.
 */
package com.galtanor.managereport;

import com.galtanor.managereport.util.DesignerDataSetType;

public class DesignerDataSet{
	
	private String id,name,alias,desc;
	
	private DesignerDataSetType type;

}
