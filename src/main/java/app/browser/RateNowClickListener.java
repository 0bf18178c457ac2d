/*
 * Opens the app's Play Store page when clicked, records the click time in AppState and hides the
 * given container.
 */
package app.browser;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ui.callbacks.AppState;

public class RateNowClickListener implements View.OnClickListener {

    public final OldDownloadsFragment fragment;
    public final View container;

    public RateNowClickListener(OldDownloadsFragment fragment, View container) {
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID"));
            fragment.context.startActivity(intent);
            // Remember when the store page was opened.
            AppState.rateClickTimeMillis = System.currentTimeMillis();
            // The time is stored and the container hidden only after startActivity returns; if no
            // activity handles the intent, the exception skips both.
            container.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }
}
