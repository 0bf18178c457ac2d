/*
 * Binds the feedback layout's views into public fields and gives each view a listener built with
 * this activity. Those listeners can then reach the fields and call setPageUrlVisible. The lookups
 * in onCreate come before the listeners are registered, because each listener is attached to a
 * field those lookups fill.
 */
package com.valdaro.hdvideodownloader;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.callbacks.DownloadIssueToastListener;
import app.ui.callbacks.FeedbackPrimaryCheckListener;
import app.ui.callbacks.FeedbackSecondaryCheckListener;
import app.ui.callbacks.FeedbackSubmitListener;
import app.ui.callbacks.IndexedClickListener;

import com.xloader.HDvideodownloader.R;

import androidx.appcompat.app.AppCompatActivity;

public class FeedbackActivity extends AppCompatActivity {
    /**
     * Passed as the index to the feedback image's IndexedClickListener.
     */
    public static final int DEFAULT_VALUE = 0;

    public ImageView feedbackImage;
    public CheckBox noVideoCheckBox, downloadFailedCheckBox, requestSiteCheckBox;
    public EditText feedbackEditText;
    public Button sendButton;
    public TextView pageUrlLabel;
    public EditText pageUrlEditText;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_feedback);

        feedbackImage = findViewById(R.id.feed_back_img);
        noVideoCheckBox = findViewById(R.id.feed_no_video_cb);
        downloadFailedCheckBox = findViewById(R.id.feed_download_failed_cb);
        requestSiteCheckBox = findViewById(R.id.feed_request_site_cb);
        feedbackEditText = findViewById(R.id.feed_et);
        sendButton = findViewById(R.id.feed_send_btn);
        pageUrlLabel = findViewById(R.id.feed_pageurl_tv);
        pageUrlEditText = findViewById(R.id.feed_pageurl_et);

        // Each check box gets a different listener class, and every listener receives this
        // activity.
        downloadFailedCheckBox.setOnCheckedChangeListener(new DownloadIssueToastListener(this));
        feedbackImage.setOnClickListener(new IndexedClickListener(this, DEFAULT_VALUE));
        noVideoCheckBox.setOnCheckedChangeListener(new FeedbackPrimaryCheckListener(this));
        requestSiteCheckBox.setOnCheckedChangeListener(new FeedbackSecondaryCheckListener(this));
        sendButton.setOnClickListener(new FeedbackSubmitListener(this));
    }

    /**
     * Keeps the page-URL label and its field in step, showing or hiding both. Hiding uses GONE
     * rather than INVISIBLE, so the pair takes no layout space while hidden.
     */
    public final void setPageUrlVisible(boolean z) {
        if (z) {
            pageUrlLabel.setVisibility(View.VISIBLE);
            pageUrlEditText.setVisibility(View.VISIBLE);
            return;
        }
        pageUrlLabel.setVisibility(View.GONE);
        pageUrlEditText.setVisibility(View.GONE);
    }
}
