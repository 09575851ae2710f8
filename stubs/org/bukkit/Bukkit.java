// Stand-in for the Bukkit API, which no registry serves: the one server of this process.
package org.bukkit;

public final class Bukkit {
	private static final Server server = new Server();

	public static Server getServer() {
		return server;
	}
}
