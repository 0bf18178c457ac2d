/*
 * A single click listener type serves two unrelated views: kind picks the action, and owner is
 * cast to match it.
 */
package app.ui.callbacks;

import android.view.View;

import app.adapters.TabsAdapter;

import com.valdaro.hdvideodownloader.FeedbackActivity;

public final class IndexedClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public IndexedClickListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // kind 0 needs owner to be a FeedbackActivity and acts as a back press; any other kind
        // needs a TabsAdapter.TabViewHolder, or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                FeedbackActivity activity = (FeedbackActivity) owner;
                activity.onBackPressed();
                break;
            default:
                TabsAdapter.TabViewHolder holder = (TabsAdapter.TabViewHolder) owner;
                // Passes -1 and the tab's position in the adapter's list; indexOf yields -1 when
                // the tab is no longer in it.
                holder.adapter.activity.finishWithTabIndex(-1, holder.adapter.tabs.indexOf(holder.tab));
                break;
        }
    }
}
