// Stand-in for the Bukkit API: colour codes in chat messages
package org.bukkit;

public enum ChatColor
{
	BLUE, GREEN, GOLD, DARK_RED, RED;

	@Override
	public String toString()
	{
		return "\u00a7" + "9a64c".charAt(ordinal());
	}
}
