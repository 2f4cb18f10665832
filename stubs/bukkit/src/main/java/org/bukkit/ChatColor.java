// Stand-in for the Bukkit server API (not the real Bukkit): only what UUIDCacher calls.
package org.bukkit;

public enum ChatColor {
    DARK_GREEN('2'), DARK_GRAY('8'), GRAY('7'), GREEN('a'), RED('c'), WHITE('f'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }

    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll("\u00A7[0-9a-fk-or]", "");
    }
}
