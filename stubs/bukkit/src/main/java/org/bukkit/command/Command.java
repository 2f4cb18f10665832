// Stand-in for the Bukkit server API (not the real Bukkit): only what UUIDCacher calls.
package org.bukkit.command;

public class Command {
}
