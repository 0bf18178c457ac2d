/*
 * Pulls media URLs out of HTML snippets sent by page script. Parsing runs on the JavaScript
 * thread, and only the hand-off to the tab is posted to the WebView's thread.
 */
package app.bridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.browser.BrowserTabFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The page's "VideoInfoJSI" interface. The tab's scan timer hands it the outerHTML of every video
 * element; each src found (on the video or its source children) goes to handleMediaUrl on the UI
 * thread.
 */
public class VideoInfoBridge {
    /**
     * Matches a src attribute preceded by whitespace, in single or double quotes, and group 1 is
     * the value. For example, ' src="a.mp4"' yields a.mp4. Unquoted values don't match.
     */
    public static final Pattern SRC = Pattern.compile("\\ssrc\\s*=\\s*[\"']([^\"']*)[\"']");
    public final BrowserTabFragment fragment;

    public VideoInfoBridge(BrowserTabFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Called by the page on the WebView's JavaScript thread.
     */
    @JavascriptInterface
    public void showVideoHTML(String[] outerHtml) {
        // The WebView is read once, so every post from this call goes to the same view.
        WebView webView = fragment.webView;
        // A torn-down tab (releaseResources) has no WebView left to post to.
        if (outerHtml == null || webView == null) {
            return;
        }
        for (String html : outerHtml) {
            if (html == null) {
                continue;
            }
            Matcher matcher = SRC.matcher(html);
            // Each match is posted separately, so a src that appears twice reaches handleMediaUrl
            // twice.
            while (matcher.find()) {
                // outerHTML escapes '&' in attribute values.
                final String src = matcher.group(1).replace("&amp;", "&");
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        fragment.handleMediaUrl(src);
                    }
                });
            }
        }
    }
}
