// Stand-in for the database client's platform type (not served); passed to listeners, never read.
package app.config;

public class DatabasePlatform {
}
