// Stand-in for AdMob's internal value consumer (not served).
package adsinternal;

public interface ValueConsumer {
    void accept(Object value);
}
