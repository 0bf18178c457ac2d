// Stand-in for an AdMob internal config request (not served): the request value u and its info v.
package m6;

public class dl0 {
    public final String u;
    public final Info v;

    public dl0(String u, Info v) {
        this.u = u;
        this.v = v;
    }

    public static class Info {
        public final String u;

        public Info(String u) {
            this.u = u;
        }
    }
}
