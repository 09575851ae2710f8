// Stand-in for the Bukkit API, which no registry serves: an online player holding permission
// nodes and keeping the messages it is sent.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;

public class Player implements CommandSender {
	private final String name;
	private final Set<String> permissions;
	private final List<String> messages = new ArrayList<>();

	public Player(String name, String... permissions) {
		this.name = name;
		this.permissions = Set.copyOf(List.of(permissions));
	}

	public String getName() {
		return name;
	}

	public List<String> getMessages() {
		return messages;
	}

	public void sendMessage(String message) {
		messages.add(message);
	}

	public boolean hasPermission(Permission permission) {
		return permissions.contains(permission.getName());
	}
}
