/*
 * Hands out one shared ConnectionProvider per combination of driver, URL, user and password,
 * through a single static manager instance. getConnectionProvider joins the four values into a
 * text key, looks it up in a map, and creates and stores a provider only on the first request for
 * that key. Each provider instantiates its JDBC driver class on its first getConnection call,
 * keeps that Driver, and from then on asks it directly for a new connection each time, passing
 * user and password as connection properties.
 */
package bof.complexreport.data.pool;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.data.pool.core.ConnectionProvider;

/**
 * Keeps one ConnectionProvider per driver, URL, user and password. A provider loads its driver
 * class once and opens a new connection on each call.
 */
public class ConnectionPrividerManager {
    private static ConnectionPrividerManager connectionPoolManager = new ConnectionPrividerManager();

    /**
     * Maps the joined key string to its provider; nothing here removes entries, so a provider
     * lives as long as the manager.
     */
    private Map providerMap = new HashMap();

    public static ConnectionPrividerManager getConnectionPoolManager() {
        return connectionPoolManager;
    }

    /**
     * Synchronized so two threads asking for the same key at once cannot each create and store
     * their own provider.
     */
    public synchronized ConnectionProvider getConnectionProvider(String driver, String url, String user, String password) {
        String key = driver + "\n" + url + "\n" + user + "\n" + password;
        ConnectionProvider provider = (ConnectionProvider) providerMap.get(key);
        if (provider == null) {
            provider = new DriverConnectionProvider(driver, url, user, password);
            providerMap.put(key, provider);
        }
        return provider;
    }

    private static class DriverConnectionProvider implements ConnectionProvider {
        private String driverName;
        private String url;
        private Properties info = new Properties();
        private Driver driver;

        DriverConnectionProvider(String driverName, String url, String user, String password) {
            this.driverName = driverName;
            this.url = url;
            if (user != null) {
                info.put("user", user);
            }
            if (password != null) {
                info.put("password", password);
            }
        }

        public synchronized Connection getConnection() throws SQLException {
            if (driver == null) {
                try {
                    // loaded through FRCoreContext so drivers under WEB-INF/classes are found too
                    driver = (Driver) FRCoreContext.classForName(driverName).newInstance();
                } catch (Exception e) {
                    throw new SQLException("Cannot load the driver " + driverName + ": " + e.getMessage(), e);
                }
            }
            // Driver.connect returns null instead of throwing when the URL is not meant for this
            // driver, hence the check below.
            Connection connection = driver.connect(url, info);
            if (connection == null) {
                throw new SQLException("The driver " + driverName + " does not accept the URL " + url);
            }
            return connection;
        }
    }
}
