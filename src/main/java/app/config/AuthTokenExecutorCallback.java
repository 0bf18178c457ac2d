/*
 * Bridges auth token updates to a TokenChangeListener by queuing one AuthTokenChangeRunnable per
 * result on an ExecutorService.
 */
package app.config;

import app.auth.AuthTokenListener;
import app.provider.TokenProvider;
import app.token.TokenResult;

import java.util.concurrent.ExecutorService;

/**
 * Moves each auth token result onto the registered executor before the listener sees it, instead
 * of handling it on the calling thread.
 */
public final class AuthTokenExecutorCallback implements AuthTokenListener {
    public final TokenProvider.TokenChangeListener callback;
    public final ExecutorService executor;

    public AuthTokenExecutorCallback(final ExecutorService executor, final TokenProvider.TokenChangeListener callback) {
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final void onResult(final TokenResult result) {
        // Results are queued in arrival order, but a multi-threaded executor may deliver them out
        // of order. A shut-down executor can reject the task with RejectedExecutionException.
        this.executor.execute(new AuthTokenChangeRunnable(this.callback, result));
    }
}
