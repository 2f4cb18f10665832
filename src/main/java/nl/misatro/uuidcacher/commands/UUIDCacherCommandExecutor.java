/*
 * Routes the plugin's base command to one UUIDCommand instance after resolving the sender to a
 * PlayerData record. Players are keyed by their own UUID, while non-player senders share one fixed
 * UUID. A missing record is created on first use. The full command name is reset before each
 * dispatch so every call starts from the base command name.
 */
package nl.misatro.uuidcacher.commands;

import java.util.UUID;

import nl.misatro.uuidcacher.commands.implementations.UUIDCommand;
import nl.misatro.uuidcacher.commands.interfaces.BaseCommand;
import nl.misatro.uuidcacher.core.PlayerData;
import nl.misatro.uuidcacher.core.UUIDCore;
import nl.misatro.uuidcacher.messages.PluginHelp;
import nl.misatro.uuidcacher.settings.Settings;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Implementation of the CommandExecutor
 */
public class UUIDCacherCommandExecutor implements CommandExecutor {
    /**
     * Built once per executor; PluginHelp is initialised from this same instance.
     */
    private BaseCommand baseCommand;

    public UUIDCacherCommandExecutor() {
        baseCommand = new UUIDCommand();
        PluginHelp.initializePluginHelp(baseCommand);
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // Any other label than the base command does nothing here but still returns true.
        if (label.equals(Settings.BASE_COMMAND_IDENTIFIER)) {
            UUID uuid;
            if (commandSender instanceof Player) {
                Player player = (Player) commandSender;
                uuid = player.getUniqueId();
            } else {
                // The console and any other non-player sender all get this one UUID, so they share
                // a single PlayerData record.
                uuid = new UUID(-1, -1);
            }
            PlayerData playerData = UUIDCore.getInstance().getPlayerData(uuid);
            if (playerData == null) {
                playerData = UUIDCore.getInstance().createPlayerData(uuid);
            }
            // If creation also yields null the command is ignored, yet true is still returned, so
            // Bukkit prints no usage message.
            if (playerData != null) {
                // Reset on every call because the same baseCommand instance is reused for every
                // invocation.
                baseCommand.setFullCommand(baseCommand.getCommandName());
                baseCommand.handle(commandSender, playerData, args);
            }
        }
        return true;
    }
}
