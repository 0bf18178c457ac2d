// Stand-in for an ads-SDK internal flag registry (not served): b is its config.
package b7;

public final class h2_2 {
    public static final g2_2 b = new g2_2();

    private h2_2() {
    }
}
