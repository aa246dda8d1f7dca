package com.github.belvofen.ultrabans.utils;

import com.github.belvofen.ultrabans.UltraBans;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps one configuration per name, read from <data folder>/<name>.yml, so what one caller sets
 * on it (defaults, copyDefaults) holds for the next.
 */
public class ConfigUtils {

	private static UltraBans plugin;
	private static HashMap<String, FileConfiguration> configs = new HashMap<>();

	/**
	 * Begins afresh, so a new start reads the files again.
	 */
	public static void setPlugin(UltraBans plugin) {
		ConfigUtils.plugin = plugin;
		configs = new HashMap<>();
	}

	public static FileConfiguration getConfig(String name) {
		if(!configs.containsKey(name)) {
			configs.put(name, YamlConfiguration.loadConfiguration(getFile(name)));
		}
		return configs.get(name);
	}

	public static void saveConfig(FileConfiguration config, String name) {
		try {
			config.save(getFile(name));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static File getFile(String name) {
		return new File(plugin.getDataFolder(), name + ".yml");
	}

}
