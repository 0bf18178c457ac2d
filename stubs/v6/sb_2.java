// Stand-in for an ads-SDK internal flag source (not served): the flag is off here.
package v6;

public final class sb_2 {
    public Object zza() {
        return Boolean.FALSE;
    }
}
