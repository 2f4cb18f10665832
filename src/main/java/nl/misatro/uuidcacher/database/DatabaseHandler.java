package nl.misatro.uuidcacher.database;

import java.util.List;
import java.util.Map;

import nl.misatro.uuidcacher.UUIDCacher;
import nl.misatro.uuidcacher.config.Configuration;
import nl.misatro.uuidcacher.core.UUIDCore;
import nl.misatro.uuidcacher.core.UUIDData;
import nl.misatro.uuidcacher.database.implementations.DatabaseLoader;
import nl.misatro.uuidcacher.database.implementations.DatabaseSaver;
import nl.misatro.uuidcacher.database.implementations.XmlLoader;
import nl.misatro.uuidcacher.database.implementations.XmlSaver;
import nl.misatro.uuidcacher.database.interfaces.DataLoader;
import nl.misatro.uuidcacher.database.interfaces.DataSaver;
import nl.misatro.uuidcacher.utils.UUIDCacherLogger;

import org.bukkit.scheduler.BukkitRunnable;

public class DatabaseHandler {

    /**
     * Player name is the primary key, so each name holds at most one row. The UUID is stored as
     * its two signed 64-bit halves.
     */
    private final String CREATE_TABLE_UUIDS_QUERY = "CREATE TABLE IF NOT EXISTS `uuidcacher_uuids` (" +
            "`playername` VARCHAR(255) NOT NULL," +
            "`uuid_most_sig_bits` BIGINT NOT NULL," +
            "`uuid_least_sig_bits` BIGINT NOT NULL, " +
            "`timestamp` BIGINT NOT NULL," +
            "PRIMARY KEY (`playername`)" +
            ") ENGINE=InnoDB;";
    private static DatabaseHandler instance;

    protected DatabaseHandler() {}

    /** @return Returns the instance that can be used to access the database */
    public static DatabaseHandler getInstance() {
        if (instance == null) instance = new DatabaseHandler();
        return instance;
    }

    /** Establishes a connection with the database for use by all entities in the API
     * @return Return whether a connection to the MySQL database was successfully established */
    public boolean setupConnection() {
        return DatabaseConnectionOwner.getInstance().setupConnection();
    }

    /** Creates the table used by UUIDCacher if it does not exist yet */
    public void setupDatabase() {
        DatabaseConnectionOwner.getInstance().executeStatement(CREATE_TABLE_UUIDS_QUERY);
    }

    /** Clears all records related to UUIDCacher */
    public void clearDatabase() {
        DatabaseConnectionOwner.getInstance().executeStatement("DELETE FROM uuidcacher_uuids");
    }

    /** Truncate all records */
    public void truncateDatabase() {
        DatabaseConnectionOwner.getInstance().executeStatement("DELETE FROM uuidcacher_uuids");
    }

    /** Saves all data currently in memory to the database or the XML files
     * @return Whether all of the data has successfully been saved */
    public boolean save() {
        DataSaver dataSaver;
        // The backend is chosen on every call from Configuration.useDatabase, so a changed setting
        // applies to the next save.
        if (Configuration.useDatabase) dataSaver = new DatabaseSaver();
        else dataSaver = new XmlSaver();
        return dataSaver.save();
    }

    /** Loads all data from the database, or from the XML files when those are present or no database is used
     * @return Whether all of the data has been loaded successfully */
    public boolean load() {
        DataLoader dataLoader;
        // XML files waiting to be loaded take precedence over the database, even when the database
        // is enabled.
        if (Configuration.useDatabase && !XmlLoader.loadFilesPresent()) dataLoader = new DatabaseLoader();
        else dataLoader = new XmlLoader();
        if (dataLoader.load()) return true;
        return false;
    }

    /**
     * Writes an XML copy of the in-memory UUIDs to a new backup folder on a Bukkit async task, so
     * the calling thread does not wait on file writes.
     */
    public void backup() {
        UUIDCacherLogger.getInstance().info("System backup commencing...", false);

        // The entries are fetched on the calling thread before the task is scheduled; the async
        // task writes exactly this list.
        final List<Map.Entry<String, UUIDData>> uuids = UUIDCore.getInstance().getUUIDs();

        BukkitRunnable runnable = new BukkitRunnable() {
			@Override
			public void run() {
				XmlSaver xmlSaver = new XmlSaver();
		        // Must run before save so output goes to a fresh backup folder instead of
		        // "recent", and old backups are pruned.
		        xmlSaver.useBackupLocation();
		        xmlSaver.save(uuids);
		        UUIDCacherLogger.getInstance().info("System backup finished", false);
			}
		};
		runnable.runTaskAsynchronously(UUIDCacher.getPlugin());
    }
}
