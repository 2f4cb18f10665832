/*
 * Defines the root command, which BaseCommand.handle uses to route to its help, add and remove
 * subcommands, all gated by the admin permission.
 */
package nl.misatro.uuidcacher.commands.implementations;

import java.util.List;

import nl.misatro.uuidcacher.commands.interfaces.BaseCommand;
import nl.misatro.uuidcacher.commands.interfaces.TopCommand;
import nl.misatro.uuidcacher.commands.parameters.Parameters;
import nl.misatro.uuidcacher.core.PlayerData;
import nl.misatro.uuidcacher.messages.Messages;
import nl.misatro.uuidcacher.settings.CommandPermission;
import nl.misatro.uuidcacher.settings.Settings;

import org.bukkit.command.CommandSender;

public class UUIDCommand extends TopCommand {

	@Override
	protected void createSubCommands(List<BaseCommand> commands)
	{
		// handle compares the first argument with these names using equals, so each name must be
		// unique and matching is case-sensitive.
		commands.add(new UUIDHelpCommand());
		commands.add(new UUIDAddCommand());
		commands.add(new UUIDRemoveCommand());
	}

	@Override
	public String getBukkitPermission()
	{
		return CommandPermission.ADMIN.getName();
	}

	@Override
	public String getCommandName()
	{
		return Settings.BASE_COMMAND_IDENTIFIER;
	}

	@Override
	public String getCommandDescription()
	{
		return "Top command for UUIDCacher";
	}

	@Override
	protected void onExecute(CommandSender commandSender, PlayerData playerData, Parameters parameters)
	{
	    // This overrides TopCommand's onExecute without calling super. Running the root command
	    // without a matching subcommand therefore sends only this warning, and no subcommand
	    // listing or last page is recorded.
	    Messages.sendWarningMessage(commandSender, Messages.FOR_ALL_COMMANDS_TYPE);
	}
}
