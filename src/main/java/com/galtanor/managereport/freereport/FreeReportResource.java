package com.galtanor.managereport.freereport;

public interface FreeReportResource {

    /**
     * @param columnAlias
     * @return 日期类型/字符串类型 格式化字符串
     */
    public String getDataFormat(String columnAlias);

    /**
     * 
     * @param columnAlias
     * @return 字段类型
     */
    public String getDataType(String columnAlias);
}
