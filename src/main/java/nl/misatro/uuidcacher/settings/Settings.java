/*
 * Holds shared display constants: the colored plugin name and the command word used in paging
 * hints.
 */
package nl.misatro.uuidcacher.settings;

import org.bukkit.ChatColor;

public class Settings {
	public static String PROJECT_NAME_FORMATTED = ChatColor.DARK_GREEN + "UUID" + ChatColor.GREEN + "Cacher" + ChatColor.RESET;
	/**
	 * The base command identifier.
	 */
	public static String BASE_COMMAND_IDENTIFIER = "uuid";
}
