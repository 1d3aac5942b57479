// Stand-in for a Minecraft server: loads the plug-in in plugin.yml and plays what players type on standard input
package console;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer
{
	public static void main(String[] args) throws Exception
	{
		Bukkit.setServer(new Server());
		//the server's log, on standard output
		Logger log = Logger.getLogger("Minecraft");
		if (log.getHandlers().length == 0)
		{
			log.setUseParentHandlers(false);
			log.addHandler(new Handler()
			{
				public void publish(LogRecord record)
				{
					System.out.println("[" + record.getLevel() + "] " + record.getMessage());
				}

				public void flush()
				{
				}

				public void close()
				{
				}
			});
		}
		Map<String, Object> description = new Yaml().load(ConsoleServer.class.getResourceAsStream("/plugin.yml"));
		Map<?, ?> commands = (Map<?, ?>) description.get("commands");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.dataFolder = new File("plugins", (String) description.get("name"));
		plugin.onEnable();

		Map<String, Player> players = new HashMap<String, Player>();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");)
		{
			String[] words = line.trim().split(" +");
			if (words.length < 2)
			{
				continue;
			}
			if (words[0].equals("op"))
			{
				players.computeIfAbsent(words[1], Player::new).op = true;
				continue;
			}
			Player player = players.computeIfAbsent(words[0], Player::new);
			if (words[1].startsWith("/") && commands.containsKey(words[1].substring(1)))
			{
				// The Command passed here has no name or settings, unlike Bukkit, which hands the
				// plug-in the command registered from plugin.yml; the label is always the typed
				// word without its slash.
				plugin.onCommand(player, new Command(), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
			}
			else if (words[1].equals("put") && player.open != null && words.length == 4)
			{
				//into the first empty slot
				ItemStack[] items = player.open.getContents();
				items[Arrays.asList(items).indexOf(null)] = new ItemStack(words[2], Integer.parseInt(words[3]));
				player.open.setContents(items);
			}
			else if (words[1].equals("close"))
			{
				player.closeInventory();
			}
			else
			{
				System.out.println("Unknown command.");
			}
		}
		plugin.onDisable();
	}
}
