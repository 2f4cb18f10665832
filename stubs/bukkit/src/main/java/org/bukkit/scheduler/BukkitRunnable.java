// Stand-in for the Bukkit server API (not the real Bukkit): only what UUIDCacher calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

/** A task for the server's scheduler; delays and periods are in ticks (20 a second). */
public abstract class BukkitRunnable implements Runnable {

    public void runTask(JavaPlugin plugin) {
        plugin.getServer().schedule(this, 0, 0, false);
    }

    public void runTaskAsynchronously(JavaPlugin plugin) {
        plugin.getServer().schedule(this, 0, 0, true);
    }

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        plugin.getServer().schedule(this, delay, period, false);
    }
}
