package app.callbacks;

/**
 * Marks the activity that hosts browser tabs. BrowserTabFragment casts it to MainActivity to
 * announce found videos.
 */
public interface ActivityCallbacks {
}
