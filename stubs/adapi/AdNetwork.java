// Stand-in for the ad network behind the adapter jobs (not served). As on a machine with no ad
// network, every load is "no fill"; only a test's own call to serveBlankAds(true) makes loads
// succeed with a blank ad.
package adapi;

public final class AdNetwork {
    private static volatile boolean serveBlankAds;

    private AdNetwork() {
    }

    public static void serveBlankAds(boolean serve) {
        serveBlankAds = serve;
    }

    // Reports a loaded (blank) ad to the callback, or nothing when there is no fill.
    public static void load(AdLoadedCallback callback) {
        if (serveBlankAds) {
            callback.onAdLoaded();
        }
    }
}
