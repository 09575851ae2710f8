// Stand-in for the Bukkit API, which no registry serves: marks a class that handles events.
package org.bukkit.event;

public interface Listener {
}
