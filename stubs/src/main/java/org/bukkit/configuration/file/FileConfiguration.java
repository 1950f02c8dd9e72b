// Stand-in for the game server's API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	private final File file;
	private Map<String, Object> root = new LinkedHashMap<>();
	
	public FileConfiguration(File file)
	{
		this.file = file;
		if (!file.exists()) return;
		try (Reader reader = new FileReader(file))
		{
			Map<String, Object> loaded = new Yaml().load(reader);
			if (loaded != null) root = loaded;
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
	
	private Object get(String path)
	{
		Object node = root;
		for (String key : path.split("\\."))
		{
			node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		}
		return node;
	}
	
	public boolean contains(String path)
	{
		return get(path) != null;
	}
	
	public boolean getBoolean(String path)
	{
		// Missing or non-boolean values give false; Bukkit would fall back to defaults, which this
		// stub never has.
		return Boolean.TRUE.equals(get(path));
	}
	
	@SuppressWarnings("unchecked")
	public void set(String path, Object value)
	{
		Map<String, Object> map = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++)
		{
			if (!(map.get(keys[i]) instanceof Map)) map.put(keys[i], new LinkedHashMap<String, Object>());
			map = (Map<String, Object>) map.get(keys[i]);
		}
		// A null value is stored, whereas Bukkit removes the key.
		map.put(keys[keys.length - 1], value);
	}
	
	public void save()
	{
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new FileWriter(file))
		{
			new Yaml(options).dump(root, writer);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
