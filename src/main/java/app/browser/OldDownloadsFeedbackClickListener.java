/*
 * Opens the feedback activity from the old downloads list. The fragment supplies both the intent's
 * context and the startActivity call.
 */
package app.browser;

import android.content.Intent;
import android.view.View;

import com.valdaro.hdvideodownloader.FeedbackActivity;

import java.util.Objects;

public final class OldDownloadsFeedbackClickListener implements View.OnClickListener {

    public final OldDownloadsFragment fragment;

    public OldDownloadsFeedbackClickListener(OldDownloadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        OldDownloadsFragment fragment = this.fragment;
        // A null fragment throws here, before the Intent is built.
        Objects.requireNonNull(fragment);
        // context is set in onAttach, so this only works after the fragment is attached.
        Intent intent = new Intent(fragment.context, FeedbackActivity.class);
        // Fragment.startActivity throws IllegalStateException if the fragment is no longer
        // attached to an activity.
        fragment.startActivity(intent);
    }
}
