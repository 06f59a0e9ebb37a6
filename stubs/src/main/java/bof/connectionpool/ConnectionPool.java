// Stand-in for bof.connectionpool.ConnectionPool of the outside "bof" platform library: opens a
// JDBC connection to a data source, found by name among the designer's databases, with that
// database's driver, URL, user and password. No pooling; the caller closes the connection.
package bof.connectionpool;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import bof.complexreport.base.FRContext;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.impl.Database;
import bof.complexreport.data.impl.JDBCDatabase;

public class ConnectionPool {

	private static final ConnectionPool instance = new ConnectionPool();

	public static ConnectionPool getInstance() {
		return instance;
	}

	/** A new connection to the data source named dsName (null: the default one). */
	public Connection getConnection(String dsName) throws Exception {
		DatasourceManager manager = FRContext.getFRContext().getDatasourceManager();
		Database db = dsName == null ? manager.getDefaultDatabase() : null;
		for (int i = 0; db == null && i < manager.getDatabaseCount(); i++) {
			if (dsName.equals(manager.getDatabase(i).getName()))
				db = manager.getDatabase(i);
		}
		if (db == null)
			throw new SQLException("no data source named " + dsName);
		if (db instanceof JDBCDatabase) {
			JDBCDatabase jdbc = (JDBCDatabase) db;
			if (jdbc.getDriver() != null && jdbc.getDriver().length() > 0)
				Class.forName(jdbc.getDriver());
			return DriverManager.getConnection(jdbc.getURL(), jdbc.getUser(), jdbc.getPassword());
		}
		return db.createConnection();
	}
}
