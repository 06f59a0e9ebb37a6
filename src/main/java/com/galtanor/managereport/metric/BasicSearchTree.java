/*
 * Contract for a tree that can be searched by a keyword string.
 */
package com.galtanor.managereport.metric;

public interface BasicSearchTree{
	public void searchTree(String StreeSearchKeyWord);
}
