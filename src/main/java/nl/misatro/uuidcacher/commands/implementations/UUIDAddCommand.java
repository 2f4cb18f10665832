/*
 * Handles the add subcommand, which takes one player name and puts that name with its looked-up
 * UUID into the shared UUIDCore cache. The name is checked against the cache first. A name that is
 * already present is only reported, and no lookup happens for it.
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

public class UUIDAddCommand extends BaseCommand {

	@Override
	protected void createSubCommands(List<BaseCommand> commands)
	{
		// No sub commands

	}

	@Override
	protected void createParameters(List<Parameter> parameters)
	{
		// This is the single parameter. BaseCommand.handle ignores any arguments typed after it.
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
		return "add";
	}

	@Override
	public String getCommandDescription()
	{
		return "Add a player to the UUID cache";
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
		
		if (UUIDCore.getInstance().contains(username))
			Messages.sendPlayerIsAlreadyInTheCache(sender, username);
		else
		{
			// A null UUID means retrieveUUID gave no result at this point. The name is then only
			// reported with a message and is not put into the cache here.
			UUID uuid = UUIDCore.getInstance().retrieveUUID(username);
			
			if (uuid == null)
				Messages.sendRetrievingUUIDForPlayerIfFoundWillBeAddedToCache(sender, username);
			else
			{
				UUIDCore.getInstance().put(username, uuid);
				Messages.sendAddedPlayerWithUUIDToTheCache(sender, username, uuid.toString());
			}
		}
	}
}
