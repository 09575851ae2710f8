// Stand-in for the Bukkit API, which no registry serves: the command handed to onCommand.
package org.bukkit.command;

public class Command {
}
