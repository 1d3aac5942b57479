// Stand-in for the Bukkit API: a titled row of slots
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory
{
	private final String name;
	private ItemStack[] items;

	public Inventory(String name, int size)
	{
		this.name = name;
		items = new ItemStack[size];
	}

	public String getName()
	{
		return name;
	}

	public ItemStack[] getContents()
	{
		return items.clone();
	}

	public void setContents(ItemStack[] contents)
	{
		// Longer arrays are cut short here; Bukkit rejects them.
		items = Arrays.copyOf(contents, items.length);
	}

	public void clear()
	{
		Arrays.fill(items, null);
	}
}
