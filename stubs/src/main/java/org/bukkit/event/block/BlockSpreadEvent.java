// Stand-in for the game server's API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public class BlockSpreadEvent extends Event
{
	private final Block block;
	
	public BlockSpreadEvent(Block block)
	{
		this.block = block;
	}
	
	public Block getBlock()
	{
		return block;
	}
}
