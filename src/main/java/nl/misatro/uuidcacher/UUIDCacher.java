/*
 * Bukkit plugin entry point that resolves player names to UUIDs and keeps its cache either in a
 * database or in xml files. onEnable first reads config.yml into the static Configuration fields.
 * It switches to the xml path when the dbms type is unrecognised or the connection fails, then
 * loads the cache and schedules repeating save, connection-polling and backup tasks. Last it
 * registers the login listener and the command executor. onDisable stops the updater, saves to
 * whichever store is still active and closes the connection. The constructor stores the instance
 * statically so other code can reach the plugin through getPlugin().
 */
package nl.misatro.uuidcacher;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import nl.misatro.uuidcacher.api.UUIDCacherAPI;
import nl.misatro.uuidcacher.commands.UUIDCacherCommandExecutor;
import nl.misatro.uuidcacher.config.Configuration;
import nl.misatro.uuidcacher.core.UUIDCore;
import nl.misatro.uuidcacher.core.UUIDData;
import nl.misatro.uuidcacher.database.DatabaseConnectionOwner;
import nl.misatro.uuidcacher.database.DatabaseHandler;
import nl.misatro.uuidcacher.database.TaskExecutor;
import nl.misatro.uuidcacher.database.implementations.DatabaseSaver;
import nl.misatro.uuidcacher.database.interfaces.DataSaver;
import nl.misatro.uuidcacher.enums.DBMSType;
import nl.misatro.uuidcacher.listeners.PlayerLoginListener;
import nl.misatro.uuidcacher.settings.Settings;
import nl.misatro.uuidcacher.utils.FileUtils;
import nl.misatro.uuidcacher.utils.UUIDCacherLogger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * The core class of the plugin
 */
public class UUIDCacher extends JavaPlugin implements UUIDCacherAPI {

    /**
     * Set by the constructor when Bukkit instantiates the plugin; getPlugin() and
     * getXmlDataFolder() return or use null until that has happened.
     */
    private static UUIDCacher uuidCacher;

    /**
     * Constructor for JavaPlugin extended classes
     */
    public UUIDCacher() {
        uuidCacher = this;
    }

    @Override
    public void onEnable() {
        // Initialised before anything else because every later step in enable and disable reports
        // through this logger.
        UUIDCacherLogger.getInstance().initialize(this.getLogger());

        // Must run before the checks below, which read useDatabase, dbmsType and databaseName from
        // Configuration.
        reloadSettings();

        // An unrecognised dbms type turns the database off before any connection is attempted, so
        // the next check short-circuits on useDatabase.
        if (Configuration.useDatabase && Configuration.dbmsType.equals(DBMSType.UNRECOGNISED)) {
            Configuration.useDatabase = false;
            UUIDCacherLogger.getInstance().warning("Could not recognise 'dbms-type' in config. Deactivating database usage for MCClans", true);
        }

        // Clearing useDatabase on failure sends the code below down the xml path, so a bad
        // connection falls back to file storage instead of stopping the enable.
        if (Configuration.useDatabase && !DatabaseHandler.getInstance().setupConnection()) {
            Configuration.useDatabase = false;
            UUIDCacherLogger.getInstance().warning("Failed to setup connection with database " + Configuration.databaseName + ". Deactivating database usage for MCClans", true);
        }

        if (Configuration.useDatabase) {
            DatabaseHandler.getInstance().setupDatabase();
            UUIDCacherLogger.getInstance().info("Starting load from database...", true);
            final long loadStartTime = System.currentTimeMillis();
            DatabaseHandler.getInstance().load();
            UUIDCacherLogger.getInstance().info("Finished loading in: " + (System.currentTimeMillis() - loadStartTime) + "ms", true);
            UUIDCacherLogger.getInstance().info("Database updater starting...", false);
            // Only success is logged; the polling and save tasks below are registered whether or
            // not the updater started.
            if (TaskExecutor.getInstance().initialize()) {
                UUIDCacherLogger.getInstance().info("Database updater successfully started", false);
            }
            registerDatabasePollingTask();
            registerDatabaseSaveTask();
        } else {
            UUIDCacherLogger.getInstance().info("Starting load from xml...", true);
            final long loadStartTime = System.currentTimeMillis();
            if (DatabaseHandler.getInstance().load()) {
                UUIDCacherLogger.getInstance().info("Finished loading in: " + (System.currentTimeMillis() - loadStartTime) + "ms", true);
            } else {
                UUIDCacherLogger.getInstance().info("No data loaded from xml", true);
            }
        }

        // A value of zero hours turns backups off; any other value registers the repeating backup
        // task.
        if (Configuration.createBackupAfterHours != 0) {
            registerBackupTask();
        }

        //listeners and commands
        getServer().getPluginManager().registerEvents(new PlayerLoginListener(), this);
        // Bukkit returns null for a command missing from the plugin description, so the base
        // identifier must be declared there for setExecutor to be reached.
        getServer().getPluginCommand(Settings.BASE_COMMAND_IDENTIFIER).setExecutor(new UUIDCacherCommandExecutor());
    }

