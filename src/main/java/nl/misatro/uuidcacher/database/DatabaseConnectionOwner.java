/*
 * Keeps one JDBC connection to a MySQL-protocol database, built from the host, port, name, user
 * and password in Configuration, and hands it out through a lazily created shared instance. Every
 * method but isValid and close expects setupConnection to have succeeded first. Plain statements
 * commit on their own and log and swallow failures. A transaction is startTransaction, any number
 * of executeTransactionStatement calls, then commitTransaction or cancelTransaction; both of those
 * switch auto-commit back on. The transaction methods other than cancelTransaction throw, so the
 * caller can choose to cancel.
 */
package nl.misatro.uuidcacher.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import nl.misatro.uuidcacher.config.Configuration;
import nl.misatro.uuidcacher.utils.UUIDCacherLogger;

/**
 * Owns the one connection to the database. Outside a transaction every statement commits by
 * itself.
 */
public class DatabaseConnectionOwner {

	/**
	 * Created on the first getInstance call and then shared by every caller.
	 */
	private static DatabaseConnectionOwner instance;

	private Connection connection;

	/**
	 * Protected, so other code goes through getInstance while a subclass can still be made.
	 */
	protected DatabaseConnectionOwner() {}

	public static DatabaseConnectionOwner getInstance() {
		if (instance == null) instance = new DatabaseConnectionOwner();
		return instance;
	}

	/** @return Whether a connection with the database in the config was made */
	public boolean setupConnection() {
		String url = "jdbc:mysql://" + Configuration.databaseIP + ":" + Configuration.databasePort + "/" + Configuration.databaseName;
		try {
			// If this throws, the field keeps its earlier value, which is null on the first
			// attempt.
			connection = DriverManager.getConnection(url, Configuration.databaseUser, Configuration.databasePassword);
			return true;
		} catch (SQLException e) {
			UUIDCacherLogger.getInstance().severe("Could not connect to " + url + ": " + e.getMessage(), true);
			return false;
		}
	}

	public boolean isValid() {
		try {
			// Waits up to 5 seconds for the driver's check. Before any successful setup the
			// connection is null, and this gives false.
			return connection != null && connection.isValid(5);
		} catch (SQLException e) {
			return false;
		}
	}

	/** Runs a statement; a failure is logged */
	public void executeStatement(String sql) {
		try (Statement statement = connection.createStatement()) {
			statement.execute(sql);
		} catch (SQLException e) {
			UUIDCacherLogger.getInstance().severe("Failed to execute '" + sql + "': " + e.getMessage(), true);
		}
	}

	/** @return The results, or null when the query failed */
	public ResultSet executeQuery(String sql) {
		try {
			// The caller owns the returned ResultSet. The Statement is not closed here, because
			// closing it would also close the results.
			return connection.createStatement().executeQuery(sql);
		} catch (SQLException e) {
			UUIDCacherLogger.getInstance().severe("Failed to execute '" + sql + "': " + e.getMessage(), true);
			return null;
		}
	}

	public void startTransaction() throws SQLException {
		// From here on, statements wait for commitTransaction or are undone by cancelTransaction.
		connection.setAutoCommit(false);
	}

	public void executeTransactionStatement(String sql) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			statement.execute(sql);
		}
	}

	public void commitTransaction() throws SQLException {
		connection.commit();
		// Restores auto-commit, so later executeStatement calls commit one by one again.
		connection.setAutoCommit(true);
	}

	public void cancelTransaction() {
		try {
			// Discards every statement run since startTransaction.
			connection.rollback();
			connection.setAutoCommit(true);
		} catch (SQLException e) {
			UUIDCacherLogger.getInstance().severe("Failed to cancel the transaction: " + e.getMessage(), true);
		}
	}

	public void close() {
		try {
			if (connection != null) connection.close();
		} catch (SQLException e) {
			UUIDCacherLogger.getInstance().severe("Failed to close the connection: " + e.getMessage(), true);
		}
	}
}
