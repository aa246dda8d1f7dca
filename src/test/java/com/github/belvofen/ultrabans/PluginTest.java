package com.github.belvofen.ultrabans;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Runs the plug-in in the stand-in server, in a folder of its own, as README's start line does,
 * against the local MariaDB. Each test begins with no `bans` table.
 */
abstract class PluginTest {

	@TempDir
	File folder;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;
	UltraBans plugin;

	@BeforeEach
	void putPluginJar() throws IOException, SQLException {
		File plugins = new File(folder, "plugins");
		plugins.mkdirs();
		// The jar holds plugin.yml; its classes come from the class path, the jar loader's parent.
		try(JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(plugins, "UltraBans.jar")))) {
			jar.putNextEntry(new JarEntry("plugin.yml"));
			jar.write(PluginTest.class.getResourceAsStream("/plugin.yml").readAllBytes());
		}
		try(Connection connection = connect()) {
			connection.prepareStatement("DROP TABLE IF EXISTS bans").execute();
		}
	}

	@AfterEach
	void stop() throws InterruptedException {
		if(server != null) {
			server.stop();
			server = null;
		}
	}

	/** Points database.yml at the local MariaDB. */
	void useDatabase() throws IOException {
		File dataFolder = new File(folder, "plugins/UltraBans");
		dataFolder.mkdirs();
		Files.writeString(new File(dataFolder, "database.yml").toPath(), "Host: localhost\nPort: 3306\nUsername: root\nPassword: ''\nDatabaseName: test\n");
	}

	/** Starts the server and waits until the plug-in has said whether its database is set up. */
	void start() throws InterruptedException {
		int from = output().length();
		server = new StandInServer(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
		server.start();
		plugin = (UltraBans) server.plugins.get(0);
		for(int i = 0; i < 100 && !output().substring(from).contains("DATABASE IS"); i++) {
			Thread.sleep(100);
		}
	}

	/** Stops the server and starts it again. */
	void restart() throws InterruptedException {
		stop();
		start();
	}

	/** Runs a console line and returns what it printed. */
	String run(String line) {
		int from = output().length();
		server.run(line);
		return output().substring(from);
	}

	String output() {
		return out.toString(StandardCharsets.UTF_8);
	}

	static UUID uuidOf(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	static Connection connect() throws SQLException {
		return DriverManager.getConnection("jdbc:mysql://localhost:3306/test", "root", "");
	}

	/** Waits up to ten seconds until `bans` holds count rows, and returns them by column name. */
	static List<Map<String, String>> awaitBans(int count) throws SQLException, InterruptedException {
		List<Map<String, String>> rows = new ArrayList<>();
		for(int i = 0; i < 100; i++) {
			rows.clear();
			try(Connection connection = connect(); ResultSet rs = connection.prepareStatement("SELECT * FROM bans ORDER BY id").executeQuery()) {
				while(rs.next()) {
					Map<String, String> row = new HashMap<>();
					for(int column = 1; column <= rs.getMetaData().getColumnCount(); column++) {
						row.put(rs.getMetaData().getColumnName(column), rs.getString(column));
					}
					rows.add(row);
				}
			}
			if(rows.size() == count) {
				break;
			}
			Thread.sleep(100);
		}
		return rows;
	}

}
