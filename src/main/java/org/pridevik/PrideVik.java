package org.pridevik;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class PrideVik extends JavaPlugin implements Listener
{
	public final Logger logger = Logger.getLogger("Minecraft");

	public static PrideVik plugin;
	int chestnumber;

	public String msgst = ChatColor.BLUE + "[PrideVik]"+ ChatColor.GREEN + " >> " + ChatColor.GOLD;
	int chests;
	int mismatches;
	int unsaved;
	int num;
	int deleted;

	//inventories opened by this plugin as chests
	private final Set<Inventory> chestInventories = new HashSet<Inventory>();

	//opening, creating and deleting chests
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,String[] args)
	{
		//defining our player
		if(!(sender instanceof Player))
		{
			// Returning false makes Bukkit show the command's usage text to the console sender.
			return false;
		}
		Player player = (Player) sender;

		//defining our commands
		if (label.equalsIgnoreCase("chest"))
		{
			//if there are no args
			if (args.length == 0)
			{
				//create a new chest
				Inventory i = Bukkit.createInventory(player,  54, "Virtual Chest 1");
				// Tracked so the close handler will save its contents.
				chestInventories.add(i);

				//if user has created their chest before, load it
				if(getConfig().get(player.getName()+"chest") != null)
				{
					// A chest key holding an empty string marks a deleted chest. A list means
					// saved contents. A missing key means the chest was never saved.
					if(!getConfig().isString(player.getName()+"chest"))
					{
						//get items for the chest
						ItemStack[] items = getConfig().getList(player.getName()+"chest").toArray(new ItemStack[0]);
						//set the contents of the chest
						i.setContents(items);

						//send user a string
						player.sendMessage(msgst  + "Your chest has been opened.");

						//open inventory
						player.openInventory(i);
					}
					else
					{
						player.sendMessage(msgst  + "CHEST DELETED BEFORE! Your chest has been created.");
						//open inventory
						player.openInventory(i);
					}
				}
				else
				{
					//let user know his/her chest has been created
					player.sendMessage(msgst  + "Your chest has been created.");
					//open inventory
					player.openInventory(i);
				}

			}
			else if (args.length == 2)
			{
				if (!player.hasPermission("pridevik.permission.multichest")) {
					player.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
				}
				else if (args[0].equals("make"))
				{
					FileConfiguration chestnames = getconfig("chestnames");
					// chestnames keeps three keys per named chest. For player Steve making "ore"
					// as his second chest: Stevechests=2, Stevechest2=ore, Steveore=2.
					if(chestnames.isInt(player.getName()+args[1]))
					{
						player.sendMessage(msgst + ChatColor.RED + "That chest already exists!");
						return true;
					}
					if(chestnames.isInt(player.getName()+"chests"))
					{
						chestnumber = chestnames.getInt(player.getName()+"chests");
						chestnumber = chestnumber + 1;
						chestnames.set(player.getName()+"chests", chestnumber);
						chestnames.set(player.getName()+"chest"+chestnumber, args[1]);
						chestnames.set(player.getName()+args[1], chestnumber);
						saveconfig(chestnames, getconfigfile("chestnames"));
						// chestnumber is a shared field, so it is cleared after use.
						chestnumber = 0;
					}
					else
					{
						//first named chest of this player
						chestnumber = 1;
						chestnames.set(player.getName()+"chests", chestnumber);
						chestnames.set(player.getName()+"chest"+chestnumber, args[1]);
						chestnames.set(player.getName()+args[1], chestnumber);
						saveconfig(chestnames, getconfigfile("chestnames"));
						chestnumber = 0;
					}
					// The title must end in "'s inventory" so the close handler can recognise it
					// and recover the chest name.
					Inventory i = Bukkit.createInventory(player, 54, args[1] + "'s " + "inventory");
					chestInventories.add(i);
					player.sendMessage(msgst + "Chest " + args[1] + " has been created.");
					player.openInventory(i);
				}
				else
				{
					player.sendMessage(msgst + ChatColor.DARK_RED + "Unknown sub-command. There is only sub-command make.");
				}
			}
			else if (args.length == 1)
			{
				readChest(player, args);
			}
			else
			{
				player.sendMessage(msgst + ChatColor.RED + "Too many arguments. Should be /chest <name>");
			}
		}

		if (label.equalsIgnoreCase("delchest"))
		{
			if(args.length == 0)
			{
				if(getConfig().isString(player.getName()+"chest"))
				{
					player.sendMessage(msgst + ChatColor.RED + "Your chest is already deleted!");
				}
				else
				{
					// The key is set to "" instead of removed, so isString can tell a deleted
					// chest from one never created.
					getConfig().set(player.getName()+"chest", "");
					saveConfig();
					player.sendMessage(msgst + "Your chest has been succesfully deleted.");
				}
			}
			else if(args.length == 1)
			{
				FileConfiguration chestnames = getconfig("chestnames");
				if(!chestnames.isInt(player.getName() + args[0]))
				{
					player.sendMessage(msgst + ChatColor.RED + "That chest is already deleted!");
				}
				else
				{
					int n = chestnames.getInt(player.getName() + args[0]);
					// Blanking the index entry stops readChest from matching this name.
					chestnames.set(player.getName() + "chest" + n, "");
					getConfig().set(player.getName() + args[0] + "chest", "");
					saveConfig();
					// Blanking the reverse key makes isInt false, so the same name can be made
					// again. The count is not lowered, so the next make takes the next number.
					chestnames.set(player.getName() + args[0], "");
					saveconfig(chestnames, getconfigfile("chestnames"));
					player.sendMessage(msgst + "Your chest " + args[0] + " has been succesfully deleted.");
				}
			}
			else
			{
				player.sendMessage(msgst + ChatColor.RED + "Too many arguments. Use /delchest <name>");
			}
		}

		return true;
	}

	//reading chest code
	boolean ok = true;
	String chestname;
	FileConfiguration fc;
	File file;

	/**
	 * The counters are fields that persist between calls, so every path resets them before
	 * returning.
	 */
	private void readChest(Player player, String[] args)
	{
		FileConfiguration chestnames = getconfig("chestnames");
		if(chestnames.isInt(player.getName()+"chests"))
		{
			chests = chestnames.getInt(player.getName()+"chests");
			if(chests != 0)
			{
				for(int i = 1; i <= chests; i += 1)
				{
					if(args[0].equals(chestnames.getString(player.getName()+"chest"+i)))
					{
						String chestname = chestnames.getString(player.getName()+"chest"+i);
						if(getConfig().get(player.getName() + chestname + "chest") != null)
						{
							if(!getConfig().isString(player.getName() + chestname + "chest"))
							{
								ok = true;
								num = i;
							}
							else
							{
								deleted += 1;
								continue;
							}
						}
						else
						{
							unsaved += 1;
							continue;
						}
					}
					else
					{
						mismatches += 1;
						continue;
					}
				}
			}
			else
			{
				player.sendMessage(msgst + ChatColor.RED + "That chest doesn't exist!");
			}
		}
		else
		{
			player.sendMessage(msgst + ChatColor.RED + "That chest doesn't exist!");
		}
		//check if it exists
		if(deleted != 0)
		{
			player.sendMessage(msgst + ChatColor.RED + "That chest doesn't exist!");
			ok = false;
			chests = 0;
			mismatches = 0;
			unsaved = 0;
			deleted = 0;
			num = 0;
		}
		else
		{
			// Every index entry differed from the requested name, so no such chest is listed. With
			// no chests at all both are 0 and this also fires.
			if(mismatches == chests)
			{
				player.sendMessage(msgst + ChatColor.RED + "That chest doesn't exist!");
				ok = false;
				chests = 0;
				mismatches = 0;
				unsaved = 0;
				deleted = 0;
				num = 0;
			}
			else if(unsaved != 0)
			{
				player.sendMessage(msgst + ChatColor.RED + "That chest doesn't exist!");
				ok = false;
				chests = 0;
				mismatches = 0;
				unsaved = 0;
				deleted = 0;
				num = 0;
			}

			// ok is only true here if a matching entry holding saved contents was found.
			if(ok)
			{
				//get items if existing for the chest
				ItemStack[] contents = getConfig().getList(player.getName() + args[0] + "chest").toArray(new ItemStack[0]);
				//create an inventory
				Inventory inv = Bukkit.createInventory(player, 54, args[0] + "'s " + "inventory");
				//set items for the chest
				inv.setContents(contents);
				chestInventories.add(inv);
				//send user a message, and open the inventory
				player.sendMessage(msgst  + "Chest " + args[0] + " has been opened.");
				//open inventory
				player.openInventory(inv);

				//reset ok
				ok = false;
				//reset numbers
				chests = 0;
				mismatches = 0;
				unsaved = 0;
				deleted = 0;
				num = 0;
			}
		}
	}

	//save config
	private void saveconfig(FileConfiguration fc, File datafile)
	{
		try
		{
			fc.save(datafile);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onDisable()
	{
		//log plugin has been disabled
		logger.info("PrideVik v. 1.0 has been disabled!");
	}

	@Override
	public void onEnable()
	{
		// copy default config.yml
		getConfig().options().copyDefaults(true);
		//register events and listeners
		Bukkit.getServer().getPluginManager().registerEvents(this, this);

		//log plugin has been enabled
		logger.info("PrideVik v. 1.0 has been enabled!");
	}

	//save players inventories into the chest database that loads automatically
	//on inventory close
	@EventHandler
	public void OnInventoryClose(final InventoryCloseEvent event) {
		// Only inventories this plugin opened are saved, and each is saved once, because remove()
		// returns false for any other inventory and drops ours from the set as it closes.
		if(!chestInventories.remove(event.getInventory()))
		{
			//not one of our chests
			return;
		}
		FileConfiguration chestnames = getconfig("chestnames");
		//get player's data
		chestnumber = chestnames.getInt(event.getPlayer().getName());

		// The title alone tells the default chest from a named one, so titles must stay in step
		// with onCommand and readChest.
		if(!event.getInventory().getName().equals("Virtual Chest 1"))
		{
			if(!event.getInventory().getName().endsWith("'s inventory"))
			{
				//not one of our chests
				return;
			}
			char[] ch =	event.getInventory().getName().toCharArray();
			for(int i = 0; i <= ch.length - 1; i += 1)
			{
				if(String.valueOf(ch[i]).equalsIgnoreCase("'"))
				{
					// The loop keeps overwriting, so the name ends at the last apostrophe. "a'b's
					// inventory" gives "a'b".
					chestname = event.getInventory().getName().substring(0, i);
				}
			}
			Inventory inv = event.getInventory();
			//create new array of items, and get inventory items
			ItemStack[] is = inv.getContents();
			//clear current inventory
			inv.clear();
			//set items to the chest in config
			getConfig().set(event.getPlayer().getName()+chestname+"chest", Arrays.asList(is));
			//save config
			saveConfig();
			chestnumber = 0;
		}
		else
		{
			Inventory inv = event.getInventory();
			//create new array of items, and get inventory items
			ItemStack[] is = inv.getContents();
			//clear current inventory
			inv.clear();
			//set items to the chest in config
			getConfig().set(event.getPlayer().getName()+"chest", Arrays.asList(is));
			//save config
			saveConfig();
		}
	}

	/**
	 * Only "chestnames" loads a file. Any other name returns whatever fc last held, and null
	 * before the first load.
	 */
	public FileConfiguration getconfig(String name)
	{
		switch(name)
		{
		case "chestnames":
			// The path is relative to the server's working directory, not to getDataFolder().
			File file2 = new File("plugins/PrideVik/ymls/", "chestnames.yml");
			fc = YamlConfiguration.loadConfiguration(file2);
			break;
		}
		return fc;
	}

	public File getconfigfile(String name)
	{
		switch(name)
		{
		case "chestnames":
			file = new File("plugins/PrideVik/ymls/", "chestnames.yml");
			break;
		}
		return file;
	}
}
