// Stand-in for the ad SDK's adapter context (not served).
package adcore;

public class AdContext {
}
