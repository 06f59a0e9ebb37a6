/*
 * Adapts a list of ClientAllowError tolerance records to a ten-column Swing table: a selection
 * checkbox, then report, metric, attribute, department, currency, interval, date, scope type and
 * tolerance value. The constructor keeps the caller's list by reference and takes five
 * code-to-label dictionaries from the AllowErrorClientManager singleton. getValueAt turns each raw
 * code into a label, either through getValueByDict or through the manager's own report and
 * department lookups. After changing the list, callers invoke initData so the table reloads.
 */
package com.galtanor.managereport.allowerror;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * 用来表示容错ClientAllowError信息表的model
 */
public class AllowErrorTableModel extends AbstractTableModel {
  /**
   * titles and types are indexed by column number and must stay the same length, because
   * getColumnCount counts titles while getColumnClass reads types.
   */
  String[] titles = new String[] {"选择","报表","指标","属性","机构","币种","频度","时间","类型","误差"};
  /**
   * Column 0 reports Boolean, so JTable draws it with its default checkbox renderer; the other
   * columns are shown as text.
   */
  Class[] types = new Class[] {Boolean.class,String.class,String.class,String.class,String.class,String.class,String.class,String.class,String.class,String.class};
  
  /**
   * 此列表封装容错数据信息
   */
  List<ClientAllowError> allowErList = new ArrayList();
  
  /**
   * 此列表的数据用于翻译指标编码
   */
  public List<AllowErrorClientManager.DictObject> metricDictList = new ArrayList();
  
  /**
   * 此列表的数据用于翻译属性编码
   */
  public List<AllowErrorClientManager.DictObject> attributeDictList = new ArrayList();
  
  /**
   * 此列表的数据用于翻译机构编码
   */
  public List<AllowErrorClientManager.DictObject> departmentDictList = new ArrayList();
  
  /**
   * 此列表的数据用于翻译币种编码
   */
  public List<AllowErrorClientManager.DictObject> currencyDictList = new ArrayList();
  
  /**
   * 此列表的数据用于翻译频度编码
   */
  public List<AllowErrorClientManager.DictObject> intervalDictList = new ArrayList();
  
  /**
   * 构造函数,传入一个ClientAllowError数据信息列表
   * @param allowErList
   */
  public AllowErrorTableModel(List<ClientAllowError> allowErList) {
    // The list is held, not copied, so rows the caller adds or removes appear once initData is
    // called.
    this.allowErList = allowErList;
    // The dictionaries are fetched once, here; getValueByDict searches these fields, not the
    // manager.
    this.metricDictList = AllowErrorClientManager.getInstance().getMetricDictList();
    this.attributeDictList = AllowErrorClientManager.getInstance().getAttributeDictList();
    this.departmentDictList = AllowErrorClientManager.getInstance().getDepartmentDictList();
    this.currencyDictList = AllowErrorClientManager.getInstance().getCurrencyDictList();
    this.intervalDictList = AllowErrorClientManager.getInstance().getIntervalDictList();
  }
  
  //AbstractTableModel中的方法实现
  public int getColumnCount(){return titles.length;}
  
  public int getRowCount(){return allowErList.size();}
  
  public Class getColumnClass(int c) {return types[c];}
  
  public String getColumnName(int c) {return titles[c];}
  
  /**
   * 取某一单元格的显示值
   */
  public Object getValueAt(int row, int col) {
    ClientAllowError allowErrorDS = allowErList.get(row);
    int colindex = 0;
    switch(col) {
      case 0:return allowErrorDS.isSelect();
      //0:选择 1:报表 2:指标 3:属性 4:机构 5:币种 6:频度 7:时间 8:类型(全局或报表) 9:误差
      case 1:return AllowErrorClientManager.getInstance().getReportNameById(allowErrorDS.getReportid());
      case 2:return getValueByDict(allowErrorDS.getMetric(), 2);
      case 3:return getValueByDict(allowErrorDS.getAttribute(), 3);
      case 4:return AllowErrorClientManager.getInstance().getDepartmentNameByCode(allowErrorDS.getDepartment());
      case 5:return getValueByDict(allowErrorDS.getCurrency(), 5);
      case 6:return getValueByDict(allowErrorDS.getInterval(), 6);
      case 7: 
            // A missing date gives an empty cell; a set one is printed as a four-digit year,
            // two-digit month and two-digit day joined by hyphens.
            if(allowErrorDS.getTime() != null) {
              return new SimpleDateFormat("yyyy-MM-dd").format(allowErrorDS.getTime()).toString();
            } else {
              return "";
            }
      case 8:
            if(allowErrorDS.getType() != null) {
              return allowErrorDS.getType().getMsg();   
            } else {
              return "";
            }
      // The pattern has no grouping, drops trailing zeros and keeps at most 16 fraction digits, so
      // 1.50 shows as 1.5 and 0.05 as .05.
      case 9:return new DecimalFormat("################.################").format(allowErrorDS.getAllowerror()) + "";
      default: return null;
    }
  }
  
  public void initData(){
    // Tells every listening table that any row may have changed, so the row count and all cells
    // are read again.
    this.fireTableDataChanged();
  }
  
  public boolean isCellEditable(int row,int col) {
    // Only the checkbox column is editable.
    if(col == 0) {
      return true;
    } else {
      return false;
    }
  }
  
  /*
   * 取数字典表数据;
   */
  public Object getValueByDict(String key,int type) {
    // type uses getValueAt's column numbers: 2 metric, 3 attribute, 4 department, 5 currency, 6
    // interval. Each case scans its list in order and returns the first entry whose key equals the
    // code. A code with no entry is returned as it is, and any other type gives null.
    switch(type) {
      case 2: for(AllowErrorClientManager.DictObject obj : metricDictList) {
                if(obj.getKey().equals(key)) {
                  return obj.getValue();
                }
              }
              return key;
      case 3: for(AllowErrorClientManager.DictObject obj : attributeDictList) {
                if(obj.getKey().equals(key)) {
                  return obj.getValue();
                }
              }
              return key;
      case 4: for(AllowErrorClientManager.DictObject obj : departmentDictList) {
                if(obj.getKey().equals(key)) {
                  return obj.getValue();
                }
              }
              return key;
      case 5: for(AllowErrorClientManager.DictObject obj : currencyDictList) {
                if(obj.getKey().equals(key)) {
                  return obj.getValue();
                }
              }
              return key;
      case 6: for(AllowErrorClientManager.DictObject obj : intervalDictList) {
                if(obj.getKey().equals(key)) {
                  return obj.getValue();
                }
              }
              return key;
    }
    return null;
  }
}
