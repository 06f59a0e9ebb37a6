/*
 * Declares the contract for a named data source that carries charset names and table and column
 * name maps, can test or open a JDBC Connection, and reads and writes itself as XML through
 * XMLable.
 */
package bof.complexreport.data.impl;

import bof.complexreport.base.XMLable;
import bof.complexreport.data.core.DefaultDatabase;

import java.sql.Connection;
import java.util.Map;

/**
 * 用于定义提供数据连接的对象
 * <p>
 * 提供数据库连接的功能和提供{@link bof.complexreport.data.impl.DBTableData}做为报表的数据源
 * 是完全不同的两个功能。但在使用时，用户可能对它们的功能进行混淆。
 * 例如：用户期望在主数据源中放置从JDBC得到的数据，同时，在Table数据源中通过SQL脚本
 * 通过JDBC取数据库中的数据. 对于上述的情况，如果没有这部分的功能(即{link @DBTableData}做为
 * 主数据源时，采用独立的连接)则在制定报表时将发生一些困难。新添加后的功能，将只服务于
 * {link @DBTableData}做为主数据源的情况，以方便制定报表时，一次配置数据源名字即可。此接口
 * 仅用于内部逻辑。
 * </p>
 * 
 */

public interface Database extends XMLable {

    /**
     * A single DefaultDatabase created when the interface is initialized and shared by every
     * reference to Database.DEFAULT.
     */
    Database DEFAULT = new DefaultDatabase();

    // 数据源名字
    String getName();

    void setName(String name);

    //原始的字符编码
    String getOriginalCharsetName();

    void setOriginalCharsetName(String originalCharsetName);

    //修改后使用何种字符编码
    String getNewCharsetName();

    void setNewCharsetName(String newCharsetName);

    //表名映射
    Map getTableNameMap();

    void setTableNameMap(Map tableNameMap);

    //字段名映射
    Map getColumnNameMap();

    void setColumnNameMap(Map columnNameMap);

    //测试链接是否成功
    void testConnection() throws Exception;

    //创建链接
    Connection createConnection() throws Exception;

}
