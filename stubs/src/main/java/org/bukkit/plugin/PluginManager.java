package org.bukkit.plugin;

import java.lang.reflect.Method;

import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Minecraft server's API: registers the event handlers of plug-ins.
 */
public class PluginManager {

	/** Registers each public @EventHandler method of the listener that takes one event. */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for(Method method: listener.getClass().getMethods()) {
			if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				HandlerList.register(listener, method);
			}
		}
	}

}
