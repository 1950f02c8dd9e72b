/*
 * Tests the SafeFire plug-in end to end: each test runs org.bukkit.Server's console loop over a
 * temporary folder with scripted lines, then compares everything printed and, where settings are
 * saved, config.yml. Both run helpers share the out buffer and reset it first, so runs follow one
 * another. Only reloadAppliesEditedConfig reads the buffer while a run is still going. The data
 * folder lies under the temporary root, so a config.yml written by one run is read by the next run
 * of the same test.
 */
package cydaren;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.FutureTask;
import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SafeFireTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	
	// Runs the stand-in server on the folder with these console lines and returns its output without colour codes.
	private String run(InputStream in) throws Exception
	{
		out.reset();
		// Autoflush makes each printed line reach out at once, which the polling in
		// reloadAppliesEditedConfig depends on.
		new Server().run(folder.getRoot(), in, new PrintStream(out, true, "UTF-8"));
		// The pattern drops the section sign and the code character after it, as ChatColor prints
		// them.
		return out.toString("UTF-8").replaceAll("\u00a7.", "");
	}
	
	private String run(String lines) throws Exception
	{
		return run(new ByteArrayInputStream(lines.getBytes("UTF-8")));
	}
	
	private Path config()
	{
		return folder.getRoot().toPath().resolve("plugins/SafeFire/config.yml");
	}
	
	@Test
	public void firstStartWritesConfigLaterStartReadsIt() throws Exception
	{
		assertEquals("cancelled\nallowed\n", run("burn\nignite"));
		assertEquals(new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml"))), new String(Files.readAllBytes(config())));
		Files.write(config(), "fire:\n  prevent:\n    burn: false\n".getBytes());
		// With only burn: false in the file, both answers flip: burn is allowed and the bare
		// ignite is cancelled.
		assertEquals("allowed\ncancelled\n", run("burn\nignite"));
	}
	
	@Test
	public void reloadAppliesEditedConfig() throws Exception
	{
		run("");
		PipedOutputStream console = new PipedOutputStream();
		InputStream in = new PipedInputStream(console);
		FutureTask<String> server = new FutureTask<>(() -> run(in));
		new Thread(server).start();
		console.write("burn\n".getBytes());
		while (out.size() == 0) Thread.sleep(10);
		Files.write(config(), "fire:\n  prevent:\n    burn: false\n".getBytes());
		console.write("join op 0 0 0 SafeFire.commands\nas op sf reload\nburn\nignite\n".getBytes());
		// Closing the pipe makes readLine return null, which ends the loop so server.get()
		// returns.
		console.close();
		assertEquals("cancelled\n[op] [SafeFire] Config reloaded!\nallowed\ncancelled\n", server.get());
	}
	
	@Test
	public void setCommandsChangeAndSaveSettings() throws Exception
	{
		// FALSE is accepted in any case, while ture prints nothing and leaves burn enabled.
		assertEquals("[SafeFire] Fire burn has been enabled.\n[SafeFire] Fire damage has been disabled.\nallowed\n", run("sf burn true\nsf damage FALSE\nsf burn ture\nburn"));
		run("sf spread false\nsf ignite true\nsf alert true");
		// Each sf X true is stored as prevent.X false, and the file keeps the changes from both
		// runs.
		assertEquals("fire:\n  prevent:\n    damage: true\n    ignite: false\n    burn: false\n    spread: true\n    alert: false\n", new String(Files.readAllBytes(config())));
	}
	
	@Test
	public void commandsNeedPermissionAndRightArguments() throws Exception
	{
		assertEquals("[p] [SafeFire] You do not have permission to access this command.\n[SafeFire] /sf <reload|damage|ignite|burn|spread|alert> [true|false]\n"
				+ "[op] [SafeFire] /sf <reload|damage|ignite|burn|spread|alert> [true|false]\n",
				run("join p 0 0 0 SafeFire.place\njoin op 0 0 0 SafeFire.commands\nas p sf reload\nsf\nas op sf burn true false"));
	}
	
	@Test
	public void eventsFollowSettings() throws Exception
	{
		// With the default settings, FIRE and FIRE_TICK damage is allowed but the 100 fire ticks
		// that Server set drop to 0, while LAVA keeps them; after sf damage false, FIRE is
		// cancelled.
		assertEquals("cancelled\ncancelled\nallowed\nallowed\nallowed, fire ticks 0\nallowed, fire ticks 0\nallowed, fire ticks 100\n"
				+ "[SafeFire] Fire burn has been enabled.\n[SafeFire] Fire spread has been enabled.\n[SafeFire] Fire damage has been disabled.\n"
				+ "allowed\nallowed\ncancelled, fire ticks 0\nallowed, fire ticks 100\n",
				run("join p 0 0 0\nburn\nspread 1\nspread 2\nspread 3\ndamage p FIRE\ndamage p FIRE_TICK\ndamage p LAVA\n"
						+ "sf burn true\nsf spread true\nsf damage false\nburn\nspread 1\ndamage p FIRE\ndamage p FALL"));
	}
	
	@Test
	public void igniteDeniesOrAlerts() throws Exception
	{
		assertEquals("allowed\n[SafeFire] Fire alert has been enabled.\n[op] [SafeFire] p has started a fire at: Location{world=world,x=1.0,y=2.0,z=3.0}!\n"
				+ "allowed\nallowed\nallowed\n[SafeFire] Fire ignite has been disabled.\n[p] [SafeFire] You do not have permission to do this.\ncancelled\nallowed\ncancelled\n",
				run("join op 0 0 0 SafeFire.commands\njoin p 1 2 3\njoin builder 0 0 0 SafeFire.place\nignite p\nsf alert true\nignite p\nignite builder\n"
						+ "ignite\nsf ignite false\nignite p\nignite builder\nignite"));
	}
}
