/*
 * Tests the launcher's Main in a separate JVM whose user.home is a temporary folder and whose
 * HTTPS goes through a proxy port nobody listens on, so HTTPS downloads fail at once. Tests check
 * the printed lines and, where Main gets that far, launcher_profiles.json and mclauncher.log.
 * downloadsFile instead calls FileUtils.downloadFile in-process against a local HTTP server. The
 * child is destroyed after each test because reading stops at a marker line, not at exit.
 */
package fr.evvatra.hmhome.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LauncherTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    private Process child;

    private String mc() {
        new File(home.getRoot(), ".minecraft").mkdir();
        // mkdir does nothing when the folder exists, so calling this is also how a test makes the
        // game folder exist.
        return home.getRoot() + "/.minecraft";
    }

    // Starts Main as a user does, with https sent to a closed local port, and reads its output up to the line holding end.
    private String run(String end, String... args) throws Exception {
        int closed;
        // Binding port 0 and closing at once yields a free port with no listener, so proxied
        // connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        List<String> cmd = new ArrayList<>(Arrays.asList("java", "-Duser.home=" + home.getRoot(), "-Dhttps.proxyHost=127.0.0.1",
                "-Dhttps.proxyPort=" + closed, "-cp", System.getProperty("java.class.path"), Main.class.getName()));
        cmd.addAll(Arrays.asList(args));
        child = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(child.getInputStream()));
        StringBuilder out = new StringBuilder();
        String line;
        // At end of stream the loop appends the word null and stops, so a missing marker still
        // ends the read once the child exits.
        do {
            line = reader.readLine();
            out.append(line).append('\n');
        } while (line != null && !line.contains(end));
        return out.toString();
    }

    // Runs Main with the launcher in place and returns launcher_profiles.json as it left it.
    private String profiles(String json) throws Exception {
        FileUtils.writeFile(mc() + "/launcher_profiles.json", json);
        // Copies the jar built by the stubs module, relative to the working directory, so Main
        // finds mclauncher.jar already in place.
        Files.copy(Paths.get("../stubs/target/stubs.jar"), Paths.get(mc(), "mclauncher.jar"));
        assertTrue(run("Now Exiting.", "1.8").contains("DONE: profile 'MC 1.8' selected."));
        assertEquals(0, child.waitFor());
        return FileUtils.readFile(mc() + "/launcher_profiles.json");
    }

    @After
    public void end() {
        if (child != null) {
            child.destroy();
        }
    }

    @Test
    public void createsAndSelectsProfileThenStartsLauncher() throws Exception {
        assertEquals("{\"profiles\":{\"Other\":{},\"MC 1.8\":{\"name\":\"MC 1.8\",\"lastVersionId\":\"1.8\",\"allowedReleaseTypes\":[\"release\",null],"
                + "\"playerUUID\":\"\"}},\"selectedProfile\":\"MC 1.8\"}", profiles("{\"profiles\":{\"Other\":{}},\"selectedProfile\":\"Other\"}"));
        File log = new File(mc(), "mclauncher.log");
        // The log can appear after Main has exited, so this waits for up to 100 polls of 100 ms,
        // 10 seconds in all.
        for (int i = 0; i < 100 && !log.exists(); i++) {
            Thread.sleep(100);
        }
        // A single started line means the launcher ran exactly once, since mclauncher.Main opens
        // its log for appending.
        assertEquals("started\n", FileUtils.readFile(log.getPath()));
    }

    @Test
    public void existingProfileIsOnlySelected() throws Exception {
        assertEquals("{\"profiles\":{\"MC 1.8\":{}},\"selectedProfile\":\"MC 1.8\"}", profiles("{\"profiles\":{\"MC 1.8\":{}}}"));
    }

    @Test
    public void stopsWithoutGameFolder() throws Exception {
        assertTrue(run("Aborting.", "1.8").contains("Minecraft folder not found!"));
    }

    @Test
    public void stopsWithoutProfiles() throws Exception {
        mc();
        assertTrue(run("Aborting.", "1.8").contains("ERROR: launcher_profiles.json not found!"));
        // The first child may still be running after the Aborting. line was read, so it is killed
        // before the second run.
        child.destroy();
        FileUtils.writeFile(mc() + "/launcher_profiles.json", "{}");
        assertTrue(run("ERROR", "1.8").contains("ERROR: Error while reading 'profiles' from JSON Object."));
    }

    @Test
    public void failedDownloadLeavesNoFile() throws Exception {
        mc();
        // With no mclauncher.jar and no version argument, Main tries an HTTPS download, which the
        // closed proxy port makes fail before any profile step.
        String out = run("Please try again.");
        assertTrue(out, out.contains("Downloading MC launcher") && out.contains("AN ERROR OCCURED.") && !out.contains("profile"));
        assertFalse(new File(mc(), "mclauncher.jar").exists());
    }

    @Test
    public void downloadsFile() throws Exception {
        // 300000 zero bytes span many stream reads, so the copy is checked across more than one
        // buffer.
        byte[] jar = new byte[300000];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, jar.length);
            exchange.getResponseBody().write(jar);
            exchange.close();
        });
        server.start();
        try {
            FileUtils.downloadFile("http://127.0.0.1:" + server.getAddress().getPort() + "/a.jar", home.getRoot() + "/a.jar");
        } finally {
            server.stop(0);
        }
        assertTrue(Arrays.equals(jar, Files.readAllBytes(Paths.get(home.getRoot() + "/a.jar"))));
    }
}
