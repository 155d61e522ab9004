// Replacement for Adamki11s' SyncSQL: the calls VehicleLock makes, handed on to sqlite-jdbc.
package couk.Adamki11s.SQL;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SyncSQL {
	private final File databaseFile;
	private Connection connection;

	public SyncSQL(File databaseFile) {
		this.databaseFile = databaseFile;
	}

	public void initialise() throws SQLException {
		connection = DriverManager.getConnection("jdbc:sqlite:" + databaseFile.getPath());
	}

	public boolean doesTableExist(String table) throws SQLException {
		try (ResultSet tables = connection.getMetaData().getTables(null, null, table, null)) {
			return tables.next();
		}
	}

	public void standardQuery(String query) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			statement.execute(query);
		}
	}

	public ResultSet sqlQuery(String query) throws SQLException {
		Statement statement = connection.createStatement();
		statement.closeOnCompletion();
		return statement.executeQuery(query);
	}

	public void closeConnection() {
		try {
			connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
