package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Minecraft server's API: fired when a player joins; the server then shows the
 * join message unless it is blank.
 */
public class PlayerJoinEvent {

	private final Player player;
	private String joinMessage;

	public PlayerJoinEvent(Player player, String joinMessage) {
		this.player = player;
		this.joinMessage = joinMessage;
	}

	public Player getPlayer() {
		return player;
	}

	public String getJoinMessage() {
		return joinMessage;
	}

	public void setJoinMessage(String joinMessage) {
		this.joinMessage = joinMessage;
	}

}
