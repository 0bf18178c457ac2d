// Stand-in for the ad SDK's request type (not served): the ad unit id and the request id.
package adapi;

public class AdRequest2 {
    public final String adUnitId;
    public final String id;

    public AdRequest2(String adUnitId, String id) {
        this.adUnitId = adUnitId;
        this.id = id;
    }
}
