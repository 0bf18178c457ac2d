/*
 * Settings root that creates both sub-objects in its constructor, so code reading
 * browserSettingsModel or downloadSettingsModel on a freshly built instance never meets null.
 */
package com.valdaro.hdvideodownloader.model.small;

/**
 * The app settings, saved as one JSON object. The field names are the saved JSON keys; Gson keeps
 * these defaults for keys that are missing.
 */
public class SettingsModel {

    public BrowserSettingsModel browserSettingsModel;
    public DownloadSettingsModel downloadSettingsModel;

    public SettingsModel() {
        browserSettingsModel = new BrowserSettingsModel();
        downloadSettingsModel = new DownloadSettingsModel();
    }

    public static class BrowserSettingsModel {
        /**
         * The boolean switches default to on, and the three index settings default to their first
         * option, 0.
         */
        public boolean isHarmfulBlocker = true;
        public boolean isSafeBrowsing = true;
        /**
         * 0 allow, 1 block third-party, otherwise block.
         */
        public int cookiesPrefIndex = 0;
        /**
         * 0..2
         */
        public int searchEngineIndex = 0;
        /**
         * 0..2
         */
        public int wevVideoPlayerFSOrientation_index = 0;
    }

    public static class DownloadSettingsModel {
        public boolean hideShortVideos = true;
    }
}