    @Override
    public void onDisable() {
        // Reads the current flag, which onEnable may have cleared, so a database that failed at
        // startup makes shutdown save to xml instead.
        if (Configuration.useDatabase) {
            UUIDCacherLogger.getInstance().info("Database updater shutting down...", false);
            // The updater is terminated before the final save, and the connection is closed only
            // after that save has finished.
            TaskExecutor.getInstance().terminate();
            UUIDCacherLogger.getInstance().info("Database updater successfully shut down", false);
            UUIDCacherLogger.getInstance().info("Starting save to database...", true);
            final long saveStartTime = System.currentTimeMillis();
            if (DatabaseHandler.getInstance().save()) {
                UUIDCacherLogger.getInstance().info("Successfully saved to database in: " + (System.currentTimeMillis() - saveStartTime) + "ms", true);
            } else {
                UUIDCacherLogger.getInstance().severe("Error saving database!", true);
            }
            DatabaseConnectionOwner.getInstance().close();
        } else {
            UUIDCacherLogger.getInstance().info("Starting save to xml...", true);
            final long saveStartTime = System.currentTimeMillis();
            if (DatabaseHandler.getInstance().save()) {
                UUIDCacherLogger.getInstance().info("Successfully saved to xml in: " + (System.currentTimeMillis() - saveStartTime) + "ms", true);
            } else {
                UUIDCacherLogger.getInstance().severe("Error saving xml!", true);
            }
        }
    }

    /**
     * Resolves to a 'data' subfolder of the plugin data folder, which is also the parent of the
     * backup folder.
     */
    public static File getXmlDataFolder() {
        return new File(getPlugin().getDataFolder(), "data");
    }

    public static UUIDCacher getPlugin() {
        return uuidCacher;
    }

    /**
     * Loads the settings from the 'config.yml' into the Configuration class
     */
    public void loadSettings() {
        //adding default config settings
        FileConfiguration config = getConfig();
        // Each section is created when absent so addDefault has a target to attach defaults to.
        ConfigurationSection section = config.getConfigurationSection("GENERAL");
        if (section == null) {
            section = config.createSection("GENERAL");
        }
        section.addDefault("debugging", false);
        section.addDefault("use-permissions", false);
        section.addDefault("player-cache", 5000);
        section.addDefault("create-backup-after-hours", 24);
        section.addDefault("maximum-amount-of-backups-before-removing-oldest", 14);

        section = config.getConfigurationSection("DATABASE SETTINGS");
        if (section == null) {
            section = config.createSection("DATABASE SETTINGS");
        }
        section.addDefault("use-database", false);
        section.addDefault("save-after-minutes", 60);
        section.addDefault("dbms-type", "mysql");
        section.addDefault("database-server-port", 3306);
        section.addDefault("database-server", "localhost");
        section.addDefault("database-name", "database_name");
        section.addDefault("database-server-user", "user");
        section.addDefault("database-server-password", "password");

        // Together with saveConfig this writes every missing key and its default back to
        // config.yml before the values are read.
        config.options().copyDefaults(true);
        saveConfig();
        //config settings below
        config = getConfig();
        section = config.getConfigurationSection("GENERAL");
        Configuration.debugging = section.getBoolean("debugging");
        Configuration.usePermissions = section.getBoolean("use-permissions");
        // Enforces a minimum of 100; a configured 20 becomes 100. The change only affects the
        // loaded section, because the file was already saved above.
        if (section.getInt("player-cache") < 100) {
            section.set("player-cache", 100);
        }
        Configuration.playerCache = section.getInt("player-cache");
        Configuration.createBackupAfterHours = section.getInt("create-backup-after-hours");
        Configuration.maximumAmountOfBackupsBeforeRemovingOldest = section.getInt("maximum-amount-of-backups-before-removing-oldest");

        section = config.getConfigurationSection("DATABASE SETTINGS");
        Configuration.useDatabase = section.getBoolean("use-database");
        // onEnable treats DBMSType.UNRECOGNISED as a reason to turn the database off.
        Configuration.dbmsType = DBMSType.getType(section.getString("dbms-type"));
        Configuration.saveAfterMinutes = section.getInt("save-after-minutes");
        Configuration.databasePort = section.getInt("database-server-port");
        Configuration.databaseIP = section.getString("database-server");
        Configuration.databaseName = section.getString("database-name");
        Configuration.databaseUser = section.getString("database-server-user");
        Configuration.databasePassword = section.getString("database-server-password");
    }

