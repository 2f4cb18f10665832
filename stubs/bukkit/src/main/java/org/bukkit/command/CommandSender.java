// Stand-in for the Bukkit server API (not the real Bukkit): only what UUIDCacher calls.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    void sendMessage(String[] messages);

    boolean isOp();

    boolean hasPermission(String name);

    String getName();
}
