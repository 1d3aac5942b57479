// Stand-in for the Bukkit API
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

public class YamlConfiguration extends FileConfiguration
{
	//a missing file gives an empty configuration
	public static YamlConfiguration loadConfiguration(File file)
	{
		YamlConfiguration configuration = new YamlConfiguration();
		if (file.exists())
		{
			try (Reader reader = Files.newBufferedReader(file.toPath()))
			{
				Map<String, Object> values = yaml().load(reader);
				if (values != null)
				{
					configuration.values.putAll(values);
				}
			}
			catch (IOException e)
			{
				// Read errors throw here, while Bukkit logs them and returns the empty
				// configuration.
				throw new UncheckedIOException(e);
			}
		}
		return configuration;
	}
}
