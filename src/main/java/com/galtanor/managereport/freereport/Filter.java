/*
 * Decides per node whether it passes the filter string, plus a filtered flag.
 */
package com.galtanor.managereport.freereport;

import javax.swing.tree.DefaultMutableTreeNode;

interface Filter {
	boolean pass(String filterstring, DefaultMutableTreeNode node);
	
	void setFiltered(boolean filter);
	
	boolean isFiltered();
}
