// Stand-in for an AdMob internal request (not served): its failure goes to the listener d.c.
package m6;

public class xf1 {
    public final Owner d;

    public xf1(Owner d) {
        this.d = d;
    }

    public static class Owner {
        public final Listener c;

        public Owner(Listener c) {
            this.c = c;
        }
    }

    public interface Listener {
        void c(z31 error);
    }
}
