package bof.complexreport.data.impl;

/**
 * JDBC数据
 */

public class JDBCTableData extends DBTableData {

    /**
     * 得到 JDBC驱动器
     *
     * @return 驱动器字符串
     */
    public String getDriver() {
        // Every accessor delegates to the held JDBCDatabase, so values set on that object are seen
        // here.
        return getJDBCDatabase().getDriver();
    }

    /**
     * 设置 JDBC 驱动器
     *
     * @param driver JDBC 驱动器
     */
    public void setDriver(String driver) {
        // This changes the held database object, so any other holder of the same instance sees the
        // change.
        getJDBCDatabase().setDriver(driver);
    }

    /**
     * 得到JDBC链接
     *
     * @return JDBC链接
     */
    public String getURL() {
        return getJDBCDatabase().getURL();
    }

    /**
     * 设置JDBC链接
     *
     * @param url JDBC链接
     */
    public void setURL(String url) {
        getJDBCDatabase().setURL(url);
    }

    /**
     * 得到JDBC用户名
     */
    public String getUser() {
        return getJDBCDatabase().getUser();
    }

    /**
     * 设置JDBC用户名
     */
    public void setUser(String user) {
        getJDBCDatabase().setUser(user);
    }

    /**
     * 得到JDBC密码
     *
     * @return JDBC用户密码
     */
    public String getPassword() {
        return getJDBCDatabase().getPassword();
    }

    /**
     * 设置JDBC用户密码
     *
     * @param password 用户密码
     */
    public void setPassword(String password) {
        getJDBCDatabase().setPassword(password);
    }

    // Database.
    public JDBCDatabase getJDBCDatabase() {
        // The database must be a JDBCDatabase. Any other type makes this cast, and so every
        // accessor above, fail with ClassCastException.
        return (JDBCDatabase) super.getDatabase();
    }

    /**
     * 设置JDBC Database
     *
     * @param jdbcDatabase JDBCDatabase
     */
    public void setJDBCDatabase(JDBCDatabase jdbcDatabase) {
        super.setDatabase(jdbcDatabase);
    }
}
