/*
 * Fragment listing the download progress queue. It wires a RecyclerView to a ProgressAdapter and
 * shows an empty-state panel when the adapter has no rows. The host activity, cast to MainActivity
 * in onAttach, supplies a shared banner ad view and opens settings. Row-level callbacks refresh
 * the empty state and then notify the adapter for a single position, so onCreateView must have run
 * before they arrive.
 */
package app.browser;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.adapters.ProgressAdapter;
import listeners.ProgressHost;

import com.valdaro.hdvideodownloader.MainActivity;
import com.xloader.HDvideodownloader.R;

import java.util.Objects;

public class ProgressFragment extends Fragment implements ProgressHost {
    public static final int ZERO=0;
    public MainActivity activity;
    public LinearLayout adContainer;
    public ProgressAdapter adapter;
    public View emptyView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach (context);
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate (R.layout.fragment_progress, container, false);
        ImageView settingsBtn = rootView.findViewById (R.id.pro_settings_img);
        settingsBtn.setOnClickListener (new ProgressSettingsClickListener (this));
        adContainer = rootView.findViewById (R.id.pro_baner_ad_container);
        // The ad is attached before the list is set up; a failure there is swallowed and leaves
        // the container empty.
        attachBannerAd ();

        emptyView = rootView.findViewById (R.id.pro_no_history_CL);
        Button howToDownload = rootView.findViewById (R.id.pro_how_to_download_btn);
        howToDownload.setOnClickListener (new DialogActionListener (this, 0));

        ImageView feedback = rootView.findViewById (R.id.progress_top_feedback_img);
        RecyclerView recyclerView = rootView.findViewById (R.id.progress_recview);
        recyclerView.setLayoutManager (new LinearLayoutManager (activity));
        ((SimpleItemAnimator) Objects.requireNonNull (recyclerView.getItemAnimator ())).setSupportsChangeAnimations (false);
        adapter = new ProgressAdapter (this);
        recyclerView.setAdapter (adapter);
        feedback.setOnClickListener (new RatingDialogListener (this, 0));
        // Run once after the adapter is set, so an empty queue shows the panel right away.
        updateEmptyState ();


        return rootView;
    }

    /**
     * Called right after a row was removed from the queue. Negative positions only refresh the
     * empty state and skip the adapter notification.
     */
    public void onItemRemoved(int position) {
        updateEmptyState ();
        if (adapter != null && position >= ZERO) {
            adapter.notifyItemRangeRemoved (position, 1);
        }
    }


    /**
     * Negative positions only refresh the empty state; otherwise exactly one row at the position
     * is marked changed.
     */
    public void onItemChanged(int position) {
        updateEmptyState ();
        if (adapter != null && position >= ZERO) {
            adapter.notifyItemRangeChanged (position, 1);
        }
    }

    /**
     * Dereferences both adapter and emptyView, so it is only valid after onCreateView has assigned
     * them.
     */
    public final void updateEmptyState() {
        if (adapter.getItemCount () <= 0) {
            emptyView.setVisibility (View.VISIBLE);
        } else {
            emptyView.setVisibility (View.GONE);
        }
    }

    /**
     * The activity keeps one banner view that several screens reuse. It is detached from its
     * current parent first, because addView throws IllegalStateException for a view that already
     * has a parent; that parent is cast to LinearLayout. With no banner yet, the activity is asked
     * to load one for this fragment.
     */
    public void attachBannerAd()  {
        try {
            ViewGroup adView = activity.bannerAdView;
            if (adView != null) {
                LinearLayout parent = (LinearLayout) adView.getParent();
                if (parent != null) parent.removeView(adView);
                adContainer.addView(adView);
            } else {
                activity.loadBannerAd(this);
            }
        } catch (Exception e) {
        }

    }
}
