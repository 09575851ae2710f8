// Stand-in for the Bukkit API, which no registry serves: a plug-in, its plugin.yml and its
// config.yml, kept in plugins/<name>/ under the working folder.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	private PluginDescriptionFile description;
	private FileConfiguration config;

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public PluginDescriptionFile getDescription() {
		if (description == null) {
			description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		}
		return description;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/** Rereads config.yml from the data folder, with the bundled config.yml as its defaults. */
	public void reloadConfig() {
		config = new FileConfiguration(getConfigFile(), getClass().getClassLoader().getResourceAsStream("config.yml"));
	}

	public void saveConfig() {
		getConfig().save(getConfigFile());
	}

	private File getConfigFile() {
		return new File(new File("plugins", getDescription().getName()), "config.yml");
	}
}
