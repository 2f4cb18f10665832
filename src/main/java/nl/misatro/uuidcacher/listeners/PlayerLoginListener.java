/*
 * Caches the name and UUID of each player whose login is allowed.
 */
package nl.misatro.uuidcacher.listeners;

import nl.misatro.uuidcacher.core.UUIDCore;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class PlayerLoginListener implements Listener {
	
	/**
	 * MONITOR runs after the other priorities, so the result checked here is the one the other
	 * handlers settled on; denied logins are never cached.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerLogin(PlayerLoginEvent event) {
		PlayerLoginEvent.Result result = event.getResult();
		if(result.equals(PlayerLoginEvent.Result.ALLOWED)) {
			Player player = event.getPlayer();
			UUIDCore.getInstance().put(player.getName(), player.getUniqueId());
		}
	}

}
