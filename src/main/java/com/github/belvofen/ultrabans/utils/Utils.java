/*
 * Static helpers that keep the plugin's bansInformation map, the bans table and the "ipaddresses"
 * config in step, and that build the kick screen. The plugin reference is static and is set only
 * by constructing a Utils, so that must happen before any helper runs. Database writes run as
 * async scheduler tasks through plugin.sql.connection, so they finish after the method returns and
 * failures are only printed. Player names resolve to UUIDs through the online player first and the
 * offline lookup otherwise.
 */
package com.github.belvofen.ultrabans.utils;

import com.github.belvofen.ultrabans.UltraBans;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.bukkit.entity.Player;

public class Utils {
	
	/**
	 * Shared by every static helper; stays null until the constructor runs.
	 */
	private static UltraBans plugin;
	
	public Utils(UltraBans plugin) {
		Utils.plugin = plugin;
	}
	
	/**
	 * Collects every current code, draws a first candidate in 0 to 1999999999, and redraws until
	 * no loaded ban has that code.
	 */
	public static int randomAppealCode() {
		List<Integer> appealCodes = new ArrayList<Integer>();
		for(BanInformation info : plugin.bansInformation.values()) {
			appealCodes.add(info.getAppealCode());
		}
		
		Random random = new Random();
		int appealCode = random.nextInt(2000000000);
		while(appealCodes.contains(appealCode)) {
			appealCode = random.nextInt();
		}
		return appealCode;
	}
	
	public static String getDateFromMilliSeconds(long millis) {
		// Both the formatter and the Calendar use the default time zone, so the text depends on
		// the server's locale settings.
		DateFormat formatter = new SimpleDateFormat("MM/dd/yyy HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		return formatter.format(cal.getTime());
	}

	/**
	 * Updates memory only, replacing any existing entry for the UUID; callers persist the ban
	 * separately with updateSQL. The address may be the "NO IP ADDRESS FOUND" placeholder.
	 */
	public static BanInformation updateBanMap(String player, String bannedby, String time, String message) {
		UUID uuid = null;
		if(plugin.getServer().getPlayer(player) == null) {
			uuid = plugin.getServer().getOfflinePlayer(player).getUniqueId();
		} else {
			uuid = plugin.getServer().getPlayer(player).getUniqueId();
		}
		
		BanInformation info = new BanInformation(bannedby, time, message, Utils.getIPAddress(player));
		plugin.bansInformation.put(uuid, info);
		return info;
	}
	
	/**
	 * The name is resolved inside the task, when it runs. Each call inserts a new row and never
	 * updates an existing one.
	 */
	public static void updateSQL(String player, final BanInformation info) {
		plugin.getServer().getScheduler().runTaskAsynchronously(plugin, new Runnable() {

			@Override
			public void run() {
				UUID uuid = null;
				if(plugin.getServer().getPlayer(player) == null) {
					uuid = plugin.getServer().getOfflinePlayer(player).getUniqueId();
				} else {
					uuid = plugin.getServer().getPlayer(player).getUniqueId();
				}
				
				String query = "INSERT INTO bans (uuidplayerbanned, bannedby, bannedmessage, bannedtime, appealcode, ipaddress) VALUES (?, ?, ?, ?, ?, ?);";
				
				try(PreparedStatement statement = plugin.sql.connection.prepareStatement(query)) {
					statement.setString(1, uuid.toString());
					statement.setString(2, info.getBannedby());
					statement.setString(3, info.getMessage());
					statement.setString(4, info.getTime());
					statement.setInt(5, info.getAppealCode());
					statement.setString(6, info.getAddress());
					statement.executeUpdate();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			
		});
	}
	
	/**
	 * Same insert as the name form, but the UUID is given, so no lookup runs.
	 */
	public static void updateSQL(final UUID uuid, final BanInformation info) {
		plugin.getServer().getScheduler().runTaskAsynchronously(plugin, new Runnable() {

			@Override
			public void run() {
				
				String query = "INSERT INTO bans (uuidplayerbanned, bannedby, bannedmessage, bannedtime, appealcode, ipaddress) VALUES (?, ?, ?, ?, ?, ?);";
				
				try(PreparedStatement statement = plugin.sql.connection.prepareStatement(query)) {
					statement.setString(1, uuid.toString());
					statement.setString(2, info.getBannedby());
					statement.setString(3, info.getMessage());
					statement.setString(4, info.getTime());
					statement.setInt(5, info.getAppealCode());
					statement.setString(6, info.getAddress());
					statement.executeUpdate();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			
		});
	}
	
	/**
	 * Uses only the offline lookup, which also works for players who are online.
	 */
	public static void removeFromMap(String player) {
		UUID uuid = plugin.getServer().getOfflinePlayer(player).getUniqueId();
		plugin.bansInformation.remove(uuid);
	}
	
	/**
	 * Deletes every row for that UUID, including duplicates left by repeated inserts.
	 */
	public static void removeFromSQL(String player) {
		plugin.getServer().getScheduler().runTaskAsynchronously(plugin, new Runnable() {

			@Override
			public void run() {
				UUID uuid = plugin.getServer().getOfflinePlayer(player).getUniqueId();
				
				String query = "DELETE FROM bans WHERE `uuidplayerbanned` = ?;";
				
				try(PreparedStatement statement = plugin.sql.connection.prepareStatement(query)) {
					statement.setString(1, uuid.toString());
					statement.executeUpdate();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			
		});
	}
	
	public static void kickPlayer(Player player, BanInformation info) {
		String time = info.getTime();
		// "FOREVER" is shown as is; any other value is parsed as epoch milliseconds and formatted,
		// so non-numeric text throws NumberFormatException.
		if(!time.equals("FOREVER")) {
			time = getDateFromMilliSeconds(Long.parseLong(time));
		}
		
		// The section-sign codes are Minecraft formatting: §l is bold, §4 is dark red and §f is
		// white for the values.
		String kickPlayerMessage = "§l§4BANNED BY: §l§f" + info.getBannedby() + "\n" + "§l§4MESSAGE: §l§f" + info.getMessage() + "\n" + "§l§4TIME: §l§f" + time + "\n" + "§l§4APPEAL CODE: §l§f" + info.getAppealCode();
		player.kickPlayer(kickPlayerMessage);
	}
	
	/**
	 * Rounds up to a whole number. For example, 2.3 becomes 3, and 2.0 stays 2.
	 */
	public static int roundUp(double round) {
		// Math.ceil rounds toward positive infinity, so -2.3 becomes -2, and the cast clamps
		// results beyond the int range.
		return (int) Math.ceil(round);
	}
	
	/**
	 * Reads the UUID-to-address entries that PlayerJoinListener writes to the "ipaddresses"
	 * config, and returns the placeholder text when none exists.
	 */
	public static String getIPAddress(String player) {
		UUID uuid = null;
		if(plugin.getServer().getPlayer(player) == null) {
			uuid = plugin.getServer().getOfflinePlayer(player).getUniqueId();
		} else {
			uuid = plugin.getServer().getPlayer(player).getUniqueId();
		}
		
		if(ConfigUtils.getConfig("ipaddresses").contains(uuid.toString())) {
			return ConfigUtils.getConfig("ipaddresses").getString(uuid.toString());
		}
		return "NO IP ADDRESS FOUND";
	}
	
}
