// Stand-in for the component runtime's deferred provider (not served): handlers given before the
// value arrives run when provide() delivers it; later ones run at once.
package app.components;

import app.inject.Deferred;
import app.inject.Provider;

import java.util.ArrayList;
import java.util.List;

public class DeferredProvider<T> implements Deferred<T>, Provider<T> {
    private final List<Deferred.Handler> pending = new ArrayList<>();
    private T value;

    public void whenAvailable(Deferred.Handler handler) {
        synchronized (this) {
            if (value == null) {
                pending.add(handler);
                return;
            }
        }
        handler.onReady(this);
    }

    public void provide(T value) {
        List<Deferred.Handler> ready;
        synchronized (this) {
            this.value = value;
            ready = new ArrayList<>(pending);
            pending.clear();
        }
        for (Deferred.Handler handler : ready) {
            handler.onReady(this);
        }
    }

    @Override
    public synchronized T get() {
        return value;
    }
}
