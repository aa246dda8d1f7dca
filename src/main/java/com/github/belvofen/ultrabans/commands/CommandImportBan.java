/*
 * Moves bans from the server's banned-players list into this plugin: each entry becomes a
 * permanent ban with a fresh appeal code, is put in the ban map under its UUID and passed to
 * Utils.updateSQL. Once the loop finishes, banned-players.json in the world container is deleted.
 */
package com.github.belvofen.ultrabans.commands;

import com.github.belvofen.ultrabans.UltraBans;
import com.github.belvofen.ultrabans.server.ServerBan;
import com.github.belvofen.ultrabans.utils.BanInformation;
import com.github.belvofen.ultrabans.utils.JSONReader;
import com.github.belvofen.ultrabans.utils.Utils;

import java.io.File;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@CommandParameters(usage = "/<command>", description = "Import bans from your banned-players.json")
@CommandPermissions(hasPermission = true, permission = "ultrabans.importban", source = CommandSource.BOTH)
public class CommandImportBan extends ServerCommand {

	public CommandImportBan(String name, UltraBans plugin) {
		super(name, plugin);
	}

	@Override
	protected boolean onCommand(CommandSender sender, Player playerSender, String[] args) {
		ServerBan[] serverBans = JSONReader.getJsonClass("banned-players", ServerBan[].class);
		for(ServerBan serverBan: serverBans) {
			String source = "";
			String expires = "FOREVER";
			// The server's own bans map to CONSOLE; other sources are stored as the UUID string of
			// the named player, with colour codes stripped first.
			if(serverBan.getSource().equals("Server")) {
				source = "CONSOLE";
			}else {
				source = plugin.getServer().getOfflinePlayer(ChatColor.stripColor(serverBan.getSource())).getUniqueId().toString();
			}
			BanInformation info = new BanInformation(source, expires, serverBan.getReason(), "IMPORTED BAN (NO ADDRESS)", Utils.randomAppealCode());
			// An existing entry for the same UUID is overwritten, and a malformed UUID throws and
			// ends the import before the file is deleted.
			plugin.bansInformation.put(UUID.fromString(serverBan.getUUID()), info);
			Utils.updateSQL(UUID.fromString(serverBan.getUUID()), info);
		}
		sender.sendMessage(ChatColor.GREEN + "Succesfully imported all banned players!");
		new File(plugin.getServer().getWorldContainer(), "banned-players.json").delete();
		return true;
	}

}
