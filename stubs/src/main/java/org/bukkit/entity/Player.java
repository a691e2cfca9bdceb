// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

    List<String> permissions;

    public Player(String name, List<String> permissions) {
        super(name);
        this.permissions = permissions;
    }

    /**
     * Only listed names count, whereas Bukkit also applies op status and permission defaults.
     */
    public boolean hasPermission(String permission) { return permissions.contains(permission); }
}
