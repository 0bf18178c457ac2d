/*
 * Pairs a tab's saved disk data with its fragment, which is created at once for new tabs and left
 * null for restored ones. The thumbnail name is made on first use and written back into data so it
 * stays the same, and detach removes that file when the tab goes.
 */
package tabs;

import com.valdaro.hdvideodownloader.model.small.TabsDiskData;

import app.browser.BrowserTabFragment;

import java.io.File;
import java.util.UUID;

/**
 * One browser tab: its saved data and, while it is in memory, its fragment.
 */
public class TabState {

    public TabsDiskData data;
    public BrowserTabFragment fragment;

    /**
     * A new tab with a new fragment; the caller binds it with getFragment().bindTab(this).
     */
    public TabState() {
        this.data = new TabsDiskData();
        this.fragment = new BrowserTabFragment();
    }

    /**
     * A restored tab. Its fragment stays null until TabsManager.getTabAt makes and binds one.
     */
    public TabState(TabsDiskData data) {
        this.data = data;
    }

    public BrowserTabFragment getFragment() {
        return fragment;
    }

    /**
     * The tab's thumbnail file name under rootPath: the saved one, else a new unique name that the
     * tab then keeps.
     */
    public String getThumbnailName() {
        // A null or empty name counts as unset. The UUID keeps names unique across tabs, and the
        // new name is stored in data so later calls reuse it.
        if (data.thumbnail_img_name == null || data.thumbnail_img_name.isEmpty())
            data.thumbnail_img_name = "tab_" + UUID.randomUUID() + ".jpeg";
        return data.thumbnail_img_name;
    }

    public void setWebpageUrl(String url) {
        // Changes only the saved data, not the page the fragment shows.
        data.webpage_url = url;
    }

    /**
     * Called just before the tab is dropped: deletes its thumbnail file under rootPath.
     */
    public void detach(String rootPath) {
        // With no name ever assigned there is no file to remove; delete's result is ignored, so a
        // missing file raises no error.
        if (data.thumbnail_img_name != null)
            new File(rootPath, data.thumbnail_img_name).delete();
    }
}
