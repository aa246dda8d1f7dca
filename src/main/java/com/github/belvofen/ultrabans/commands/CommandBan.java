/*
 * Handles a permanent ban by player name: it refuses if the name's UUID already has an entry in
 * the plugin's ban map, otherwise builds the ban through Utils.updateBanMap with expiry FOREVER,
 * passes the same info to Utils.updateSQL, kicks the target if online and confirms to the sender.
 */
package com.github.belvofen.ultrabans.commands;

import com.github.belvofen.ultrabans.UltraBans;
import com.github.belvofen.ultrabans.utils.BanInformation;
import com.github.belvofen.ultrabans.utils.Utils;

import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@CommandParameters(usage = "/<command> [user] {message}", description = "Ban someone forever")
@CommandPermissions(hasPermission = true, permission = "ultrabans.ban", source = CommandSource.BOTH)
public class CommandBan extends ServerCommand {

	public CommandBan(String name, UltraBans plugin) {
		super(name, plugin);
	}

	@Override
	protected boolean onCommand(CommandSender sender, Player playerSender, String[] args) {
		if(args.length == 1) {
			UUID uuid = plugin.getServer().getOfflinePlayer(args[0]).getUniqueId();
			if(!plugin.bansInformation.containsKey(uuid)) {
				BanInformation info = null;
				// The ban source is the sender's name for a player and the literal CONSOLE
				// otherwise.
				if(sender instanceof Player) {
					info = Utils.updateBanMap(args[0], sender.getName(), "FOREVER", "The Ban Hammer has spoken!");
				}else {
					info = Utils.updateBanMap(args[0], "CONSOLE", "FOREVER", "The Ban Hammer has spoken!");
				}
				Utils.updateSQL(args[0], info);
				// getPlayer by UUID returns null when the target is offline, and the kick is then
				// skipped.
				Player player = plugin.getServer().getPlayer(uuid);
				if(player != null) {
					Utils.kickPlayer(player, info);
				}
				sender.sendMessage(ChatColor.GREEN + "You have banned " + args[0] + " forever!");
			}else {
				sender.sendMessage(ChatColor.RED + args[0] + " is already banned!");
			}
		}else if(args.length > 1) {
			UUID uuid = plugin.getServer().getOfflinePlayer(args[0]).getUniqueId();
			if(!plugin.bansInformation.containsKey(uuid)) {
				// The reason joins every argument with a trailing space and then cuts off the name
				// and its space, e.g. Steve griefing spawn gives "griefing spawn " with the
				// trailing space kept.
				String message = "";
				for(String arg: args) {
					message = message + arg + " ";
				}
				BanInformation info = null;
				if(sender instanceof Player) {
					info = Utils.updateBanMap(args[0], sender.getName(), "FOREVER", message.substring(args[0].length() + 1));
				}else {
					info = Utils.updateBanMap(args[0], "CONSOLE", "FOREVER", message.substring(args[0].length() + 1));
				}
				Utils.updateSQL(args[0], info);
				Player player = plugin.getServer().getPlayer(uuid);
				if(player != null) {
					Utils.kickPlayer(player, info);
				}
				sender.sendMessage(ChatColor.GREEN + "You have banned " + args[0] + " forever!");
			}else {
				sender.sendMessage(ChatColor.RED + args[0] + " is already banned!");
			}
		}else {
			sender.sendMessage(ChatColor.RED + "Incorrect Augruments!");
		}
		// Always returns true, so wrong input is reported only through this method's own messages.
		return true;
	}

}
