// Stand-in for an ads-SDK internal flag holder (not served): v.u supplies the flag source.
package v6;

public final class rb_2 {
    public static final rb_2 v = new rb_2();
    public final Source u = new Source();

    public static final class Source {
        public Object zza() {
            return new sb_2();
        }
    }
}
