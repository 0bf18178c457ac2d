/*
 * Builds a path string by appending a separator and then a name to the caller's builder.
 */
package util;

public class PathUtils {

    /** Appends both parts to the builder and returns the whole path. */
    public static String join(StringBuilder builder, String separator, String name) {
        return builder.append(separator).append(name).toString();
    }
}
