// Stand-in for the component runtime's provider type (not served).
package app.inject;

public interface Provider<T> {
    T get();
}
