package org.bukkit.event;

/**
 * Stand-in for the Minecraft server's API: a class with @EventHandler methods.
 */
public interface Listener {
}
