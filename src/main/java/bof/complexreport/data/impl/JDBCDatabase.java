/*
 * Describes a JDBC data source by driver class, URL, user and password, and gets connections by
 * passing these four values to the shared ConnectionPrividerManager. readXML and writeXML keep
 * them as attributes of a JDBCDatabaseAttr element after the base class's part. When
 * encryptPassword is true the password is stored encoded through ReportXMLUtils. Equality extends
 * the base equality with the same four fields.
 */
package bof.complexreport.data.impl;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.data.pool.ConnectionPrividerManager;
import bof.complexreport.data.pool.core.ConnectionProvider;
import bof.complexreport.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 提供数据连接的对象
 * <p>
 * JDBC数据源链接数据库
 * </p>
 * 
 */

public class JDBCDatabase extends AbstractDatabase {

    // JDBC驱动
    private String driver = "sun.jdbc.odbc.JdbcOdbcDriver";
    // JDBC链接字符串
    private String url = "";
    // 用户
    private String user = "";
    // 密码
    private String password = "";
    // 密码是否加密
    private boolean encryptPassword = true;

    /**
     * 构造函数
     */
    public JDBCDatabase() {
        // Passing empty strings means the driver's field initializer is overwritten with "".
        this("", "", "", "");
    }

    /**
     * 构造函数
     *
     * @param driver   驱动
     * @param url      链接
     * @param user     用户
     * @param password 密码
     */
    public JDBCDatabase(String driver, String url, String user, String password) {
        setDriver(driver);
        setURL(url);
        setUser(user);
        setPassword(password);
    }

    /**
     * 得到驱动
     *
     * @return 驱动
     */
    public String getDriver() {
        return driver;
    }

    /**
     * 设置驱动
     *
     * @param driver 驱动
     */
    public void setDriver(String driver) {
        this.driver = driver;
    }

    /**
     * 得到链接
     *
     * @return 链接字符串
     */
    public String getURL() {
        return url;
    }

    /**
     * 设置链接
     *
     * @param url 链接
     */
    public void setURL(String url) {
        this.url = url;
    }

    /**
     * 得到用户
     *
     * @return 用户
     */
    public String getUser() {
        return user;
    }

    /**
     * 设置用户
     *
     * @param user 用户
     */
    public void setUser(String user) {
        this.user = user;
    }

    /**
     * 得到密码
     *
     * @return 密码
     */
    public String getPassword() {
        return password;
    }

    /**
     * 设置密码
     *
     * @param password 密码
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 密码是否加密 这里是编码解密
     *
     * @return 是加密
     */
    public boolean isEncryptPassword() {
        return encryptPassword;
    }

    /**
     * 设置密码加密
     *
     * @param encryptPassword 密码加密
     */
    public void setEncryptPassword(boolean encryptPassword) {
        this.encryptPassword = encryptPassword;
    }

    /**
     * 测试链接是否成功
     *
     * @throws Exception 抛出异常
     */
    public void testConnection() throws Exception {
        // A connection is obtained and closed at once; failure shows as an exception from the
        // provider or from getConnection.
        ConnectionPrividerManager connectionPoolManager = ConnectionPrividerManager.getConnectionPoolManager();
        ConnectionProvider connectionProvider = connectionPoolManager.getConnectionProvider(getDriver(), getURL(),
                getUser(), getPassword());
        Connection connection = connectionProvider.getConnection();
        connection.close();
    }

    /**
     * 创建数据库链接
     *
     * @return 数据库链接
     * @throws SQLException 抛出SQL异常
     */
    public Connection createConnection() throws SQLException {
        // The caller receives the connection and is responsible for closing it.
        ConnectionPrividerManager connectionPoolManager = ConnectionPrividerManager.getConnectionPoolManager();
        ConnectionProvider connectionProvider = connectionPoolManager.getConnectionProvider(getDriver(), getURL(),
                getUser(), getPassword());
        return connectionProvider.getConnection();
    }

