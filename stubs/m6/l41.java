// Stand-in for an AdMob internal delivery (not served): value a handed to the receiver b.a.
package m6;

public class l41 {
    public final Object a;
    public final Target b;

    public l41(Object a, Target b) {
        this.a = a;
        this.b = b;
    }

    public static class Target {
        public final Receiver a;

        public Target(Receiver a) {
            this.a = a;
        }
    }

    public interface Receiver {
        void a(Object value);
    }
}
