// Stand-in for AdMob's internal component source (not served).
package adsinternal;

public interface ComponentSource {
    Component[] getComponents();
}
