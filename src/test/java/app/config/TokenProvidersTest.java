/*
 * Exercises the two token providers and the background listener under Robolectric. Fake auth and
 * token sources answer every request with one fixed Task and collect the listeners a provider
 * adds, so a test can later push a token through them. Each provider is asked before its deferred
 * source exists, then after, then with a failing Task. Pushed tokens go to a listener registered
 * on a single-thread executor.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.auth.AuthProvider;
import app.auth.AuthTokenListener;
import app.components.DeferredProvider;
import app.connection.ConnectionImpl;
import app.provider.TokenProvider;
import app.provider.TokenResultHandler;
import app.responses.TokenResponse;
import app.token.TokenResult;
import app.tokensource.TokenSource;
import app.tokensource.TokenSourceListener;
import app.updates.TokenUpdate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokenProvidersTest {
    /**
     * Shared by every fetch in a test and cleared between stages, so each assertion sees only its
     * own outcomes, prefixed token: or error:.
     */
    private final List<String> results = new ArrayList<>();

    private final TokenResultHandler callback = new TokenResultHandler() {
        @Override
        public void onSuccess(String token) {
            results.add("token:" + token);
        }

        @Override
        public void onError(String message) {
            results.add("error:" + message);
        }
    };

    /**
     * The forceRefresh flag is ignored: the same Task comes back every time, and each added
     * listener is kept in the caller's list.
     */
    private static AuthProvider auth(Task<TokenResult> answer, List<AuthTokenListener> listeners) {
        return new AuthProvider() {
            @Override
            public Task<TokenResult> getAccessToken(boolean forceRefresh) {
                return answer;
            }

            @Override
            public void addTokenListener(AuthTokenListener listener) {
                listeners.add(listener);
            }
        };
    }

    private static TokenSource source(Task<TokenResponse> answer, List<TokenSourceListener> listeners) {
        return new TokenSource() {
            @Override
            public Task<TokenResponse> getToken(boolean forceRefresh) {
                return answer;
            }

            @Override
            public void addTokenListener(TokenSourceListener listener) {
                listeners.add(listener);
            }
        };
    }

    /**
     * Idling the main looper runs callbacks posted to the main thread, so results is complete
     * before the next assertion.
     */
    private void fetch(TokenProvider provider) {
        provider.fetch(false, callback);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Records each delivered token with whether it ran on the main looper. Shutting down and
     * awaiting termination waits for every delivery, and fails the test after five seconds;
     * "fresh@false" means one token, delivered off the main thread.
     */
    private static String onExecutor(TokenProvider provider, Runnable deliver) throws InterruptedException {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        List<String> seen = new ArrayList<>();
        provider.register(executor, token -> seen.add(token + "@" + (Looper.myLooper() == Looper.getMainLooper())));
        deliver.run();
        executor.shutdown();
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        return String.join(",", seen);
    }

    @Test
    public void authProviderTokensAreFetchedAndRegistered() throws InterruptedException {
        DeferredProvider<AuthProvider> deferred = new DeferredProvider<>();
        AuthTokenProvider provider = new AuthTokenProvider(deferred);
        // Asked before the auth provider is supplied, the callback is expected to get a null token
        // rather than an error.
        fetch(provider);

        List<AuthTokenListener> listeners = new ArrayList<>();
        deferred.provide(auth(Tasks.forResult(new TokenResult("abc")), listeners));
        fetch(provider);
        assertEquals(List.of("token:null", "token:abc"), results);

        results.clear();
        // Built on the same listener list, so index 0 stays the listener added when the first
        // provider got its auth provider.
        fetch(new AuthTokenProvider(deferredOf(auth(Tasks.forException(new Exception("denied")), listeners))));
        assertEquals(List.of("error:denied"), results);

        // Only the first provider has an executor listener, so the pushed token must travel from
        // its auth listener to that executor.
        assertEquals("fresh@false", onExecutor(provider, () -> listeners.get(0).onResult(new TokenResult("fresh"))));
    }

    @Test
    public void tokenSourceTokensAreFetchedAndRegistered() throws InterruptedException {
        DeferredProvider<TokenSource> deferred = new DeferredProvider<>();
        TokenRemoteProvider provider = new TokenRemoteProvider(deferred);
        // Same three stages against a TokenSource: null before it is supplied, the token after,
        // the exception message on failure.
        fetch(provider);

        List<TokenSourceListener> listeners = new ArrayList<>();
        deferred.provide(source(Tasks.forResult(new TokenResponse("xyz")), listeners));
        fetch(provider);
        assertEquals(List.of("token:null", "token:xyz"), results);

        results.clear();
        fetch(new TokenRemoteProvider(deferredOf(source(Tasks.forException(new Exception("expired")), listeners))));
        assertEquals(List.of("error:expired"), results);

        // onFinish with a TokenUpdate is the source's push path, and it too must reach the
        // executor off the main thread.
        assertEquals("next@false", onExecutor(provider, () -> listeners.get(0).onFinish(new TokenUpdate("next"))));
    }

    private static <T> DeferredProvider<T> deferredOf(T value) {
        DeferredProvider<T> deferred = new DeferredProvider<>();
        deferred.provide(value);
        return deferred;
    }

    @Test
    public void backgroundInterruptsTheConnectionAndForegroundResumesIt() {
        ConnectionImpl connection = new ConnectionImpl();
        BackgroundStateListener listener = new BackgroundStateListener(new DatabasePlatform(), connection);
        // Going to the background is expected to add the reason app_in_background, and coming back
        // to remove it, leaving no reason at all.
        listener.onBackgroundChanged(true);
        assertEquals(List.of("app_in_background"), new ArrayList<>(connection.interruptReasons));
        listener.onBackgroundChanged(false);
        assertTrue(connection.interruptReasons.isEmpty());
    }
}
