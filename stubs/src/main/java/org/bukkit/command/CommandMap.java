package org.bukkit.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Minecraft server's API: the registered commands, and the running of a typed
 * line through them.
 */
public class CommandMap {

	private final Map<String, Command> commands = new HashMap<>();

	/** Registers the command under its name, its aliases and fallbackPrefix:name. */
	public void register(String fallbackPrefix, Command command) {
		commands.put(fallbackPrefix + ":" + command.getName(), command);
		commands.put(command.getName(), command);
		for(String alias: command.getAliases()) {
			commands.put(alias, command);
		}
	}

	public Command getCommand(String label) {
		return commands.get(label.toLowerCase());
	}

	/** Runs a line such as "/ban Alex griefing"; false when no command has its label. */
	public boolean dispatch(CommandSender sender, String line) {
		String[] words = line.trim().replaceFirst("^/", "").split(" +");
		Command command = getCommand(words[0]);
		if(command == null) {
			return false;
		}
		command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		return true;
	}

}
