/*
 * Holds the profile name and version that Main and GUIConsole share, and finds the game folder
 * under the user's home directory.
 */
package fr.evvatra.hmhome.launcher;

public class Settings {

    /**
     * Tries four folders in a fixed order and returns the first that exists, or an empty string,
     * which BootStrap reports as not installed.
     */
    public static String getMCdir() {

        String home = System.getProperty("user.home");
        String folder = home + "/.minecraft";
        if (FileUtils.folder_exists(folder)) {
            return folder;
        }
        folder = home + "/Library/Application Support/minecraft";
        if (FileUtils.folder_exists(folder)) {
            return folder;
        }
        folder = home + "\\Local Settings\\Application Data\\.minecraft";
        if (FileUtils.folder_exists(folder)) {
            return folder;
        }
        folder = home + "\\AppData\\Roaming\\.minecraft";
        if (FileUtils.folder_exists(folder)) {
            return folder;
        }
        return "";
    }

    /**
     * An empty name makes BootStrap skip the profile edit.
     */
    public static String ProfileName = "";
    public static String ProfileVersion = "";
}
