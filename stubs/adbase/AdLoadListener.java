// Stand-in for the ad SDK's load listener (not served); the adapter code calls none of its members.
package adbase;

public interface AdLoadListener {
}
