// Stand-in for the Bukkit server API (not the real Bukkit): only what UUIDCacher calls.
package org.bukkit.event;

public enum EventPriority {
    NORMAL, MONITOR
}
