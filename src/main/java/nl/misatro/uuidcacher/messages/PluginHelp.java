/*
 * Builds and prints paged help listings for the command tree. initializePluginHelp must run first:
 * it creates the two static lists and walks the tree from the root, so that sendAdminHelp and
 * sendUserHelp can page through them. The context-specific senders instead page over the direct
 * subcommands of one command. Every listing shows five commands per page, marks admin commands,
 * and shows optional parameters in braces and required ones in angle brackets.
 */
package nl.misatro.uuidcacher.messages;

import java.util.ArrayList;
import java.util.List;

import nl.misatro.uuidcacher.commands.interfaces.BaseCommand;
import nl.misatro.uuidcacher.commands.parameters.Parameter;
import nl.misatro.uuidcacher.settings.CommandPermission;
import nl.misatro.uuidcacher.settings.Settings;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class PluginHelp {
	
	private static List<HelpCommandWrapper> adminCommands;
	private static List<HelpCommandWrapper> userCommands;
	/**
	 * Page size shared by all listings and by all the page arithmetic below.
	 */
	private static int commandsPerPage = 5;
	
	public static void initializePluginHelp(BaseCommand rootCommand) {
		adminCommands = new ArrayList<HelpCommandWrapper>();
		userCommands = new ArrayList<HelpCommandWrapper>();
		// Starting from a bare slash makes the root name follow the slash with no space.
		readCommands("/", rootCommand);
	}
	
	/**
	 * Depth-first walk that extends the path with each command name, for example /root and then
	 * /root sub; only commands without subcommands are listed, in tree order. A command whose
	 * permission equals the admin name goes to the admin list only, and every other leaf goes to
	 * both lists, so admin help shows every leaf.
	 */
	private static void readCommands(String fullCommandName, BaseCommand baseCommand) {
		if(fullCommandName.equals("/")) {
			fullCommandName += baseCommand.getCommandName();
		}
		else {
			fullCommandName +=  " " + baseCommand.getCommandName();
		}
		if(baseCommand.containsSubCommands()) {
			List<BaseCommand> subBaseCommands = baseCommand.getSubCommands();
			for(BaseCommand subBaseCommand : subBaseCommands) {
				readCommands(fullCommandName, subBaseCommand);
			}
		}
		else {
			HelpCommandWrapper helpCommandWrapper = new HelpCommandWrapper(fullCommandName, baseCommand);
			if(baseCommand.getBukkitPermission().equals(CommandPermission.ADMIN.getName())) {
				adminCommands.add(helpCommandWrapper);
			}
			else {
				adminCommands.add(helpCommandWrapper);
				userCommands.add(helpCommandWrapper);
			}
		}
	}
	
	public static void sendAdminHelp(CommandSender commandSender, int page) {
		sendHelp(adminCommands, commandSender, page);
	}
	
	public static void sendUserHelp(CommandSender commandSender, int page) {
		sendHelp(userCommands, commandSender, page);
	}
	
	/**
	 * Pages are numbered from 1. The page is checked against the page count before subList is
	 * called, so an out-of-range page reaches the warning branch instead of an index error. For
	 * example, 12 commands give 3 pages, and page 3 uses indices 10 to 12 because the end of 15 is
	 * capped at the size; page 0 gives id -1 and is rejected.
	 */
	private static void sendHelp(List<HelpCommandWrapper> commands, CommandSender commandSender, int page) {
		int id = page - 1;
		int commandMinIndex = getMinIndexForPage(page);
		int commandMaxIndex = getMaxIndexForPage(page, commands.size());
		int maxPages = getMaxPagesForSize(commands.size());
		if((id < maxPages) && (id >= 0)) {
			commandSender.sendMessage("");
			commandSender.sendMessage(ChatColor.DARK_GRAY + "== " + Settings.PROJECT_NAME_FORMATTED + " Help Page " + ChatColor.GREEN + page + ChatColor.GRAY + "/" + ChatColor.GREEN + maxPages + ChatColor.DARK_GRAY + " ==");
			// The next-page hint is left out on the last page.
			if(page < maxPages) {
				commandSender.sendMessage(ChatColor.GRAY + "Type" + ChatColor.DARK_GREEN + " /" + Settings.BASE_COMMAND_IDENTIFIER + " help " + (page + 1) + ChatColor.GRAY + " to read the next page" + ChatColor.RESET);
			}
			commandSender.sendMessage("");
			List<HelpCommandWrapper> commandsSubList = commands.subList(commandMinIndex, commandMaxIndex);
			for(HelpCommandWrapper helpCommandWrapper : commandsSubList) {
				String fullCommandName = helpCommandWrapper.getFullCommandName();
				BaseCommand baseCommand = helpCommandWrapper.getBaseCommand();
				String firstMessageLine = "";
				if(baseCommand.getBukkitPermission().equals(CommandPermission.ADMIN.getName())) {
					firstMessageLine = "[" + ChatColor.RED + "Admin" + ChatColor.RESET + "] ";
				}
				firstMessageLine += ChatColor.DARK_GREEN + fullCommandName + ChatColor.RESET;
				List<Parameter> parameters = baseCommand.getParameters();
				for(Parameter parameter : parameters) {
					if(parameter.isOptional()) {
						firstMessageLine += ChatColor.GREEN + " {" + parameter.getName() + "}"  + ChatColor.RESET;
					}
					else {
						firstMessageLine += ChatColor.GREEN + " <" + parameter.getName() + ">" + ChatColor.RESET;
					}
				}
				String secondMessageLine = " " + ChatColor.GRAY + baseCommand.getCommandDescription() + ChatColor.RESET;
				commandSender.sendMessage(firstMessageLine);
				commandSender.sendMessage(secondMessageLine);
			}
		}
		else {
			// Zero pages means the list is empty, so any page number reports that there is nothing
			// to show.
			if(maxPages == 0) {
				Messages.sendWarningMessage(commandSender, Messages.THIS_COMMAND_HAS_NO_INFORMATION_TO_DISPLAY);
			}
			else {
				Messages.sendWarningMessage(commandSender, Messages.PAGE_DOES_NOT_EXIST);
			}
		}
	}
	
	/**
	 * Start index of a 1-based page: page 2 gives 5.
	 */
	private static int getMinIndexForPage(int page) {
		return (page * commandsPerPage) - commandsPerPage;
	}
	
	/**
	 * Exclusive end index, capped at the list size so the last page can be short.
	 */
	private static int getMaxIndexForPage(int page, int size) {
		int commandMaxIndex = page * commandsPerPage;
		if(commandMaxIndex > size) {
			commandMaxIndex = size;
		}
		return commandMaxIndex;
	}
	
	/**
	 * Ceiling division: 12 commands give 2 whole pages plus a remainder, so 3; 10 commands give 2;
	 * 0 commands give 0.
	 */
	private static int getMaxPagesForSize(int amountOfCommands) {
		int pages = amountOfCommands / commandsPerPage;
		if(amountOfCommands % commandsPerPage != 0) {
			pages++;
		}
		return pages;
	}
	
	public static void sendAdminContextSpecificHelp(CommandSender commandSender, BaseCommand baseCommand, int page) {
		sendContextSpecificHelp(commandSender, baseCommand, baseCommand.getSubCommands(), page);
	}
	
	/**
	 * Keeps only subcommands whose permission equals the user name, which differs from the general
	 * user list, where only admin commands are left out.
	 */
	public static void sendUserContextSpecificHelp(CommandSender commandSender, BaseCommand baseCommand, int page) {
		List<BaseCommand> subCommands = baseCommand.getSubCommands();
		List<BaseCommand> filteredSubCommands = new ArrayList<BaseCommand>();
		for(BaseCommand subCommand : subCommands) {
			if(subCommand.getBukkitPermission().equals(CommandPermission.USER.getName())) {
				filteredSubCommands.add(subCommand);
			}
		}
		sendContextSpecificHelp(commandSender, baseCommand, filteredSubCommands, page);
	}
	
	/**
	 * Lists only the direct subcommands, not deeper levels, and builds each path from the
	 * command's full command plus the subcommand name; the paging rules match sendHelp.
	 */
	private static void sendContextSpecificHelp(CommandSender commandSender, BaseCommand baseCommand, List<BaseCommand> subCommands, int page) {
		int id = page - 1;
		int commandMinIndex = getMinIndexForPage(page);
		int commandMaxIndex = getMaxIndexForPage(page, subCommands.size());
		int maxPages = getMaxPagesForSize(subCommands.size());
		if((id < maxPages) && (id >= 0)) {
			commandSender.sendMessage("");
			commandSender.sendMessage(ChatColor.DARK_GRAY + "== " + Settings.PROJECT_NAME_FORMATTED + " Command Help Page " + ChatColor.GREEN + page + ChatColor.GRAY + "/" + ChatColor.GREEN + maxPages + ChatColor.DARK_GRAY + " ==");
			// Unlike the general help, this hint appears on every page whenever there is more than
			// one page, and it points to the page command with the valid range.
			if(maxPages > 1) {
				commandSender.sendMessage(ChatColor.GRAY + "Type /" + Settings.BASE_COMMAND_IDENTIFIER + " page <1-" + maxPages + "> to scroll through pages");
			}
			commandSender.sendMessage("");
			List<BaseCommand> commandsSubList = subCommands.subList(commandMinIndex, commandMaxIndex);
			for(BaseCommand subCommand : commandsSubList) {
				String fullCommandName = "/" + baseCommand.getFullCommand() + " " + subCommand.getCommandName();
				String firstMessageLine = "";
				if(subCommand.getBukkitPermission().equals(CommandPermission.ADMIN.getName())) {
					firstMessageLine = "[" + ChatColor.RED + "Admin" + ChatColor.RESET + "] ";
				}
				firstMessageLine += ChatColor.DARK_GREEN + fullCommandName + ChatColor.RESET;
				List<Parameter> parameters = subCommand.getParameters();
				for(Parameter parameter : parameters) {
					if(parameter.isOptional()) {
						firstMessageLine += ChatColor.GREEN + " {" + parameter.getName() + "}"  + ChatColor.RESET;
					}
					else {
						firstMessageLine += ChatColor.GREEN + " <" + parameter.getName() + ">" + ChatColor.RESET;
					}
				}
				String secondMessageLine = " " + ChatColor.GRAY + subCommand.getCommandDescription() + ChatColor.RESET;
				commandSender.sendMessage(firstMessageLine);
				commandSender.sendMessage(secondMessageLine);
			}
		}
		else {
			if(maxPages == 0) {
				Messages.sendWarningMessage(commandSender, Messages.THIS_COMMAND_HAS_NO_INFORMATION_TO_DISPLAY);
			}
			else {
				Messages.sendWarningMessage(commandSender, Messages.PAGE_DOES_NOT_EXIST);
			}
		}
	}

}
