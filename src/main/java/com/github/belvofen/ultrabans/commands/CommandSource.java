/*
 * Which senders a command accepts: players, the console, or both.
 */
package com.github.belvofen.ultrabans.commands;

public enum CommandSource {

	PLAYER, CONSOLE, BOTH;
	
}
