package org.bukkit.command;

/**
 * Stand-in for the Minecraft server's API: the console or a player that runs a command.
 */
public interface CommandSender {

	void sendMessage(String message);

	String getName();

	boolean hasPermission(String permission);

}
