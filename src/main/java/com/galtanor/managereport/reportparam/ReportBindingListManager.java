/*
 * Keeps one ReportBindingList per report id in a static map, creating it on first request, so its
 * remote loads and parse happen once per id until clear.
 */
package com.galtanor.managereport.reportparam;

import java.util.HashMap;
import java.util.List;

public class ReportBindingListManager {
	private static HashMap<String, ReportBindingList> repBdingMap = new HashMap<String, ReportBindingList>();
	private static List<ParamNameObject> metricReportList = null;//所有的指标
	private static ReportBindingListManager repBdingManager = new ReportBindingListManager();
	public static ReportBindingListManager getInstance() {
		return repBdingManager;
	}
	
	public ReportBindingListManager() {

	}
	public ReportBindingList getReportBindingList(String reportid){
		// A null id is a valid HashMap key and, like "CurrentReport", gets a current-report list.
		ReportBindingList list = repBdingMap.get(reportid);
		if(list == null){
			list = new ReportBindingList(reportid);
			repBdingMap.put(reportid, list);
		}
		return list;
	}
	/**
	 * Drops every cached list so the next request rebuilds it from the services.
	 */
	public void clear(){
		repBdingMap.clear();
	}
	
	
	/**
	 *  取所有的指标
	 * @return
	 */
	public List<ParamNameObject> getMetricReportList(){
		if(metricReportList == null){
			
		}
		return metricReportList;
	}
	
}
