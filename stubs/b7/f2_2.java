// Stand-in for an ads-SDK internal supplier type (not served).
package b7;

public interface f2_2 {
    Object zza_4();
}
