/*
 * Keeps settings as static fields shared by all code; each reads as its type's default until
 * assigned.
 */
package nl.misatro.uuidcacher.config;

import nl.misatro.uuidcacher.enums.DBMSType;

public class Configuration
{
	// Database
	public static boolean useDatabase;
	public static int saveAfterMinutes;
	public static DBMSType dbmsType;
	public static String databaseIP;
	public static int databasePort;
	public static String databaseName;
	public static String databaseUser;
	public static String databasePassword;

	// Backups
	public static int createBackupAfterHours;
	public static int maximumAmountOfBackupsBeforeRemovingOldest;

	// Misc
	public static boolean debugging;
	public static boolean usePermissions;
	/**
	 * UUIDCore.put treats this as the number of cached names above which it starts a
	 * CleanCacheTask.
	 */
	public static int playerCache;

}
