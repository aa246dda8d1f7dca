package org.bukkit;

import java.io.File;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Minecraft server's API: the server a plug-in runs in.
 */
public interface Server {

	OfflinePlayer getOfflinePlayer(String name);

	OfflinePlayer getOfflinePlayer(UUID uuid);

	/** The connected player of that name, or null. */
	Player getPlayer(String name);

	Player getPlayer(UUID uuid);

	BukkitScheduler getScheduler();

	PluginManager getPluginManager();

	/** The folder the server runs in. */
	File getWorldContainer();

	Logger getLogger();

}
