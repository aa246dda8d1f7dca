package org.bukkit;

import java.util.UUID;

/**
 * Stand-in for the Minecraft server's API: a player the server knows, connected or not.
 */
public interface OfflinePlayer {

	UUID getUniqueId();

	/** The player's name, or null when the server has never seen it. */
	String getName();

}
