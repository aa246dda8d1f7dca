package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

/**
 * Stand-in for the Minecraft server's API: the base of a plug-in's main class.
 */
public abstract class JavaPlugin {

	private Server server;
	private Logger logger;
	private File dataFolder;

	/** Called by the server before onEnable; the logger prints through the server's. */
	public final void init(Server server, String name, File dataFolder) {
		this.server = server;
		this.dataFolder = dataFolder;
		this.logger = new Logger(name, null) {};
		logger.setParent(server.getLogger());
	}

	public Server getServer() {
		return server;
	}

	public Logger getLogger() {
		return logger;
	}

	/** plugins/<name> in the server folder. */
	public File getDataFolder() {
		return dataFolder;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

}
