// Stand-in for the Bukkit API: a plug-in with its config.yml in its data folder
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin
{
	//set by the server that loads the plug-in
	public File dataFolder;
	private FileConfiguration config;

	public FileConfiguration getConfig()
	{
		if (config == null)
		{
			// Unlike Bukkit, no defaults are read from the jar's config.yml here.
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		}
		return config;
	}

	public void saveConfig()
	{
		try
		{
			getConfig().save(new File(dataFolder, "config.yml"));
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}
}
