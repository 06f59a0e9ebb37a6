package com.galtanor.managereport.paramlayout;

/**
 * 
 * 参数面板显示方式
 *
 */
public enum ParamPaneShowType {
  /**
   * 浮岛式
   */
  FLOAT,
  /**
   * 嵌套式
   */
  NEST,
  /**
   * 不展示参数界面
   */
  UNSHOW
}
