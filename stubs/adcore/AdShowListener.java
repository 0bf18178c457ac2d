// Stand-in for the ad SDK's show listener (not served); the adapter code calls none of its members.
package adcore;

public interface AdShowListener {
}
