// Stand-in for the game server's API.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event
{
	/**
	 * Bukkit's DamageCause has many more values than these.
	 */
	public enum DamageCause
	{
		FIRE, FIRE_TICK, LAVA, FALL
	}
	
	private final Player entity;
	private final DamageCause cause;
	
	public EntityDamageEvent(Player entity, DamageCause cause)
	{
		this.entity = entity;
		this.cause = cause;
	}
	
	public Player getEntity()
	{
		return entity;
	}
	
	public DamageCause getCause()
	{
		return cause;
	}
}
