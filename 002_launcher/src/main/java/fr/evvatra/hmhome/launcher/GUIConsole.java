/*
 * Opens a window that logs each setup step, then hands off to a separate launcher jar. The
 * constructor builds the frame and runs BootStrap. BootStrap finds the game directory through
 * Settings, may add and select a profile in launcher_profiles.json, makes sure mclauncher.jar is
 * present (downloading it if needed), starts it as its own java process and exits. Every message
 * goes through print, which writes it to stdout, to a buffer and to the text area. The steps run
 * in order, and a failure stops the chain with a message while the window stays open.
 */
package fr.evvatra.hmhome.launcher;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.awt.Container;
import java.awt.Font;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class GUIConsole extends JFrame {

    private static final long serialVersionUID = 1L;

    private static final Font MONOSPACED = new Font("Monospaced", Font.PLAIN, 12);

    private final JTextArea textArea;

    private final JScrollPane scrollPane;

    /**
     * Holds a copy of every printed line, each ending in its newline.
     */
    private final StringBuilder outputBuffer = new StringBuilder();

    JPanel pane = new JPanel();

    GUIConsole() {
        super("Launcher VersionChooser v1.0");
        this.setBounds(100, 100, 700, 400);
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        Container con = this.getContentPane();
        con.add(pane);

        textArea = new JTextArea();
        textArea.setLineWrap(true);
        textArea.setEditable(false);
        textArea.setFont(MONOSPACED);

        scrollPane = new JScrollPane(textArea);
        scrollPane.setBorder(null);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // JFrame.add puts the scroll pane in the center slot of the content pane's layout, so it
        // is the component shown there.
        this.add(scrollPane);

        this.setLocationRelativeTo(null);
        this.setVisible(true);

        // Setup runs synchronously inside the constructor, so on success System.exit ends the
        // process before the constructor returns.
        BootStrap();
    }

    private void print(String string) {
        // Adding the newline here makes each call one line in all three outputs.
        string = string + '\n';
        System.out.print(string);
        outputBuffer.append(string);

        Document document = textArea.getDocument();
        try {
            // Inserting at the current length always appends to the end of the text.
            document.insertString(document.getLength(), string, null);
        } catch (BadLocationException e) {
        }
    }

    private void BootStrap() {
        print("VersionChooser Launcher " + Settings.ProfileVersion + " v1.0 - By Sample Author");
        String MCDir = Settings.getMCdir();
        if (!MCDir.isEmpty()) {
            print("OK: MC dir is " + MCDir);
            // Short-circuit: with no profile name (Main given no argument) the JSON edit is
            // skipped; otherwise the code goes on only if the edit succeeded.
            if (Settings.ProfileName.isEmpty() || editjsonprofiles(MCDir)) {
                if (checklauncherfile(MCDir)) {
                    print("Starting launcher...");
                    try {
                        // Arguments passed separately so paths containing spaces stay intact
                        Runtime.getRuntime().exec(new String[] { "java", "-jar", MCDir + "/mclauncher.jar" });
                    } catch (Exception e) {
                        e.printStackTrace();
                        print("\nAN ERROR OCCURED.\n");
                    }
                    // Reached even when exec threw, so the process exits after printing the error.
                    print("Now Exiting.");
                    System.exit(0);
                } else {
                    print("An error occured during the update. Please try again.");
                }
            }
        } else {
            print("Minecraft folder not found! Is Minecraft installed? Aborting.");
        }
    }

    /**
     * Returns true only after the file has been rewritten, and false when "profiles" is absent or
     * any IOException occurs during the read or the write. An existing profile with this name is
     * left unchanged, but it is still made the selected one.
     */
    private boolean editjsonprofiles(String MCDir) {
        try {
            String filename = MCDir + "/launcher_profiles.json";
            JsonObject object = JsonObject.readFrom(FileUtils.readFile(filename));
            JsonValue profiles_tmp = object.get("profiles");
            if (profiles_tmp != null) {
                // Stays empty when there is no "authenticationDatabase" entry, so a new profile
                // then gets an empty playerUUID.
                String UUID = "";
                JsonObject profiles = profiles_tmp.asObject();
                JsonValue authDB_tmp = profiles.get("authenticationDatabase");
                if (authDB_tmp != null) {
                    JsonObject authDB = authDB_tmp.asObject();
                    String uuid_tmp = authDB.get("uuid").asString();
                    if (uuid_tmp != null) {
                        UUID = uuid_tmp;
                    }
                }
                JsonValue profilHM_tmp = profiles.get(Settings.ProfileName);
                if (profilHM_tmp == null) {
                    JsonObject profilHM = new JsonObject();
                    profilHM.set("name", Settings.ProfileName);
                    profilHM.set("lastVersionId", Settings.ProfileVersion);
                    JsonArray allowed = new JsonArray();
                    allowed.add("release");
                    allowed.add((String) null);
                    profilHM.add("allowedReleaseTypes", allowed);
                    profilHM.add("playerUUID", UUID);
                    profiles.add(Settings.ProfileName, profilHM);
                    print("DONE: profile '" + Settings.ProfileName + "' created.");
                } else {
                    print("OK: profile '" + Settings.ProfileName + "' already exists.");
                }
                object.set("selectedProfile", Settings.ProfileName);
                // Rewrites the whole file from the parsed object, including the new
                // selectedProfile value.
                FileUtils.writeFile(MCDir + "/launcher_profiles.json", object.toString());
                print("DONE: profile '" + Settings.ProfileName + "' selected.");
                return true;
            } else {
                print("ERROR: Error while reading 'profiles' from JSON Object.");
            }
        } catch (IOException e) {
            print("ERROR: launcher_profiles.json not found! Is the new launcher installed? Aborting.");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * An existing jar is accepted without any size check. Only a fresh download must reach 270000
     * bytes: a 1000-byte result gives 1000 < 270000, and the file is deleted and false is
     * returned.
     */
    private boolean checklauncherfile(String MCDir) {
        if (!FileUtils.file_exists(MCDir + "/mclauncher.jar")) {
            try {
                print("Downloading MC launcher");
                print("@" + "https://s3.amazonaws.com/Minecraft.Download/launcher/Minecraft.jar" + "...");
                FileUtils.downloadFile("https://s3.amazonaws.com/Minecraft.Download/launcher/Minecraft.jar", MCDir + "/mclauncher.jar");
                if (checkfilesize(MCDir + "/mclauncher.jar", 270000)) {
                    print("Done!\n");
                    return true;
                }
                print("File too small!");
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                print("\nAN ERROR OCCURED.\n");
                // Removes any partial file so that the next run downloads the jar again.
                new File(MCDir + "/mclauncher.jar").delete();
                return false;
            }
        }
        return true;
    }

    /**
     * Deletes the file as a side effect when it is too small. File.length gives 0 for a missing
     * file, so a missing file also fails.
     */
    private static boolean checkfilesize(String filepath, int size) {
        File file = new File(filepath);
        if (file.length() < size) {
            file.delete();
            return false;
        } else {
            return true;
        }
    }
}
