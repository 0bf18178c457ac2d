/*
 * Runs one browser tab: a WebView behind a home screen of shortcuts and a search bar, which
 * watches pages for video and audio media as they load. onCreateView builds the view once, wires
 * the listeners, configures WebSettings and registers VideoInfoBridge as "VideoInfoJSI". After
 * that, BrowserViewClient and BrowserChromeClient drive the UI and tab state on each navigation.
 * Media URLs seen in onLoadResource go through handleMediaUrl and the extract helpers into
 * addFoundUrl, and then to fetcher tasks posted on UrlExecutor. tickTimer separately asks the page
 * every 1.5 s for its video elements' HTML. Most paths read tabState.data, so bindTab must supply
 * tabState before a page loads.
 */
package app.browser;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.ShortCutAdapter;
import remote.RemoteDatabase;
import remote.ServerValues;
import app.blocker.BlockDecisionListener;
import app.blocker.HarmfulSiteDialog;
import app.bridge.VideoInfoBridge;
import app.callbacks.ActivityCallbacks;
import app.callbacks.BrowserCallbacks;
import app.config.AppConfig;
import app.hls.M3u8Fetcher;
import app.hls.UrlExecutor;
import app.hls.VideoMetadataTask;
import app.listeners.BackNavigable;
import app.listeners.PageLoadListener;
import app.storage.HistoryStore;
import app.storage.SettingsStore;
import app.storage.TabsManager;
import tabs.TabState;
import app.tasks.PostedRunnable;
import app.thumbnails.ThumbnailSaver;
import app.ui.callbacks.AppState;
import app.util.MediaUtils;
import app.video.MediaFetcher;

import com.bumptech.glide.Glide;
import com.valdaro.hdvideodownloader.MainActivity;
import com.valdaro.hdvideodownloader.model.small.HistoryBookmarkModel;
import com.valdaro.hdvideodownloader.model.small.SettingsModel;
import com.valdaro.hdvideodownloader.view.MovableFab;
import com.xloader.HDvideodownloader.R;

import java.net.URL;
import java.util.ArrayList;

/**
 * A tab fragment whose inflated view is cached in rootView, so recreating the view keeps the same
 * WebView and page. tabState, foundUrls and pageAllowed are the per-tab state that the WebView
 * callbacks read and reset.
 */
public class BrowserTabFragment extends Fragment implements BackNavigable, PageLoadListener {
    public WebView webView;
    public ProgressBar progressBar;
    public TextView tabCountText;
    public ShortCutAdapter shortcutAdapter;
    public Context context;
    public SearchView searchView;
    public SearchView searchViewTemp;
    public Button searchButton;
    public View webPageLayout, homeScreenView;
    /**
     * Static, so every tab shares it and the last context attached wins; it is notified when a
     * page starts and when fullscreen video closes.
     */
    public static BrowserCallbacks tabCallbacks;
    public MovableFab fab;
    public SwipeRefreshLayout refreshLayout;
    public ImageView homeImage, menuImage, forwardButton;
    public String faviconUrl;
    public EditText searchEditText;
    public WebSettings webSettings;
    public ImageView faviconView, clearButton;
    /**
     * Returned as-is by onCreateView after the first inflate, so listeners and settings are
     * applied only once per fragment.
     */
    public View rootView = null;
    /**
     * Stays null until bindTab; page callbacks dereference tabState.data without checking, so a
     * tab must be bound before it loads anything.
     */
    public TabState tabState = null;
    /**
     * Guards tickTimer so that onResume starts it only once and onPause cancels it only when it is
     * running.
     */
    public boolean timerRunning = false;
    public ImageButton searchTopButton;
    /**
     * Time of the last visit count sent from onPageFinished; loads that finish within 2000 ms of
     * it are not counted.
     */
    public long lastVisitLogTime = 0;
    /**
     * The 999999999 ms length is about 11.6 days (999999999 / 86400000), so in practice this is a
     * repeating 1500 ms poll that onResume starts and onPause or releaseResources cancels.
     */
    public final CountDownTimer tickTimer = new CountDownTimer(999999999, 1500) {

        @Override
        public void onTick(long l) {
            // Pages whose host matched blockedHosts in onPageStarted are never scanned.
            if(!pageAllowed){
                return;
            }
            // The scan waits until the URL is non-empty and progress is above 95, so the DOM is
            // nearly complete. The script gathers the outerHTML of every video element into an
            // array and passes it to the bridge that onCreateView registered under this name.
            if (webView != null && webView.getUrl()!= null && !webView.getUrl().isEmpty() && webView.getProgress() > 95) {
                webView.evaluateJavascript("javascript:window.VideoInfoJSI.showVideoHTML( function() { var length = document.getElementsByTagName('video').length;var arr = new Array(length);for(var i = 0; i < length; i++){arr[i] = document.getElementsByTagName('video')[i].outerHTML;}return arr; }());", null);
            }

        }

        @Override
        public void onFinish() {
        }
    };
    /**
     * Host substrings; if the current host contains any of them, onPageStarted clears pageAllowed,
     * which stops both the tick scan and media detection in onLoadResource for that page.
     */
    public final String[] blockedHosts = {
            ".google.", ".000000."
    };
    /**
     * Recomputed at each page start; it is false when the URL has no "://" at all.
     */
    public boolean pageAllowed = true;

