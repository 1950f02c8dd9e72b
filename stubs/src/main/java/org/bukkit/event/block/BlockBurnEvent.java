// Stand-in for the game server's API.
package org.bukkit.event.block;

import org.bukkit.event.Event;

public class BlockBurnEvent extends Event
{
}
