/*
 * Handles taps on the browser tab's overflow popup menu, acting on the BrowserTabFragment it was
 * built for and its current tab state. Navigation items (bookmarks, history, settings and the
 * like) are forwarded to the static tabCallbacks and do nothing while it is null. Other items
 * change shared stores or the page directly: shortcuts, bookmarks, desktop mode, sharing and
 * copying the link. Whatever was chosen, the popup is closed afterwards.
 */
package app.browser;

import static app.browser.BrowserTabFragment.goForwardOrHide;
import static app.browser.BrowserTabFragment.tabCallbacks;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import app.storage.BookmarkStore;
import app.storage.ShortCutStore;

import com.valdaro.hdvideodownloader.model.small.HistoryBookmarkModel;
import com.valdaro.hdvideodownloader.model.small.ShortCutModel;
import com.xloader.HDvideodownloader.R;

public class BrowserMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final BrowserTabFragment browser;
    public final PopupMenu menu;

    public BrowserMenuClickListener(BrowserTabFragment browser, PopupMenu menu) {
        this.browser = browser;
        this.menu = menu;
    }

    /**
     * Every item id ends in one shared dismiss-and-return-true step, so the click always counts as
     * handled, and ids not listed still close the menu.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_show_bookmark:
                if (tabCallbacks != null) {
                    tabCallbacks.openBookmarks();
                }
                break;

            case R.id.menu_history:
                if (tabCallbacks != null) {
                    tabCallbacks.openHistory();
                }
                break;
            case R.id.menu_report_page:
                if (tabCallbacks != null) {
                    tabCallbacks.onReportRequested();
                }
                break;
            case R.id.menu_new_tab:
                if (tabCallbacks != null) {
                    tabCallbacks.openLastTab();
                }
                break;
            case R.id.menu_add_shortcut:
                // The shortcut is built from the tab's current title, URL and favicon link.
                ShortCutModel shortCutModel = new ShortCutModel();
                shortCutModel.title = browser.tabState.data.title;
                shortCutModel.url = browser.tabState.data.webpage_url;
                shortCutModel.setFavicon_link(browser.tabState.data.favicon_url);

                try {
                    // With at least one entry, the new shortcut goes to index 1 so the first entry
                    // keeps its place; an empty list simply receives it as its only element. Any
                    // exception from the shared list is swallowed.
                    if (ShortCutStore.shortcuts.size() >= 1) {
                        ShortCutStore.shortcuts.add(1, shortCutModel);
                    } else {
                        ShortCutStore.shortcuts.add(shortCutModel);
                    }
                } catch (Exception e) {
                }
                // The adapter is told about an insertion at position 1, matching the non-empty
                // case above.
                browser.shortcutAdapter.notifyItemInserted(1);
                break;
            case R.id.menu_how_download:
                if (tabCallbacks != null) {
                    tabCallbacks.openTutorial();
                }
                break;
            case R.id.menu_share:
                // Off the home screen the chooser shares the page title as subject and its URL as
                // text; on the home screen it shares the app name with a fixed promotional text
                // instead.
                if (!browser.isHomeVisible()) {
                    String title = browser.tabState.data.title;
                    String url = browser.tabState.data.webpage_url;
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, title);
                    intent.putExtra(Intent.EXTRA_TEXT, url);
                    browser.startActivity(Intent.createChooser(intent, "Share URL using"));
                } else {
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, browser.getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, "Best HD Video Downloader :- https://play.google.com/store/apps/details?id=com.example.app");
                    browser.startActivity(Intent.createChooser(intent, "Share App Using"));
                }
                break;

            case R.id.menu_add_to_bookmarks:

                if (browser.tabState.data.webpage_url.startsWith("https://")) {

                    HistoryBookmarkModel bookmarkModel =
                            new HistoryBookmarkModel(browser.tabState.data.title, browser.tabState.data.webpage_url);
                    // New bookmarks go to the front, so index 0 is always the newest.
                    BookmarkStore.bookmarks.add(0, bookmarkModel);
                    // Trimming the last entry caps the list at 200, dropping the oldest: with 200
                    // stored, adding one gives 201 and the tail entry is removed.
                    if (BookmarkStore.bookmarks.size() > 200) {
                        BookmarkStore.bookmarks.remove(BookmarkStore.bookmarks.size() - 1);
                    }
                }
                break;

            case R.id.menu_desktop_site:
                // Desktop mode is only toggled while a web page is shown; the flag is flipped
                // first and then applied to the fragment.
                if (!browser.isHomeVisible()) {
                    browser.tabState.data.isDesktopMode = !browser.tabState.data.isDesktopMode;
                    browser.setDesktopMode(browser.tabState.data.isDesktopMode);

                    if (browser.tabState.data.isDesktopMode &&
                            browser.webView.getUrl().contains("https://m.facebook.")) {
                        String url = browser.webView.getUrl();
                        url = url.replace("https://m.facebook.", "https://www.facebook.");

                        browser.tabState.setWebpageUrl(url);
                    } else {
                        browser.tabState.setWebpageUrl(browser.webView.getUrl());
                    }
                    // The reload reads the URL just stored in the tab state, so the rewritten form
                    // is what gets loaded.
                    browser.webView.loadUrl(browser.tabState.data.webpage_url);
                }
            break;

            case R.id.menu_copy_link:
                // The clip label is the page title and the clip text its URL; a short toast
                // confirms the copy.
                ClipboardManager clipboard = (ClipboardManager) browser.context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(
                            browser.tabState.data.title,browser.tabState.data.webpage_url);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(browser.context, "Link copied!", Toast.LENGTH_SHORT).show();
                break;
            case R.id.menu_go_forward:
                // Forward navigation is delegated to the fragment's shared static helper.
                goForwardOrHide(browser);
                break;

            case R.id.menu_settings:
                if (tabCallbacks != null) {
                    tabCallbacks.openSettings();
                }
            break;
            case R.id.menu_help_feedback:
                if (tabCallbacks != null) {
                    tabCallbacks.openFeedback();
                }
                break;
        }
        menu.dismiss();
        return true;
    }
}
