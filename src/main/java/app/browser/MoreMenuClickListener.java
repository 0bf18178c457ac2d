package app.browser;

import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.xloader.HDvideodownloader.R;

/**
 * Builds the browser's overflow menu. Item visibility follows the tab's current state each time it
 * opens.
 */
public final class MoreMenuClickListener implements View.OnClickListener {
    public final BrowserTabFragment fragment;

    public MoreMenuClickListener(BrowserTabFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View view) {
        BrowserTabFragment fragment = this.fragment;
        rb.a_2 popupMenu = new rb.a_2(fragment.context, view);
        popupMenu.e().inflate(R.menu.main_top_menu_layout, popupMenu.v);
        MenuItem findItem = popupMenu.v.findItem(R.id.menu_desktop_site);
        MenuItem findItem2 = popupMenu.v.findItem(R.id.menu_go_forward);
        // The check mark mirrors the tab's desktop-mode setting.
        findItem.setChecked(fragment.tabState.settings.isDesktopMode);
        // On the home view, page-only items are hidden and Share is relabelled to share the app.
        if (fragment.isHomeVisible()) {
            MenuItem findItem3 = popupMenu.v.findItem(R.id.menu_add_shortcut);
            MenuItem findItem4 = popupMenu.v.findItem(R.id.menu_add_to_bookmarks);
            MenuItem findItem5 = popupMenu.v.findItem(R.id.menu_copy_link);
            MenuItem findItem6 = popupMenu.v.findItem(R.id.menu_share);
            popupMenu.v.findItem(R.id.menu_report_page).setVisible(false);
            findItem4.setVisible(false);
            findItem3.setVisible(false);
            findItem5.setVisible(false);
            findItem6.setTitle("Share App");
            findItem.setVisible(false);
            findItem2.setVisible(false);
        } else {
            WebView webView = fragment.webView;
            // Forward stays hidden when no WebView exists yet or it has no forward history.
            if (webView == null || !webView.canGoForward()) {
                findItem2.setVisible(false);
            } else {
                findItem2.setVisible(true);
            }
        }
        androidx.appcompat.view.menu.e_2 menu = popupMenu.v;
        // Dividers are enabled when the menu type supports them or the platform is API 28 or
        // later.
        if (menu instanceof h0.a_2) {
            menu.setGroupDividerEnabled(true);
        } else if (Build.VERSION.SDK_INT >= 28) {
            menu.setGroupDividerEnabled(true);
        }
        // Item selections go to BrowserMenuClickListener.
        popupMenu.y = new BrowserMenuClickListener(fragment,popupMenu);
        popupMenu.x.g();
    }
}
