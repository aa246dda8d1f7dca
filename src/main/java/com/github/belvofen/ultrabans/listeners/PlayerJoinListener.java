/*
 * Runs on every player join. The first UUID seen on each IP address is recorded in the plugin's
 * in-memory ipaddresses map and in the "ipaddresses" config, and a warning is logged when a
 * different UUID later joins from that address. The joining UUID is then looked up in the plugin's
 * bansInformation map. A ban that is "FOREVER", or that ends at a future millisecond timestamp,
 * kicks the player. An expired ban is removed from memory and from the database, and the join goes
 * ahead.
 */
package com.github.belvofen.ultrabans.listeners;

import com.github.belvofen.ultrabans.UltraBans;
import com.github.belvofen.ultrabans.utils.BanInformation;
import com.github.belvofen.ultrabans.utils.ConfigUtils;
import com.github.belvofen.ultrabans.utils.Utils;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {
	
	private UltraBans plugin;

	public PlayerJoinListener(UltraBans plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		if(!plugin.ipaddresses.containsKey(e.getPlayer().getAddress().getAddress().getHostAddress())) {
			FileConfiguration config = ConfigUtils.getConfig("ipaddresses");
			config.addDefault(e.getPlayer().getUniqueId().toString(), e.getPlayer().getAddress().getAddress().getHostAddress());
			ConfigUtils.saveConfig(config, "ipaddresses");
			plugin.ipaddresses.put(e.getPlayer().getAddress().getAddress().getHostAddress(), e.getPlayer().getUniqueId());
		} else if(!plugin.ipaddresses.get(e.getPlayer().getAddress().getAddress().getHostAddress()).equals(e.getPlayer().getUniqueId())) {
			plugin.getLogger().warning("PLAYER, " + e.getPlayer().getName() + ", IS PLAYING WITH AN IP OF PLAYER, " + plugin.getServer().getOfflinePlayer(plugin.ipaddresses.get(e.getPlayer().getAddress().getAddress().getHostAddress())).getName());
		}
		if(plugin.bansInformation.containsKey(e.getPlayer().getUniqueId())) {
			BanInformation info = plugin.bansInformation.get(e.getPlayer().getUniqueId());
			// The time is either the literal "FOREVER" or epoch milliseconds as text; parseLong
			// throws on anything else.
			if(!info.getTime().equals("FOREVER")) {
				long millis = Long.parseLong(info.getTime());
				// With time "1000" and a clock of 2000, the ban is expired and removed, and the
				// player stays online; with "5000" the player is kicked.
				if(millis <= System.currentTimeMillis()) {
					// The map entry is removed at once, while the SQL delete runs later on an
					// async task.
					Utils.removeFromMap(e.getPlayer().getName());
					Utils.removeFromSQL(e.getPlayer().getName());
				} else {
					Utils.kickPlayer(e.getPlayer(), info);
					// The join message is replaced with an empty string because the player is
					// being kicked during this same event.
					e.setJoinMessage("");
				}
			} else {
				Utils.kickPlayer(e.getPlayer(), info);
				e.setJoinMessage("");
			}
		}
	}
	
}
