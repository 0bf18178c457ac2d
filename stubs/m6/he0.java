// Stand-in for an AdMob internal task (not served); v() is its step.
package m6;

public class he0 {
    public void v() {
    }
}
