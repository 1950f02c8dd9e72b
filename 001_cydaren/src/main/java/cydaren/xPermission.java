/*
 * Answers whether a player holds a named permission by asking the player.
 */
package cydaren;

import org.bukkit.entity.Player;

public class xPermission
{
	public xPermission(SafeFire plugin)
	{
	}
	
	public boolean hasPermissions(Player player, String permission)
	{
		return player.hasPermission(permission);
	}
}
