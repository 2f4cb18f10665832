/*
 * Sends a paged help listing through PluginHelp. It picks admin or user help from the sender's op
 * status and admin permission.
 */
package nl.misatro.uuidcacher.commands.implementations;

import java.util.List;

import nl.misatro.uuidcacher.commands.interfaces.BaseCommand;
import nl.misatro.uuidcacher.commands.parameters.Parameter;
import nl.misatro.uuidcacher.commands.parameters.ParameterType;
import nl.misatro.uuidcacher.commands.parameters.Parameters;
import nl.misatro.uuidcacher.core.PlayerData;
import nl.misatro.uuidcacher.messages.PluginHelp;
import nl.misatro.uuidcacher.settings.CommandPermission;

import org.bukkit.command.CommandSender;

public class UUIDHelpCommand extends BaseCommand {

	@Override
	protected void createSubCommands(List<BaseCommand> commands)
	{
		// No subcommands
	}
	
	@Override
	protected void createParameters(List<Parameter> parameters)
	{
		// BaseCommand.handle parses the page argument as an integer. If parsing throws
		// NumberFormatException, handle shows the parameter help page instead of running this
		// command.
		parameters.add(new Parameter.Builder("page", ParameterType.Integer, true)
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
		return "help";
	}

	@Override
	public String getCommandDescription()
	{
		return "Lists all commands available";
	}

	@Override
	public boolean isPlayerOnlyCommand()
	{
		return false;
	}

	@Override
	protected void onExecute(CommandSender sender, PlayerData playerData, Parameters parameters)
	{
		// Page 1 is the default when no page argument was given. For example, "help" shows page 1
		// and "help 3" asks for page 3. The number is passed on without a range check.
		int page = 1;
		
		if (parameters.isOptionalUsed("page"))
			page = parameters.getInteger("page");
		
		if (!sender.isOp() && !sender.hasPermission(CommandPermission.ADMIN.getName()))
			PluginHelp.sendUserHelp(sender, page);	
		else
			PluginHelp.sendAdminHelp(sender, page);
	}
}
