/*
 * Runs the plug-in end to end through the stub server. Each test joins players with permission
 * nodes, dispatches command lines and compares the §-coloured messages each sender collected.
 * Config tests parse both the written file and the bundled /config.yml with SnakeYAML, so only the
 * nested maps are compared, not layout.
 */
package me.lannotro.AdvancedList;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

/** Loads the plug-in as the console server does; each test has its own players, as the cooldown is shared. */
class MainTest {
	private final Server server = Bukkit.getServer();
	private final Path configFile = Path.of("plugins", "AdvancedList", "config.yml");

	/**
	 * The file is deleted before load so enable writes the defaults afresh, and the players are
	 * cleared through getOnlinePlayers, which in the stub is the live view of the player map.
	 */
	@BeforeEach
	void enable() throws Exception {
		Files.deleteIfExists(configFile);
		server.getOnlinePlayers().clear();
		server.load();
	}

	@Test
	@SuppressWarnings("unchecked")
	void enableWritesEveryDefaultAndKeepsEdits() throws Exception {
		Map<String, Object> expected = new Yaml().load(getClass().getResourceAsStream("/config.yml"));
		assertEquals(expected, new Yaml().load(Files.readString(configFile)));

		// A partial file with one top-level and one nested edit; the reload must keep both and
		// fill every other key from the defaults.
		Files.writeString(configFile, "PlayerMessage: edited\nSettings:\n  ColorOf:\n    Commas: '&9'\n");
		server.load();
		expected.put("PlayerMessage", "edited");
		((Map<String, Object>) ((Map<String, Object>) expected.get("Settings")).get("ColorOf")).put("Commas", "&9");
		assertEquals(expected, new Yaml().load(Files.readString(configFile)));
	}

	@Test
	void listGroupsPlayersByFirstMatchingPermission() {
		// Alice holds staff and donator nodes yet is listed only under Staff, so the first
		// matching group wins; the seven joins give the header count 7.
		server.join("Alice", "advancedlist.isstaff", "advancedlist.isdonator");
		server.join("Ann", "advancedlist.isstaff");
		server.join("Bob", "advancedlist.isdonator");
		server.join("Carol", "advancedlist.isyoutuber");
		server.join("Dan", "advancedlist.isstreamer");
		Player eve = server.join("Eve");
		Player finn = server.join("Finn");
		server.dispatch(eve, "/list");
		assertEquals(List.of("§8Online (§a7§8): §aAlice§7, §aAnn§7, §aBob§7, §aCarol§7, §aDan§7, §aEve§7, §aFinn",
				"§cStaff (2): §cAlice§7, §cAnn",
				"§6Donators (1): §6Bob",
				"§4Youtubers (1): §4Carol",
				"§5Streamers (1): §5Dan",
				"§fPlayers (2): §fEve§7, §fFinn"), eve.getMessages());

		// Removing through the live view takes Dan offline; the fifth message, the Streamers line,
		// is still sent, with count 0 and nothing after the colon.
		server.getOnlinePlayers().removeIf(player -> player.getName().equals("Dan"));
		server.dispatch(finn, "/list");
		assertEquals("§5Streamers (0): ", finn.getMessages().get(4));
	}

	@Test
	void consoleGetsListAndInfoBox() {
		List<String> messages = new ArrayList<>();
		// A console-like sender that holds every permission and records messages instead of
		// printing them.
		CommandSender console = new CommandSender() {
			public void sendMessage(String message) {
				messages.add(message);
			}

			public boolean hasPermission(Permission permission) {
				return true;
			}
		};
		server.join("Kim");
		server.dispatch(console, "/list");
		server.dispatch(console, "/list info");
		// Six list lines plus the four-line info box; index 5 is the last list line.
		assertEquals(10, messages.size());
		assertEquals("§fPlayers (1): §fKim", messages.get(5));
	}

	@Test
	void listSendsNothingWhileCooldownRuns() {
		Player gus = server.join("Gus");
		// Presetting the DoList cooldown makes /list send nothing at all.
		Cooldowns.setCooldown(gus, "DoList", 60000L);
		server.dispatch(gus, "/list");
		assertEquals(List.of(), gus.getMessages());
	}

	@Test
	void reloadNeedsPermissionAndRereadsConfig() throws Exception {
		Player hal = server.join("Hal", "advancedlist.reload");
		Player ivy = server.join("Ivy");
		server.dispatch(ivy, "/list reload");
		assertEquals(List.of("§8[§cAdvancedList§8] §cYou do not have permissions!"), ivy.getMessages());

		// The file now sets only the list messages; %TotalOnline_Amount% becomes 2, as Hal and Ivy
		// are online.
		Files.writeString(configFile, "Commands:\n  List:\n    Messages:\n    - '&9Edited %TotalOnline_Amount%'\n");
		server.dispatch(hal, "/list reload");
		server.dispatch(hal, "/list");
		assertEquals(List.of("§8[§cAdvancedList§8] §aYou have reloaded the config!", "§9Edited 2"), hal.getMessages());
	}

	@Test
	void otherArgumentShowsInfoBox() {
		Player jo = server.join("Jo");
		// "Reload" does not match the reload argument, so the four-line info box is sent instead.
		server.dispatch(jo, "/list Reload");
		assertEquals(4, jo.getMessages().size());
		assertEquals("§8============= §cAdvancedList §8=============", jo.getMessages().get(0));
	}

	@Test
	void disableLogsVersion() {
		List<String> log = new ArrayList<>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				log.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		// The disable message is caught on the Minecraft logger, and the handler is removed again
		// so it is not left attached to the logger after this test.
		Logger.getLogger("Minecraft").addHandler(handler);
		server.stop();
		Logger.getLogger("Minecraft").removeHandler(handler);
		assertTrue(log.contains("[AdvancedList] Disabled Version 1.0"), log.toString());
	}
}
