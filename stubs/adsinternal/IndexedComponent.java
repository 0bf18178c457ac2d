// Stand-in for AdMob's internal component by index (not served).
package adsinternal;

public class IndexedComponent implements Component {
    public final int index;

    public IndexedComponent(int index) {
        this.index = index;
    }
}
