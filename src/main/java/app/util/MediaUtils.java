/*
 * Static helpers shared by the fetch code: one executor and a URL-to-id mapping.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

public class MediaUtils {

    /** The shared pool the fetchers run on; MainActivity creates it. */
    public static ExecutorService fetchPool;

    /** A stable id for a media URL, safe as a file or folder name. */
    public static String idFromUrl(String url) {
        // A name-based UUID from the URL's UTF-8 bytes, so equal URLs always give the same
        // 36-character id and a null url throws.
        return UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
