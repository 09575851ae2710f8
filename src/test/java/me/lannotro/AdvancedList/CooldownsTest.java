/*
 * Tests Cooldowns on one player and key: an unset cooldown reads Long.MIN_VALUE, tryCooldown
 * grants once and then refuses, and setCooldown to zero answers what remained and grants again.
 */
package me.lannotro.AdvancedList;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class CooldownsTest {
	@Test
	void unsetElapsesThenTryGrantsOnceAndSetAnswersWhatWasLeft() {
		Player player = new Player("CooldownTester");
		assertEquals(Long.MIN_VALUE, Cooldowns.getCooldown(player, "Test"));
		assertTrue(Cooldowns.tryCooldown(player, "Test", 60000L));
		assertFalse(Cooldowns.tryCooldown(player, "Test", 60000L));
		// The value left must be positive and at most the 60000 granted.
		long left = Cooldowns.setCooldown(player, "Test", 0L);
		assertTrue(left > 0 && left <= 60000L, "left " + left);
		assertTrue(Cooldowns.tryCooldown(player, "Test", 60000L));
	}
}
