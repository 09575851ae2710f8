// Stand-in for the Bukkit API, which no registry serves: colour codes in chat text.
package org.bukkit;

public final class ChatColor {
	/** The given char followed by a colour or format code becomes '§' and that code. */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return textToTranslate.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00A7");
	}
}
