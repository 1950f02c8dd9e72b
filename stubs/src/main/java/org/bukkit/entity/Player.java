// Stand-in for the game server's API.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Collection;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender
{
	private final String name;
	private final Location location;
	private final Collection<String> permissions;
	private final PrintStream out;
	private int fireTicks;
	
	public Player(String name, Location location, Collection<String> permissions, PrintStream out)
	{
		this.name = name;
		this.location = location;
		this.permissions = permissions;
		this.out = out;
	}
	
	public String getName()
	{
		return name;
	}
	
	public Location getLocation()
	{
		return location;
	}
	
	public boolean hasPermission(String permission)
	{
		// Only names listed at join count here; Bukkit also grants by op status and permission
		// defaults.
		return permissions.contains(permission);
	}
	
	public int getFireTicks()
	{
		return fireTicks;
	}
	
	public void setFireTicks(int ticks)
	{
		fireTicks = ticks;
	}
	
	@Override
	public void sendMessage(String message)
	{
		out.println("[" + name + "] " + message);
	}
}
