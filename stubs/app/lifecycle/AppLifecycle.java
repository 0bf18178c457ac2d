// Stand-in for the database client's app-lifecycle types (not served).
package app.lifecycle;

public final class AppLifecycle {
    private AppLifecycle() {
    }

    public interface BackgroundListener {
        void onBackgroundChanged(boolean inBackground);
    }
}
