/*
 * Two tolerance scopes, report and global, whose Chinese label getMsg returns, or the constant
 * name if the label is null.
 */
package com.galtanor.managereport.allowerror;

public enum AllowErrorType {
  REPORT("报表"),GLOBAL("全局");
  private String msg;
  /**
   * 构造函数
   * @param msg
   */
  AllowErrorType(String msg){
    this.msg = msg;
  }
  /**
   * 获取类的msg属性。
   * @return
   */
  public String getMsg(){
    return msg == null ? name() : msg;
  }
}
