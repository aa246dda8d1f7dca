/*
 * Joins players through the running plug-in to check that a banned player is kicked with the ban's
 * details and that an ended temporary ban is lifted on join. It also checks that each address is
 * recorded and survives a restart.
 */
package com.github.belvofen.ultrabans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.belvofen.ultrabans.utils.Utils;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The join check and the address records, through the running plug-in.
 */
class JoinTest extends PluginTest {

	@BeforeEach
	void startWithDatabase() throws Exception {
		useDatabase();
		start();
	}

	@Test
	void bannedPlayerIsKicked() throws Exception {
		run("ban Alex cheating");
		String joined = run("join Alex 127.0.0.7");
		// The appeal code is read back from the ban map, because the expected kick text must
		// contain it.
		int code = plugin.bansInformation.get(uuidOf("Alex")).getAppealCode();
		assertTrue(joined.contains("Alex was kicked: §l§4BANNED BY: §l§fCONSOLE\n§l§4MESSAGE: §l§fcheating \n§l§4TIME: §l§fFOREVER\n§l§4APPEAL CODE: §l§f" + code));
		assertFalse(joined.contains("joined the game"));

		run("tempban Bob d:1");
		String end = Utils.getDateFromMilliSeconds(Long.parseLong(plugin.bansInformation.get(uuidOf("Bob")).getTime()));
		assertTrue(run("join Bob 127.0.0.8").contains("Bob was kicked: §l§4BANNED BY: §l§fCONSOLE\n§l§4MESSAGE: §l§fThe Ban Hammer has spoken!\n§l§4TIME: §l§f" + end));
	}

	@Test
	void expiredTempbanIsLifted() throws Exception {
		// s:0 sets the end time to now, so the ban has already ended by the time the player joins.
		run("tempban Alex s:0");
		awaitBans(1);
		assertTrue(run("join Alex 127.0.0.7").contains("Alex joined the game"));
		assertFalse(plugin.bansInformation.containsKey(uuidOf("Alex")));
		// The join removes the table row as well as the map entry.
		assertEquals(0, awaitBans(0).size());
	}

	@Test
	void addressIsRecordedKeptOverRestartAndStoredByBan() throws Exception {
		run("join Alex 127.0.0.7");
		File addresses = new File(folder, "plugins/UltraBans/ipaddresses.yml");
		assertTrue(Files.readString(addresses.toPath()).contains(uuidOf("Alex") + ": 127.0.0.7"));

		restart();
		// After the restart the address map is read back from the file, keyed by address.
		assertEquals(uuidOf("Alex"), plugin.ipaddresses.get("127.0.0.7"));
		run("ban Alex");
		assertEquals("127.0.0.7", awaitBans(1).get(0).get("ipaddress"));
		// A second player joining from a recorded address only draws a console warning, and the
		// file keeps the address under the first player.
		assertTrue(run("join Bob 127.0.0.7").contains("[WARNING] [UltraBans] PLAYER, Bob, IS PLAYING WITH AN IP OF PLAYER, Alex"));
		assertFalse(Files.readString(addresses.toPath()).contains(uuidOf("Bob").toString()));
	}

}
