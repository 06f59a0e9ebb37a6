// Stand-in for bof.util.JdbcUtil of the outside "bof" utility library: prepares statements on a
// JDBC connection.
package bof.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class JdbcUtil {

	public static PreparedStatement prepareStatement(Connection conn, String sql) throws SQLException {
		return conn.prepareStatement(sql);
	}
}
