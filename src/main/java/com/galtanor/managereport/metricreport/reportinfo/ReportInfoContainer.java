/*
 * Keeps three static collections shared across the application: ids of added report-info items,
 * ids of items to delete, and new cell elements keyed by string. The getters return the live
 * collections, so changes made by callers alter the shared state directly. clearAll empties all
 * three at once.
 */
package com.galtanor.managereport.metricreport.reportinfo;

import bof.complexreport.report.CellElement;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportInfoContainer {
	//保存新添加制表项单元格信息
	private static HashMap<String, CellElement> newCellItem = new HashMap();
	//保存新添加的制表项ID
	private static ArrayList<String> addItem = new ArrayList<String>(); 
	//保存要删除的制表项ID
	private static ArrayList<String> delItem = new ArrayList<String>(); 
	
	/**
	 * The lists allow duplicates, so an id added twice is stored twice.
	 */
	public static void addDelItem(String val){
		delItem.add(val);
	}
	/**
	 * ArrayList.remove(Object) drops only the first equal entry, so a duplicated id is still
	 * contained after one removal.
	 */
	public static void removeDelItem(String val){
		delItem.remove(val);
	}
	public static boolean containsDelItem(String val){
		return delItem.contains(val);
	}
	public static ArrayList<String> getDelItem(){
		return delItem;
	}
	
	public static void addAddItem(String val){
		addItem.add(val);
	}
	public static void removeAddItem(String val){
		addItem.remove(val);
	}
	public static boolean containsAddItem(String val){
		return addItem.contains(val);
	}
	public static ArrayList<String> getAddItem(){
		return addItem;
	}
	
	/**
	 * 清空所有容器
	 */
	public static void clearAll(){
		addItem.clear();
		delItem.clear();
		newCellItem.clear();
	}
	
	public static void putNewCellItem(String key, CellElement cellElement){
		newCellItem.put(key, cellElement);
	}
	public static void removeNewCellItem(String key){
		newCellItem.remove(key);
	}
	public static HashMap<String, CellElement> getNewCellItem(){
		return newCellItem;
	}
}
