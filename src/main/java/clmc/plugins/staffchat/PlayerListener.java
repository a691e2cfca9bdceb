/*
 * Tracks staff membership and redirects chat for the StaffChat plugin. On join and quit it adds or
 * removes the player's name in the static staff list held by StaffChat. Chat from players whose
 * names are in the toggle list is diverted to staff chat instead of public chat. The lists are
 * read statically, and only sending needs the plugin instance passed to the constructor.
 */
package clmc.plugins.staffchat;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {

    StaffChat mainclass;

    public PlayerListener(StaffChat instance) {
        mainclass = instance;
    }

    /**
     * Returns a snapshot array of staff names; because the list is copy-on-write, later joins or
     * quits do not change an array already returned.
     */
    public static Object[] mailList() {
        Object[] names = StaffChat.aclist.toArray();
        return names;
    }

    /**
     * Players holding onep.adminchat are added to the staff recipient list by name on join and
     * removed on quit, even if they have lost it since.
     */
    @EventHandler
    	public void playerJoin(PlayerJoinEvent e) {
    	    Player p = e.getPlayer();
    	    if (p.hasPermission("onep.adminchat") == true) {
    	      StaffChat.addAc(p);
    	    }
    	}

    @EventHandler
    	public void playerQuit(PlayerQuitEvent e) {
    	    Player p = e.getPlayer();
    	    if (StaffChat.aclist.contains(p.getName())) {
    	      StaffChat.delAc(p);
    	    }
    	}

    @EventHandler
    	public void playerChat(AsyncPlayerChatEvent e) {
    	    Player p = e.getPlayer();
    	    if (StaffChat.tglist.contains(p.getName())) {
    	      // Cancelling keeps the message out of public chat, and the text is then relayed
    	      // through sendStaff; this event can fire off the main server thread.
    	      e.setCancelled(true);
    	      String message = e.getMessage();
    	      mainclass.sendStaff(message, p);
              }
    	}
}
