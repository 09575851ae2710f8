/*
 * Holds the plugin's permission nodes; each instance builds fresh Permission objects, which Main
 * creates per check to sort players and gate reload.
 */
package me.lannotro.AdvancedList;

import org.bukkit.permissions.Permission;

public class Permissions
{
	public Permission IsStaff = new Permission("advancedlist.isstaff");
	public Permission IsDonator = new Permission("advancedlist.isdonator");
	public Permission IsYoutuber = new Permission("advancedlist.isyoutuber");
  	public Permission IsStreamer = new Permission("advancedlist.isstreamer");
  	public Permission Reload = new Permission("advancedlist.reload");
}
