// Stand-in for the Bukkit API: a player, who sees on standard output what reaches them
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender
{
	private final String name;
	public boolean op;
	//the inventory the player has open, if any
	public Inventory open;

	public Player(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	//colour codes left out
	public void sendMessage(String message)
	{
		System.out.println(name + " sees: " + message.replaceAll("\u00a7.", ""));
	}

	public boolean hasPermission(String permission)
	{
		// The permission name is ignored and only ops pass, unlike Bukkit, which checks each
		// permission.
		return op;
	}

	public void openInventory(Inventory inventory)
	{
		closeInventory();
		open = inventory;
		ItemStack[] items = inventory.getContents();
		StringBuilder seen = new StringBuilder(name + " opens \"" + inventory.getName() + "\", " + items.length + " slots:");
		for (int i = 0; i < items.length; i++)
		{
			if (items[i] != null)
			{
				seen.append(" " + i + "=" + items[i]);
			}
		}
		System.out.println(seen);
	}

	public void closeInventory()
	{
		Inventory closed = open;
		open = null;
		if (closed != null)
		{
			Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
		}
	}
}
