/*
 * Database that holds no settings of its own and forwards connection, charset and name-mapping
 * calls to whatever database the datasource manager currently reports as default. Because the
 * default is looked up anew on each call, a change of default in the manager takes effect at once.
 * Setters pass their value on to that default database and do not store it here. setName, readXML
 * and writeXML do nothing, so in XML this object is kept as its class name alone.
 */
package bof.complexreport.data.core;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.impl.Database;

import java.io.PrintWriter;
import java.sql.Connection;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * 默认数据库连接.
 * 
 * <pre>
 * 所有操作都委托给数据源管理器中的默认数据库.
 * </pre>
 * 
 */
public class DefaultDatabase implements Database {

    /**
     * 构造函数.
     * 
     */
    public DefaultDatabase() {
    }

    /**
     * 取得当前数据库连接名称.
     * 
     * 
     * @return 当前数据库连接名称.
     */
    public String getName() {
        // Reports the name of the current default database, not a name of this object; that is why
        // setName below has nothing to set.
        return createDatabase().getName();
    }

    /**
     * 设置当前数据库连接名称.
     * 
     * 
     * @param name
     *            当前数据库连接名称.
     */
    public void setName(String name) {

    }

    /**
     * Not cached: every getter, setter other than setName, testConnection, createConnection and
     * equals goes through this lookup. Each call can therefore reach a different database if the
     * default changes between calls.
     */
    private Database createDatabase() {
        FRContext frContext = FRContext.getFRContext();
        DatasourceManager datasourceManager = frContext.getDatasourceManager();

        return datasourceManager.getDefaultDatabase();
    }

    /**
     * 将字节数组转化成字符时的原编码.
     * 
     * 
     * @return 将字节数组转化成字符时的原编码.
     */
    public String getOriginalCharsetName() {
        return createDatabase().getOriginalCharsetName();
    }

    /**
     * 将字节数组转化成字符时的原编码.
     * 
     * 
     * @param originalCharsetName
     *            将字节数组转化成字符时的原编码.
     */
    public void setOriginalCharsetName(String originalCharsetName) {
        // The value is handed to the default database returned at this moment; a later change of
        // default does not carry it over.
        createDatabase().setOriginalCharsetName(originalCharsetName);
    }

    /**
     * 将字节数组转化成字符时的编码.
     * 
     * 
     * @return 将字节数组转化成字符时的编码.
     */
    public String getNewCharsetName() {
        return createDatabase().getNewCharsetName();
    }

    /**
     * 将字节数组转化成字符时的编码.
     * 
     * 
     * @param newCharsetName
     *            将字节数组转化成字符时的编码.
     */
    public void setNewCharsetName(String newCharsetName) {
        createDatabase().setNewCharsetName(newCharsetName);
    }

    /**
     * 取得数据库表名映射.
     * 
     * 
     * @return 数据库表名映射.
     */
    public Map getTableNameMap() {
        return createDatabase().getTableNameMap();
    }

    /**
     * 设置数据库表名映射.
     * 
     * 
     * @param tableNameMap
     *            数据库表名映射.
     */
    public void setTableNameMap(Map tableNameMap) {
        createDatabase().setTableNameMap(tableNameMap);
    }

    /**
     * 取得数据库字段名映射.
     * 
     * 
     * @return 数据库字段名映射.
     */
    public Map getColumnNameMap() {
        return createDatabase().getColumnNameMap();
    }

    /**
     * 设置数据库字段名映射.
     * 
     * 
     * @param columnNameMap
     *            数据库字段名映射.
     */
    public void setColumnNameMap(Map columnNameMap) {
        createDatabase().setColumnNameMap(columnNameMap);
    }

    /**
     * 测试数据库连接.
     * 
     * 
     * @throws Exception
     *             测试连接失败则抛出异常
     */
    public void testConnection() throws Exception {
        createDatabase().testConnection();
    }

    /**
     * 创建数据库连接.
     * 
     * 
     * @return 数据库连接.
     * @throws Exception
     *             创建连接失败则抛出异常
     */
    public Connection createConnection() throws Exception {
        return createDatabase().createConnection();
    }

    /**
     * 判断两个对象是否相等.
     * 
     * @param obj
     *            对象
     * @return 如果相等返回true,否则返回false
     */
    public boolean equals(Object obj) {
        // Equality is decided by the current default's name read through both objects, not by any
        // state of this class, which has none.
        return (obj instanceof DefaultDatabase) && ComparatorUtils.equals(getName(), ((DefaultDatabase) obj).getName());
    }

    /**
     * 将DefaultDatabase转为字符串.
     * 
     * 
     * @return 将DefaultDatabase转为字符串
     */
    public String toString() {
        return "[Default Database]";
    }

    /**
     * 从XML文件中读入数据
     * 
     * 
     * @param element
     *            xml元素
     */
    public void readXML(Element element) {
    }

    /**
     * 将数据写入XML文件
     * 
     * 
     * @param writer
     *            xml写入器
     */
    public void writeXML(PrintWriter writer) {
    }

    /**
     * 克隆方法.
     * 
     * 
     * @return 克隆
     * @throws CloneNotSupportedException
     *             不支持克隆,则直接抛出异常
     */
    public Object clone() throws CloneNotSupportedException {
        // The class has no fields, so the copy carries no state and forwards to the same default
        // as the original.
        return super.clone();
    }

}
