// Stand-in for the database client's connection type (not served).
package app.connection;

public interface Connection {
}
