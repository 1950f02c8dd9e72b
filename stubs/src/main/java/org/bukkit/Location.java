// Stand-in for the game server's API.
package org.bukkit;

public class Location
{
	private final String world;
	private final double x, y, z;
	
	public Location(String world, double x, double y, double z)
	{
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	@Override
	public String toString()
	{
		// Bukkit's version also prints pitch and yaw.
		return "Location{world=" + world + ",x=" + x + ",y=" + y + ",z=" + z + "}";
	}
}
