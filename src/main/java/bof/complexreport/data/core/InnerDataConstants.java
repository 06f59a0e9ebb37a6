package bof.complexreport.data.core;

import bof.complexreport.base.BaseUtils;

import javax.swing.Icon;

/**
 * Data内部使用参数
 * 
 * 
 */
public class InnerDataConstants {
    // SQL变量参数的标记1
    public static final String SQL_PARAM_TAG_1 = "[?";
    // SQL变量参数的标记2
    public static final String SQL_PARAM_TAG_2 = "?]";

    // 交叉汇总统计的小计的标记
    public static final String CROSS_TOTAL_S = "_..T_";
    // 普通字段图标
    public static final Icon NORMAL_COLUMN_ICON = BaseUtils.readIcon("bof/complexreport/design/data/images/bind/normalColumn.png");
    // 排序字段图标
    public static final Icon SORT_COLUMN_ICON = BaseUtils.readIcon("bof/complexreport/design/data/images/bind/sortColumn.png");
    // 升序字段图标
    public static final Icon SORT_ASC_COLUMN_ICON = BaseUtils.readIcon("bof/complexreport/design/data/images/bind/sortAscColumn.png");
    // 降序字段图标
    public static final Icon SORT_DESC_COLUMN_ICON = BaseUtils.readIcon("bof/complexreport/design/data/images/bind/sortDescColumn.png");
    // 选择字段图标
    public static final Icon SELECT_COLUMN_ICON = BaseUtils.readIcon("bof/complexreport/design/data/images/bind/selectColumn.png");
}
