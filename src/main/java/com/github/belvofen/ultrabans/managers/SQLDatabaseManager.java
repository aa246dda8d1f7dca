/*
 * Keeps bans in MySQL. onStart reads its settings from the "database" config and, on an async
 * scheduler task, opens one shared JDBC connection, creates the bans table if it is missing and
 * loads every row into the plugin's bansInformation map keyed by banned UUID. Utils inserts and
 * deletes rows through the public connection field via plugin.sql. onStop closes the connection.
 */
package com.github.belvofen.ultrabans.managers;

import com.github.belvofen.ultrabans.UltraBans;
import com.github.belvofen.ultrabans.services.ServerService;
import com.github.belvofen.ultrabans.utils.BanInformation;
import com.github.belvofen.ultrabans.utils.ConfigUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;

public class SQLDatabaseManager extends ServerService {
	
    /**
     * Stays null until the async task connects, so callers that run right after start may find no
     * connection yet.
     */
    public Connection connection;
    /**
     * The "database" config is read once, when the instance is created, not on each start.
     */
    private FileConfiguration config = ConfigUtils.getConfig("database");
	
	public SQLDatabaseManager(UltraBans plugin) {
		super(plugin);
	}

	@Override
	public void onStart() {
		plugin.getServer().getScheduler().runTaskAsynchronously(plugin, new Runnable() {

			@Override
			public void run() {
				String host = config.getString("Host");
				String username = config.getString("Username");
				String password = config.getString("Password");
				String dbname = config.getString("DatabaseName");
				int port = config.getInt("Port");
				
				// Setup counts as missing only when host, username and database name are all
				// empty; if any one of them is set, a connection is attempted.
				if(host.equals("") && username.equals("") && dbname.equals("")) {
					plugin.getLogger().severe("DATABASE IS NOT SETUP! PLEASE CHECK THE CONFIG!");
				} else {
				      try {
				          // Returns early if a connection is already open; the same check is
				          // repeated inside the lock before a new one is opened.
				          if (connection != null && !connection.isClosed()) {
				              return;
				          }
				     
				          synchronized (this) {
				              if (connection != null && !connection.isClosed()) {
				                  return;
				              }
				              // A failure to load the driver or connect is caught below, printed,
				              // and skips table setup.
				              Class.forName("com.mysql.jdbc.Driver");
				              connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + dbname + "?autoconnect=true&useSSL=false", username, password);
				          }
				      } catch (Exception e) {
				    	  e.printStackTrace();
				    	  return;
				      }
				      // The table must exist before it is read, so creation runs before loading.
				      setupDatabases();
				      setupBannedList();
				      plugin.getServer().getLogger().info("DATABASE IS SETUP!");
				}
			}
			
		});
	}

	@Override
	public void onStop() {
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	// UUID, BannedBy, Message, Time, AppealCode, IP
	public void setupDatabases() {
		// setupBannedList reads columns by position (2 to 7), so reordering these columns changes
		// what it loads.
		String query = "CREATE TABLE IF NOT EXISTS `bans` (" + 
				"`id` INT NOT NULL AUTO_INCREMENT," +
				"`uuidplayerbanned` TEXT NOT NULL," +
				"`bannedby` TEXT NOT NULL," +
				"`bannedmessage` TEXT NOT NULL," +
				"`bannedtime` TEXT NOT NULL," +
				"`appealcode` BIGINT NOT NULL," +
				" `ipaddress` TEXT NOT NULL," + 
				"PRIMARY KEY (`id`));";
		try(PreparedStatement statement = connection.prepareStatement(query)) {
			statement.execute();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void setupBannedList() {
		String query = "SELECT * FROM bans;";
		try(PreparedStatement statement = connection.prepareStatement(query)) {
			ResultSet rs = statement.executeQuery();
			while(rs.next()) {
				// Positions 3, 5, 4, 7 and 6 map to bannedby, time, message, address and
				// appealcode; the five-argument constructor keeps the stored appeal code instead
				// of drawing a new one.
				BanInformation info = new BanInformation(rs.getString(3), rs.getString(5), rs.getString(4), rs.getString(7), rs.getInt(6));
				// If several rows share a UUID, the row read last replaces the earlier ones in the
				// map.
				plugin.bansInformation.put(UUID.fromString(rs.getString(2)), info);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
