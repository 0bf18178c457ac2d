// Stand-in for AdMob's internal host of javascript event handlers (not served).
package adsinternal;

public interface HandlerHost {
    void removeHandler(String name, EventHandler handler);
}
