// Stand-in for the game's own launcher: only notes in mclauncher.log that it was started.
package mclauncher;

import java.io.File;
import java.io.FileWriter;

public class Main
{
	public static void main(String[] args) throws Exception
	{
		File jar = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		try (FileWriter log = new FileWriter(new File(jar.getParentFile(), "mclauncher.log"), true))
		{
			log.write("started\n");
		}
	}
}
