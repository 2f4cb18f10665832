// Stand-in for the Bukkit server API (not the real Bukkit): only what UUIDCacher calls.
package org.bukkit.command;

/** A command declared in plugin.yml; the server hands what is typed to its executor. */
public class PluginCommand extends Command {

    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor.onCommand(sender, this, label, args);
    }
}
