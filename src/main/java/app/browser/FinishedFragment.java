/*
 * Shows finished downloads by binding a RecyclerView to DownloadQueue.history through
 * FinishedVideoAdapter, along with a rate prompt and a banner ad shared with the activity. The
 * context saved in onAttach is the one that every listener and popup built here uses later. As
 * ItemMenuCallback, the fragment shows a per-item popup whose choices MenuItemClickListener
 * handles, and updateEmptyState toggles the no-history view from the adapter's item count.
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

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FinishedVideoAdapter;
import app.callbacks.ItemMenuCallback;
import app.download.DownloadQueue;
import app.model.DownloadItem;
import app.ui.callbacks.AppState;

import com.valdaro.hdvideodownloader.MainActivity;
import com.xloader.HDvideodownloader.R;

public class FinishedFragment extends androidx.fragment.app.Fragment implements ItemMenuCallback
{
    public Context context;
    public FinishedVideoAdapter adapter;
    public View noHistoryView;
    public LinearLayout bannerContainer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Shows the placeholder when the adapter has zero items and hides it otherwise; it needs
     * adapter and noHistoryView, which exist only after onCreateView.
     */
    public final void updateEmptyState(){
        if(adapter.getItemCount()<=0){
            noHistoryView.setVisibility(View.VISIBLE);
        }else{
            noHistoryView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater,ViewGroup viewGroup,Bundle savedInstance){
        View view = layoutInflater.inflate(R.layout.fragment_finished, viewGroup, false);
        ((ImageView)view.findViewById(R.id.fin_settings_img)).setOnClickListener(new SettingsClickListener(this));
        View rateContainer = view.findViewById(R.id.fin_rate_us_container);
        Button rateNowButton = (Button) view.findViewById(R.id.fin_rate_now_btn);
        // The rate prompt appears only after more than two downloads and only while the user has
        // not rated: with totalDownloads 3 and isUserRated false it shows, and with 2 it stays
        // gone.
        if((AppState.totalDownloads > 2)&&(!AppState.isUserRated)){
            rateContainer.setVisibility(View.VISIBLE);
        }else{
            rateContainer.setVisibility(View.GONE);
        }
        rateNowButton.setOnClickListener(new RateClickListener(this,rateContainer));
        bannerContainer = (LinearLayout)view.findViewById(R.id.fin_baner_ad_container);
        // bannerContainer must be assigned before addBannerAd runs, because the ad view is added
        // into it.
        addBannerAd();
        ((TextView)view.findViewById(R.id.finished_top_title)).setText("New Downloads");
        ((ImageView)view.findViewById(R.id.finished_top_feedback_img)).setOnClickListener(new FeedbackClickListener(this));
        noHistoryView = view.findViewById(R.id.fin_no_history_CL);
        view.findViewById(R.id.fin_how_to_download_btn).setOnClickListener(new FinishedTutorialClickListener(this));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.finished_recview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FinishedVideoAdapter(this, DownloadQueue.history);
        recyclerView.setAdapter(adapter);
        updateEmptyState();
        return view;
    }

    @Override
    public void showItemMenu(View view, DownloadItem file)
    {
        PopupMenu menu = new PopupMenu(context, view);
        menu.getMenuInflater().inflate(R.menu.fin_option_layout,menu.getMenu());
        MenuItem openWith = menu.getMenu().findItem(R.id.fin_menu_open_with);
        MenuItem share = menu.getMenu().findItem(R.id.fin_menu_share);
        // On API level 28 exactly, the Open with and Share entries are hidden; every other level
        // shows them.
        if(Build.VERSION.SDK_INT == 28){
            openWith.setVisible(false);
            share.setVisible(false);
        }
        menu.setOnMenuItemClickListener(new MenuItemClickListener(this, file, menu));
        menu.show();
    }

    /**
     * Reuses the single banner view held by MainActivity. A View can have only one parent, so the
     * banner is first removed from its current parent, which is cast to LinearLayout, and then
     * added here. If the activity has no banner yet, it is asked to load one, with this fragment
     * passed in. Any exception, such as a context that is not MainActivity, is printed and
     * ignored.
     */
    public void addBannerAd() {
        try {
            ViewGroup adView = ((MainActivity) context).bannerAdView;
            if (adView != null) {
                if (adView.getParent() != null) {
                    ((LinearLayout) adView.getParent()).removeView(adView);
                }
                bannerContainer.addView(adView);
            } else {
                ((MainActivity) context).loadBannerAd(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
