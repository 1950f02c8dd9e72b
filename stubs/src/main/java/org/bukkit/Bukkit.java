// Stand-in for the game server's API.
package org.bukkit;

public class Bukkit
{
	static Server server;
	
	public static Server getServer()
	{
		return server;
	}
}
