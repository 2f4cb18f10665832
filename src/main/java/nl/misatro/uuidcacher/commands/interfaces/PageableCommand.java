/*
 * Makes a command paged. onExecute stores this command and its parameters in the player's data and
 * then shows page 1. handlePage shows any given page for given parameters without storing
 * anything.
 */
package nl.misatro.uuidcacher.commands.interfaces;

import nl.misatro.uuidcacher.commands.parameters.Parameters;
import nl.misatro.uuidcacher.core.PlayerData;

import org.bukkit.command.CommandSender;

public abstract class PageableCommand extends BaseCommand {

    @Override
    protected void onExecute(CommandSender commandSender, PlayerData playerData, Parameters parameters)
    {
        playerData.setLastPageCommand(this, parameters);

        // Plain execution always starts at page 1; other pages are reached only through
        // handlePage.
        onExecutePage(commandSender, playerData, parameters, 1);
    }

    public void handlePage(CommandSender commandSender, PlayerData playerData, Parameters parameters, int page)
    {
        onExecutePage(commandSender, playerData, parameters, page);
    }

    protected abstract void onExecutePage(CommandSender commandSender, PlayerData playerData, Parameters parameters, int page);
}
