// Stand-in for AdMob's internal javascript event handler (not served).
package adsinternal;

public interface EventHandler {
}
