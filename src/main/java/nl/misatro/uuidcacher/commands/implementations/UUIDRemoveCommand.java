/*
 * Handles the remove subcommand. It takes one player name, removes that entry from the UUIDCore
 * cache, and reports either the removed UUID or that the name was absent.
 */
package nl.misatro.uuidcacher.commands.implementations;

import java.util.List;
import java.util.UUID;

import nl.misatro.uuidcacher.commands.interfaces.BaseCommand;
import nl.misatro.uuidcacher.commands.parameters.Parameter;
import nl.misatro.uuidcacher.commands.parameters.ParameterType;
import nl.misatro.uuidcacher.commands.parameters.Parameters;
import nl.misatro.uuidcacher.core.PlayerData;
import nl.misatro.uuidcacher.core.UUIDCore;
import nl.misatro.uuidcacher.messages.Messages;
import nl.misatro.uuidcacher.settings.CommandPermission;

import org.bukkit.command.CommandSender;

public class UUIDRemoveCommand extends BaseCommand {

	@Override
	protected void createSubCommands(List<BaseCommand> commands)
	{
		// No sub commands

	}

	@Override
	protected void createParameters(List<Parameter> parameters)
	{
		parameters.add(new Parameter.Builder("playerName", ParameterType.String, false)
				.build());
	}

	@Override
	public String getBukkitPermission()
	{
		return CommandPermission.ADMIN.getName();
	}

	@Override
	public String getCommandName()
	{
		return "remove";
	}

	@Override
	public String getCommandDescription()
	{
		return "Remove a player from the UUID cache";
	}

	@Override
	public boolean isPlayerOnlyCommand()
	{
		return false;
	}

	@Override
	protected void onExecute(CommandSender sender, PlayerData playerData, Parameters parameters)
	{
		String username = parameters.getString("playerName");

		// The return value of remove doubles as the lookup: null is treated as not present, so no
		// separate contains check is done before removing.
		UUID uuid = UUIDCore.getInstance().remove(username);
		
		// The not-found message gets the name lower-cased, while the success message gets it
		// exactly as typed. The same input can therefore appear with different casing in the two
		// replies.
		if (uuid == null)
			Messages.sendPlayerNotFoundInTheCache(sender, username.toLowerCase());
		else
			Messages.sendRemovedPlayerWithUUIDFromTheCache(sender, username, uuid.toString());
	}
}