    /**
     * Reloads the config and calls loadSettings()
     */
    public void reloadSettings() {
        // Rereads config.yml from disk so that edits made while the server runs are picked up by
        // loadSettings.
        reloadConfig();
        loadSettings();
    }

    private void registerDatabaseSaveTask() {
        //we transform to ticks
        final int delayInMinutes = Configuration.saveAfterMinutes;
        // With the default 60 minutes this gives 60 * 60 * 20 = 72000 ticks, used both as the
        // first delay and as the period.
        final int delayInTicks = delayInMinutes * 60 * 20;//60 seconds in a minute, 20 ticks in a second
        final BukkitRunnable runnable = new BukkitRunnable() {
            @Override
            public void run() {
                // The list is fetched on the main thread inside the synchronous timer; only the
                // DatabaseSaver work is handed to an asynchronous task, so the writes do not block
                // the server tick.
                final List<Map.Entry<String, UUIDData>> uuids = UUIDCore.getInstance().getUUIDs();
                BukkitRunnable runnable = new BukkitRunnable() {
                    @Override
                    public void run() {
                        DataSaver dataSaver = new DatabaseSaver();
                        dataSaver.save(uuids);
                    }
                };
                runnable.runTaskAsynchronously(getPlugin());
            }
        };
        runnable.runTaskTimer(getPlugin(), delayInTicks, delayInTicks);
        // Integer division, so 90 minutes is logged as 1h and 30 minutes as 0h.
        UUIDCacherLogger.getInstance().info("Registered database save task to run every " + delayInMinutes + "m (" + (delayInMinutes / 60) + "h)", false);
    }

    private void registerBackupTask() {
        final File backupFolder = new File(getXmlDataFolder(), "backup");
        // When this returns null the first backup is scheduled after a single tick.
        final File lastBackup = FileUtils.getLastModifiedFileInFolder(backupFolder);
        final long nextBackupInTicks;
        if (lastBackup != null) {
            final long milisSinceLastBackup = System.currentTimeMillis() - lastBackup.lastModified();
            // Time left until the next backup is due; with 24 hours and a last backup 20 hours
            // ago, 86400000 - 72000000 = 14400000 ms, and dividing by 50 ms per tick gives 288000
            // ticks.
            long milisTillNextBackup = (Configuration.createBackupAfterHours * 3600000) - milisSinceLastBackup;
            // An overdue backup gives a negative remainder, which is raised to 50 ms so the task
            // starts after one tick.
            if (milisTillNextBackup < 50) {
                milisTillNextBackup = 50;
            }
            nextBackupInTicks = milisTillNextBackup / 50;
        } else {
            nextBackupInTicks = 1;
        }
        // With 24 hours this is 24 * 3600 * 20 = 1728000 ticks between backups.
        final long delayBetweenBackupsInTicks = Configuration.createBackupAfterHours * 3600 * 20;//multiplying with 3600 makes it an hour, and multiplying with 20 makes it a tick
        final BukkitRunnable runnable = new BukkitRunnable() {
            @Override
            public void run() {
                DatabaseHandler.getInstance().backup();
            }
        };
        runnable.runTaskTimer(getPlugin(), nextBackupInTicks, delayBetweenBackupsInTicks);
        UUIDCacherLogger.getInstance().info("Registered backup task to run every " + (delayBetweenBackupsInTicks / 20) + "s (" + (delayBetweenBackupsInTicks / 20 / 3600) + "h), starting in " + nextBackupInTicks / 20 + "s", false);
    }

    private void registerDatabasePollingTask() {
        //we transform to ticks
        final int delayInSeconds = 3600;
        // 3600 * 20 = 72000 ticks, so the connection is checked once an hour; this interval is not
        // configurable.
        final int delayInTicks = delayInSeconds * 20;
        final BukkitRunnable runnable = new BukkitRunnable() {
            @Override
            public void run() {
                // Only an invalid connection is rebuilt; a valid one is left as it is.
                if (!DatabaseConnectionOwner.getInstance().isValid()) {
                    DatabaseConnectionOwner.getInstance().setupConnection();
                }
            }
        };
        runnable.runTaskTimer(getPlugin(), delayInTicks, delayInTicks);
        UUIDCacherLogger.getInstance().info("Registered database polling task to run every " + delayInSeconds + "s (" + (delayInSeconds / 3600) + "h)", false);
    }

    @Override
    public UUID getByName(String name) {
        // Delegates the lookup to UUIDCore.
        return UUIDCore.getInstance().get(name);
    }
}
