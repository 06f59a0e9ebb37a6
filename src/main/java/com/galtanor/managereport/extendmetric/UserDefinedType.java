package com.galtanor.managereport.extendmetric;

/**
 * <p>Title: 自定义维度类型枚举</p>
 */
public enum UserDefinedType {
    /**
     * Department groups are built through ClientUserDefinedDepartment on the client side.
     */
    Department, // 自定义分组（部门）
    /**
     * Time groups are built through ClientUserDefinedTime on the client side.
     */
    Time // 自定义分组（时间）
}
