// Stand-in for the Bukkit API and a Minecraft server: a console that runs plugin.yml's plug-in (lines: README).
package org.bukkit;

import java.io.File;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    Map<String, Player> online = new LinkedHashMap<>();
    PluginManager pluginManager = new PluginManager();
    Map<String, Map<String, Object>> commands;
    public JavaPlugin plugin;

    public Server(File pluginsFolder, String... lines) throws Exception {
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        commands = (Map<String, Map<String, Object>>) description.get("commands");
        for (String line : lines) {
            handle(line);
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
        plugin.init(new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"), args);
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            server.handle(in.nextLine());
        }
        server.plugin.onDisable();
    }

    public Player[] getOnlinePlayers() { return online.values().toArray(new Player[0]); }

    /**
     * Exact, case-sensitive map lookup, whereas Bukkit's getPlayer also accepts the start of a
     * name, ignoring case.
     */
    public Player getPlayer(String name) { return online.get(name); }

    public PluginManager getPluginManager() { return pluginManager; }

    public void handle(String line) throws ReflectiveOperationException {
        String[] words = line.split(" ");
        String[] said = line.split(": ", 2);
        if (words[0].equals("join")) {
            online.put(words[1], new Player(words[1], Arrays.asList(words).subList(2, words.length)));
            pluginManager.callEvent(new PlayerJoinEvent(online.get(words[1])));
        } else if (words[0].equals("quit")) {
            pluginManager.callEvent(new PlayerQuitEvent(online.get(words[1])));
            online.remove(words[1]);
        } else if (line.startsWith("/")) {
            command(new CommandSender("console"), line.substring(1));
        } else if (said[1].startsWith("/")) {
            command(online.get(said[0]), said[1].substring(1));
        } else {
            AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(online.get(said[0]), said[1]);
            pluginManager.callEvent(chat);
            // Sends "<name> message" to every online player unless cancelled, whereas Bukkit
            // formats with the event's format and sends to the event's recipient set.
            for (Player p : chat.isCancelled() ? new Player[0] : getOnlinePlayers()) {
                p.sendMessage("<" + said[0] + "> " + chat.getMessage());
            }
        }
    }

    void command(CommandSender sender, String typed) {
        String[] words = typed.split(" ");
        for (Map.Entry<String, Map<String, Object>> c : commands.entrySet()) {
            Object aliases = c.getValue().get("aliases");
            if (c.getKey().equals(words[0]) || aliases != null && ((List<?>) aliases).contains(words[0])) {
                // Any permission set for the command in plugin.yml is not checked here, as Bukkit
                // would check it before calling onCommand.
                if (!plugin.onCommand(sender, new Command(c.getKey()), words[0], Arrays.copyOfRange(words, 1, words.length))) {
                    sender.sendMessage((String) c.getValue().get("usage"));
                }
                return;
            }
        }
        sender.sendMessage("Unknown command");
    }
}
