/*
 * Base of a tree of chat commands. Each command fills its subcommand and parameter lists once at
 * construction. handle then walks down the tree, consuming leading arguments that name a
 * subcommand. At the deepest command reached, the remaining arguments are parsed in order and
 * checked for type, regex and length. If they pass, execute applies the player-only and permission
 * checks before calling onExecute. Any failure prints a help table built from the same parameter
 * list and stops.
 */
package nl.misatro.uuidcacher.commands.interfaces;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import nl.misatro.uuidcacher.commands.parameters.Parameter;
import nl.misatro.uuidcacher.commands.parameters.ParameterType;
import nl.misatro.uuidcacher.commands.parameters.ParameterValue;
import nl.misatro.uuidcacher.commands.parameters.Parameters;
import nl.misatro.uuidcacher.config.Configuration;
import nl.misatro.uuidcacher.core.PlayerData;
import nl.misatro.uuidcacher.messages.Messages;
import nl.misatro.uuidcacher.settings.CommandPermission;
import nl.misatro.uuidcacher.settings.Settings;
import nl.misatro.uuidcacher.table.HorizontalTable;
import nl.misatro.uuidcacher.table.Row;
import nl.misatro.uuidcacher.table.TableAdapter;

import org.apache.commons.lang.ArrayUtils;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public abstract class BaseCommand {

    /**
     * handle searches this list in order for the first argument.
     */
    private List<BaseCommand> subCommands;
    /**
     * Arguments are consumed in this order, and the usage line lists parameters in this order.
     */
    private List<Parameter> parameters;

    /**
     * Space-separated command path used in the usage line. handle builds each child's value from
     * its own, so the root's value must be set before handle is first called; otherwise the path
     * begins with the text null.
     */
    private String fullCommand;

    public BaseCommand()
    {
        // The fields have no initializers, so both lists are created here before the abstract
        // hooks run. The hooks execute before any subclass field initializer or constructor body,
        // so they must not depend on subclass state.
        if (subCommands == null)
            this.subCommands = new ArrayList<BaseCommand>();

        if (parameters == null)
            this.parameters = new ArrayList<Parameter>();

        this.createSubCommands(subCommands);
        this.createParameters(parameters);
    }

    public void setFullCommand(String fullCommand)
    {
        this.fullCommand = fullCommand;
    }

    public String getFullCommand()
    {
        return this.fullCommand;
    }

    protected abstract void createSubCommands(List<BaseCommand> commands);

    protected abstract void createParameters(List<Parameter> parameters);

    public abstract String getBukkitPermission();

    public abstract String getCommandName();

    public abstract String getCommandDescription();

    public abstract boolean isPlayerOnlyCommand();

    /**
     * Returns false only when the list exists and is empty. A null list counts as having
     * subcommands.
     */
    public boolean containsSubCommands()
    {
        if (this.subCommands != null && this.subCommands.isEmpty())
            return false;
        else
            return true;
    }

    protected abstract void onExecute(CommandSender commandSender, PlayerData playerData, Parameters parameters);

    public List<BaseCommand> getSubCommands()
    {
        return new ArrayList<BaseCommand>(this.subCommands);
    }

    public List<Parameter> getParameters()
    {
        return new ArrayList<Parameter>(this.parameters);
    }

    private final void execute(CommandSender sender, PlayerData playerData, Parameters parameters)
    {
        // A non-player sender of a player-only command is refused first. With permissions enabled,
        // the sender needs this command's permission, the admin permission or op status. With
        // permissions disabled, only commands whose permission is the admin one are limited to
        // ops, and all others run for anyone.
        if (!(sender instanceof Player) && isPlayerOnlyCommand())
            Messages.sendWarningMessage(sender, Messages.YOU_NEED_TO_BE_A_PLAYER_TO_PERFORM_THIS_COMMAND);
        else if ((Configuration.usePermissions && !sender.hasPermission(getBukkitPermission()) && !sender
                .hasPermission(CommandPermission.ADMIN.getName()) && !sender.isOp())
                || (!Configuration.usePermissions
                && getBukkitPermission().equals(CommandPermission.ADMIN.getName()) && !sender
                .isOp()))
            Messages.sendWarningMessage(sender, Messages.YOU_DO_NOT_HAVE_PERMISSION_TO_USE_THIS_COMMAND);
        else
            onExecute(sender, playerData, parameters);
    }

    /**
     * Recurses while the first argument names a subcommand. For example, "remove Steve" on the
     * root matches remove, drops that first argument, and calls remove.handle with just "Steve".
     */
    public final void handle(CommandSender sender, PlayerData playerData, String[] args)
    {
        if (args.length > 0)
        {
            String subCommandName = args[0];

            for (BaseCommand subCommand : subCommands)
            {
                if (subCommand.getCommandName().equals(subCommandName))
                {
                    args = (String[]) ArrayUtils.remove(args, 0);

                    subCommand.setFullCommand(this.getFullCommand() + " "
                            + subCommand.getCommandName());
                    subCommand.handle(sender, playerData, args);
                    return;
                }
            }
        }

        // If we reach here no SubCommand was found

        Parameters parameters = new Parameters();

        /**
         * Parse the remaining arguments into parameters
         */
        int i = 0;

        // i indexes args and advances only as values are consumed.
        for (Parameter parameter : this.parameters)
        {
            ParameterValue<?> parameterValue = ParameterValue.newInstance(parameter.getType());

            if (args.length > i)
            {
                // The value is registered before it is filled, but every failure below returns
                // before execute, so a half-filled Parameters is never used.
                parameters.addParameter(parameter.getName(), parameterValue);

                // A List parameter takes every remaining argument, so any parameter after it finds
                // no arguments left.
                if (parameter.getType().equals(ParameterType.List))
                {
                    while (args.length > i)
                    {
                        parameterValue.addValue(args[i]);
                        i++;
                    }
                }
                else
                {
                    try
                    {
                        parameterValue.addValue(args[i]);
                        i++;
                    }
                    catch (NumberFormatException exception)
                    {
                        // The value cannot be parsed into the required type
                        displayParameterHelpPage(sender);
                        return;
                    }
                }

                // A value that fails the regex aborts with an illegal-characters message rather
                // than the help page.
                if (parameter.getRegex() != null)
                {
                    Pattern p = Pattern.compile(parameter.getRegex());
                    if (!parameterValue.matches(p))
                    {
                        Messages.sendFailedToExecuteCommandParameterContainsIllegalCharacters(sender, parameter.getName());
                        return;
                    }
                }

                if (!parameterValue.hasCorrectSize(parameter.getMinimalLength(),
                        parameter.getMaximalLength()))
                {
                    displayParameterHelpPage(sender);
                    return;
                }
            }
            else if (!parameter.isOptional())
            {
                displayParameterHelpPage(sender);
                return;
            }
            else
            {
                // A missing optional argument ends parsing, so no later parameter is checked, even
                // a required one. With no arguments at all, a command whose first parameter is
                // optional executes with an empty Parameters.
                break;
            }
        }

        this.execute(sender, playerData, parameters);
    }
    
    private void displayParameterHelpPage(CommandSender commandSender)
    {
        commandSender.sendMessage("");
        commandSender.sendMessage(ChatColor.RED + "Failed to execute command");
        commandSender.sendMessage(ChatColor.RED
                + "This command requires the following parameters:");

        // Each parameter becomes a row. Required parameters appear in angle brackets and optional
        // ones in braces, followed by the type's friendly name. A length range is added when both
        // bounds differ from -1; for example, min 3 and max 16 add "; 3-16 letters". Optional
        // parameters also get an "; optional" marker.
        HorizontalTable<Parameter> table = new HorizontalTable<Parameter>(Settings.PROJECT_NAME_FORMATTED
                + " Parameter Help Page", 5, new TableAdapter<Parameter>()
        {

            @Override
            public void fillRow(Row row, Parameter parameter, int index)
            {
                String parameterName;

                if (parameter.isOptional())
                    parameterName = ChatColor.GREEN + "{" + parameter.getName() + "}";
                else
                    parameterName = ChatColor.GREEN + "<" + parameter.getName() + ">";

                String parameterDescription = parameter.getType().getUserFriendlyName();

                int minimalLength = parameter.getMinimalLength();
                int maximalLength = parameter.getMaximalLength();

                if (minimalLength != -1 && maximalLength != -1)
                    parameterDescription += "; " + minimalLength + "-" + maximalLength + " letters";

                if (parameter.isOptional())
                    parameterDescription += "; optional";

                row.setValue("Parameter", parameterName);
                row.setValue("Description", parameterDescription);
            }
        });
        table.addHeader("Parameter", 0);
        table.addHeader("Description", 25);

        // The usage line uses the same bracket convention. For example, a required playerName
        // appends " <playerName>" after the slash-prefixed full command.
        String fullCommandString = "/" + this.getFullCommand();
        List<Parameter> allParameters = this.getParameters();

        for (Parameter parameter : this.parameters)
        {
            if (parameter.isOptional())
                fullCommandString += ChatColor.GREEN + " {" + parameter.getName() + "}"
                        + ChatColor.RESET;
            else
                fullCommandString += ChatColor.GREEN + " <" + parameter.getName() + ">"
                        + ChatColor.RESET;
        }

        table.setMessage(fullCommandString);

        table.draw(allParameters, 1, commandSender);
    }
}
