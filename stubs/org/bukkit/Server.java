// Stand-in for the Bukkit API, which no registry serves, and for the server that loads the
// plug-in: a console where players join and type commands, and where the console types its own.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private JavaPlugin plugin;
	/** Whoever types at the console: holds every permission and prints what it is sent. */
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println(message);
		}

		public boolean hasPermission(Permission permission) {
			return true;
		}
	};

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Reads plugin.yml from the class path, creates the class that its main names and enables it. */
	public JavaPlugin load() throws ReflectiveOperationException {
		String main = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml")).getMain();
		plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		return plugin;
	}

	public Player join(String name, String... permissions) {
		Player player = new Player(name, permissions);
		players.put(name, player);
		return player;
	}

	/** Runs "/LABEL [ARGS ...]" typed by the sender; a command that returns false gets its usage sent. */
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.substring(1).trim().split("\\s+");
		if (plugin.getDescription().getCommands().containsKey(words[0])) {
			if (!plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length))) {
				sender.sendMessage("/" + words[0]);
			}
		} else {
			sender.sendMessage("Unknown command.");
		}
	}

	public void stop() {
		plugin.onDisable();
	}

	public static void main(String[] args) throws Exception {
		Server server = Bukkit.getServer();
		server.load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			String[] words = line.trim().split("\\s+", 2);
			Player player = server.players.get(words[0]);
			if (words[0].equals("join") && words.length > 1) {
				String[] join = words[1].split("\\s+");
				server.join(join[0], Arrays.copyOfRange(join, 1, join.length));
			} else if (words[0].startsWith("/")) {
				server.dispatch(server.console, line.trim());
			} else if (player != null && words.length > 1 && words[1].startsWith("/")) {
				server.dispatch(player, words[1]);
				player.getMessages().forEach(message -> System.out.println("[" + player.getName() + "] " + message));
				player.getMessages().clear();
			} else {
				System.out.println("Type: join NAME [PERMISSION ...] | NAME /COMMAND [ARGS ...] | /COMMAND [ARGS ...] | stop");
			}
		}
		server.stop();
	}
}
