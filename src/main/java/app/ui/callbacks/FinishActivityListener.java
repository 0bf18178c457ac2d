/*
 * Finishes the history/bookmark screen when the bound view is clicked.
 */
package app.ui.callbacks;

import android.view.View;

import com.valdaro.hdvideodownloader.HistoryBookmarkActivity;

public class FinishActivityListener implements View.OnClickListener {
    public final HistoryBookmarkActivity activity;
    public FinishActivityListener(HistoryBookmarkActivity activity) { this.activity = activity; }
    @Override public void onClick(View v) { activity.finish(); }
}
