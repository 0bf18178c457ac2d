/*
 * Record of a visited or bookmarked page, stamped with the current time when constructed, with
 * helpers to take its host and to build a favicon image address for any host.
 */
package com.valdaro.hdvideodownloader.model.small;

import android.net.Uri;

/**
 * One history entry or bookmark. The field names are the saved JSON keys.
 */
public class HistoryBookmarkModel {

    public String title;
    public String webpage_url;
    public long last_visited;

    public HistoryBookmarkModel(String title, String url) {
        this.title = title;
        this.webpage_url = url;
        this.last_visited = System.currentTimeMillis();
    }

    /**
     * The host of webpage_url, or "" when there is none.
     */
    public String getHost() {
        // Uri.parse does not validate, so a malformed or relative webpage_url typically yields a
        // null host, which becomes "". A null webpage_url makes parse throw, which the catch also
        // turns into "".
        try {
            String host = Uri.parse(webpage_url).getHost();
            return host == null ? "" : host;
        } catch (Exception e) {
            return "";
        }
    }

    public String getFaviconUrl(String host) {
        return "https://t2.gstatic.com/faviconV2?client=SOCIAL&type=FAVICON&fallback_opts=TYPE,SIZE,URL&url=http://" + host + "&size=128";
    }
}
