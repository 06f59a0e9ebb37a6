/*
 * A lazily created singleton that fetches a report's custom parameters from the remote
 * ManageReportService.
 */
package com.galtanor.managereport.customparam;

import bof.util.StringUtil;

import com.galtanor.managereport.FreeReportConnector;

import java.util.List;

/**
 * 可变参数 数据Provider
 */
public class CustomParamManager {
  
  private static CustomParamManager manager;
  
  private CustomParamManager() {
    super();
  }
  
  public static CustomParamManager getInstance() {
    if (manager == null) {
      manager = new CustomParamManager();
    }
    return manager;
  }
  
  /**
   * 根据报表 id 查询报表包含的可变参数信息
   * @param reportid  报表id
   * @return  
   */
  public  List<ClientCustomParam> getCustomParamByReportId(String reportid){
    List<ClientCustomParam> list = null;
    // A null or empty report id returns null without a remote call, so callers must handle a null
    // list.
    if (StringUtil.isNullOrEmpty(reportid)){
      return list;
    }
    list = FreeReportConnector.getInstance().remoteInvokeReturnList("ManageReportService", "getCustomParamByReportId", new Object[]{reportid}, ClientCustomParam.class);
    return list;
  }
  
}
