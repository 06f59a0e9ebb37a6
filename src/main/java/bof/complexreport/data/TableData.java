/*
 * Defines table-shaped data for reports: column count, names and classes, values by row and column
 * index, parameters, and queued UpdateInsertRow entries with a commit call. release frees held
 * resources. DatasourceManager stores implementations by name and, for DBTableData, links each one
 * to a registered Database.
 */
package bof.complexreport.data;

import bof.complexreport.report.parameter.Parameter;

import java.io.Serializable;

/**
 * 报表表数据源实现该接口。
 */
public interface TableData extends Cloneable, Serializable {
    public int getColumnCount();

    public String getColumnName(int columnIndex);

    public Class getColumnClass(int columnIndex);

    public boolean hasRow(int rowIndex);

    public int getRowCount();

    public Object getValueAt(int rowIndex, int columnIndex);

    public Parameter[] getParameters();

    public void setParameters(Parameter[] parameters);

    //释放所有资源(数据库连接、文件等)
    public void release() throws Exception;

    public void addUpdateInsertRow(UpdateInsertRow updateInsertRow);

    public int getUpdateInsertRowCount();

    public UpdateInsertRow getUpdateInsertRow(int index);

    public void clearUpdateInsertRows();

    public void commit() throws Exception;

    public Object clone() throws CloneNotSupportedException;

    public Object getParamValueById(String id);

    public Object getParamValueByName(String name);
}
