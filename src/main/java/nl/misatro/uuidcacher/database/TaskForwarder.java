package nl.misatro.uuidcacher.database;

import java.util.Map;

import nl.misatro.uuidcacher.config.Configuration;
import nl.misatro.uuidcacher.core.UUIDData;
import nl.misatro.uuidcacher.database.implementations.DatabaseSaver;

/**
 * Turns cache changes into SQL statements for TaskExecutor. Nothing is queued unless the executor
 * is running and the database is enabled.
 */
public class TaskForwarder {

	/** Sends an insert query to the executor
	 * @param uuidEntry - UUIDEntry of the user
	 */
	public static void sendInsertUUID(Map.Entry<String, UUIDData> uuidEntry) {
		if (TaskExecutor.getInstance().isRunning()) queueTask(DatabaseSaver.getInsertUUIDQuery(uuidEntry.getKey(), uuidEntry.getValue().getUuid(), uuidEntry.getValue().getTimeStamp()));
	}

	/** Sends an update query to the executor
	 * @param uuidEntry - UUIDEntry of the user
	 */
	public static void sendUpdateUUID(Map.Entry<String, UUIDData> uuidEntry) {
		if (TaskExecutor.getInstance().isRunning()) queueTask(DatabaseSaver.getUpdateUUIDQuery(uuidEntry.getKey(), uuidEntry.getValue().getUuid(), uuidEntry.getValue().getTimeStamp()));
	}

	/** Sends a delete query to the executor
	 * @param uuidEntry - UUIDEntry of the user
	 */
	public static void sendDeleteUUID(Map.Entry<String, UUIDData> uuidEntry) {
		// The delete matches on player name only; the UUID and timestamp are passed but not used
		// by the query.
		if (TaskExecutor.getInstance().isRunning()) queueTask(DatabaseSaver.getDeleteUUIDQuery(uuidEntry.getKey(), uuidEntry.getValue().getUuid(), uuidEntry.getValue().getTimeStamp()));
	}

	public static void queueTask(String query) {
		if (Configuration.useDatabase) {
			DatabaseTask t = new DatabaseTask(query);
			// The result of enqueue is ignored, so a statement offered after terminate is dropped
			// without notice.
			TaskExecutor.getInstance().enqueue(t);
		}
	}
}
