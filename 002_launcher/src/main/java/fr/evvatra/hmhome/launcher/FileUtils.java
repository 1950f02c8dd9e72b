/*
 * Static helpers that read and write whole files as UTF-8, test whether a path is a regular file
 * or a directory, and copy a URL's body to a path.
 */
package fr.evvatra.hmhome.launcher;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class FileUtils {

    public static String readFile(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    public static void writeFile(String path, String text) throws IOException {
        Files.write(Paths.get(path), text.getBytes(StandardCharsets.UTF_8));
    }

    public static boolean file_exists(String path) {
        // False for a missing path and for a directory.
        return new File(path).isFile();
    }

    public static boolean folder_exists(String path) {
        return new File(path).isDirectory();
    }

    public static void downloadFile(String url, String path) throws IOException {
        // If opening the URL fails, the method throws before any target file is created.
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