    public BrowserTabFragment() {
    }

    /**
     * When there is no forward history, the forward button is hidden instead, so a tap on it never
     * does nothing silently; exceptions are swallowed.
     */
    public static void goForwardOrHide(BrowserTabFragment tabFragment) {
        try {
            WebView webView = tabFragment.webView;
            if (webView != null) {
                if (webView.canGoForward()) {
                    tabFragment.webView.goForward();
                } else {
                    tabFragment.forwardButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            if (webView != null) {
                this.applyCookieSettings();
            }
            activityCallbacks = (ActivityCallbacks) ((MainActivity) context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            tabCallbacks = (BrowserCallbacks) context;
        } catch (Exception e) {
            Log.d("tabf", "onAttach: tabFragmentToAcr is NULL   NULL ");
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is recreated, the activity's URL list is pointed at this tab's foundUrls
        // and each URL is reported again, which restores the detected media for this tab.
        if (activityCallbacks != null) {
            MainActivity m = (MainActivity) activityCallbacks;
            MainActivity.urlList = foundUrls;
            for (String url : foundUrls) {
                m.onVideoDetected(url);
            }
        }
        // Reusing the cached view keeps the page loaded; everything below runs only on the first
        // inflate.
        if (rootView != null) {
            return rootView;
        }
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        view.findViewById(R.id.main_paste_img).setOnClickListener(new PasteUrlClickListener(this));
        forwardButton = view.findViewById(R.id.top_forward_img);
        forwardButton.setOnClickListener(new ForwardClickListener(this));
        Button howToDownloadButton = view.findViewById(R.id.tab_how_to_download_btn);
        Button howToUseShortCuts = view.findViewById(R.id.tab_how_to_use_shortcuts_btn);
        howToDownloadButton.setOnClickListener(new HowToDownloadClickListener(this));

        howToUseShortCuts.setOnClickListener(new TutorialClickListener(this));

        webPageLayout = view.findViewById(R.id.web_page_layout);
        homeScreenView = view.findViewById(R.id.main_home_screen_view);
        homeImage = view.findViewById(R.id.main_home_img);
        tabCountText = view.findViewById(R.id.main_tabs_count_txt);
        menuImage = view.findViewById(R.id.main_menu_img);
        fab = view.findViewById(R.id.tab_webview_fab);
        refreshLayout = view.findViewById(R.id.main_swipe_refresh_layout);
        webView = view.findViewById(R.id.tab_web_view);
        progressBar = view.findViewById(R.id.web_progressBar);
        RecyclerView shortcutRecyclerView = view.findViewById(R.id.main_short_cut_recycler_view);
        shortcutRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // One adapter instance is shared across all tabs, created lazily by whichever tab inflates
        // first.
        if (ShortCutAdapter.instance == null) {
            ShortCutAdapter.instance = new ShortCutAdapter();
        }
        shortcutAdapter = ShortCutAdapter.instance;
        shortcutRecyclerView.setAdapter(shortcutAdapter);
        ImageView addShortcut = view.findViewById(R.id.add_shortcut_btn);
        addShortcut.setBackgroundResource(R.drawable.plus);
        addShortcut.setOnClickListener(new AddShortcutClickListener(this));
        searchTopButton = view.findViewById(R.id.top_search_img);
        searchTopButton.setOnClickListener(new SearchClickListener(this));
        searchButton = view.findViewById(R.id.tab_search_btn);
        searchButton.setOnClickListener(new SearchAndHideClickListener(this));
        searchViewTemp = view.findViewById(R.id.main_search_view_temp);
        searchView = view.findViewById(R.id.main_search_view);
        // The SearchView's internal children are looked up by platform id: the magnifier becomes
        // the favicon slot, the close button becomes reload or stop, and the text field shows the
        // URL.
        int magId = searchView.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
        faviconView = searchView.findViewById(magId);
        int closeId = searchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        clearButton = searchView.findViewById(closeId);
        clearButton.setImageResource(R.drawable.close_24);
        clearButton.setPadding(0, 0, 0, 0);
        // onPageStarted sets this icon to close and onPageFinished sets it to refresh, so one
        // button serves as both stop and reload.
        clearButton.setOnClickListener(new ReloadStopClickListener(this));
        int searchEditId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = searchView.findViewById(searchEditId);
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchView.setOnQueryTextFocusChangeListener(new SearchBarFocusListener(this));
        searchViewTemp.setOnQueryTextListener(new SearchTextListener(this));
        homeImage.setOnClickListener(new ClearUrlClickListener(this));
        tabCountText.setOnClickListener(TabFragmentClickListener.INSTANCE);
        menuImage.setOnClickListener(new MoreMenuClickListener(this));
        fab.setOnClickListener(DownloadFabClickListener.INSTANCE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
        webView.setWebViewClient(new BrowserViewClient());
        webView.setWebChromeClient(new BrowserChromeClient());
        // webSettings must be assigned before applyCookieSettings and setDesktopMode, because both
        // call into it.
        final WebSettings webSettings = this.webView.getSettings();
        this.webSettings = webSettings;
        try {
            applyCookieSettings();
        } catch (Exception e) {
            e.printStackTrace();
        }
        webSettings.setGeolocationEnabled(false);
        // A bound tab keeps its saved desktop flag; an unbound one starts with the mobile user
        // agent.
        if (tabState != null) {
            setDesktopMode(tabState.data.isDesktopMode);
        } else {
            setDesktopMode(false);
        }

        // JavaScript is required by the tick scan and by the preload script injected in
        // onPageStarted.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setMediaPlaybackRequiresUserGesture(true);
        webSettings.setOffscreenPreRaster(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDisplayZoomControls(false);
        webView.getSettings().setAppCachePath(MainActivity.cachePath);
        webView.getSettings().setDomStorageEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // This name must match window.VideoInfoJSI in the tick script, or the scan results never
        // reach the bridge.
        webView.addJavascriptInterface(videoBridge, "VideoInfoJSI");
        rootView = view;
        // Handles a tab bound before its view existed; a tab bound afterwards is loaded by
        // bindTab.
        if (tabState != null) {
            webView.loadUrl(tabState.data.webpage_url);
        }
        return view;
    }

    /**
     * cookiesPrefIndex 0 accepts all cookies, 1 accepts first-party cookies only, and any other
     * value accepts none. Safe Browsing follows the setting only on API 26 and above, and any
     * failure there is ignored.
     */
    public void applyCookieSettings() {
        final CookieManager cm = CookieManager.getInstance();
        int i = SettingsStore.settings.browserSettingsModel.cookiesPrefIndex;
        if (i == 0) {
            cm.setAcceptCookie(true);
            cm.setAcceptThirdPartyCookies(this.webView, true);
        } else if (i == 1) {
            cm.setAcceptCookie(true);
            cm.setAcceptThirdPartyCookies(this.webView, false);
        } else {
            cm.setAcceptCookie(false);
            cm.setAcceptThirdPartyCookies(this.webView, false);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                this.webSettings.setSafeBrowsingEnabled(SettingsStore.settings.browserSettingsModel.isSafeBrowsing);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once this is null, addFoundUrl stops reporting to the activity and onPageStarted leaves
        // the activity's media lists alone.
        activityCallbacks = null;
        tickTimer.onFinish();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timerRunning) {
            tickTimer.cancel();
            timerRunning = false;
        }
    }

    @Override
    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    public void onResume() {
        super.onResume();
        if (shortcutAdapter != null) {
            shortcutAdapter.notifyDataSetChanged();
        }
        if (tabCountText != null) {
            tabCountText.setText("" + TabsManager.tabs.size());
        }
        if (isHomeVisible()) {
            progressBar.setVisibility(View.GONE);
        }
        if (this.searchEditText != null && tabState != null) {
            this.searchEditText.setText(tabState.data.webpage_url);
        }
        if (!timerRunning) {
            tickTimer.start();
            timerRunning = true;
        }
    }

    /**
     * The dialog is built from a fixed message plus a layout, and is shown through
     * FrameworkDrmFactory with a rounded background.
     */
    public final void showYoutubePolicyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle("Play Store Policy");
        builder.setMessage("Due to Play Store policy, Youtube downloads are not supported!");
        LayoutInflater layoutInflater = getLayoutInflater();
        builder.setView(layoutInflater.inflate(R.layout.youtube_no_dialog, null));
        builder.setPositiveButton("OK", DismissDialogClickListener.INSTANCE);
        FrameworkDrmFactory.showWithBackground(builder.create(), R.drawable.white_rounded_back);
    }

    /**
     * Media ids for the current page. onPageStarted clears it, onCreateView hands the same list to
     * MainActivity.urlList, and all changes happen while holding the fragment's lock.
     */
    public final ArrayList<String> foundUrls = new ArrayList<>();

    /**
     * The duplicate check is a linear scan done under the same lock as the clear in onPageStarted.
     * Example: if the same playlist id arrives twice, the second call finds the match and neither
     * stores it nor notifies the activity.
     */
    public final void addFoundUrl(String url) {
        synchronized (this) {
            boolean dulpli = false;
            for (String s : foundUrls) {
                if (s.equals(url)) {
                    dulpli = true;
                    break;
                }
            }
            if (!dulpli) {
                foundUrls.add(url);
                ActivityCallbacks m = activityCallbacks;
                if (m != null) {
                    ((MainActivity) m).onVideoDetected(url);
                }
            }
        }
    }

    /**
     * Handles fullscreen video. It saves the window's UI visibility and the requested orientation
     * when fullscreen starts, and restores both when it ends.
     */
    public class BrowserChromeClient extends WebChromeClient {
        public View customView;
        public WebChromeClient.CustomViewCallback customViewCallback;
        public int originalOrientation;
        public int originalUiVisibility;

        public BrowserChromeClient() {
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            // A new ARGB_8888 bitmap has all pixels zero, so this 10x10 poster is fully
            // transparent.
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // The window flag set here is cleared again at the top of onHideCustomView.
            requireActivity().getWindow().addFlags(128);
            // A second show request while a view is already up hides the current one instead of
            // stacking another.
            if (customView != null) {
                onHideCustomView();
            } else {
                customView = view;
                originalUiVisibility = requireActivity().getWindow()
                        .getDecorView().getSystemUiVisibility();
                originalOrientation = requireActivity().getRequestedOrientation();
                // One host pattern always plays in portrait; all others use the orientation chosen
                // in AppConfig.
                if (tabState.data.webpage_url.contains(".instagram.")) {
                    requireActivity().setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    requireActivity().setRequestedOrientation(AppConfig.getPlayerOrientation().orientation);
                }
                customViewCallback = callback;
                ((FrameLayout) requireActivity().getWindow().getDecorView()).addView(customView, new FrameLayout.LayoutParams(-1, -1));
                requireActivity().getWindow().getDecorView()
                        .setSystemUiVisibility(3846);
            }
        }

        @Override
        public void onHideCustomView() {
            // Undoes the steps of onShowCustomView, then notifies the WebView's callback so it
            // takes the video back. Finally the tab listener is told, so it can refresh.
            requireActivity().getWindow().clearFlags(128);
            ((FrameLayout) requireActivity().getWindow()
                    .getDecorView()).removeView(customView);
            customView = null;
            requireActivity().getWindow().getDecorView()
                    .setSystemUiVisibility(originalUiVisibility);
            requireActivity().setRequestedOrientation(originalOrientation);
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }
            customViewCallback = null;
            if (tabCallbacks != null) {
                tabCallbacks.onTabChanged();
            }
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            // Page progress goes straight to the bar, which is animated.
            progressBar.setProgress(i, true);
        }

        @Override
        public void onReceivedTitle(WebView webView, String str) {
            super.onReceivedTitle(webView, str);
            // The title is written to tab state as soon as the page reports it, before
            // onPageFinished runs.
            tabState.data.title = str;
            Log.d("tabf", "onReceivedTitle: " + str);
        }

        @Override
        public void onReceivedIcon(WebView webView, Bitmap bitmap) {
            super.onReceivedIcon(webView, bitmap);
            faviconView.setImageBitmap(bitmap);
        }

        @Override
        public void onReceivedTouchIconUrl(final WebView view, final String url, final boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
            // Kept in faviconUrl; onPageStarted clears it and onPageFinished copies it into tab
            // state, so the value there always belongs to the page that just finished.
            faviconUrl = url;
            tabState.data.favicon_url = url;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            // The callback is not kept, so file inputs on pages get no picker from this client.
            return false;
        }
    }

    /**
     * Returns true only when the dialog was shown. It returns false when there is no context or
     * the activity is finishing, and the caller must then navigate away itself. The dialog cannot
     * be cancelled, so the user has to choose, which reaches the listener's onBlockDecision.
     */
    public static boolean showBlockDialog(BrowserTabFragment tabFragment, String downloadUrl, BlockDecisionListener listener) {

        if (tabFragment.context != null && !((MainActivity) tabFragment.context).isFinishing()) {
            Dialog dialog = new HarmfulSiteDialog(tabFragment.context, downloadUrl, listener);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(tabFragment.getResources().getColor(android.R.color.transparent, null)));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * Handles navigation, blocking and media detection. Its two flags are per-page and are reset
     * in onPageStarted.
     */
    public class BrowserViewClient extends WebViewClient implements BlockDecisionListener {
        /**
         * Set by the first .ts or .m4s segment seen on a page with no playlist yet; a second
         * segment then triggers the switch to desktop mode.
         */
        public boolean tsSeenOnce = false;
        /**
         * Set once a playlist is found on the page, which turns off the segment fallback at the
         * end of onLoadResource.
         */
        public boolean mediaFound = false;

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            try {
                if (request.getUrl().toString().startsWith("http://")) {
                    return true;
                } else if (request.getUrl().getHost().contains(".000000.") || request.getUrl().toString().startsWith("https://m.000000.") || request.getUrl().toString().startsWith("https://www.000000.")) {
                    try {
                        showYoutubePolicyDialog();
                        Toast.makeText(context, "Doesn't support Youtube", Toast.LENGTH_LONG).show();
                    } catch (Throwable ignored) {
                    }
                    return true;
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(5, true);
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            searchEditText.setText(url);
            searchEditText.setSelection(0);
            if (SettingsStore.settings == null) {
                SettingsStore.settings = new SettingsModel();
            }
            if (SettingsStore.settings.browserSettingsModel.isHarmfulBlocker) {
                String host = null;
                boolean blocked = false;
                try {
                    host = new URL(url).getHost();
                    String n = host.replace('.', '_');
                    if (AppState.paramIndexes.containsKey(n)) {
                        webView.stopLoading();
                        // If the dialog cannot be shown, the tab leaves the page at once: back
                        // when there is history, otherwise to a blank URL.
                        if (!showBlockDialog(BrowserTabFragment.this, host, this)) {
                            goBackOrBlank();
                        }
                        blocked = true;
                    }
                } catch (Exception ignored) {
                }
                if (blocked) {
                    try {
                        Toast.makeText(context, "Harmful Site Blocked:" + host, Toast.LENGTH_SHORT).show();
                    } catch (Exception ignored) {
                    }
                    return;
                }
            }
            if (tabState.data != null)
                tabState.data.webpage_url = url;
            if (tabCallbacks != null)
                tabCallbacks.onTabChanged();
            if (webView.canGoForward()) {
                forwardButton.setVisibility(View.VISIBLE);
            } else {
                forwardButton.setVisibility(View.GONE);
            }

            // Per-page detection state is reset here, so flags from the previous page cannot
            // suppress or trigger anything on this one.
            mediaFound = false;
            tsSeenOnce = false;
            faviconUrl = null;

            super.onPageStarted(view, url, bitmap);

            // Check if the URL is allowed
            int startIndex = url.indexOf("://");
            if (startIndex != -1) {
                startIndex += 3;  // Move past "://"
                int endIndex = url.indexOf('/', startIndex);
                String host = (endIndex == -1) ? url.substring(startIndex) : url.substring(startIndex, endIndex);
                pageAllowed = true;
                for (String blocked : blockedHosts) {
                    if (host.contains(blocked)) {
                        pageAllowed = false;
                        break;
                    }
                }
            } else {
                pageAllowed = false;  // Invalid URL
            }
            // Uses the same lock as addFoundUrl, so a fetcher reporting late cannot interleave
            // with the clear; the activity's lists are cleared only while it is attached.
            synchronized (BrowserTabFragment.this) {
                foundUrls.clear();
                if (activityCallbacks != null) {
                    MainActivity.videoList.clear();
                    MainActivity.audioTrackList.clear();
                }
            }
            if (context != null) {
                fab.setHighlighted(false, context.getTheme());
            }
            // Only https pages get the script. It asks every video element for preload="metadata"
            // once the DOM is ready, so players fetch headers rather than nothing.
            if (webView != null && !url.isEmpty() && url.startsWith("https://")) {
                webView.evaluateJavascript(
                        "javascript:window.addEventListener(\"DOMContentLoaded\", (event) => {\n"
                                + "                            var arr = document.getElementsByTagName(\"video\");\n"
                                + "                           for(var i = 0;i < arr.length;i++){\n"
                                + "                                arr[i].setAttribute(\"preload\",\"metadata\");"
                                + "                            }\n"
                                + "             });"

                        , null);

            }
            Log.d("tabf", "onPageStarted: url : " + tabState.data.webpage_url);
            if (progressBar.getVisibility() == View.GONE)
                progressBar.setVisibility(View.VISIBLE);
            clearButton.setImageResource(R.drawable.close_24);

            // History is newest first. An immediate repeat of the top URL is skipped, and the list
            // is capped at 200 by dropping the oldest entry. The title is still the previous
            // page's here; onPageFinished puts in the new one.
            if (url.startsWith("https://")) {
                HistoryBookmarkModel historyModel = new HistoryBookmarkModel(webView.getTitle(), url);
                if (HistoryStore.history.isEmpty() || !historyModel.webpage_url.equals(HistoryStore.history.get(0).webpage_url)) {
                    HistoryStore.history.add(0, historyModel);
                    if (HistoryStore.history.size() > 200) {
                        HistoryStore.history.remove(HistoryStore.history.size() - 1);
                    }
                }
            }
            // An empty or about: URL means the home screen, so the WebView layout is hidden; any
            // other URL shows the page.
            if (url.isEmpty() || url.startsWith("about:")) {
                resetToHome(BrowserTabFragment.this);
            } else {
                showWebPage();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            if (!url.startsWith("http://")) {
                super.onLoadResource(view, url);
            }
            if(!pageAllowed){
                return;
            }
            // This depends on the page's host, not the resource's, so CDN media requested by the
            // two listed sites takes the branch below.
            boolean isFacebook = false;
            try {
                URL pageUrl = new URL(webView.getUrl());
                String host = pageUrl.getHost();
                if (host.contains(".facebook.") || host.contains(".instagram.")) {
                    isFacebook = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isFacebook && (url.contains(".mp4") || url.contains(".webm"))) {
                // Request the whole file instead of the byte range the player asked for
                String mediaUrl;
                // For example "...a.mp4?x=1&bytestart=100&byteend=200" becomes
                // "...a.mp4?x=1&bytestart=0&byteend=*". Without both parameters nothing is
                // reported.
                if (url.contains("&bytestart=") && url.contains("&byteend=")) {
                    mediaUrl = url.substring(0, url.indexOf("&bytestart=")) + "&bytestart=0&byteend=*";
                } else {
                    mediaUrl = null;
                }
                if (mediaUrl != null) {
                    // Cuts everything after the extension to form the id, for example
                    // "v/a.mp4?x=1" becomes "v/a.mp4", so repeated range requests map to one
                    // entry.
                    if (url.contains(".mp4")) {
                        int endIndex = url.indexOf(".mp4") + 4;
                        if (url.length() != endIndex) {
                            url = url.substring(0, endIndex);
                        }
                    } else {
                        int endIndex = url.indexOf(".webm") + 5;
                        if (url.length() != endIndex) {
                            url = url.substring(0, endIndex);
                        }
                    }
                    String mediaSearchUrl = MediaUtils.idFromUrl(url);

                    addFoundUrl(mediaSearchUrl);
                    MediaFetcher mediaFetcher = new MediaFetcher(webView.getTitle(), mediaUrl, mediaSearchUrl);
                    // The fetch runs on UrlExecutor's handler, not on the WebView callback thread.
                    UrlExecutor.getInstance().handler.post(new PostedRunnable(mediaFetcher, BrowserTabFragment.this, 3, null));
                }
            } else if (url.startsWith("https:")) {
                // A playlist marks the page as having media, which turns off the segment fallback
                // below.
                if (url.contains(".m3u8")) {
                    String mediaUrl = extractM3u8Url(url);
                    addFoundUrl(mediaUrl);
                    M3u8Fetcher m3u8Fetcher = new M3u8Fetcher(
                            webView.getTitle(),
                            url,
                            BrowserTabFragment.this,
                            mediaUrl,
                            BrowserTabFragment.this.tabState.data.webpage_url,
                            userAgent);
                    UrlExecutor.getInstance().handler.post(new PostedRunnable(m3u8Fetcher, BrowserTabFragment.this, 3, null));
                    mediaFound = true;
                } else if (url.contains(".mp4")) {
                    int fileNameStartIndex = url.lastIndexOf('/');
                    int tsIndex = url.indexOf(".ts");
                    int m4sIndex = url.indexOf(".m4s");
                    if (tsIndex > fileNameStartIndex) {
                        return;
                    }
                    if (m4sIndex > fileNameStartIndex) {
                        return;
                    }
                    handleMediaUrl(url);
                } else if (url.contains(".mpd")) {
                    // A DASH manifest is only logged with the page URL to the remote "mpdFound"
                    // list; nothing is downloaded.
                    try {
                        String msg = "mpdFound";
                        RemoteDatabase.getInstance().getReference(msg).push().setValue("mpd at page url : "+tabState.data.webpage_url);
                    }catch (Exception ignored){}
                } else if (!mediaFound) {
                    if (url.contains(".ts") || url.contains(".m4s")) {
                        // The second segment seen without any playlist reloads the page with the
                        // desktop user agent. This happens at most once, because desktop pages
                        // skip it.
                        if (tsSeenOnce) {
                            if (!tabState.data.isDesktopMode) {
                                setDesktopMode(true);
                                webView.loadUrl(tabState.data.webpage_url);
                            }
                        } else {
                            tsSeenOnce = true;
                        }
                    }
                }
            }
        }

        /**
         * Saves the thumbnail and favicon into the tab state once loading ends, and the page's
         * title into its history entry.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The refresh spinner and progress bar end here, and the URL text is reset from tab
            // state to undo any edits typed during the load.
            refreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            searchEditText.setText(tabState.data.webpage_url);
            searchEditText.setSelection(0);
            clearButton.setImageResource(R.drawable.refresh_24);
            // The thumbnail is captured from the whole fragment view under the tab's name, and
            // that name is then stored so the tab list can find it.
            ThumbnailSaver.save(context, getView(), tabState.getThumbnailName());
            tabState.data.thumbnail_img_name = tabState.getThumbnailName();
            tabState.data.favicon_url = faviconUrl;
            // Only the top history entry is retitled, and only if its URL matches, because
            // onPageStarted created it with the previous page's title.
            if (!HistoryStore.history.isEmpty() && HistoryStore.history.get(0).webpage_url.equals(url)) {
                HistoryStore.history.get(0).title = view.getTitle();
            }
            // Cookies are written to storage on every finished page, so they survive the process.
            CookieManager.getInstance().flush();
            // Reaching a blank page also wipes history and cache before the home screen is shown.
            if (url.isEmpty() || url.startsWith("about:")) {
                webView.clearHistory();
                webView.clearCache(true);
                resetToHome(BrowserTabFragment.this);
                return;
            }
            try {
                long now = System.currentTimeMillis();
                // Visits are counted at most once per 2000 ms. The host, with dots replaced by
                // underscores, gets an atomic increment of 1 on the server.
                if (now - lastVisitLogTime > 2000) {
                    lastVisitLogTime = System.currentTimeMillis();
                    String host = new URL(url).getHost();
                    host = host.replace('.', '_');
                    RemoteDatabase.getInstance().getReference("visited_urls").child(host).setValue(ServerValues.increment(1L));
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onSafeBrowsingHit(WebView webView, WebResourceRequest request, int threatType, SafeBrowsingResponse response) {
            super.onSafeBrowsingHit(webView, request, threatType, response);
            // The interstitial with its reporting option appears only on API 27 and above; the
            // toast appears on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                response.showInterstitial(true);
            }
            Toast.makeText(webView.getContext(), "Website is not safe.Please go back.", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every certificate error cancels the load; nothing offers to proceed.
            handler.cancel();
        }

        /**
         * The harmful-site dialog's choice: back (home when there is no history), or home.
         */
        @Override
        public void onBlockDecision(boolean goBack) {
            if (goBack) {
                goBackOrBlank();
            } else {
                webView.loadUrl("");
            }
        }
    }

    /**
     * Each view is changed only when its visibility differs. The tab's URL is emptied and its
     * title set to "Home", so the tab list shows it as home.
     */
    public static void resetToHome(BrowserTabFragment tabFragment) {
        if (tabFragment.webPageLayout.getVisibility() != View.GONE) {
            tabFragment.webPageLayout.setVisibility(View.GONE);
        }
        if (tabFragment.homeScreenView.getVisibility() != View.VISIBLE) {
            tabFragment.homeScreenView.setVisibility(View.VISIBLE);
        }
        if (tabFragment.searchView.getVisibility() != View.GONE) {
            tabFragment.searchView.setVisibility(View.GONE);
        }
        if (tabFragment.forwardButton.getVisibility() == View.VISIBLE) {
            tabFragment.forwardButton.setVisibility(View.GONE);
        }
        if (tabFragment.searchViewTemp.getVisibility() != View.VISIBLE) {
            tabFragment.searchViewTemp.setVisibility(View.VISIBLE);
        }
        if (tabFragment.progressBar.getVisibility() != View.GONE) {
            tabFragment.progressBar.setVisibility(View.GONE);
        }
        if (tabFragment.tabState.data != null) {
            tabFragment.tabState.data.webpage_url = "";
        }
        tabFragment.tabState.data.title = "Home";
    }

    public final String extractM3u8Url(String url) {
        int index = url.indexOf(".m3u8");
        int endIndex = index + 5;
        if (endIndex != url.length()) {
            url = url.substring(0, endIndex);
        }

        return MediaUtils.idFromUrl(url);
    }

    public final String extractMediaUrl(String url) {
        int index = url.indexOf(".mp4");
        if (index == -1) {
            index = url.indexOf(".ogg");
            if (index == -1) {
                index = url.indexOf(".webm") + 5;
            } else {
                index += 4;
            }
        } else {
            index += 4;
        }

        if (index != url.length()) {
            url = url.substring(0, index);
        }

        return MediaUtils.idFromUrl(url);
    }

    public final void handleMediaUrl(String url) {
        String mediaUrl;
        String safeUrl;
        String pageUrl;
        if (url != null) {
            if (url.isEmpty() || url.startsWith("http://") || url.startsWith("blob:"))
                return;

            if (url.startsWith("https:")) {
                if (url.contains(".m3u8")) {
                    mediaUrl = extractM3u8Url(url);
                    addFoundUrl(mediaUrl);
                    pageUrl = tabState.data.webpage_url;
                    M3u8Fetcher m3u8Fetcher = new M3u8Fetcher(tabState.data.title, url, this, mediaUrl, pageUrl, userAgent);
                    UrlExecutor.getInstance().handler.post(new PostedRunnable(m3u8Fetcher, BrowserTabFragment.this, 3, null));
                } else if (url.contains(".mp4") || url.contains(".ogg") || url.contains(".webm")) {
                    // For pages matching this host pattern, the task's skipShortCheck is set.
                    boolean onInstagram = false;

                    if (tabState.data.webpage_url.contains(".instagram.")) {
                        onInstagram = true;
                    }
                    mediaUrl = extractMediaUrl(url);
                    addFoundUrl(mediaUrl);
                    pageUrl = tabState.data.webpage_url;

                    VideoMetadataTask videoMetadataTask = new VideoMetadataTask(tabState.data.title, url, false, mediaUrl, pageUrl, false, null, "", null);

                    if (onInstagram) {
                        videoMetadataTask.skipShortCheck = true;
                    }
                    UrlExecutor.getInstance().handler.post(new PostedRunnable(videoMetadataTask, BrowserTabFragment.this, 3, null));
                } else {
                    // URLs with no known extension pass true as the task's third argument instead
                    // of false.
                    String fileUrl = MediaUtils.idFromUrl(url);
                    addFoundUrl(fileUrl);
                    VideoMetadataTask videoMetadataTask = new VideoMetadataTask(tabState.data.title, url, true, fileUrl, tabState.data.webpage_url, false, null, "", null);
                    UrlExecutor.getInstance().handler.post(new PostedRunnable(videoMetadataTask, BrowserTabFragment.this, 3, null));
                }
            } else {
                String webpageUrl = tabState.data.webpage_url;
                safeUrl = webpageUrl.substring(0, webpageUrl.indexOf('/', 9));
                String str = url;
                if (url.startsWith("/")) {
                    str = url.substring(1);
                } else if (url.startsWith("../")) {
                    str = url.substring(3);
                }

                pageUrl = safeUrl + '/' + str;
                if (pageUrl.contains(".m3u8")) {
                    mediaUrl = extractM3u8Url(pageUrl);
                    addFoundUrl(mediaUrl);
                    String title = this.tabState.data.title;
                    M3u8Fetcher m3u8Fetcher = new M3u8Fetcher(title, pageUrl, this, mediaUrl, webpageUrl, userAgent);
                    UrlExecutor.getInstance().handler.post(new PostedRunnable(m3u8Fetcher, BrowserTabFragment.this, 3, null));
                } else if (pageUrl.contains(".mp4") || pageUrl.contains(".ogg") || pageUrl.contains(".webm")) {
                    mediaUrl = extractMediaUrl(pageUrl);
                    addFoundUrl(mediaUrl);
                    String title = tabState.data.title;
                    VideoMetadataTask videoMetadataTask = new VideoMetadataTask(title, pageUrl, false, mediaUrl, webpageUrl, false, null, "", null);
                    UrlExecutor.getInstance().handler.post(new PostedRunnable(videoMetadataTask, BrowserTabFragment.this, 3, null));
                } else {
                    String mUrl = MediaUtils.idFromUrl(pageUrl);
                    addFoundUrl(mUrl);
                    VideoMetadataTask videoMetadataTask = new VideoMetadataTask(tabState.data.title, pageUrl, true, mUrl, webpageUrl, false, null, "", null);
                    UrlExecutor.getInstance().handler.post(new PostedRunnable(videoMetadataTask, BrowserTabFragment.this, 3, null));
                }
            }
        }
    }

    /**
     * Returns true after going back; with no back history it loads an empty URL and returns false.
     */
    public boolean goBackOrBlank() {
        if (this.webView.canGoBack()) {
            Log.d("canGoBack", "goBack: " + webView.getUrl());
            this.webView.goBack();
            return true;
        }
        this.webView.loadUrl("");
        return false;
    }

    /**
     * Counterpart of resetToHome. The URL is written into the search field before the bar appears,
     * and the temporary search box is emptied as it hides.
     */
    public final void showWebPage() {
        if (webPageLayout.getVisibility() != View.VISIBLE) {
            webPageLayout.setVisibility(View.VISIBLE);
        }
        if (homeScreenView.getVisibility() != View.GONE) {
            homeScreenView.setVisibility(View.GONE);
        }
        if (searchView.getVisibility() != View.VISIBLE) {
            searchEditText.setText(tabState.data.webpage_url);

            searchView.setVisibility(View.VISIBLE);
        }
        if (searchViewTemp.getVisibility() != View.GONE) {
            searchViewTemp.setQuery("", false);
            searchViewTemp.setVisibility(View.GONE);
        }

        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any visibility other than GONE, including INVISIBLE, counts as the home screen.
     */
    public boolean isHomeVisible() {
        return homeScreenView.getVisibility() != View.GONE;
    }

    /**
     * The URL is stored in tab state before the check, so a refused URL stays recorded even though
     * nothing loads. Nothing loads either when the WebView has been released.
     */
    public void loadUrlFromInput(String url) {
        if (this.tabState.data != null) {
            this.tabState.data.webpage_url = url;
        }
        boolean isYoutube = url.contains(".000000.") || url.startsWith("https://m.000000.") || url.startsWith("https://www.000000.");
        if (!isYoutube) {
            if (this.webView != null) {
                this.webView.loadUrl(this.tabState.data.webpage_url);
                return;
            }
            return;
        }
        try {
            showYoutubePolicyDialog();
            Toast.makeText(context, "Doesn't support Youtube", Toast.LENGTH_LONG).show();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Anything URLUtil does not accept as a URL is encoded and appended to the configured search
     * URL.
     */
    public final void searchOrLoad(String query) {
        if (URLUtil.isValidUrl(query)) {
            loadUrlFromInput(query);
        } else {
            // Example: the query "cats & dogs" becomes the configured url followed by
            // "cats%20%26%20dogs".
            String url = AppConfig.getSearchEngine().url + Uri.encode(query);
            loadUrlFromInput(url);
            // Searches show a generic globe icon in place of a site favicon.
            Glide.with(context)
                    .load(R.drawable.internet)
                    .into(faviconView);
        }
    }

    /**
     * If the view already exists, the tab is loaded and shown now; otherwise onCreateView applies
     * desktop mode and loads it once inflated.
     */
    public void bindTab(TabState tabState) {
        this.tabState = tabState;
        if (rootView != null) {
            setDesktopMode(tabState.data.isDesktopMode);
            webView.loadUrl(this.tabState.data.webpage_url);
            showWebPage();
        }
    }

    /**
     * Final teardown of a tab that is dropped: the scan timer stops and the WebView is destroyed.
     */
    public void releaseResources() {
        tickTimer.cancel();
        timerRunning = false;
        if (webView != null) {
            webView.destroy();
            // After this, the WebView null checks in goForwardOrHide, clearWebData and the tick
            // scan skip their work.
            webView = null;
        }
    }

    /**
     * Same teardown as releaseResources.
     */
    public void destroy() {
        releaseResources();
    }

    /**
     * Loading is stopped first so the page cannot write new data while form data, cache and
     * history are cleared. This does nothing once the WebView is released.
     */
    public void clearWebData() {
        if (webView == null)
            return;
        webView.stopLoading();
        webView.clearFormData();
        webView.clearCache(true);
        webView.clearHistory();
    }
    /**
     * Stores the flag in tab state and picks the matching desktop or mobile user agent. Without a
     * tab, the current userAgent is applied unchanged. webSettings must already be assigned.
     */
    public final void setDesktopMode(boolean isDesktopMode) {
        if (tabState != null) {
            if (isDesktopMode) {
                tabState.data.isDesktopMode = true;
                userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/100.0.4896.75 Safari/537.36";
            } else {
                tabState.data.isDesktopMode = false;
                userAgent = "Mozilla/5.0 (Linux; Android 12; Pixel 5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/100.0.4896.75 Mobile Safari/537.36";
            }
        }
        webSettings.setUserAgentString(userAgent);
    }
    /**
     * Set in onAttach and cleared in onDestroy; addFoundUrl and onPageStarted read it to decide
     * whether to update the activity.
     */
    public ActivityCallbacks activityCallbacks = null;
    /**
     * Starts as the mobile string and is changed only by setDesktopMode; every M3u8Fetcher
     * receives it along with the page URL.
     */
    public String userAgent = "Mozilla/5.0 (Linux; Android 12; Pixel 5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/100.0.4896.75 Mobile Safari/537.36";
    /**
     * Created with the fragment, so it exists before onCreateView registers it under
     * "VideoInfoJSI".
     */
    public final VideoInfoBridge videoBridge = new VideoInfoBridge(this);

}
