// Stand-in for the game server's API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin
{
	public File dataFolder;
	private FileConfiguration config;
	
	public void onEnable()
	{
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}
	
	public File getDataFolder()
	{
		return dataFolder;
	}
	
	public Server getServer()
	{
		return Bukkit.getServer();
	}
	
	public FileConfiguration getConfig()
	{
		if (config == null) reloadConfig();
		return config;
	}
	
	public void reloadConfig()
	{
		// Bukkit also sets the jar's config.yml as defaults here; none are set in this stub.
		config = new FileConfiguration(new File(dataFolder, "config.yml"));
	}
	
	public void saveConfig()
	{
		getConfig().save();
	}
	
	public void saveDefaultConfig()
	{
		File file = new File(dataFolder, "config.yml");
		try
		{
			if (!file.exists()) Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
