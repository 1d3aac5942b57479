// Stand-in for the Bukkit API: values by key, saved as YAML, item stacks tagged !item
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.AbstractConstruct;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.ScalarNode;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

public class FileConfiguration
{
	private static final Tag ITEM = new Tag("!item");
	final Map<String, Object> values = new LinkedHashMap<String, Object>();

	static Yaml yaml()
	{
		return new Yaml(new SafeConstructor(new LoaderOptions())
		{
			{
				yamlConstructors.put(ITEM, new AbstractConstruct()
				{
					public Object construct(Node node)
					{
						String[] stack = ((ScalarNode) node).getValue().split(" x");
						return new ItemStack(stack[0], Integer.parseInt(stack[1]));
					}
				});
			}
		}, new Representer(new DumperOptions())
		{
			{
				// Item stacks are saved as a "!item" scalar, not as Bukkit's map with a "==" type
				// key.
				representers.put(ItemStack.class, data -> representScalar(ITEM, data.toString()));
			}
		});
	}

	public Object get(String path)
	{
		return values.get(path);
	}

	/**
	 * Keys are flat here, so "a.b" is a single entry; Bukkit reads dots as paths into nested
	 * sections.
	 */
	public void set(String path, Object value)
	{
		values.put(path, value);
	}

	public boolean isString(String path)
	{
		return get(path) instanceof String;
	}

	public boolean isInt(String path)
	{
		return get(path) instanceof Integer;
	}

	public int getInt(String path)
	{
		return isInt(path) ? (Integer) get(path) : 0;
	}

	public String getString(String path)
	{
		return get(path) == null ? null : get(path).toString();
	}

	public List<?> getList(String path)
	{
		return get(path) instanceof List ? (List<?>) get(path) : null;
	}

	public Options options()
	{
		return new Options();
	}

	public void save(File file) throws IOException
	{
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), yaml().dump(values).getBytes(StandardCharsets.UTF_8));
	}

	public static class Options
	{
		//no defaults to copy here
		public Options copyDefaults(boolean value)
		{
			return this;
		}
	}
}
