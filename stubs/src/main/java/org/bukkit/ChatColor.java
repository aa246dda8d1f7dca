package org.bukkit;

import java.util.regex.Pattern;

/**
 * Stand-in for the Minecraft server's API: the colours of chat text, written as § and a code.
 */
public enum ChatColor {

	DARK_GREEN('2'), GOLD('6'), GREEN('a'), RED('c');

	private static final Pattern CODE = Pattern.compile("(?i)§[0-9A-FK-OR]");

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}

	/** The text without its colour and format codes. */
	public static String stripColor(String text) {
		return text == null ? null : CODE.matcher(text).replaceAll("");
	}

}
