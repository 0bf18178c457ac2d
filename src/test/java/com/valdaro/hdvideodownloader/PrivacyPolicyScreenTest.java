/*
 * Builds the privacy policy activity through its whole lifecycle, then uses Robolectric's WebView
 * shadow to check what it shows: the activity's own HTML string, loaded as text/html, with
 * JavaScript off and a WebViewClient set.
 */
package com.valdaro.hdvideodownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.xloader.HDvideodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The privacy policy screen shows its own HTML with scripts off. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyScreenTest {
    @Test
    public void showsTheEmbeddedPolicyWithoutJavaScript() {
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView web = policy.findViewById(R.id.pp_webview);
        // The shadow keeps only the last loadDataWithBaseURL call, so any later load of other data
        // would make the two data assertions fail.
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals(policy.privacyPolicyHtml, loaded.data);
        assertTrue(loaded.data.contains("<title>Privacy Policy</title>"));
        assertEquals("text/html", loaded.mimeType);
        assertFalse(web.getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(web).getWebViewClient());
    }
}
