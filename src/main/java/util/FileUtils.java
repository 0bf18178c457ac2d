/*
 * Deletes a file tree depth-first, children before their folder.
 */
package util;

import java.io.File;

public class FileUtils {

    /** Deletes a file, or a folder with everything in it; a missing path is left alone. */
    public static void deleteRecursively(File file) {
        if (file == null || !file.exists()) return;
        // listFiles returns null for plain files and on I/O errors, so those skip the loop.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // Failed deletes are ignored, so a folder whose contents could not be removed stays.
        file.delete();
    }
}
