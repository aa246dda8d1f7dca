/*
 * Runs the ban commands as console or player lines through the running plug-in. Each check looks
 * at the printed answer, the in-memory ban map keyed by player UUID and the rows of the `bans`
 * table. awaitBans polls the table until the expected row count appears, so the rows can be read
 * after a command returns.
 */
package com.github.belvofen.ultrabans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.belvofen.ultrabans.utils.BanInformation;
import com.github.belvofen.ultrabans.utils.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each command through the command map of the running plug-in: its answer, the ban map and the
 * `bans` rows.
 */
class CommandsTest extends PluginTest {

	@BeforeEach
	void startWithDatabase() throws Exception {
		// The settings file must exist before start, or the plug-in reports the database as not
		// set up.
		useDatabase();
		start();
	}

	@Test
	void banStoresTheBanAndKicksAConnectedTarget() throws Exception {
		assertTrue(run("ban Alex griefing").contains("§aYou have banned Alex forever!"));
		BanInformation info = plugin.bansInformation.get(uuidOf("Alex"));
		// The stored message keeps a space after its last word, so the expected text ends with
		// one.
		assertEquals("griefing ", info.getMessage());
		Map<String, String> row = awaitBans(1).get(0);
		assertEquals(uuidOf("Alex").toString(), row.get("uuidplayerbanned"));
		assertEquals("CONSOLE", row.get("bannedby"));
		assertEquals("griefing ", row.get("bannedmessage"));
		assertEquals("FOREVER", row.get("bannedtime"));
		assertEquals(info.getAppealCode() + "", row.get("appealcode"));
		// The target never joined, so there is no address on record to store.
		assertEquals("NO IP ADDRESS FOUND", row.get("ipaddress"));
		assertTrue(run("ban Alex").contains("§cAlex is already banned!"));
		assertTrue(run("ban").contains("§cIncorrect Augruments!"));

		// Opping gives the permission the ban command checks, and the other player joins so that
		// the ban has a connected target to kick.
		run("op Steve");
		run("join Steve 127.0.0.2");
		run("join Carl 127.0.0.3");
		// The command map strips the leading slash. With no reason given, the kick shows the
		// default message.
		String answer = run("as Steve /ban Carl");
		assertTrue(answer.contains("Carl was kicked: §l§4BANNED BY: §l§fSteve\n§l§4MESSAGE: §l§fThe Ban Hammer has spoken!\n§l§4TIME: §l§fFOREVER"));
		assertTrue(answer.contains("[to Steve] §aYou have banned Carl forever!"));
		assertEquals("Steve", awaitBans(2).get(1).get("bannedby"));
	}

	@Test
	void tempbanStoresWhenTheBanEnds() throws Exception {
		// d:1h:2 is one day and two hours: 86400000 + 7200000 = 93600000 ms. The end time must
		// therefore lie between the start time plus that span and the time after the command plus
		// that span.
		long earliest = System.currentTimeMillis() + 93600000;
		String answer = run("tempban Alex d:1h:2 spamming");
		long time = Long.parseLong(plugin.bansInformation.get(uuidOf("Alex")).getTime());
		assertTrue(earliest <= time && time <= System.currentTimeMillis() + 93600000);
		assertTrue(answer.contains("You have banned Alex utill " + Utils.getDateFromMilliSeconds(time).substring(0, 16)));
		Map<String, String> row = awaitBans(1).get(0);
		assertEquals(time + "", row.get("bannedtime"));
		assertEquals("spamming ", row.get("bannedmessage"));
	}

	@Test
	void unbanRemovesTheBan() throws Exception {
		run("ban Alex");
		awaitBans(1);
		assertTrue(run("unban Alex").contains("§aYou have unbanned player, Alex"));
		assertFalse(plugin.bansInformation.containsKey(uuidOf("Alex")));
		assertEquals(0, awaitBans(0).size());
		assertTrue(run("unban Alex").contains("§cAlex is not banned!"));
	}

	/** Ten bans make two whole pages, the eleventh a third. */
	@Test
	void banlistShowsFiveBansAPage() throws Exception {
		assertTrue(run("banlist").contains("NO BANS!"));
		for(int i = 1; i <= 10; i++) {
			run("ban Player" + i);
		}
		String page = run("banlist");
		assertTrue(page.contains("VIEWING PAGE 1 OUT OF 2"));
		// Splitting on the per-ban text gives one more piece than there are matches, so this
		// counts five bans on the first page.
		assertEquals(5, page.split("is banned forever!").length - 1);
		assertTrue(run("banlist 2").contains("VIEWING PAGE 2 OUT OF 2"));
		assertTrue(run("banlist 3").contains("§cIndex must be below 2 and higher than 0!"));

		run("tempban Player11 d:1");
		// The eleventh ban can land on any page, so all three pages are read and searched
		// together.
		String pages = run("banlist 1") + run("banlist 2") + run("banlist 3");
		assertTrue(pages.contains("VIEWING PAGE 3 OUT OF 3"));
		assertTrue(pages.contains("§2Player11 is banned until "));
	}

	@Test
	void importbanTurnsTheServerListIntoPermanentBans() throws Exception {
		File list = new File(folder, "banned-players.json");
		// Two entries from the server's own ban list, one added by the server and one by a player,
		// and both never expire.
		Files.writeString(list.toPath(), "[{\"uuid\": \"" + uuidOf("Alex") + "\", \"name\": \"Alex\", \"created\": \"2026-01-01 10:00:00 +0000\", \"source\": \"Server\", \"expires\": \"forever\", \"reason\": \"xray\"},"
				+ " {\"uuid\": \"" + uuidOf("Bob") + "\", \"name\": \"Bob\", \"created\": \"2026-01-02 10:00:00 +0000\", \"source\": \"Steve\", \"expires\": \"forever\", \"reason\": \"spam\"}]");
		assertTrue(run("importban").contains("§aSuccesfully imported all banned players!"));
		assertFalse(list.exists());
		assertEquals(uuidOf("Steve").toString(), plugin.bansInformation.get(uuidOf("Bob")).getBannedby());
		List<Map<String, String>> rows = awaitBans(2);
		assertEquals(uuidOf("Alex").toString(), rows.get(0).get("uuidplayerbanned"));
		// Rows follow the list order. The server source is stored as CONSOLE, and a fixed text
		// stands where an address would be.
		assertEquals("CONSOLE", rows.get(0).get("bannedby"));
		assertEquals("xray", rows.get(0).get("bannedmessage"));
		assertEquals("IMPORTED BAN (NO ADDRESS)", rows.get(0).get("ipaddress"));
		assertEquals("FOREVER", rows.get(0).get("bannedtime"));
	}

}
