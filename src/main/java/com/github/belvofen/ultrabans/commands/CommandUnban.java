/*
 * Lifts a ban by player name. If the name's UUID has an entry in the ban map, Utils.removeFromMap
 * and Utils.removeFromSQL are each called with the name and the sender is told; otherwise the
 * sender hears that the player is not banned, and a wrong argument count gets an error.
 */
package com.github.belvofen.ultrabans.commands;

import com.github.belvofen.ultrabans.UltraBans;
import com.github.belvofen.ultrabans.utils.Utils;

import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@CommandParameters(usage = "/<command> [user]", description = "Unban someone")
@CommandPermissions(hasPermission = true, permission = "ultrabans.unban", source = CommandSource.BOTH)
public class CommandUnban extends ServerCommand {

	public CommandUnban(String name, UltraBans plugin) {
		super(name, plugin);
	}

	@Override
	protected boolean onCommand(CommandSender sender, Player playerSender, String[] args) {
		if(args.length == 1) {
			UUID uuid = plugin.getServer().getOfflinePlayer(args[0]).getUniqueId();
			// The check uses the UUID, while both removals receive the name as typed.
			if(plugin.bansInformation.containsKey(uuid)) {
				Utils.removeFromMap(args[0]);
				Utils.removeFromSQL(args[0]);
				sender.sendMessage(ChatColor.GREEN + "You have unbanned player, " + args[0]);
			}else {
				sender.sendMessage(ChatColor.RED + args[0] + " is not banned!");
			}
		}else {
			sender.sendMessage(ChatColor.RED + "Incorrect Augruments!");
		}
		return true;
	}

}
