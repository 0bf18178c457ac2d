/*
 * Mutable shortcut record. The two-argument constructor sets only title and url, leaving
 * favicon_link null and last_opened 0 until setFavicon_link and updateLastOpened are called; the
 * empty constructor leaves every field unset.
 */
package com.valdaro.hdvideodownloader.model.small;

/**
 * One home-screen shortcut. The field names are the saved JSON keys.
 */
public class ShortCutModel {

    public String title;
    public String url;
    public String favicon_link;
    public long last_opened;

    public ShortCutModel() {
    }

    public ShortCutModel(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public void setFavicon_link(String favicon_link) {
        this.favicon_link = favicon_link;
    }

    public void updateLastOpened() {
        this.last_opened = System.currentTimeMillis();
    }
}
