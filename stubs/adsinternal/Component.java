// Stand-in for AdMob's internal component type (not served).
package adsinternal;

public interface Component {
}
