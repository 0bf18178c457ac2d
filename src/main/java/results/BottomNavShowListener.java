/*
 * Maps a bottom-bar item id to the screen the activity shows. Slot 0 reuses the current tab's
 * fragment, and the other slots build a new fragment on every selection.
 */
package results;

import app.browser.FinishedFragment;
import app.browser.OldDownloadsFragment;
import app.browser.ProgressFragment;

import com.etebarian.meowbottomnavigation.MeowBottomNavigation;
import com.valdaro.hdvideodownloader.MainActivity;

/**
 * Bottom bar selection: 0 the current browser tab, 1 downloading, 2 downloaded, 3 old downloads.
 */
public class BottomNavShowListener implements MeowBottomNavigation.OnShowListener {
    public final MainActivity activity;

    public BottomNavShowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowItem(MeowBottomNavigation.Model item) {
        // Ids outside 0 to 3 match no case and leave the screen unchanged.
        switch (item.getId()) {
            case 0:
                // The tab's existing fragment is shown again, so its loaded page is kept.
                activity.showFragment(activity.currentTab.getFragment());
                break;
            case 1:
                // A new fragment on each selection, so no fragment state carries over from the
                // last visit.
                activity.showFragment(new ProgressFragment());
                break;
            case 2:
                activity.showFragment(new FinishedFragment());
                break;
            case 3:
                activity.showFragment(new OldDownloadsFragment());
                break;
        }
    }
}