    /**
     * 判断是否一致
     *
     * @param obj 对象
     * @return 一致true
     */
    public boolean equals(Object obj) {
        // Base equality is checked first, then the type, then the four connection fields;
        // encryptPassword takes no part.
        return super.equals(obj) &&
                obj instanceof JDBCDatabase &&
                (ComparatorUtils.equals(this.getURL(), ((JDBCDatabase) obj).getURL())) &&
                (ComparatorUtils.equals(this.getDriver(), ((JDBCDatabase) obj).getDriver())) &&
                (ComparatorUtils.equals(this.getUser(), ((JDBCDatabase) obj).getUser())) &&
                (ComparatorUtils.equals(this.getPassword(), ((JDBCDatabase) obj).getPassword()));
    }

    /*
     * 重写字符串
     */
    public String toString() {
        // The password is masked so it never appears in the text.
        return "[JDBCDatabase]" +
                "[Driver:" + getDriver() + "]" +
                "[URL:" + getURL() + "]" +
                "[User:" + getUser() + "]" +
                "[Password:***]";

    }

    /**
     * 读取XML模版
     *
     * @param element 模版节点名字
     */
    public void readXML(Element element) {
        // The base class reads its own part of the element first.
        super.readXML(element);
        String tmpName, tmpVal;
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            //循环查看它的每一个孩子
            Node node = nodeList.item(i);

            //看这个节点是不是一个xml的element类型
            if (!(node instanceof Element)) {
                continue;
            }
            Element tmpElem = (Element) node;
            tmpName = tmpElem.getTagName();
            if ("JDBCDatabaseAttr".equals(tmpName)) {
                // Every attribute is optional; a missing one leaves the current value unchanged.
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "driver")) != null) {
                    setDriver(tmpVal);
                }

                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "url")) != null) {
                    setURL(tmpVal);
                }

                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "user")) != null) {
                    setUser(tmpVal);
                }

                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "password")) != null) {
                    // The password is decoded unless an encryptPassword attribute is present and
                    // not "true". With encryptPassword="false" the text is taken raw; with the
                    // attribute absent it is decoded.
                    String encryptAttr = BaseUtils.getAttrValue(tmpElem, "encryptPassword");
                    boolean encrypted = encryptAttr == null || Boolean.valueOf(encryptAttr).booleanValue();
                    setPassword(encrypted ? ReportXMLUtils.unPasswordString(tmpVal) : tmpVal);
                }

                // The flag is set after the password, so decoding depends on the attribute itself
                // and not on the field's earlier value.
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "encryptPassword")) != null) {
                    setEncryptPassword(Boolean.valueOf(tmpVal).booleanValue());
                }

                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "originalCharsetName")) != null) {
                    setOriginalCharsetName(tmpVal);
                }

                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "newCharsetName")) != null) {
                    setNewCharsetName(tmpVal);
                }
            }
        }
    }

    /**
     * 输出模版保存到文件中
     *
     * @param writer 文件
     */
    public void writeXML(PrintWriter writer) {
        // The base class writes first, in the order readXML reads.
        super.writeXML(writer);

        writer.print("<JDBCDatabaseAttr");

        writer.print(" url=\"" +
                BaseXMLUtils.xmlAttrEncode(getURL()) +
                "\"");

        writer.print(" driver=\"" +
                BaseXMLUtils.xmlAttrEncode(getDriver()) +
                "\"");

        writer.print(" user=\"" +
                BaseXMLUtils.xmlAttrEncode(getUser()) +
                "\"");

        // When the flag is true the password is encoded with passwordString, and the
        // encryptPassword attribute written below tells readXML to reverse it with
        // unPasswordString.
        if (isEncryptPassword()) {
            writer.println(" password=\"" +
                    BaseXMLUtils.xmlAttrEncode(ReportXMLUtils.passwordString(getPassword())) +
                    "\"");
        } else {
            writer.println(" password=\"" +
                    BaseXMLUtils.xmlAttrEncode(getPassword()) +
                    "\"");
        }

        writer.print(" encryptPassword=\"" +
                isEncryptPassword() +
                "\"");
        writer.println(" />");
    }

}
