/*
 * Writes the in-memory cache to the uuidcacher_uuids table as one transaction: saveStarted opens
 * it and empties the table, each saveUUID adds an insert, saveFinished commits and saveCancelled
 * cancels. The static builders also produce the insert, update and delete strings that
 * TaskForwarder queues for TaskExecutor.
 */
package nl.misatro.uuidcacher.database.implementations;

import java.util.UUID;

import nl.misatro.uuidcacher.database.DatabaseConnectionOwner;
import nl.misatro.uuidcacher.database.DatabaseHandler;
import nl.misatro.uuidcacher.database.QueryGenerator;
import nl.misatro.uuidcacher.database.interfaces.DataSaver;

public class DatabaseSaver extends DataSaver {

    private final DatabaseConnectionOwner databaseConnectionOwner = DatabaseConnectionOwner.getInstance();

    @Override
    protected void saveUUID(String playerName, UUID uuid, long timeStamp) throws Exception {
    	String uuidQuery = getInsertUUIDQuery(playerName, uuid, timeStamp);
        // Runs on the transaction opened in saveStarted, so saveStarted must come first.
        databaseConnectionOwner.executeTransactionStatement(uuidQuery);
    }

    @Override
    protected void saveStarted() throws Exception {
        databaseConnectionOwner.startTransaction();
        // Every row is deleted before the inserts, so rows no longer in memory do not survive the
        // save.
        DatabaseHandler.getInstance().truncateDatabase();
    }

    @Override
    protected void saveFinished() throws Exception {
        databaseConnectionOwner.commitTransaction();
    }

    @Override
    protected void saveCancelled() {
        databaseConnectionOwner.cancelTransaction();
    }

	/**
	 * Splits the UUID into its two 64-bit halves to fit the two BIGINT columns of the table.
	 */
	public static String getInsertUUIDQuery(String playerName, UUID uuid, long timeStamp) {
		return QueryGenerator.createInsertQuery("uuidcacher_uuids").value("playerName", playerName)
				.value("uuid_most_sig_bits", uuid.getMostSignificantBits())
				.value("uuid_least_sig_bits", uuid.getLeastSignificantBits())
				.value("timestamp", timeStamp).create();
	}

	/**
	 * Rewrites the UUID halves and timestamp of the row picked by the player name.
	 */
	public static String getUpdateUUIDQuery(String playerName, UUID uuid, long timeStamp) {
		return QueryGenerator.createUpdateQuery("uuidcacher_uuids").value("uuid_most_sig_bits", uuid.getMostSignificantBits())
				.value("uuid_least_sig_bits", uuid.getLeastSignificantBits())
				.value("timestamp", timeStamp).where("playerName", playerName).create();
	}

	/**
	 * Picks the row by player name alone.
	 */
	public static String getDeleteUUIDQuery(String playerName, UUID uuid, long timeStamp) {
		return QueryGenerator.createDeleteQuery("uuidcacher_uuids").where("playerName", playerName).create();
	}
}
