/*
 * Pages through the ban map five entries at a time. The command copies the map's values to size
 * the pages, turns an optional 1-based page argument into a 0-based index, and getMessage formats
 * that page under a header. Each line shows the player name and either a forever notice or the
 * expiry date.
 */
package com.github.belvofen.ultrabans.commands;

import com.github.belvofen.ultrabans.UltraBans;
import com.github.belvofen.ultrabans.utils.BanInformation;
import com.github.belvofen.ultrabans.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang.math.NumberUtils;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@CommandParameters(usage = "/<command> {index}", description = "See all bans")
@CommandPermissions(hasPermission = true, permission = "ultrabans.banlist", source = CommandSource.BOTH)
public class CommandBanList extends ServerCommand {

	public CommandBanList(String name, UltraBans plugin) {
		super(name, plugin);
	}

	@Override
	protected boolean onCommand(CommandSender sender, Player playerSender, String[] args) {
		List<BanInformation> allBans = new ArrayList<>();
		for(BanInformation ban: plugin.bansInformation.values()) {
			allBans.add(ban);
		}
		// Page count is Utils.roundUp applied to size/5.0; for 12 bans the quotient before
		// rounding is 2.4.
		int maxPage = Utils.roundUp(allBans.size() / 5.0);
		if(args.length == 1) {
			// Pages are 1-based for the user and 0-based inside. A non-numeric argument counts as
			// 0 and gets the index error.
			if(NumberUtils.toInt(args[0]) <= maxPage && NumberUtils.toInt(args[0]) > 0) {
				sender.sendMessage(getMessage(getCurrentIndexList(allBans, NumberUtils.toInt(args[0]) - 1), NumberUtils.toInt(args[0]) - 1, maxPage, allBans.size()));
			}else {
				sender.sendMessage(ChatColor.RED + "Index must be below " + maxPage + " and higher than 0!");
			}
		}else {
			// Without an argument the first page is shown, and an empty page makes getMessage
			// answer NO BANS!.
			sender.sendMessage(getMessage(getCurrentIndexList(allBans, 0), 0, maxPage, allBans.size()));
		}
		return true;
	}
	
	/**
	 * Returns the entries at positions index*5 to index*5+4 that exist, e.g. page index 1 of 7
	 * bans gives positions 5 and 6.
	 */
	private List<BanInformation> getCurrentIndexList(List<BanInformation> allBans, int index){
		List<BanInformation> pageBans = new ArrayList<>();
		for(int i = index * 5; i < index * 5 + 5; i++) {
			if(allBans.size() > i) {
				pageBans.add(allBans.get(i));
			}
		}
		return pageBans;
	}
	
	private String getMessage(List<BanInformation> infos, int index, int maxPage, int size) {
		// The given list only decides whether anything is shown; the lines themselves come from
		// the map's key set at the same positions.
		if(!infos.isEmpty()) {
			String viewPage = ChatColor.GOLD + "VIEWING PAGE " + (index + 1) + " OUT OF " + maxPage + ChatColor.GREEN + "\n";
			String banInformationMessages = "";
			for(int i = index * 5; i < index * 5 + 5; i++) {
				if(size > i) {
					// The key set is copied into a new list for every line, and the entry for that
					// UUID is looked up again in the map.
					UUID uuid = fromKeySet(plugin.bansInformation.keySet()).get(i);
					banInformationMessages = banInformationMessages + getBanInformation(uuid, plugin.bansInformation.get(uuid)) + "\n";
				}
			}
			return viewPage + banInformationMessages;
		}else {
			return ChatColor.GREEN + "NO BANS!";
		}
	}
	
	private String getBanInformation(UUID uuid, BanInformation info) {
		String playerName = ChatColor.DARK_GREEN + plugin.getServer().getOfflinePlayer(uuid).getName();
		// Time is either FOREVER or an expiry in epoch millis stored as text; any other text makes
		// Long.parseLong throw NumberFormatException.
		if(!info.getTime().equals("FOREVER")) {
			return playerName + " is banned until " + Utils.getDateFromMilliSeconds(Long.parseLong(info.getTime())) + "!";
		}else {
			return playerName + " is banned forever!";
		}
	}
	
	private List<UUID> fromKeySet(Set<UUID> uuids){
		List<UUID> uuidsList = new ArrayList<>();
		for(UUID uuid: uuids) {
			uuidsList.add(uuid);
		}
		return uuidsList;
	}

}
