package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Minecraft server's API: a command that a CommandMap runs by its name or
 * aliases.
 */
public abstract class Command {

	private final String name;
	private String description = "";
	private String usage = "";
	private List<String> aliases = new ArrayList<>();

	protected Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<String> getAliases() {
		return aliases;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setUsage(String usage) {
		this.usage = usage;
	}

	public void setAliases(List<String> aliases) {
		this.aliases = aliases;
	}

	public abstract boolean execute(CommandSender sender, String label, String[] args);

}
