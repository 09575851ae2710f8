// Stand-in for the stats client that Main starts: its stats service can't be had, so nothing is
// sent.
package me.lannotro.AdvancedList;

import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
	private final JavaPlugin plugin;

	public Metrics(JavaPlugin plugin) throws IOException {
		this.plugin = plugin;
	}

	public void start() {
		Logger.getLogger("Minecraft").info(String.format("[%s] Version %s: no stats service, no stats sent", plugin.getDescription().getName(), plugin.getDescription().getVersion()));
	}
}
