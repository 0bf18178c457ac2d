/*
 * The defaults describe a blank tab: title "Home", an empty URL, no favicon or thumbnail, and
 * desktop mode off.
 */
package com.valdaro.hdvideodownloader.model.small;

/**
 * What is saved of one tab. The field names are the saved JSON keys.
 */
public class TabsDiskData {

    public String title = "Home";
    public String webpage_url = "";
    public String favicon_url;
    public String thumbnail_img_name;
    public boolean isDesktopMode = false;

    public TabsDiskData() {
    }
}
