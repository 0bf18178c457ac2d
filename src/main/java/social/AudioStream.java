/*
 * A plain holder for one audio stream's duration, byte size, URL and id.
 */
package social;

/** An audio-only stream found on a social page; duration in milliseconds. */
public class AudioStream {
    public int duration;
    public long size;
    public String url;
    public String id;

    public AudioStream(int duration, long size, String url, String id) {
        this.duration = duration;
        this.size = size;
        this.url = url;
        this.id = id;
    }
}
