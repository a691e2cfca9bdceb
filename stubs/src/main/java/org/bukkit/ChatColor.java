// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
    DARK_RED('4'), RED('c'), DARK_GREEN('2'), DARK_GRAY('8');

    final char code;

    ChatColor(char code) { this.code = code; }

    public String toString() { return "\u00a7" + code; }
}
