/*
 * Click handler for a tab's how-to-download control. It only builds the intent and lets the tab
 * fragment start it.
 */
package app.browser;

import android.content.Intent;
import android.view.View;

import com.valdaro.hdvideodownloader.TutorialActivity;

/**
 * Opens TutorialActivity using the fragment's stored context as the intent's source.
 */
public final class HowToDownloadClickListener implements View.OnClickListener {

    public final BrowserTabFragment fragment;

    public HowToDownloadClickListener(BrowserTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The fragment's context field must be set by the time of the tap.
        fragment.startActivity(new Intent(fragment.context, TutorialActivity.class));
    }
}
