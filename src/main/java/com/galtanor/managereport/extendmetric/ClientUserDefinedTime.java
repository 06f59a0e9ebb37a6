package com.galtanor.managereport.extendmetric;

import com.galtanor.managereport.metric.ICellObject;

/**
 * 用户自定义时间维度
 */
public class ClientUserDefinedTime extends ExtendBase implements ICellObject {
  
}
