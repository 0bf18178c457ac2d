// Stand-in for the hosted database's reserved path names (replaces the client's path constants).
package dbpath;

public final class DatabasePaths {
    /** First segment of the database's own status paths. */
    public static final String INFO_PATH = ".info";

    private DatabasePaths() {
    }
}
