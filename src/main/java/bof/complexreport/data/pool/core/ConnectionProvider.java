package bof.complexreport.data.pool.core;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Hands out connections to one database; the caller closes each connection it gets.
 */
public interface ConnectionProvider {

    /**
     * Throws SQLException instead of returning null when no connection can be opened.
     */
    Connection getConnection() throws SQLException;
}
