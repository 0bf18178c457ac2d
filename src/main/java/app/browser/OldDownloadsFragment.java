/*
 * Builds the old downloads screen. onAttach keeps the context. onCreateView inflates the layout,
 * wires the header buttons, shows or hides a rating prompt, attaches the activity's shared banner
 * and fills a RecyclerView from the shared download list. Row menus come back through
 * showItemMenu, which builds a popup for one item and hands its clicks to
 * FinishedItemMenuListener. Most steps read the context saved in onAttach, so attach must come
 * before view creation.
 */
package app.browser;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdaro.hdvideodownloader.MainActivity;
import com.xloader.HDvideodownloader.R;

import app.ui.callbacks.AppState;
import app.callbacks.ItemMenuCallback;
import downloads.DownloadStatus;
import androidx.appcompat.widget.PopupMenu;
import app.model.DownloadItem;
import app.adapters.FinishedVideoAdapter;

/**
 * Lists finished downloads from the shared DownloadStatus.downloads. An empty-state view
 * replaces the list when there are no items.
 */
public class OldDownloadsFragment extends Fragment implements
        ItemMenuCallback {

    /**
     * Set in onAttach. The listeners, the adapter and the popup menu all read it, so it is null
     * before attach.
     */
    public Context context;

    /**
     * Recreated on every onCreateView over the shared DownloadStatus.downloads list, and null
     * before the first view.
     */
    public FinishedVideoAdapter adapter;

    /**
     * Found in onCreateView, and null until then.
     */
    public View emptyView;

    /**
     * Looked up before the banner code runs, since the banner view is added to it.
     */
    public LinearLayout adContainer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept as a plain Context. onCreateView later casts it to MainActivity to reach the
        // banner.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                                       ViewGroup container,
                                       Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_finished, container, false);

        // settings image
        ImageView settings = root.findViewById(R.id.fin_settings_img);
        // Settings is opened by the host activity, not by this fragment.
        settings.setOnClickListener(new OldDownloadsSettingsClickListener(OldDownloadsFragment.this));

        // rate us
        View rateContainer = root.findViewById(R.id.fin_rate_us_container);
        Button rateBtn = root.findViewById(R.id.fin_rate_now_btn);
        // The prompt shows only when totalDownloads is above 2 (3 or more) and isUserRated is false.
        // A low rating in RatingDialogListener sets isUserRated, which hides the prompt from then
        // on.
        if (AppState.totalDownloads > 2 && !AppState.isUserRated) {
            rateContainer.setVisibility(View.VISIBLE);
        } else {
            rateContainer.setVisibility(View.GONE);
        }
        rateBtn.setOnClickListener(new RateNowClickListener(this, rateContainer));

        // ad loading.
        adContainer = root.findViewById(R.id.fin_baner_ad_container);
        // Any failure in the banner steps, including a ClassCastException, is caught and printed,
        // so the screen still builds without an ad.
        try {
            ViewGroup adView = ((MainActivity) context).bannerAdView;
            // The banner is one view held by MainActivity. It is detached from its current parent
            // first, because addView throws if the view already has a parent.
            if (adView != null) {
                if (adView.getParent() != null) {
                    ((LinearLayout) adView.getParent()).removeView(adView);
                }
                // With no banner yet, the activity is asked to load one for this fragment. A host
                // that isn't MainActivity, or a parent that isn't a LinearLayout, ends in the
                // catch.
                adContainer.addView(adView);
            } else {
                ((MainActivity) context).loadBannerAd(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // top title.
        TextView tmpDlHistoryTv = root.findViewById(R.id.finished_top_title);
        // The title is set in code to a fixed English string, replacing whatever the layout holds.
        tmpDlHistoryTv.setText("Old Downloads");

        // Feedback imageview.
        ImageView feedbackImg = root.findViewById(R.id.finished_top_feedback_img);
        feedbackImg.setOnClickListener(new OldDownloadsFeedbackClickListener(this));

        emptyView = root.findViewById(R.id.fin_no_history_CL);
        Button howToDownloadBtn = root.findViewById(R.id.fin_how_to_download_btn);
        howToDownloadBtn.setOnClickListener(new ItemActionListener(this, 0));

        RecyclerView finishedRv = root.findViewById(R.id.finished_recview);

        // LinearLayoutManager(context) lays the rows out vertically by default.
        finishedRv.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is given the shared downloads list.
        adapter = new FinishedVideoAdapter(this, DownloadStatus.downloads);
        finishedRv.setAdapter(adapter);

        // The empty state is decided from the item count when the view is created.
        if (adapter.getItemCount() <= 0) {
            // For example, an empty downloads list gives a count of 0, so the empty view is shown.
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        return root;
    }

    @Override
    public void showItemMenu(View view, DownloadItem item) {
        // The context must be non-null here, so this only works while the fragment is attached.
        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.getMenuInflater().inflate(R.menu.fin_option_layout, popupMenu.getMenu());
        // Both items are hidden only when SDK_INT is exactly 28.
        MenuItem openWithItem = popupMenu.getMenu().findItem(R.id.fin_menu_open_with);
        MenuItem shareItem = popupMenu.getMenu().findItem(R.id.fin_menu_share);
        // On every other API level, such as 27 or 29, both items stay visible.
        if (android.os.Build.VERSION.SDK_INT == 28) {
            openWithItem.setVisible(false);
            shareItem.setVisible(false);
        }
        // The listener closes this menu after any selection.
        popupMenu.setOnMenuItemClickListener(new FinishedItemMenuListener(this, item, popupMenu));
        popupMenu.show();
    }
}
