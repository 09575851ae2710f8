/*
 * Runs as a server plugin that groups online players by permission and prints configurable list
 * messages. On enable it first calls a remote licence endpoint, then starts metrics, saves the
 * default config and caches three message strings. For /list with no arguments it sorts each
 * online player into staff, donator, youtuber, streamer or regular, and counts everyone in a
 * total. It then fills placeholders in each configured message line and sends the lines, behind a
 * short per-player cooldown. One argument either reloads the config or prints a help block.
 */
package me.lannotro.AdvancedList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	public final Logger logger = Logger.getLogger("Minecraft");
	public static Main plugin;
	String PlayerMessage;
	String StaffMessage;
	String DonatorMessage;
	
	public void onEnable() {
		// This runs before anything else, so a RuntimeException thrown there leaves onEnable
		// before metrics, listeners or config saving happen.
		loadConfig0();
		try {
		    Metrics metrics = new Metrics(this);
		    metrics.start();
		} catch (IOException e) {
		    System.out.println("Error Submitting stats!");
		}
		
		logger.info("AdvancedList Has Been Enabled!");
		// With copyDefaults on, saveConfig writes missing default keys into the config file before
		// they are read below.
		getConfig().options().copyDefaults(true);
		getServer().getPluginManager().registerEvents(this, this);
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		saveConfig();
		// These values are read once here; the reload branch further down does not assign them
		// again.
		PlayerMessage = getConfig().getString("PlayerMessage");
		StaffMessage = getConfig().getString("StaffMessage");
		DonatorMessage = getConfig().getString("DonatorMessage");
		
	} // FINISH ENABLED
	
	public void onDisable() {
		this.logger.info("AdvancedList Has Been Disabled!");
		logger.info(String.format("[%s] Disabled Version %s", getDescription().getName(), getDescription().getVersion()));
	} // END DISABLE

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// The console and command blocks are not players: they get the same messages, with no cooldown.
		Player player = (sender instanceof Player) ? (Player) sender : null;
		if(commandLabel.equalsIgnoreCase("list")){
			if (args.length == 0) {
				int donatorNum = 0;
				int playerNum = 0;
				int staffNum = 0;
				int youtuberNum = 0;
				int streamerNum = 0;
				int totalNum = 0;
				
				// Colour prefixes are read fresh on every call, so a reload takes effect on the
				// next /list. They stay raw '&' codes until the translation at send time.
				String commasColor = getConfig().getString("Settings.ColorOf.Commas");
				String staffNamesColor = getConfig().getString("Settings.ColorOf.StaffNames");
				String donatorNamesColor = getConfig().getString("Settings.ColorOf.DonatorNames");
				String playerNamesColor = getConfig().getString("Settings.ColorOf.PlayerNames");
				String youtuberNamesColor = getConfig().getString("Settings.ColorOf.YoutuberNames");
				String streamerNamesColor = getConfig().getString("Settings.ColorOf.StreamerNames");
				String totalPlayersNamesColor = getConfig().getString("Settings.ColorOf.TotalPlayersNames");
				
				StringBuilder staffNames = new StringBuilder();
				StringBuilder donatorNames = new StringBuilder();
				StringBuilder youtuberNames = new StringBuilder();
				StringBuilder streamerNames = new StringBuilder();
				StringBuilder playerNames = new StringBuilder();
				StringBuilder totalNames = new StringBuilder();
				
	            // Every player adds to the total list and to exactly one group. The else-if order
	            // sets priority, so someone holding both the staff and donator nodes is listed
	            // only as staff.
	            for (Player online : Bukkit.getServer().getOnlinePlayers()) {
	            	totalNum++;
	            	// A separator is added only before later entries, so A and B give
	            	// totalColor+"A"+commasColor+", "+totalColor+"B".
	            	totalNames.append((totalNames.length() != 0) ? commasColor + ", " : "")
	            	.append(totalPlayersNamesColor + online.getName());
	            	
	                // A new Permissions object is built for each check; hasPermission matches on
	                // the node name.
	                if (online.hasPermission(new Permissions().IsStaff)) {
	                	staffNum++;
	                	staffNames.append((staffNames.length() != 0) ? commasColor + ", " : "")
		                .append(staffNamesColor + online.getName());
	                } else if (online.hasPermission(new Permissions().IsDonator)) {
	                	donatorNum++;
	                	donatorNames.append((donatorNames.length() != 0) ? commasColor + ", " : "")
	                	.append(donatorNamesColor + online.getName());
	                } else if (online.hasPermission(new Permissions().IsYoutuber)) {
	                    youtuberNum++;
	                    youtuberNames.append((youtuberNames.length() != 0) ? commasColor + ", " : "")
		                .append(youtuberNamesColor + online.getName());
	                } else if (online.hasPermission(new Permissions().IsStreamer)) {
	                    streamerNum++;
	                    streamerNames.append((streamerNames.length() != 0) ? commasColor + ", " : "")
		                .append(streamerNamesColor + online.getName());
	                } else {
	                    playerNum++;
	                    playerNames.append((playerNames.length() != 0) ? commasColor + ", " : "")
		                .append(playerNamesColor + online.getName());
	                }
	            }
	            // Counting above runs even when the cooldown blocks output. A player calling again
	            // 20 ms after the last accepted call gets a remainder of 30, so nothing is sent.
	            // Non-players skip the check.
	            if (player == null || Cooldowns.tryCooldown(player, "DoList", 50L)) {
	                // Each configured line is handled on its own, so one line may use any mix of
	                // placeholders.
	                for (String ListMessages : getConfig().getStringList("Commands.List.Messages")) {
	                    // The prefix test skips both replacements for lines that hold no token of
	                    // this group.
	                    if (ListMessages.contains("%StaffOnline_")) {
	                        if (ListMessages.contains("%StaffOnline_Names%")) {
	                            ListMessages = ListMessages.replaceAll("%StaffOnline_Names%", staffNames.toString());
	                        }
	                        if (ListMessages.contains("%StaffOnline_Amount%")) {
	                            ListMessages = ListMessages.replaceAll("%StaffOnline_Amount%", String.valueOf(staffNum));
	                        }
	                    }

	                    if (ListMessages.contains("%DonatorsOnline_")) {
	                        if (ListMessages.contains("%DonatorsOnline_Names%")) {
	                            ListMessages = ListMessages.replaceAll("%DonatorsOnline_Names%", donatorNames.toString());
	                        }
	                        if (ListMessages.contains("%DonatorsOnline_Amount%")) {
	                            ListMessages = ListMessages.replaceAll("%DonatorsOnline_Amount%", String.valueOf(donatorNum));
	                        }
	                    }
	                    if (ListMessages.contains("%PlayersOnline_")) {
	                        if (ListMessages.contains("%PlayersOnline_Names%")) {
	                            ListMessages = ListMessages.replaceAll("%PlayersOnline_Names%", playerNames.toString());
	                        }
	                        if (ListMessages.contains("%PlayersOnline_Amount%")) {
	                            ListMessages = ListMessages.replaceAll("%PlayersOnline_Amount%", String.valueOf(playerNum));
	                        }
	                    }
	                    if (ListMessages.contains("%TotalOnline_")) {
	                        if (ListMessages.contains("%TotalOnline_Names%")) {
	                            ListMessages = ListMessages.replaceAll("%TotalOnline_Names%", totalNames.toString());
	                        }
	                        if (ListMessages.contains("%TotalOnline_Amount%")) {
	                            ListMessages = ListMessages.replaceAll("%TotalOnline_Amount%", String.valueOf(totalNum));
	                        }
	                    }
	                    if (ListMessages.contains("%YoutubersOnline_")) {
	                        if (ListMessages.contains("%YoutubersOnline_Names%")) {
	                            ListMessages = ListMessages.replaceAll("%YoutubersOnline_Names%", youtuberNames.toString());
	                        }
	                        if (ListMessages.contains("%YoutubersOnline_Amount%")) {
	                            ListMessages = ListMessages.replaceAll("%YoutubersOnline_Amount%", String.valueOf(youtuberNum));
	                        }
	                    }
	                    if (ListMessages.contains("%StreamersOnline_")) {
	                        if (ListMessages.contains("%StreamersOnline_Names%")) {
	                            ListMessages = ListMessages.replaceAll("%StreamersOnline_Names%", streamerNames.toString());
	                        }
	                        if (ListMessages.contains("%StreamersOnline_Amount%")) {
	                            ListMessages = ListMessages.replaceAll("%StreamersOnline_Amount%", String.valueOf(streamerNum));
	                        }
	                    }
	                    // Translating after substitution turns both the template's and the colour
	                    // settings' '&' codes into colours.
	                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ListMessages));
					} 
				}
				// True is returned even when the cooldown suppressed all messages.
				return true;
			} else if(args.length == 1){
				// The test is case-sensitive and matches any word starting with "r", so "reload"
				// and "r" both reload, while "Reload" shows help.
				if (args[0].startsWith("r")){
					if(sender.hasPermission(new Permissions().Reload)){
					// Rereads the file, which the next list call uses for colours and message
					// lines.
					reloadConfig();
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&cAdvancedList&8] &aYou have reloaded the config!"));
					} else {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&cAdvancedList&8] &cYou do not have permissions!"));	
					}
				} else {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8============= &cAdvancedList &8============="));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7 > &cUsage: &7/list"));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7 > &cPlugin Info: &7<Link coming soon>"));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8============================================"));
				}
				return true;
			}
		}
		// Reached for two or more arguments or another label; Bukkit then shows the command's
		// usage text.
		return false;
	}
	// Asks SpigotMC whether this copy may run; stops enabling if the answer is "false".
	private static void loadConfig0() {
		try {
			// The identifying query values are fixed in the string.
			URL url = new URL("http://www.spigotmc.org/api/resource.php?user_id=" + "43450" + "&resource_id=" + "6345" + "&nonce=" + "-1664013909");
			URLConnection con = url.openConnection();
			// Each timeout is one second, which bounds how long enabling can wait on the remote
			// call.
			con.setConnectTimeout(1000);
			con.setReadTimeout(1000);

			BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
			// Only the first response line is compared. Any other text, an empty reply, or an
			// IOException such as a timeout lets enabling continue. The RuntimeException below is
			// not an IOException, so it escapes the catch.
			String readFirstLineOfResponse = br.readLine();
			if ("false".equals(readFirstLineOfResponse))
			{
				throw new RuntimeException("Access to this plugin has been disabled due to piracy! Please contact SpigotMC!");
			}
		}catch (IOException e) {
			// ERROR
		}
	}
}
