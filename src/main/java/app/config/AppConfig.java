/*
 * Holds fixed tables of search engines and full-screen orientations and resolves the saved
 * settings indices against them. The get methods read SettingsStore on every call, so they follow
 * the current settings. The name helpers take any index directly, for listing the choices.
 */
package app.config;

import android.content.pm.ActivityInfo;

import app.storage.SettingsStore;

/**
 * The browser's choices picked by index in the settings: three search engines
 * (browserSettingsModel.searchEngineIndex) and three full-screen video orientations
 * (browserSettingsModel.wevVideoPlayerFSOrientation_index).
 */
public class AppConfig {

    public static class SearchEngine {
        public final String name;
        /**
         * The query is appended to this.
         */
        public final String url;

        public SearchEngine(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }

    public static class PlayerOrientation {
        public final String title;
        /**
         * An ActivityInfo.SCREEN_ORIENTATION_* value.
         */
        public final int orientation;

        public PlayerOrientation(String title, int orientation) {
            this.title = title;
            this.orientation = orientation;
        }
    }

    /**
     * Order matters, because the saved searchEngineIndex points into this array: 0 is Google, 1
     * Bing and 2 DuckDuckGo. Reordering would change every saved choice.
     */
    public static final SearchEngine[] SEARCH_ENGINES = {
            new SearchEngine("Google", "https://www.google.com/search?q="),
            new SearchEngine("Bing", "https://www.bing.com/search?q="),
            new SearchEngine("DuckDuckGo", "https://duckduckgo.com/?q=")
    };

    /**
     * Index 0 is landscape, 1 portrait and 2 auto rotate, matching the saved orientation index.
     * All three follow the sensor within their range.
     */
    public static final PlayerOrientation[] ORIENTATIONS = {
            new PlayerOrientation("Landscape", ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE),
            new PlayerOrientation("Portrait", ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT),
            new PlayerOrientation("Auto rotate", ActivityInfo.SCREEN_ORIENTATION_SENSOR)
    };

    public static String getSearchEngineName(int index) {
        // Valid indices are 0 to 2. Any other value throws ArrayIndexOutOfBoundsException.
        return SEARCH_ENGINES[index].name;
    }

    public static String getOrientationName(int index) {
        return ORIENTATIONS[index].title;
    }

    /**
     * The search engine chosen in the settings.
     */
    public static SearchEngine getSearchEngine() {
        // With a saved index of 1 this returns the Bing entry, and its url followed by a query
        // forms the search address.
        return SEARCH_ENGINES[SettingsStore.settings.browserSettingsModel.searchEngineIndex];
    }

    /**
     * The full-screen video orientation chosen in the settings.
     */
    public static PlayerOrientation getPlayerOrientation() {
        return ORIENTATIONS[SettingsStore.settings.browserSettingsModel.wevVideoPlayerFSOrientation_index];
    }
}
