// Stand-in for the ad SDK's "ad loaded" callback (not served).
package adapi;

public interface AdLoadedCallback {
    void onAdLoaded();
}
