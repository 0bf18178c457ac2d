// Stand-in for an ads-SDK internal flag config (not served).
package b7;

public class g2_2 {
}
