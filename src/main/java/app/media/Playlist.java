/*
 * Mutable container filled while parsing a playlist. Segments keep list order, and the helper
 * methods read URLs by position.
 */
package app.media;

import java.util.ArrayList;

import media.Segment;

/**
 * A parsed HLS media playlist. key and iv are set for AES-128 lists (iv null when the list gives
 * none); mediaSequence is the EXT-X-MEDIA-SEQUENCE of the first segment.
 */
public class Playlist {
    public String id;
    public ArrayList<Segment> segments = new ArrayList<>();
    public byte[] key;
    public byte[] iv;
    public int mediaSequence;
    public String extension;

    public Playlist(String id) {
        this.id = id;
    }

    public int segmentCount() {
        return segments.size();
    }

    public String segmentUrl(int index) {
        // index must be 0 to segmentCount() - 1, or ArrayList throws IndexOutOfBoundsException.
        return segments.get(index).url;
    }

    /** The first segment's URL, or "" when there is none. */
    public String firstSegmentUrl() {
        return segments.isEmpty() ? "" : segments.get(0).url;
    }
}
