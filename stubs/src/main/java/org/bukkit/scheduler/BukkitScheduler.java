package org.bukkit.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Minecraft server's API: runs plug-in tasks on a thread of their own, one after
 * another in the order they were handed in.
 */
public class BukkitScheduler {

	private final ExecutorService async = Executors.newSingleThreadExecutor(task -> {
		Thread thread = new Thread(task, "Server async task");
		thread.setDaemon(true);
		return thread;
	});

	public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
		async.execute(task);
	}

	/** Takes no more tasks and waits up to ten seconds for those handed in. */
	public void shutdown() throws InterruptedException {
		async.shutdown();
		async.awaitTermination(10, TimeUnit.SECONDS);
	}

}
