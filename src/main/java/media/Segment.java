/*
 * A plain pair with public mutable fields and no checks.
 */
package media;

/** One media segment of an HLS playlist: its EXTINF duration in seconds and its full URL. */
public class Segment {
    public float duration;
    public String url;

    public Segment(float duration, String url) {
        this.duration = duration;
        this.url = url;
    }
}
