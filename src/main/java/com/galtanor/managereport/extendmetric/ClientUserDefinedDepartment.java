package com.galtanor.managereport.extendmetric;

import com.galtanor.managereport.metric.ICellObject;

/**
 * 用户自定义机构维度
 */
public class ClientUserDefinedDepartment extends ExtendBase implements ICellObject {
  
}
