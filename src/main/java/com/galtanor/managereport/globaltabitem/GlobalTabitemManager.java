/*
 * A single shared instance fetches and saves the full list of global tab items through remote
 * calls to the report service. Saving renumbers the items first, so the order stored on the server
 * follows their position in the list.
 */
package com.galtanor.managereport.globaltabitem;

import com.galtanor.managereport.FreeReportConnector;

import java.util.List;

/**
 * 全局制表项设置后台数据
 */

public class GlobalTabitemManager {
	
	private static GlobalTabitemManager manager = new GlobalTabitemManager();
	private GlobalTabitemManager(){}
	
	public static GlobalTabitemManager getInstance(){
		if(manager == null){
			manager = new GlobalTabitemManager();
		}
		return manager;
	}
	
	/**
	 * 获取全局制表项
	 */
	public List<ClientGlobalTabitem> getAllGlobalTabitem(){
		return FreeReportConnector.getInstance().remoteInvokeReturnList("ManageReportService", "getAllGlobalTabitem", new Object[]{}, ClientGlobalTabitem.class);
	}
	
	/**
	 * 保存全局制表项设置
	 */
	public boolean saveAllGlobalTabitem(List<ClientGlobalTabitem> itemList){
		if(itemList == null){
			return true;
		}		
		// Orders become 1.0, 2.0, 3.0 and so on in list order. The moves made in the dialog are
		// therefore persisted only through this renumbering.
		int i = 1;
		for(ClientGlobalTabitem item : itemList){
			item.setOrder(i * 1.0);
			i++;
		}
		return FreeReportConnector.getInstance().remoteInvoke("ManageReportService", "saveAllGlobalTabitem", new Object[]{itemList}, boolean.class).booleanValue();
	}
}
