// Stand-in for the database client's token provider type (not served).
package app.provider;

import java.util.concurrent.ExecutorService;

public interface TokenProvider {
    void fetch(boolean forceRefresh, TokenCallback callback);

    void register(ExecutorService executorService, TokenChangeListener listener);

    interface TokenCallback {
    }

    interface TokenChangeListener {
        void onTokenChange(String token);
    }
}
