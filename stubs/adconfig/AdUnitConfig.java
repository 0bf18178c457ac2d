// Stand-in for the ad SDK's per-unit config (not served).
package adconfig;

public class AdUnitConfig {
}
