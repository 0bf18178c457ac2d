// Stand-in for the ad SDK's adapter context (not served).
package adbase;

public class AdContext {
}
