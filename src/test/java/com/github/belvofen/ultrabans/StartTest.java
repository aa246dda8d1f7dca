/*
 * Checks the first start without settings, the loading after a restart of bans already in the
 * table, the closing of the connection on stop, and the refusal of a player who is not an
 * operator.
 */
package com.github.belvofen.ultrabans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.belvofen.ultrabans.commands.ServerCommand;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandMap;
import org.junit.jupiter.api.Test;

/**
 * The plug-in's start and stop, and ServerCommand's permission check.
 */
class StartTest extends PluginTest {

	@Test
	void firstStartWritesDatabaseSettingsAndRegistersCommands() throws Exception {
		// No database.yml exists yet, so the start writes the default keys and reports the
		// database as not set up.
		start();
		assertTrue(output().contains("DATABASE IS NOT SETUP! PLEASE CHECK THE CONFIG!"));
		String settings = Files.readString(new File(folder, "plugins/UltraBans/database.yml").toPath());
		for(String key: new String[] {"Host:", "Port: 3306", "Username:", "Password:", "DatabaseName:"}) {
			assertTrue(settings.contains(key), key);
		}
		// The command map is a private field of the server, so it is read through reflection.
		java.lang.reflect.Field field = Bukkit.getServer().getClass().getDeclaredField("commandMap");
		field.setAccessible(true);
		CommandMap commandMap = (CommandMap) field.get(Bukkit.getServer());
		for(String name: new String[] {"ban", "banlist", "importban", "tempban", "unban"}) {
			assertTrue(commandMap.getCommand(name) instanceof ServerCommand, name);
		}
	}

	@Test
	void startCreatesTableAndLoadsStoredBansAndStopClosesConnection() throws Exception {
		useDatabase();
		start();
		assertTrue(output().contains("DATABASE IS SETUP!"));
		assertEquals(0, awaitBans(0).size());
		try(Connection connection = connect()) {
			// The row is inserted by column name, while loading reads it by column position, so
			// this checks that the two agree.
			PreparedStatement insert = connection.prepareStatement("INSERT INTO bans (uuidplayerbanned, bannedby, bannedmessage, bannedtime, appealcode, ipaddress) VALUES (?, 'CONSOLE', 'cheating', 'FOREVER', 42, '127.0.0.9')");
			insert.setString(1, uuidOf("Alex").toString());
			insert.executeUpdate();
		}
		// Only a fresh start runs setupBannedList, so the inserted row reaches the ban map only
		// after the restart.
		restart();
		assertNotNull(plugin.bansInformation.get(uuidOf("Alex")));
		assertEquals("cheating", plugin.bansInformation.get(uuidOf("Alex")).getMessage());
		assertEquals(42, plugin.bansInformation.get(uuidOf("Alex")).getAppealCode());

		stop();
		assertTrue(plugin.sql.connection.isClosed());
	}

	@Test
	void playerWhoIsNotOpIsRefused() throws Exception {
		useDatabase();
		start();
		run("join Steve 127.0.0.2");
		// Without operator status the player lacks the permission, so ServerCommand.execute sends
		// the refusal and onCommand never runs.
		assertTrue(run("as Steve ban Alex").contains("§cYou do not have permission to use this command!"));
		assertTrue(plugin.bansInformation.isEmpty());
		stop();
		assertEquals(0, awaitBans(0).size());
	}

}
