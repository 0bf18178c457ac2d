/*
 * Click handler that opens FeedbackActivity from the finished-downloads screen, using the
 * fragment's stored context for the Intent and the fragment itself to start it.
 */
package app.browser;

import android.content.Intent;
import android.view.View;

import com.valdaro.hdvideodownloader.FeedbackActivity;

import java.util.Objects;

public final class FeedbackClickListener implements View.OnClickListener {
    public final FinishedFragment fragment;
    public FeedbackClickListener(FinishedFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FinishedFragment fragment = this.fragment;
        Objects.requireNonNull(fragment);
        fragment.startActivity(new Intent(fragment.context, FeedbackActivity.class));
    }
}
