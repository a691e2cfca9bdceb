/*
 * Implements a private staff chat channel as the plugin's main class. It keeps two static name
 * lists: aclist holds staff who receive staff messages, and tglist holds players whose ordinary
 * chat is redirected. On enable, aclist is filled from players already online, and the listener
 * maintains it afterwards. Text from /a or from redirected chat is built from the chat-message
 * config entry and sent to each name in aclist. /tsc flips the caller's entry in tglist.
 */
package clmc.plugins.staffchat;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class StaffChat extends JavaPlugin {

    Server server = Bukkit.getServer();
    static int staffCount = 0;
    static int toggledCount = 0;

    /**
     * Copy-on-write lists let the async chat handler read them while the main thread adds or
     * removes names, since each iteration or toArray sees a fixed snapshot.
     */
    static CopyOnWriteArrayList<String> tglist = new CopyOnWriteArrayList<String>();
    static CopyOnWriteArrayList<String> aclist = new CopyOnWriteArrayList<String>();

    /**
     * There is no duplicate check, so a name added twice appears twice; remove deletes only one
     * occurrence, but the counter still drops by one.
     */
    public static void addAc(Player p) {
        aclist.add(p.getName());
        staffCount++;
    }

    public static void delAc(Player p) {
        aclist.remove(p.getName());
        staffCount--;
    }

    public static int mlSize() {
        return aclist.size();
    }

    public static Object[] mailList() {
        Object[] names = aclist.toArray();
        return names;
    }

    /**
     * Registers players who joined before the listener existed, since their join events have
     * already passed.
     */
    public void enableAC() {
        Player[] online = server.getOnlinePlayers();
        for (int d = 0; d < online.length; d++) {
            if (online[d].hasPermission("onep.adminchat") == true) {
                addAc(online[d]);
            }
        }
    }

    public static void addTg(Player p) {
        tglist.add(p.getName());
        toggledCount++;
    }

    public static void delTg(Player p) {
        tglist.remove(p.getName());
        toggledCount--;
    }

    public void sendStaff(String msg, Player sender) {
        Object[] mailList = mailList();
        for (int t = 0; t < mailList.length; t++) {

            // The lookup is by name, so the name must match an online player.
            Player player = server.getPlayer(mailList[t].toString());

            // The regex turns & followed by a lowercase hex digit into a § colour code. With the
            // default format, name Sam and message hi, the result is §5[§cAC§5]§4Sam§f>§9hi.
            // Placeholders are filled after the colour pass, so & codes typed in the message stay
            // literal.
            String msg1 = getConfig().getString("chat-message").replaceAll("(&([a-f0-9]))", "§$2").replace("{name}", sender.getName()).replace("{message}", msg);
            player.sendMessage(msg1);
        }
    }

    /**
     * Builds the same formatted line as sendStaff but returns it instead of sending it.
     */
    public String getMessage(String msg, Player sender) {
        String msg1 = getConfig().getString("chat-message").replaceAll("(&([a-f0-9]))", "§$2").replace("{name}", sender.getName()).replace("{message}", msg);
        return msg1;
    }

    public void onEnable() {
        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
        enableAC();

        try {
            File file = new File(getDataFolder() + File.separator + "config.yml");
            FileConfiguration cfg = getConfig();
            // Defaults are written only when config.yml is absent, so an existing file is kept as
            // it is; any exception here is discarded.
            if (!file.exists()) {
                cfg.addDefault("chat-message", "&5[&cAC&5]&4{name}&f>&9{message}");
                cfg.options().copyDefaults(true);
                saveConfig();
            }
        } catch (Exception e) {}

    }

    public void onDisable() {}

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (sender instanceof Player) {
            Player p = (Player) sender;
            if (cmd.getName().equalsIgnoreCase("a")) {
                if (!p.hasPermission("staffchat.talk")) {
                    p.sendMessage(ChatColor.DARK_RED + "You are not allowed to use that command.");
                    return true;
                }
                // Arguments are joined with single spaces, so ["hello", "all"] becomes "hello
                // all".
                String message = "";
                if (args.length > 0) {
                    message += args[0];
                    for (int i = 1; i < args.length; i++) {
                        message += " ";
                        message += args[i];
                    }
                    sendStaff(message, p);
                    return true;
                }
                // Returning true with a custom message stops Bukkit from also printing the
                // plugin.yml usage text.
                p.sendMessage(ChatColor.RED + "Incorrect usage: /adminchat <message>");
                return true;
            }
            if (cmd.getName().equalsIgnoreCase("tsc")) {
                if (!p.hasPermission("staffchat.talk")) {
                    p.sendMessage(ChatColor.DARK_RED + "You are not allowed to use that command.");
                    return true;
                }
                // Calling /tsc again turns the redirect off, so the command acts as a switch.
                if (tglist.contains(p.getName())) {
                    delTg(p);
                    p.sendMessage(ChatColor.DARK_GREEN + "Staff Chat toggled off for user " + ChatColor.DARK_GRAY + p.getName() + ChatColor.DARK_GREEN + ".");
                    return true;
                }
                addTg(p);
                p.sendMessage(ChatColor.DARK_GREEN + "Staff Chat toggled on for user " + ChatColor.DARK_GRAY + p.getName() + ChatColor.DARK_GREEN + ".");
                return true;
            }
        }
        // Console senders and unrecognised commands reach this point, and false makes Bukkit show
        // the command's usage.
        return false;
    }
}
