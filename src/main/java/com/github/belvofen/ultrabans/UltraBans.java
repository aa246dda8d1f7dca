/*
 * Plugin entry point: on enable it points the config and JSON helpers at this plugin, fills in
 * missing database settings, loads the stored IP-to-player table, then registers the command and
 * SQL services, starts them and hooks the join listener. The public maps and the cm and sql fields
 * are shared state that other code reaches through the plugin instance. On disable the database
 * config is saved before the services are stopped.
 */
package com.github.belvofen.ultrabans;

import com.github.belvofen.ultrabans.commands.CommandManager;
import com.github.belvofen.ultrabans.listeners.PlayerJoinListener;
import com.github.belvofen.ultrabans.managers.SQLDatabaseManager;
import com.github.belvofen.ultrabans.services.ServiceManager;
import com.github.belvofen.ultrabans.utils.BanInformation;
import com.github.belvofen.ultrabans.utils.ConfigUtils;
import com.github.belvofen.ultrabans.utils.JSONReader;
import com.github.belvofen.ultrabans.utils.Utils;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class UltraBans extends JavaPlugin {

	/**
	 * Active bans keyed by player UUID; it starts empty on each enable and the ban commands read
	 * it to refuse a second ban.
	 */
	public HashMap<UUID, BanInformation> bansInformation;
	/**
	 * Keyed by IP, the reverse of the file layout where UUIDs are the keys, so a later UUID with
	 * the same address replaces an earlier entry.
	 */
	public HashMap<String, UUID> ipaddresses;
	
	private ServiceManager serviceManager;
	
	public CommandManager cm;
	public SQLDatabaseManager sql;

	public void onEnable() {
		// Must run before any ConfigUtils.getConfig call below, including the ones inside the
		// setup helpers.
		ConfigUtils.setPlugin(this);
		JSONReader.setPlugin(this);
		new Utils(this);
		setupDatabaseConfiguration();
		// Created before setupIPAddresses, which writes into it.
		this.ipaddresses = new HashMap<>();
		setupIPAddresses();
		this.bansInformation = new HashMap<>();
		
		this.serviceManager = new ServiceManager(this);
		this.cm = serviceManager.registerService(CommandManager.class);
		this.sql = serviceManager.registerService(SQLDatabaseManager.class);
		
		serviceManager.start();
		
		getServer().getPluginManager().registerEvents(new PlayerJoinListener(this), this);
		
	}
	
	public void onDisable() {
		ConfigUtils.saveConfig(ConfigUtils.getConfig("database"), "database");		

		serviceManager.stop();
	}
	
	private void setupDatabaseConfiguration() {
		FileConfiguration databaseConfig = ConfigUtils.getConfig("database");
		databaseConfig.options().copyDefaults(true);
		// Defaults are added only for missing keys, so values a server owner already set are kept;
		// copyDefaults makes the save write the defaults out.
		if(!databaseConfig.contains("Host")) databaseConfig.addDefault("Host", "");
		if(!databaseConfig.contains("Port")) databaseConfig.addDefault("Port", 3306);
		if(!databaseConfig.contains("Username")) databaseConfig.addDefault("Username", "");
		if(!databaseConfig.contains("Password")) databaseConfig.addDefault("Password", "");
		if(!databaseConfig.contains("DatabaseName")) databaseConfig.addDefault("DatabaseName", "");
		ConfigUtils.saveConfig(databaseConfig, "database");
	}
	
	private void setupIPAddresses() {
		FileConfiguration ipaddressesConfig = ConfigUtils.getConfig("ipaddresses");
		ipaddressesConfig.options().copyDefaults(true);
		// Each key must be a UUID string; UUID.fromString throws on anything else and the enable
		// stops there.
		for(String key: ipaddressesConfig.getKeys(false)) {
			ipaddresses.put(ipaddressesConfig.getString(key), UUID.fromString(key));
		}
		ConfigUtils.saveConfig(ipaddressesConfig, "ipaddresses");
	}
	
}
