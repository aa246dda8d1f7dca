/*
 * Service that finds and registers the commands at start. It scans the commands package with
 * ClassGraph for subclasses of ServerCommand, builds each through its (String, UltraBans)
 * constructor with a name taken from the class name, checks the two annotations, passes them to
 * setup and adds the command to the server's command map, which it reads by reflection. A failure
 * is printed or logged and only that command is skipped, so the rest still load.
 */
package com.github.belvofen.ultrabans.commands;

import com.github.belvofen.ultrabans.UltraBans;
import com.github.belvofen.ultrabans.services.ServerService;

import io.github.classgraph.ClassGraph;
import io.github.classgraph.ScanResult;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandMap;

public class CommandManager extends ServerService {

	public CommandManager(UltraBans plugin) {
		super(plugin);
	}

	@Override
	protected void onStart() {
		loadCommands(ServerCommand.class.getPackage());
	}

	@Override
	protected void onStop() {
		
	}
	
	private void loadCommands(Package pack) {
		try(ScanResult sr = new ClassGraph().enableAllInfo().acceptPackages("com.github.belvofen.ultrabans.commands").scan()) {
			// Classes are loaded inside the try-with-resources, while the scan result is still
			// open.
			List<Class<?>> commandsClasses = sr.getSubclasses("com.github.belvofen.ultrabans.commands.ServerCommand").loadClasses();
			for(Class<?> clazz: commandsClasses) {
				loadCommand(clazz.asSubclass(ServerCommand.class));
			}
		}
	}
	
	private void loadCommand(Class<? extends ServerCommand> commandClass) {
		Constructor<? extends ServerCommand> con;
		try {
			con = commandClass.getConstructor(String.class, UltraBans.class);
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
			return;
		}
		
		ServerCommand inst;
		try {
			// The first Command is removed and the rest is lowercased, e.g. CommandTempBan becomes
			// tempban.
			String name = commandClass.getSimpleName().replaceFirst("Command", "").toLowerCase();
			inst = con.newInstance(name, plugin);
			System.out.println(name);
		} catch (IllegalAccessException | InstantiationException | InvocationTargetException ex) {
			ex.printStackTrace();
			return;
		}
		
		loadCommand(inst);
	}
	
	private void loadCommand(ServerCommand command) {
		CommandParameters params = command.getClass().getAnnotation(CommandParameters.class);
		// Both annotations are required; a class missing either is logged by name and not
		// registered.
		if (params == null) {
			plugin.getLogger().severe("Could not load command " + command.getName() + ". No parameters!");
			return;
		}
		
		CommandPermissions perms = command.getClass().getAnnotation(CommandPermissions.class);
		if (perms == null) {
			plugin.getLogger().severe("Could not load command " + command.getName() + ". No permissions!");
			return;
		}

		// setup receives both annotations before the command is put in the map.
		command.setup(params, perms);
		
		try {
			// The server's commandMap field is not in the public API, so it is read through
			// reflection; the command's own name serves as the fallback prefix.
			Field bukkitCommandMap = Bukkit.getServer().getClass().getDeclaredField("commandMap");
			bukkitCommandMap.setAccessible(true);
			CommandMap commandMap = (CommandMap) bukkitCommandMap.get(Bukkit.getServer());
			commandMap.register(command.getName(), command);
		} catch (IllegalAccessException | NoSuchFieldException ex) {
			ex.printStackTrace();
		}
	}
}
