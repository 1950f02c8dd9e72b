// Stand-in for the game server: runs the plug-in that plugin.yml names on console lines (see README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<>();
	
	public PluginManager getPluginManager()
	{
		return pluginManager;
	}
	
	public Collection<Player> getOnlinePlayers()
	{
		return players.values();
	}
	
	public static void main(String[] args) throws Exception
	{
		new Server().run(new File("."), System.in, System.out);
	}
	
	public void run(File folder, InputStream in, PrintStream out) throws Exception
	{
		// Reassigned on every run, whereas Bukkit.setServer throws once a server is set.
		Bukkit.server = this;
		Map<String, Object> yml = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).newInstance();
		plugin.dataFolder = new File(folder, "plugins/" + yml.get("name"));
		plugin.dataFolder.getParentFile().mkdirs();
		plugin.onEnable();
		ConsoleCommandSender console = out::println;
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		for (String line; (line = reader.readLine()) != null && !line.equals("stop");)
		{
			String[] w = line.trim().split(" +");
			switch (w[0])
			{
				case "join":
					players.put(w[1], new Player(w[1], new Location("world", Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])), Arrays.asList(w).subList(5, w.length), out));
					break;
				case "ignite":
					out.println(fire(new BlockIgniteEvent(w.length > 1 ? players.get(w[1]) : null)));
					break;
				case "burn":
					out.println(fire(new BlockBurnEvent()));
					break;
				case "spread":
					out.println(fire(new BlockSpreadEvent(new Block(Integer.parseInt(w[1])))));
					break;
				case "damage":
					Player player = players.get(w[1]);
					player.setFireTicks(100);
					out.println(fire(new EntityDamageEvent(player, EntityDamageEvent.DamageCause.valueOf(w[2]))) + ", fire ticks " + player.getFireTicks());
					break;
				default:
					CommandSender sender = w[0].equals("as") ? players.get(w[1]) : console;
					String[] command = w[0].equals("as") ? Arrays.copyOfRange(w, 2, w.length) : w;
					// Calls onCommand directly and ignores its result; Bukkit first checks the
					// command's plugin.yml permission and, on false, sends the usage text.
					if (((Map<?, ?>) yml.get("commands")).containsKey(command[0])) plugin.onCommand(sender, new Command(command[0]), command[0], Arrays.copyOfRange(command, 1, command.length));
					else out.println("Unknown command.");
			}
		}
	}
	
	private String fire(Event event) throws ReflectiveOperationException
	{
		pluginManager.callEvent(event);
		return event.isCancelled() ? "cancelled" : "allowed";
	}
}
