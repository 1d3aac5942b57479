// Stand-in for the Bukkit API: a stack of items of one type
package org.bukkit.inventory;

public class ItemStack
{
	private final String type;
	private final int amount;

	public ItemStack(String type, int amount)
	{
		this.type = type;
		this.amount = amount;
	}

	@Override
	public String toString()
	{
		return type + " x" + amount;
	}
}
