/*
 * Contract for a tree search panel that reads and writes a selected item, its text and an enabled
 * flag.
 */
package com.galtanor.managereport.util;

public interface IJTreeSearchPanel {

	public Object getSelectedItem();

	void setSelectedItem(Object object);

	void setText(String text);


	String getText();

	void setEnabled(boolean enabled);

	boolean isEnabled();



}
