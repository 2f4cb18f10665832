// Stand-in for the Bukkit server API (not the real Bukkit): only what UUIDCacher calls.
package org.bukkit;

public final class Bukkit {

    private static Server server;

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static boolean getOnlineMode() {
        return server.getOnlineMode();
    }
}
