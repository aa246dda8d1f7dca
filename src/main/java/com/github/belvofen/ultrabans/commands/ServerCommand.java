package com.github.belvofen.ultrabans.commands;

import com.github.belvofen.ultrabans.UltraBans;

import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Base of every command. CommandManager calls setup before registering, and execute checks the
 * sender against the CommandPermissions before onCommand runs.
 */
public abstract class ServerCommand extends Command {

	protected final UltraBans plugin;
	private CommandPermissions permissions;

	public ServerCommand(String name, UltraBans plugin) {
		super(name);
		this.plugin = plugin;
	}

	/**
	 * Takes the description, usage and comma-separated aliases ("" means none), and keeps the
	 * permissions.
	 */
	public void setup(CommandParameters params, CommandPermissions perms) {
		setDescription(params.description());
		setUsage(params.usage());
		if(!params.aliases().isEmpty()) {
			setAliases(Arrays.asList(params.aliases().split(",")));
		}
		this.permissions = perms;
	}

	/**
	 * A console sender is refused by a PLAYER command, a player by a CONSOLE command, and a
	 * sender without the permission when hasPermission is set.
	 */
	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		Player playerSender = sender instanceof Player ? (Player) sender : null;
		if(playerSender == null && permissions.source() == CommandSource.PLAYER) {
			sender.sendMessage(ChatColor.RED + "Only a player can use this command!");
		}else if(playerSender != null && permissions.source() == CommandSource.CONSOLE) {
			sender.sendMessage(ChatColor.RED + "Only the console can use this command!");
		}else if(permissions.hasPermission() && !sender.hasPermission(permissions.permission())) {
			sender.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
		}else {
			return onCommand(sender, playerSender, args);
		}
		return true;
	}

	/** playerSender is the sending player, or null for the console. */
	protected abstract boolean onCommand(CommandSender sender, Player playerSender, String[] args);

}
