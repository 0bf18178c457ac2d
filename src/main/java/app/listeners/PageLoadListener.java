package app.listeners;

/** Marker for the browser tab that started a fetcher (M3u8Fetcher casts it back for variants). */
public interface PageLoadListener {
}
