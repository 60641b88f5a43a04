/*
 * Stand-in for the platform's JDBC access: only what this plug-in calls. Spring creates it, which
 * hands it the application's data source.
 */
package bap.core.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.stereotype.Component;
import org.springframework.transaction.support.TransactionSynchronizationManager;

@Component
public class JDBCConnector {
    private static DataSource dataSource;
    private static Connection appConnection;

    public JDBCConnector(DataSource dataSource) {
        JDBCConnector.dataSource = dataSource;
    }

    /** The transaction's connection inside a transaction, else the application's one. */
    public static synchronized Connection getContextConn() throws SQLException {
        if (TransactionSynchronizationManager.isActualTransactionActive()) {
            return DataSourceUtils.getConnection(dataSource);
        }
        if (appConnection == null || appConnection.isClosed()) {
            appConnection = dataSource.getConnection();
        }
        return appConnection;
    }
}
