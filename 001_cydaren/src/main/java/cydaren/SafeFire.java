/*
 * Gates fire behaviour on the server with five flags: block burning, block spread, fire damage to
 * entities, player ignition and staff alerts, where a true flag means that behaviour is prevented.
 * onEnable loads the flags from the config, or writes the default config on first start, then
 * registers this object for its four event handlers, which read the shared flags on every event.
 * The /sf command reloads the flags or flips one and writes all five back, so the handlers see the
 * change at once.
 */
package cydaren;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class SafeFire extends JavaPlugin implements Listener
{
	public xPermission xPermissions;
	
	/**
	 * These initialisers stay in effect only until readSettings runs, and readSettings is not
	 * called on the very first start.
	 */
	public boolean disable_damage = false;
	public boolean disable_ignite = false;
	public boolean disable_burn = true;
	public boolean disable_spread = true;
	public boolean disable_alert = true;
	
	@Override
	public void onEnable()
	{
		xPermissions = new xPermission(this);
		
		// mkdir returns false when the data folder already exists, so only a first start skips
		// readSettings and just writes the bundled default config.
		if (!getDataFolder().mkdir())
		{
			readSettings();
		}
		else {
			saveDefaultConfig();
		}
		getServer().getPluginManager().registerEvents(this, this);
	}
	
	private void readSettings()
	{
		for (String n : new String[] {"damage", "ignite", "burn", "spread", "alert"})
		{
			// Missing keys are filled in as true in memory only; they reach disk only when a later
			// two-argument /sf command calls saveConfig.
			if (!getConfig().contains("fire.prevent." + n)) getConfig().set("fire.prevent." + n, true);
		}
		// The fields are read from the config here, on later starts and on every reload.
		disable_damage = getConfig().getBoolean("fire.prevent.damage");
		disable_ignite = getConfig().getBoolean("fire.prevent.ignite");
		disable_burn = getConfig().getBoolean("fire.prevent.burn");
		disable_spread = getConfig().getBoolean("fire.prevent.spread");
		disable_alert = getConfig().getBoolean("fire.prevent.alert");
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args)
	{
		if (command.getName().equalsIgnoreCase("sf"))
		{
			// Only the console or a player who passes the SafeFire.commands check may use it; any
			// other sender gets the denial message and false is returned.
			if (sender instanceof ConsoleCommandSender || (sender instanceof Player && xPermissions.hasPermissions((Player)sender, "SafeFire.commands")))
			{
				if (args.length == 1 && args[0].equalsIgnoreCase("reload"))
				{
					reloadConfig();
					readSettings();
					sender.sendMessage(ChatColor.GRAY + "[SafeFire] " + ChatColor.RED + "Config reloaded!");
					return true;
				}
				if (args.length == 2)
				{
					if (args[0].equalsIgnoreCase("damage"))
					{
						// parseBoolean is true only for "true" in any case, so this accepts true
						// or false in any case and silently ignores other words. Example: /sf
						// damage true sets disable_damage to false and reports enabled.
						if (Boolean.parseBoolean(args[1]) || args[1].equalsIgnoreCase("false"))
						{
							disable_damage = !Boolean.parseBoolean(args[1]);
							sender.sendMessage(ChatColor.GRAY + "[SafeFire] " + ChatColor.RED + "Fire damage" + ChatColor.GRAY + " has been " + ChatColor.RED + (Boolean.parseBoolean(args[1]) ? "enabled." : "disabled."));
						}
					}
					if (args[0].equalsIgnoreCase("ignite"))
					{
						if (Boolean.parseBoolean(args[1]) || args[1].equalsIgnoreCase("false"))
						{
							disable_ignite = !Boolean.parseBoolean(args[1]);
							sender.sendMessage(ChatColor.GRAY + "[SafeFire] " + ChatColor.RED + "Fire ignite" + ChatColor.GRAY + " has been " + ChatColor.RED + (Boolean.parseBoolean(args[1]) ? "enabled." : "disabled."));
						}
					}
					if (args[0].equalsIgnoreCase("burn"))
					{
						if (Boolean.parseBoolean(args[1]) || args[1].equalsIgnoreCase("false"))
						{
							disable_burn = !Boolean.parseBoolean(args[1]);
							sender.sendMessage(ChatColor.GRAY + "[SafeFire] " + ChatColor.RED + "Fire burn" + ChatColor.GRAY + " has been " + ChatColor.RED + (Boolean.parseBoolean(args[1]) ? "enabled." : "disabled."));
						}
					}
					if (args[0].equalsIgnoreCase("spread"))
					{
						if (Boolean.parseBoolean(args[1]) || args[1].equalsIgnoreCase("false"))
						{
							disable_spread = !Boolean.parseBoolean(args[1]);
							sender.sendMessage(ChatColor.GRAY + "[SafeFire] " + ChatColor.RED + "Fire spread" + ChatColor.GRAY + " has been " + ChatColor.RED + (Boolean.parseBoolean(args[1]) ? "enabled." : "disabled."));
						}
					}
					if (args[0].equalsIgnoreCase("alert"))
					{
						if (Boolean.parseBoolean(args[1]) || args[1].equalsIgnoreCase("false"))
						{
							disable_alert = !Boolean.parseBoolean(args[1]);
							sender.sendMessage(ChatColor.GRAY + "[SafeFire] " + ChatColor.RED + "Fire alert" + ChatColor.GRAY + " has been " + ChatColor.RED + (Boolean.parseBoolean(args[1]) ? "enabled." : "disabled."));
						}
					}
					// All five flags are written whenever two arguments were given, even if the
					// first was unknown, so the saved file matches the fields.
					getConfig().set("fire.prevent.damage", disable_damage);
					getConfig().set("fire.prevent.ignite", disable_ignite);
					getConfig().set("fire.prevent.burn", disable_burn);
					getConfig().set("fire.prevent.spread", disable_spread);
					getConfig().set("fire.prevent.alert", disable_alert);
					saveConfig();
					reloadConfig();
					return true;
				}
				// Reached for zero arguments, a single argument other than reload, or three or
				// more arguments.
				sender.sendMessage(ChatColor.GRAY + "[SafeFire] " + ChatColor.RED + "/sf <reload|damage|ignite|burn|spread|alert> [true|false]");
				return true;
			}
			sender.sendMessage(ChatColor.GRAY + "[SafeFire] " + ChatColor.RED + "You do not have permission to access this command.");
		}
		return false;
	}
	
	@EventHandler
	public void onBlockBurn(BlockBurnEvent e)
	{
		// The flag is assigned directly, so with burning allowed this also uncancels an event that
		// an earlier listener cancelled.
		e.setCancelled(disable_burn);
	}
	
	@EventHandler
	public void onBlockSpread(BlockSpreadEvent e)
	{
		// Grass (2) and dirt (3) spreading is left alone
		if (e.getBlock().getTypeId() != 2 && e.getBlock().getTypeId() != 3) e.setCancelled(disable_spread);
	}
	
	@EventHandler
	public void onEntityDamage(EntityDamageEvent e)
	{
		// Matches any cause whose name starts with fire in any case, for example FIRE and
		// FIRE_TICK.
		if (e.getCause().toString().substring(0, 4).equalsIgnoreCase("fire"))
		{
			// The entity is extinguished whether or not the damage itself is cancelled.
			e.getEntity().setFireTicks(0);
			e.setCancelled(disable_damage);
		}
	}
	
	@EventHandler
	public void onBlockIgnite(BlockIgniteEvent e)
	{
		// Messages go only to players who fail the SafeFire.place check; ignitions without a
		// player go straight to the final cancel.
		if (e.getPlayer() != null)
		{
			if (!xPermissions.hasPermissions(e.getPlayer(), "SafeFire.place"))
			{
				// When ignition is allowed the fire goes ahead, but players holding
				// SafeFire.commands are told unless alerts are disabled; the reported location is
				// the player's, not the block's.
				if (!disable_ignite)
				{
					if (!disable_alert)
					{
						for (Player player : Bukkit.getServer().getOnlinePlayers())
						{
							if (xPermissions.hasPermissions(player, "SafeFire.commands"))
							{
								player.sendMessage(ChatColor.GRAY + "[SafeFire] " + ChatColor.RED + e.getPlayer().getName() + ChatColor.GRAY + " has started a fire at: " + e.getPlayer().getLocation().toString() + "!");
							}
						}
					}
				}
				else {
					e.getPlayer().sendMessage(ChatColor.GRAY + "[SafeFire] " + ChatColor.RED + "You do not have permission to do this.");
				}
			}
		}
		// The flag cancels every ignition except those by a player who holds the place permission.
		e.setCancelled(disable_ignite && (e.getPlayer() == null || !xPermissions.hasPermissions(e.getPlayer(), "SafeFire.place")));
	}
	
}
