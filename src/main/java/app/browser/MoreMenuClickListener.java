/*
 * Builds and shows a browser tab's overflow menu and adjusts it to whether the home page or a web
 * page is showing. It hands item clicks to BrowserMenuClickListener together with the popup.
 */
package app.browser;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.MenuCompat;

import com.xloader.HDvideodownloader.R;

public final class MoreMenuClickListener implements View.OnClickListener {
    public final BrowserTabFragment fragment;

    public MoreMenuClickListener(BrowserTabFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View view) {
        BrowserTabFragment fragment = this.fragment;
        PopupMenu popupMenu = new PopupMenu(fragment.context, view);
        popupMenu.getMenuInflater().inflate(R.menu.main_top_menu_layout, popupMenu.getMenu());
        MenuItem findItem = popupMenu.getMenu().findItem(R.id.menu_desktop_site);
        MenuItem findItem2 = popupMenu.getMenu().findItem(R.id.menu_go_forward);
        // The desktop-site check mark is refreshed from the tab's current desktop mode each time
        // the menu opens.
        findItem.setChecked(fragment.tabState.data.isDesktopMode);
        // On the home page the page-specific entries (shortcut, bookmark, copy link, report,
        // desktop site, forward) are hidden, and Share is relabeled as Share App.
        if (fragment.isHomeVisible()) {
            MenuItem findItem3 = popupMenu.getMenu().findItem(R.id.menu_add_shortcut);
            MenuItem findItem4 = popupMenu.getMenu().findItem(R.id.menu_add_to_bookmarks);
            MenuItem findItem5 = popupMenu.getMenu().findItem(R.id.menu_copy_link);
            MenuItem findItem6 = popupMenu.getMenu().findItem(R.id.menu_share);
            popupMenu.getMenu().findItem(R.id.menu_report_page).setVisible(false);
            findItem4.setVisible(false);
            findItem3.setVisible(false);
            findItem5.setVisible(false);
            findItem6.setTitle("Share App");
            findItem.setVisible(false);
            findItem2.setVisible(false);
        } else {
            WebView webView = fragment.webView;
            // Forward is offered only when a WebView exists and has history ahead; a null WebView
            // hides it.
            if (webView == null || !webView.canGoForward()) {
                findItem2.setVisible(false);
            } else {
                findItem2.setVisible(true);
            }
        }
        Menu menu = popupMenu.getMenu();
        // Dividers between the menu groups.
        MenuCompat.setGroupDividerEnabled(menu, true);
        popupMenu.setOnMenuItemClickListener(new BrowserMenuClickListener(fragment,popupMenu));
        popupMenu.show();
    }
}
