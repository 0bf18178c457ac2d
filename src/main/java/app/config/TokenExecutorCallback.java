/*
 * Receives finished token updates from the token source and runs the change callback on the
 * executor, not on the thread that reported the update. Each update is wrapped with the callback
 * in a TokenChangeRunnable.
 */
package app.config;

import app.provider.TokenProvider;
import app.runnables.TokenChangeRunnable;
import app.tokensource.TokenSourceListener;
import app.updates.TokenUpdate;

import java.util.concurrent.ExecutorService;

public final class TokenExecutorCallback implements TokenSourceListener {
    public final TokenProvider.TokenChangeListener callback;
    public final ExecutorService executor;

    public TokenExecutorCallback(final ExecutorService executor, final TokenProvider.TokenChangeListener callback) {
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final void onFinish(final TokenUpdate update) {
        this.executor.execute(new TokenChangeRunnable(this.callback, update, 1));
    }
}
