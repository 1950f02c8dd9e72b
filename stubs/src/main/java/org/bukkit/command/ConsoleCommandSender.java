// Stand-in for the game server's API.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender
{
}
