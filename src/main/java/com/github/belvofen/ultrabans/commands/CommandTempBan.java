/*
 * Handles a timed ban. The second argument is parsed into an expiry, and the rest follows a
 * permanent ban: names whose UUID is already in the ban map are refused, the ban is built with
 * Utils.updateBanMap and passed to Utils.updateSQL, an online target is kicked and the expiry date
 * is reported.
 */
package com.github.belvofen.ultrabans.commands;

import com.github.belvofen.ultrabans.UltraBans;
import com.github.belvofen.ultrabans.utils.BanInformation;
import com.github.belvofen.ultrabans.utils.Utils;

import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

import org.apache.commons.lang.math.NumberUtils;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@CommandParameters(usage = "/<command> [user] [time] {message}", description = "Temp ban someone")
@CommandPermissions(hasPermission = true, permission = "ultrabans.tempban", source = CommandSource.BOTH)
public class CommandTempBan extends ServerCommand {
	
	/**
	 * Each token is a unit letter, a colon and digits, and tokens may appear anywhere in the
	 * argument, e.g. d:1h:2.
	 */
	private static final Pattern TIME_PATTERN = Pattern.compile("([dhms]):(\\d+)");

	public CommandTempBan(String name, UltraBans plugin) {
		super(name, plugin);
	}

	@Override
	protected boolean onCommand(CommandSender sender, Player playerSender, String[] args) {
		// Exactly two arguments use the default reason; when the target is already banned this
		// branch sends no reply.
		if(args.length == 2) {
			UUID uuid = plugin.getServer().getOfflinePlayer(args[0]).getUniqueId();
			if(!plugin.bansInformation.containsKey(uuid)) {
				BanInformation info = null;
				if(sender instanceof Player) {
					info = Utils.updateBanMap(args[0], sender.getName(), getMillisSeconds(args[1]), "The Ban Hammer has spoken!");
				}else {
					info = Utils.updateBanMap(args[0], "CONSOLE", getMillisSeconds(args[1]), "The Ban Hammer has spoken!");
				}
				Utils.updateSQL(args[0], info);
				Player player = plugin.getServer().getPlayer(uuid);
				if(player != null) {
					Utils.kickPlayer(player, info);
				}
				// getMillisSeconds is called again here, so the reported date comes from a fresh
				// clock read rather than from the stored value.
				sender.sendMessage(ChatColor.GREEN + "You have banned " + args[0] + " utill " + Utils.getDateFromMilliSeconds(Long.parseLong(getMillisSeconds(args[1]))) + "!");
			}
		}else if(args.length > 1) {
			UUID uuid = plugin.getServer().getOfflinePlayer(args[0]).getUniqueId();
			if(!plugin.bansInformation.containsKey(uuid)) {
				// The reason is everything after the name, the time and their two spaces, e.g.
				// Steve d:1 spam bots gives "spam bots ".
				String message = "";
				for(String arg: args) {
					message = message + arg + " ";
				}
				BanInformation info = null;
				if(sender instanceof Player) {
					info = Utils.updateBanMap(args[0], sender.getName(), getMillisSeconds(args[1]), message.substring(args[0].length() + args[1].length() + 2));
				}else {
					info = Utils.updateBanMap(args[0], "CONSOLE", getMillisSeconds(args[1]), message.substring(args[0].length() + args[1].length() + 2));
				}
				Utils.updateSQL(args[0], info);
				Player player = plugin.getServer().getPlayer(uuid);
				if(player != null) {
					Utils.kickPlayer(player, info);
				}
				sender.sendMessage(ChatColor.GREEN + "You have banned " + args[0] + " utill " + Utils.getDateFromMilliSeconds(Long.parseLong(getMillisSeconds(args[1]))) + "!");
			}
		}else {
			sender.sendMessage(ChatColor.RED + "Incorrect Augruments!");
		}
		return true;
	}
	
	// Sums tokens like "d:1", "h:2" into a duration and returns the expiry time in millis as a string.
	private String getMillisSeconds(String time) {
		// Worked example: d:1h:2 adds 86400000 and 7200000 for 93600000 ms, and the current time
		// is then added. Text with no valid token adds nothing, so the expiry equals now.
		long millis = 0L;
		Matcher matcher = TIME_PATTERN.matcher(time);
        while (matcher.find()) {
            String prefix = matcher.group(1);
            // Digits too large for an int parse to 0, so that token adds no time.
            int value = NumberUtils.toInt(matcher.group(2), 0);
            switch (prefix) {
                case "d":
                    millis += TimeUnit.DAYS.toMillis(value);
                    break;
                case "h":
                    millis += TimeUnit.HOURS.toMillis(value);
                    break;
                case "m":
                    millis += TimeUnit.MINUTES.toMillis(value);
                    break;
                case "s":
                    millis += TimeUnit.SECONDS.toMillis(value);
                    break;
                // Not reached with the current pattern, which only captures d, h, m or s.
                default:
                    break;
            }
        }
        return (millis + System.currentTimeMillis()) + "";
	}

}
