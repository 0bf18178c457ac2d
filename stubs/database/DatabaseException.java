// Stand-in for the hosted database client's exception (replaces the library's DatabaseException).
package database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
