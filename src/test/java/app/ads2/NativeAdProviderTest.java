/*
 * Checks that NativeAdProvider records its jobs under the request id, not the unit id, and only
 * after an ad loads. With no fill, nothing is stored. A load stores an AdLoader holding the cached
 * holder and the request, and a later show replaces it with an AdPresenter under the same key. The
 * jobs run on TaskRunner instead of the main looper, so each step waits in drainRunner before
 * checking.
 */
package app.ads2;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import adapi.AdNetwork;
import adapi.AdRequest2;
import adbase.AdContext;
import adbase.AdLoadListener;
import adbase.AdShowListener;
import adstore.AdHolder;
import adunits.AdLoader;
import adunits.AdPresenter;
import threading.TaskRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void noFillAgain() {
        AdNetwork.serveBlankAds(false);
    }

    // The runner keeps task order, so a latch posted after the jobs opens once they have run.
    private static void drainRunner() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        TaskRunner.execute(done::countDown);
        // Fails the test if the runner has not reached the latch within 5 seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void loadersAreRecordedUnderTheRequestIdOnlyOnceAnAdLoads() throws InterruptedException {
        NativeAdProvider provider = new NativeAdProvider(new AdContext());
        AdHolder holder = new AdHolder();
        // The holder is keyed by request id, and the recorded jobs must carry this very object.
        provider.cache.map.put("request-1", holder);
        AdRequest2 request = new AdRequest2("unit-1", "request-1");

        provider.loadAd(context, request, new AdLoadListener() { });
        provider.showAd(context, request, new AdShowListener() { });
        drainRunner();
        assertTrue("no fill records nothing", provider.loadedAds.isEmpty());

        AdNetwork.serveBlankAds(true);
        provider.loadAd(context, request, new AdLoadListener() { });
        drainRunner();
        AdLoader loader = (AdLoader) provider.loadedAds.get("request-1");
        assertSame(holder, loader.holder);
        assertSame(request, loader.request);

        provider.showAd(context, request, new AdShowListener() { });
        drainRunner();
        AdPresenter presenter = (AdPresenter) provider.loadedAds.get("request-1");
        assertSame(holder, presenter.holder);
    }
}
