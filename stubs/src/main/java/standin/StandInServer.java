/*
 * Loads plug-in jars into a small in-process server: start enables each one, run handles one
 * console line until "stop", and stop waits for queued async tasks before disabling the plug-ins
 * in load order. Players are keyed by offline-mode UUID, and ops are kept as lowercased names.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarFile;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Minecraft server, not the real one: it loads the plug-in jars in plugins/,
 * enables them, and runs console lines until "stop". Players are known as an offline-mode server
 * knows them; the console holds every permission, a player those of an op.
 */
public class StandInServer implements Server {

	private final File folder;
	private final PrintStream out;
	private final Logger logger = new Logger("Server", null) {};
	/** Read by plug-ins through reflection, under this name. */
	private final CommandMap commandMap = new CommandMap();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();
	private final Map<UUID, String> names = new ConcurrentHashMap<>();
	private final Map<UUID, StandInPlayer> online = new ConcurrentHashMap<>();
	private final Set<String> ops = ConcurrentHashMap.newKeySet();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out.println(message);
		}

		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};
	/** The enabled plug-ins. */
	public final List<JavaPlugin> plugins = new ArrayList<>();

	public StandInServer(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] [" + record.getLoggerName() + "] " + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		StandInServer server = new StandInServer(new File("."), System.out);
		server.start();
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while((line = console.readLine()) != null && server.run(line)) {
		}
		server.stop();
		System.exit(0);
	}

	/** Loads each jar in plugins/ by the name and main class in its plugin.yml, and enables it. */
	public void start() {
		File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for(File jar: jars == null ? new File[0] : jars) {
			try {
				Map<String, Object> description;
				try(JarFile file = new JarFile(jar)) {
					description = new Yaml().load(file.getInputStream(file.getEntry("plugin.yml")));
				}
				String name = (String) description.get("name");
				ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
				JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
				plugin.init(this, name, new File(new File(folder, "plugins"), name));
				logger.info("Enabling " + name);
				plugin.onEnable();
				plugins.add(plugin);
			} catch(Exception e) {
				e.printStackTrace(out);
			}
		}
	}

	/** Lets the handed-in tasks finish, then disables the plug-ins. */
	public void stop() throws InterruptedException {
		scheduler.shutdown();
		for(JavaPlugin plugin: plugins) {
			logger.info("Disabling " + plugin.getLogger().getName());
			plugin.onDisable();
		}
		HandlerList.unregisterAll();
	}

	/**
	 * Runs one console line: "join NAME ADDRESS", "op NAME", "as NAME LINE" (a command of that
	 * connected player) or a console command. An exception is printed. False for "stop".
	 */
	public boolean run(String line) {
		String[] words = line.trim().split(" +", 3);
		try {
			if(words[0].equals("stop")) {
				return false;
			}else if(words[0].equals("join") && words.length == 3) {
				join(words[1], words[2]);
			}else if(words[0].equals("op") && words.length == 2) {
				ops.add(words[1].toLowerCase());
				out.println("Made " + words[1] + " a server operator");
			}else if(words[0].equals("as") && words.length == 3) {
				Player player = getPlayer(words[1]);
				if(player == null) {
					out.println(words[1] + " is not online");
				}else {
					dispatch(player, words[2]);
				}
			}else if(!words[0].isEmpty()) {
				dispatch(console, line);
			}
		} catch(Exception e) {
			e.printStackTrace(out);
		}
		return true;
	}

	private void dispatch(CommandSender sender, String line) {
		if(!commandMap.dispatch(sender, line)) {
			out.println("Unknown command: " + line);
		}
	}

	/** Connects the player and fires PlayerJoinEvent; a handler may kick the player. */
	private void join(String name, String address) throws Exception {
		// Every address gets port 25565 here, whereas a real server reports the client's own
		// remote port.
		StandInPlayer player = new StandInPlayer(name, uuidOf(name), new InetSocketAddress(InetAddress.getByName(address), 25565));
		names.put(player.uuid, name);
		online.put(player.uuid, player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, "§e" + name + " joined the game");
		HandlerList.call(event);
		if(event.getJoinMessage() != null && !event.getJoinMessage().isEmpty()) {
			out.println(event.getJoinMessage());
		}
	}

	@Override
	public OfflinePlayer getOfflinePlayer(String name) {
		UUID uuid = uuidOf(name);
		names.putIfAbsent(uuid, name);
		return online.containsKey(uuid) ? online.get(uuid) : new StandInPlayer(name, uuid, null);
	}

	@Override
	public OfflinePlayer getOfflinePlayer(UUID uuid) {
		return online.containsKey(uuid) ? online.get(uuid) : new StandInPlayer(names.get(uuid), uuid, null);
	}

	@Override
	public Player getPlayer(String name) {
		for(StandInPlayer player: online.values()) {
			if(player.name.equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	@Override
	public Player getPlayer(UUID uuid) {
		return online.get(uuid);
	}

	@Override
	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public File getWorldContainer() {
		return folder;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	/** The UUID an offline-mode server gives a name. */
	private static UUID uuidOf(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	/** A player; the address is null while the player is not connected. */
	private class StandInPlayer implements Player {

		private final String name;
		private final UUID uuid;
		private final InetSocketAddress address;

		StandInPlayer(String name, UUID uuid, InetSocketAddress address) {
			this.name = name;
			this.uuid = uuid;
			this.address = address;
		}

		public UUID getUniqueId() {
			return uuid;
		}

		public String getName() {
			return name;
		}

		public InetSocketAddress getAddress() {
			return address;
		}

		/**
		 * Only drops the player from the online map and prints; a real server also fires kick and
		 * quit events.
		 */
		public void kickPlayer(String message) {
			online.remove(uuid);
			out.println(name + " was kicked: " + message);
		}

		public void sendMessage(String message) {
			out.println("[to " + name + "] " + message);
		}

		/**
		 * Ops hold every permission and others hold none, unlike Bukkit, where permissions whose
		 * default is true are held by every player.
		 */
		public boolean hasPermission(String permission) {
			return ops.contains(name.toLowerCase());
		}

	}

}
