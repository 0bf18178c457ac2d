// Stand-in for the ad SDK's per-request ad holder (not served).
package adstore;

public class AdHolder {
}
