/*
 * Chat text and coloured send helpers for command feedback. Plain messages are wrapped in one
 * colour, dark green for basic and red for warning, and end with a reset code so the colour does
 * not carry into later text. The composite messages switch to a highlight colour for names and
 * UUIDs and back to the base colour after each one.
 */
package nl.misatro.uuidcacher.messages;

import nl.misatro.uuidcacher.settings.Settings;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Messages {
	
	/**
	 * Built once when the class loads, from the base command identifier, giving /<identifier>
	 * help.
	 */
	public static final String FOR_ALL_COMMANDS_TYPE = "For all commands type " + "/" + Settings.BASE_COMMAND_IDENTIFIER + " help";
	public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_USE_THIS_COMMAND = "You do not have permission to use this command";
	public static final String THIS_COMMAND_HAS_NO_INFORMATION_TO_DISPLAY = "This command has no information to display";
	public static final String PAGE_DOES_NOT_EXIST = "Page does not exist";
	public static final String YOU_NEED_TO_BE_A_PLAYER_TO_PERFORM_THIS_COMMAND = "You need to be a player to perform this command";
	public static final String CONFIGURATION_RELOADED = "Configuration reloaded";
	public static final String SYSTEM_BACKUP_INITIATED = "System backup initiated";
	public static final String NO_TABLE_TO_BROWSE = "There is no table to browse";
	
	/**
	 * Base colours for normal and warning text; the highlight colours mark inserted values inside
	 * each kind of message.
	 */
	private static final ChatColor BASIC_CHAT_COLOR = ChatColor.DARK_GREEN;
	private static final ChatColor WARNING_CHAT_COLOR = ChatColor.RED;
	private static final ChatColor BASIC_HIGHLIGHT = ChatColor.GREEN;
	private static final ChatColor WARNING_HIGHLIGHT = ChatColor.WHITE;
	
	public static void sendBasicMessage(CommandSender commandSender, String message) {
		commandSender.sendMessage(BASIC_CHAT_COLOR + message + ChatColor.RESET);
	}
	
	public static void sendWarningMessage(CommandSender commandSender, String message) {
		commandSender.sendMessage(WARNING_CHAT_COLOR + message + ChatColor.RESET);
	}
	
	/**
	 * Applies the same colouring as sendWarningMessage, but returns the text instead of sending
	 * it.
	 */
	public static String getWarningMessage(String message) {
		return WARNING_CHAT_COLOR + message + ChatColor.RESET;
	}
	
	/**
	 * Sends two separate chat lines; unlike the single-message helpers, these lines end without a
	 * reset code.
	 */
	public static void sendFailedToExecuteCommandParameterContainsIllegalCharacters(CommandSender commandSender, String parameter) {
		commandSender.sendMessage(WARNING_CHAT_COLOR + "Failed to execute command");
		commandSender.sendMessage(WARNING_CHAT_COLOR + "Parameter " + WARNING_HIGHLIGHT + parameter + WARNING_CHAT_COLOR + " contains illegal characters");
	}
	
	/**
	 * Both the name and the UUID are highlighted, and the base colour is restored after each so
	 * the surrounding words stay dark green.
	 */
	public static void sendAddedPlayerWithUUIDToTheCache(CommandSender commandSender, String playerName, String uuid) {
		commandSender.sendMessage(BASIC_CHAT_COLOR + "Added player " + BASIC_HIGHLIGHT + playerName + BASIC_CHAT_COLOR + " with UUID " + BASIC_HIGHLIGHT + uuid + BASIC_CHAT_COLOR + " to the UUID cache");
	}
	
	public static void sendRetrievingUUIDForPlayerIfFoundWillBeAddedToCache(CommandSender commandSender, String playerName) {
		commandSender.sendMessage(BASIC_CHAT_COLOR + "Retrieving UUID for player " + BASIC_HIGHLIGHT + playerName + BASIC_CHAT_COLOR + ". If found the UUID will be added to the cache");
	}
	
	public static void sendPlayerIsAlreadyInTheCache(CommandSender commandSender, String playerName) {
		commandSender.sendMessage(WARNING_CHAT_COLOR + "Player " + WARNING_HIGHLIGHT + playerName + WARNING_CHAT_COLOR + " is already in the UUID cache");
	}
	
	public static void sendRemovedPlayerWithUUIDFromTheCache(CommandSender commandSender, String playerName, String uuid) {
		commandSender.sendMessage(BASIC_CHAT_COLOR + "Removed player " + BASIC_HIGHLIGHT + playerName + BASIC_CHAT_COLOR + " with UUID " + BASIC_HIGHLIGHT + uuid + BASIC_CHAT_COLOR + " from the UUID cache");
	}
	
	public static void sendPlayerNotFoundInTheCache(CommandSender commandSender, String playerName) {
		commandSender.sendMessage(WARNING_CHAT_COLOR + "Player " + WARNING_HIGHLIGHT + playerName + WARNING_CHAT_COLOR + " not found in the UUID cache");
	}

}
