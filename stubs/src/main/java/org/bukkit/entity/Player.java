package org.bukkit.entity;

import java.net.InetSocketAddress;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Minecraft server's API: a connected player.
 */
public interface Player extends OfflinePlayer, CommandSender {

	InetSocketAddress getAddress();

	/** Disconnects the player, showing the message. */
	void kickPlayer(String message);

}
