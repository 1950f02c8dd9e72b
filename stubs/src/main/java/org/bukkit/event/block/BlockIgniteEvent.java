// Stand-in for the game server's API.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class BlockIgniteEvent extends Event
{
	private final Player player;
	
	/**
	 * Lacks Bukkit's block and ignite cause.
	 */
	public BlockIgniteEvent(Player player)
	{
		this.player = player;
	}
	
	public Player getPlayer()
	{
		return player;
	}
}
