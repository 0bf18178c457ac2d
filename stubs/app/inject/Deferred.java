// Stand-in for the component runtime's deferred type (not served): a value that may arrive later.
package app.inject;

public interface Deferred<T> {
    interface Handler {
        void onReady(Provider provider);
    }
}
