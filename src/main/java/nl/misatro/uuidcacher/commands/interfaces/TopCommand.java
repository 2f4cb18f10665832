/*
 * Gives root commands a fixed shape: no parameters, and usable from the console. When one runs
 * without a matching subcommand, it prints a failure header. It then goes through PageableCommand,
 * which stores it as the last page command and renders its context-specific help at page 1.
 */
package nl.misatro.uuidcacher.commands.interfaces;

import java.util.List;

import nl.misatro.uuidcacher.commands.parameters.Parameter;
import nl.misatro.uuidcacher.commands.parameters.Parameters;
import nl.misatro.uuidcacher.core.PlayerData;
import nl.misatro.uuidcacher.messages.PluginHelp;
import nl.misatro.uuidcacher.settings.CommandPermission;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public abstract class TopCommand extends PageableCommand {

    @Override
    protected void createParameters(List<Parameter> parameters)
    {
        // A TopCommand has no parameters
    }

    @Override
    public boolean isPlayerOnlyCommand()
    {
        return false;
    }

    @Override
    protected void onExecute(CommandSender commandSender, PlayerData playerData, Parameters parameters)
    {
        commandSender.sendMessage("");
        commandSender.sendMessage(ChatColor.RED + "Failed to execute command");
        commandSender.sendMessage(ChatColor.RED
                + "This command has the following subcommands:");

        // The header is sent first so it appears above the help page that super's page-1 call
        // renders.
        super.onExecute(commandSender, playerData, parameters);
    }

    @Override
    protected void onExecutePage(CommandSender commandSender, PlayerData playerData, Parameters parameters, int page)
    {
        // Ops and holders of the admin permission get the admin listing; everyone else gets the
        // user listing.
        if (!commandSender.isOp() && !commandSender.hasPermission(CommandPermission.ADMIN.getName()))
            PluginHelp.sendUserContextSpecificHelp(commandSender, this, page);
        else
            PluginHelp.sendAdminContextSpecificHelp(commandSender, this, page);
    }
}
