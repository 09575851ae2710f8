/*
 * Tracks per-player, per-key cooldowns as absolute end times in one static table, so every caller
 * shares the same state; tryCooldown combines the read and the write.
 */
package me.lannotro.AdvancedList;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import org.bukkit.entity.Player;

public class Cooldowns {
	/**
	 * Row is the player name, column the caller's key, value the end time in epoch milliseconds.
	 */
	private static Table<String, String, Long> cooldowns = HashBasedTable.create();
	public static long getCooldown(Player player, String key) {
		Long endtime = cooldowns.get(player.getName(), key);
		return calculateRemainder(endtime);
	}
	public static long setCooldown(Player player, String key, long duration) {
		// Put returns the previous end time, so the result is the old entry's remainder, or
		// Long.MIN_VALUE if none existed.
		return calculateRemainder(cooldowns.put(player.getName(), key, System.currentTimeMillis() + duration));
	}
	public static boolean tryCooldown(Player player, String key, long duration) {
		if (getCooldown(player, key) <= 0) {
			setCooldown(player, key, duration);
			return true;
		}
		return false;
	}
	private static long calculateRemainder(Long end) {
		// A missing entry gives Long.MIN_VALUE, so it always counts as expired.
		return (end != null) ? (end - System.currentTimeMillis()) : Long.MIN_VALUE;
	}
}
