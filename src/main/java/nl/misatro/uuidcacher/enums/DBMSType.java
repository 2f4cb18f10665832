package nl.misatro.uuidcacher.enums;

/**
 * The database systems the plugin can use, read from 'dbms-type' in the config.
 */
public enum DBMSType {
	MYSQL, UNRECOGNISED;

	public static DBMSType getType(String type) {
		if (type != null && type.equalsIgnoreCase("mysql")) return MYSQL;
		return UNRECOGNISED;
	}
}
