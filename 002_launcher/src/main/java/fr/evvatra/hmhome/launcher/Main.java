/*
 * Entry point: an optional first argument sets the profile version and its name, which is the
 * argument with "MC " in front, before the console opens.
 */
package fr.evvatra.hmhome.launcher;

public class Main {

    public static void main(String[] args) {
        if (args.length > 0) {
            Settings.ProfileName = "MC " + args[0];
            Settings.ProfileVersion = args[0];
        }
        new GUIConsole();
    }
}
