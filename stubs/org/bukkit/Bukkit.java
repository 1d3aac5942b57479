// Stand-in for the Bukkit API: the server the plug-in runs in
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public final class Bukkit
{
	private static Server server;

	public static Server getServer()
	{
		return server;
	}

	public static void setServer(Server server)
	{
		Bukkit.server = server;
	}

	public static Inventory createInventory(Player owner, int size, String title)
	{
		// The owner is ignored here, unlike Bukkit, which keeps it as the holder.
		return new Inventory(title, size);
	}
}
