/*
 * Checks that AdManager records a job under the ad unit id only after an ad actually loads. With
 * no fill, a load and a show store nothing. After a successful load, the LoadAdJob is stored, and
 * a later show replaces it with a ShowAdJob under the same key. AdNetwork.serveBlankAds turns fill
 * on, and noFillAgain turns it off after each test so no other test inherits it.
 */
package app.ads;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import adapi.AdNetwork;
import adapi.AdRequest2;
import adconfig.AdUnitConfig;
import adcore.AdContext;
import adcore.AdLoadListener;
import adcore.AdShowListener;
import adjob.LoadAdJob;
import adjob.ShowAdJob;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void noFillAgain() {
        AdNetwork.serveBlankAds(false);
    }

    @Test
    public void jobsAreRecordedUnderTheAdUnitIdOnlyOnceAnAdLoads() {
        AdManager manager = new AdManager(new AdContext());
        AdUnitConfig config = new AdUnitConfig();
        // The cache entry under unit-1 is the config that both recorded jobs must carry.
        manager.adCache.entries.put("unit-1", config);
        AdRequest2 request = new AdRequest2("unit-1", "request-1");

        manager.loadAd(context, request, new AdLoadListener() { });
        manager.showAd(context, request, new AdShowListener() { });
        // The jobs complete on the main looper, so idle runs them before the map is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no fill records nothing", manager.loadedAds.isEmpty());

        AdNetwork.serveBlankAds(true);
        manager.loadAd(context, request, new AdLoadListener() { });
        shadowOf(Looper.getMainLooper()).idle();
        LoadAdJob loaded = (LoadAdJob) manager.loadedAds.get("unit-1");
        assertSame(config, loaded.config);
        assertSame(request, loaded.request);

        manager.showAd(context, request, new AdShowListener() { });
        shadowOf(Looper.getMainLooper()).idle();
        ShowAdJob shown = (ShowAdJob) manager.loadedAds.get("unit-1");
        assertSame(config, shown.config);
    }
}
