/*
 * Base class for plugin services that are also Bukkit listeners. start runs the subclass's onStart
 * and then registers the instance for events, and stop unregisters it before onStop. The enabled
 * flag makes repeated start or stop calls do nothing. getName defaults to the simple class name,
 * which ServiceManager uses as the registry key.
 */
package com.github.belvofen.ultrabans.services;

import com.github.belvofen.ultrabans.UltraBans;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public abstract class ServerService implements IService, Listener {

	protected final UltraBans plugin;
	
	public ServerService(UltraBans plugin) {
		this.plugin = plugin;
	}
	
	private boolean enabled = false;

	@Override
	public void start() {
		if (enabled) return; // already started
		
		plugin.getLogger().info("Starting service: " + getName());
		onStart(); // call subclass
		
		Bukkit.getServer().getPluginManager().registerEvents(this, plugin); // register listener
		enabled = true;
	}

	@Override
	public void stop() {
		if (!enabled) return; // already stopped
		
		HandlerList.unregisterAll(this);
		plugin.getLogger().info("Stopping service: " + getName());
		onStop(); // call subclass
		enabled = false;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}
	
	@Override
	public String getName() {
		return getClass().getSimpleName();
	}
	
	protected abstract void onStart();
	protected abstract void onStop();
}
