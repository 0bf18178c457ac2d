// Stand-in for an AdMob internal error value (not served): a code with two optional details.
package m6;

public class z31 {
    public final int code;
    public final Object first;
    public final Object second;

    public z31(int code, Object first, Object second) {
        this.code = code;
        this.first = first;
        this.second = second;
    }

    public static z31 z(int code, Object first, Object second) {
        return new z31(code, first, second);
    }
}
