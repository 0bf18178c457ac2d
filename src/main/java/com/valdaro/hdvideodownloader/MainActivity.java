/*
 * Hosts the browser screen with a four-item bottom navigation bar, collects media detected while
 * browsing into static lists, and hands the items the user picks to a download queue. A detected
 * URL reaches onVideoDetected, which looks it up in the static maps and passes the match to
 * addVideo or addAudioTrack. onDownloadClicked then shows the list fragment, and downloadVideo
 * pairs a social item with a matching audio track before it enqueues a DownloadTask. Status
 * changes come back through onDownloadStatusChanged, which updates the progress view, moves
 * finished tasks into history, and counts completions for the rating and ad logic. onCreate builds
 * the static lists, pools, DownloadQueue fields and remote listeners that every other method
 * reads, and onDestroy shuts them down and clears them.
 */
package com.valdaro.hdvideodownloader;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.etebarian.meowbottomnavigation.MeowBottomNavigation;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.xloader.HDvideodownloader.R;

import app.player.AudioPlayerController;

import browser.BrowserFragment;

import app.callbacks.ActivityCallbacks;
import app.callbacks.BrowserCallbacks;
import listener.QueueListener;

import downloads.DownloadRecord;
import tasks.DownloadTask;

import app.hls.UrlExecutor;

import firebase.FirebaseAppProvider;

import items.DownloadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ui.callbacks.AdInitializationListener;
import app.ui.callbacks.AppState;
import app.ui.callbacks.CancelSelectListener;
import app.ui.callbacks.ConfirmSelectListener;
import app.ui.callbacks.DetectedMediaHandler;
import app.ui.callbacks.ExitAppListener;
import app.ui.callbacks.ExitDismissDialogListener;
import app.ui.callbacks.InterstitialLoadCallback;
import app.ui.callbacks.MainActivityHandler;
import app.ui.callbacks.ReportBrokenVideoListener;
import app.ui.callbacks.MainDismissDialogListener;
import app.ui.callbacks.NoVideoDismissDialogListener;
import app.ui.callbacks.ConfirmDismissDialogListener;
import app.ui.callbacks.PermissionRequestListener;
import app.ui.callbacks.RateAppListener;
import app.ui.callbacks.TutorialOpenListener;

import menu.NoOpMenuClickListener;

import navigation.NavigationCallbacks;

import nodes.ParamsWrapper;

import util.PathUtils;

import app.util.MediaUtils;

import app.download.DownloadQueue;

import rating.RatingDialog;

import downloads.DownloadStatus;
import app.thumbnails.ThumbnailSaver;

import registrations.ListenerSubscription;
import registrations.ValueSubscription;

import remote.ConfigError;
import remote.ConfigQuery;
import remote.ConfigRef;
import remote.ParamsListener;
import remote.RemoteDatabase;
import remote.ServerValues;
import remote.ValueListener;

import reselect.NoOpReselectListener;

import results.BottomNavShowListener;
import results.HistoryResultCallback;
import results.TabsResultCallback;

import settings.SettingsResultCallback;

import snapshot.ConfigSnapshot;

import social.AudioStream;
import social.SocialItem;

import status.StatusMapper;

import app.storage.BookmarkStore;
import app.storage.HistoryStore;
import app.storage.SettingsStore;
import app.storage.ShortCutStore;
import app.storage.TabsManager;

import tabs.TabState;

import threads.ThreadPoolHolder;

import topics.TopicOperation;

import app.browser.BrowserTabFragment;
import app.browser.FinishedFragment;
import app.browser.FrameworkDrmFactory;
import app.browser.ProgressFragment;

import media.Chapter;

// ─────────────────────────────────────────────────────────────
// MainActivity — primary host activity
//
// Manages:
//   • Bottom navigation (tabs / downloading / downloaded / folder)
//   • Download queue and video list lifecycle
//   • Ad integration (Google Mobile Ads + Unity Ads)
//   • Remote config values and reports
//   • Detected media items → DownloadItem list
//   • Storage permissions
// ─────────────────────────────────────────────────────────────
public class MainActivity extends AppCompatActivity
        implements BrowserCallbacks, IUnityAdsInitializationListener, QueueListener, ActivityCallbacks, NavigationCallbacks {

    // ── URL / detection state ─────────────────────────────────
    public static HashMap<String, String>           urlCache;
    public static HashMap<String, ArrayList<String>> urlGroups = new HashMap<>();
    public static ArrayList<String>                 urlList;
    /**
     * Maps a detected URL to its Chapter; onVideoDetected reads this map first. It is created in
     * onCreate when null and cleared in onDestroy.
     */
    public static HashMap<String, Chapter>          videoByUrl;
    /**
     * Newest detection first, because addVideo inserts at index 0. onCreate hands this same
     * reference to browserFragment.items, so the list fragment sees additions without a copy once
     * its adapter is notified.
     */
    public static ArrayList<DownloadItem>           videoList;
    /**
     * Candidate audio streams, unique by url, that downloadVideo matches against a social item's
     * duration. They are kept apart from videoList, so they are not listed as downloads
     * themselves.
     */
    public static ArrayList<AudioStream>            audioTrackList;
    /**
     * Second lookup in onVideoDetected: a URL that is not a chapter is checked here for a
     * SocialItem.
     */
    public static HashMap<String, SocialItem>       mediaByUrl;
    /**
     * Third and last lookup in onVideoDetected; a match goes to addAudioTrack rather than
     * addVideo.
     */
    public static HashMap<String, AudioStream>      audioTrackByUrl;

    // ── Filesystem paths ──────────────────────────────────────
    public static String    cachePath;
    /**
     * Both paths are filled in onCreate from SplashActivity helpers. cachePath is a "cache" folder
     * under the app's private files directory, created there if it is missing.
     */
    public static String    externalPath;
    public static String    rootPath;

    // ── Handlers ─────────────────────────────────────────────
    public static Handler downloadHandler = null;
    /**
     * Both handlers are bound to the main looper in onCreate. downloadHandler is also stored in
     * DownloadQueue.handler, so queue callbacks posted through it run on the UI thread.
     */
    public static Handler uiHandler;

    /**
     * Static, so the spacing survives activity recreation. showInterstitialAd proceeds only when
     * at least 28000 ms have passed since this value. For example, an attempt at t=10000 sets it,
     * and every call before t=38000 then does nothing.
     */
    public static long lastInterstitialTime = 0L;

    // ── Navigation + fragments ────────────────────────────────
    public MeowBottomNavigation  bottomNav;
    /**
     * Created in onCreate with this activity as host. Its adapter and tag are used by
     * refreshTabState and onDownloadClicked, and its resetDownloadButton is called after every
     * downloadVideo outcome that does not open the chooser dialog.
     */
    public BrowserFragment       browserFragment   = null;
    /**
     * Set only by showFragment after a successful commit. The status handler and onBackPressed
     * check its type to decide which fragment method to call.
     */
    public Fragment              currentFragment   = null;
    /**
     * The tab whose page URL is attached to every DownloadTask and reported by reportBrokenVideo.
     * It must be non-null before downloadVideo, onDownloadClicked or refreshTabState run.
     */
    public TabState              currentTab        = null;

    // ── Ads ───────────────────────────────────────────────────
    public AdView          bannerAdView       = null;
    /**
     * When non-null, showInterstitialAd shows this ad ahead of any Unity ad. Otherwise, once ads
     * are initialized, it starts a load through InterstitialLoadCallback.
     */
    public InterstitialAd  interstitialAd     = null;
    /**
     * Clears AppState.unityAdLoaded both when the show fails and as soon as it starts, so the same
     * loaded Unity ad is not shown twice. A new load is needed before the next Unity show.
     */
    public IUnityAdsShowListener unityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            // After a failed show the flag is reset, so the next attempt loads rather than shows.
            AppState.unityAdLoaded = false;
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            AppState.unityAdLoaded = false;
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {}

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {}
    };
    /**
     * Records whether the "start_ludo" placement is ready. showInterstitialAd and
     * onInitializationComplete read this flag to choose between show and load.
     */
    public IUnityAdsLoadListener unityLoadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            // Only the "start_ludo" placement changes the flag; loads for any other placement are
            // ignored.
            if (placementId.equals("start_ludo")) {
                AppState.unityAdLoaded = true;
            }
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            if (placementId.equals("start_ludo")) {
                AppState.unityAdLoaded = false;
            }
        }
    };

    // ── Lifecycle ────────────────────────────────────────────
    public boolean resumedFlag = false;

    // ── Firebase refs ─────────────────────────────────────────
    public ConfigRef paramsConfig   = null;
    /**
     * Set in onCreate to the "naya"/"v" node. updateListener removes its own registration from it
     * on the first value.
     */
    public ConfigRef nayaConfig     = null;
    /**
     * These three references are built in field initializers, so they exist before onCreate
     * registers listeners on them. onDestroy removes those listeners.
     */
    public ConfigRef badSitesConfig  = RemoteDatabase.getInstance().getReference("badSites");
    public ConfigRef rateCountConfig = RemoteDatabase.getInstance().getReference("rateCount");
    public ConfigRef rateTimeConfig  = RemoteDatabase.getInstance().getReference("rateTime");

    // ── Launchers ────────────────────────────────────────────
    public final ActivityResultLauncher<Intent> tabsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TabsResultCallback(this));
    /**
     * registerForActivityResult has to run before the activity reaches STARTED, which is why all
     * three launchers are field initializers. Each result goes to the callback built around this
     * activity.
     */
    public final ActivityResultLauncher<Intent> historyLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new HistoryResultCallback(this));
    public final ActivityResultLauncher<Intent> settingsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SettingsResultCallback(this));

    /**
     * Time of the last back press that no browser tab consumed. onBackPressed compares against it
     * to detect a second press within 1000 ms.
     */
    public long lastBackPressTime = 0L;

    /**
     * Replaces AppState.paramIndexes with the map stored under the badSites node, but only when
     * that map is non-empty. An empty or missing node keeps the previous map, and a cast failure
     * is printed and ignored.
     */
    public ValueListener badSitesListener = new ValueListener() {
        @Override public void onError(ConfigError configError) {}
        @Override
        public void onValue(ConfigSnapshot dataSnapshot) {
            try {
                // The snapshot value is expected to be a ParamsWrapper whose data holds a HashMap.
                // Any other shape throws ClassCastException, which the catch below absorbs.
                HashMap map = (HashMap) ((ParamsWrapper) dataSnapshot.value).data.getValue();
                if (map != null && !map.isEmpty()) AppState.paramIndexes = map;
            } catch (Exception e) { e.printStackTrace(); }
        }
    };

    /**
     * One-shot update prompt. The first value received removes this listener from nayaConfig, so
     * later changes to the flag show nothing more until onCreate registers it again.
     */
    public final ValueListener updateListener = new ValueListener() {
        @Override public void onError(ConfigError configError) {}
        @Override
        public void onValue(ConfigSnapshot dataSnapshot) {
            MainActivity activity = MainActivity.this;
            ConfigQuery query = activity.nayaConfig;
            if (query != null) {
                ValueListener listener = activity.updateListener;
                Objects.requireNonNull(listener, "listener must not be null");
                // Removal builds a new ValueSubscription around the same listener instance and
                // query spec that addValueListener registered in onCreate.
                query.removeRegistration(new ValueSubscription(query.repo, listener, query.getSpec()));
            }
            // Only an explicit true opens the dialog. A null or false value just leaves the
            // listener removed.
            Boolean aBoolean = (Boolean) dataSnapshot.getValue(Boolean.class);
            if (aBoolean != null && aBoolean) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                builder.setTitle("New Update");
                builder.setMessage("Please update the app.");
                RateAppListener updateClickListener = new RateAppListener(activity);
                builder.setPositiveButton("UPDATE", updateClickListener);
                AlertDialog create = builder.create();
                // The dialog cannot be dismissed by an outside touch or by back, so the UPDATE
                // button is the only way out of it.
                create.setCanceledOnTouchOutside(false);
                create.setCancelable(false);

                // Shown through the shared helper that applies the rounded white background used
                // by the other dialogs here.
                FrameworkDrmFactory.showWithBackground(create, R.drawable.white_rounded_back);
            }
        }
    };

    /**
     * An empty ParamsListener subclass. onCreate registers this exact instance on "params", and
     * onDestroy builds a ListenerSubscription around the same instance to remove it.
     */
    public ParamsListener paramsListener = new ParamsListener(){};
    /**
     * Both listeners are created in onCreate and kept in fields, so that onDestroy can pass the
     * same instances when it removes their subscriptions.
     */
    public ValueListener rateCountListener;
    public ValueListener rateTimeListener;

    // ── Ad tracking ───────────────────────────────────────────

    public static void logBannerAd(MainActivity mainActivity, String str) {
        try {
            if (str == null) {
                RemoteDatabase.getInstance().getReference("fbads").child("bannerImp").setValue(ServerValues.increment(1L));
            } else {
                RemoteDatabase.getInstance().getReference("fbads").child("bannerFail").push().setValue(str);
            }
        } catch (Exception ignored) {}
    }


    /**
     * Same scheme as logBannerAd, using fbads/interImp for impressions and fbads/interFail for
     * failure messages.
     */
    public static void logInterstitialAd(MainActivity mainActivity, String str) {
        try {
            if (str == null) {
                RemoteDatabase.getInstance().getReference("fbads").child("interImp").setValue(ServerValues.increment(1L));
            } else {
                RemoteDatabase.getInstance().getReference("fbads").child("interFail").push().setValue(str);
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void openTutorial() {
        startActivity(new Intent(this, TutorialActivity.class));
    }

    // ─────────────────────────────────────────────────────────
    // openTabFromIntent
    // – Handles "com.valdaro.hdvideodownloader.open.tab.index" extra by switching tab.
    // ─────────────────────────────────────────────────────────
    public final void openTabFromIntent(Intent intent) {
        if (intent == null) return;
        // -1 means the extra is absent, and then nothing changes. Any other value goes straight to
        // TabsManager.selectTab, and that tab's fragment replaces the current one.
        int tabIndex = intent.getIntExtra("com.valdaro.hdvideodownloader.open.tab.index", -1);
        if (tabIndex != -1) {
            currentTab = TabsManager.selectTab(tabIndex);
            showFragment(currentTab.getFragment());
        }
    }

    // ─────────────────────────────────────────────────────────
    // addAudioTrack
    // – Adds an AudioStream to audioTrackList if URL is not already present.
    // ─────────────────────────────────────────────────────────
    public final void addAudioTrack(AudioStream audioStream) {
        boolean contains = false;
        // Linear scan by url string. A second stream with the same URL is dropped, while streams
        // with different URLs but equal durations are all kept.
        Iterator<AudioStream> it = audioTrackList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            if (it.next().url.equals(audioStream.url)) {
                contains = true;
                break;
            }
        }
        if (!contains) {
            audioTrackList.add(audioStream);
        }
    }

    // ── Video list management ─────────────────────────────────

    // ─────────────────────────────────────────────────────────
    // addVideo
    // – Adds a DownloadItem (e.g. SocialItem) to the list if not already present.
    //   Skips items whose size is 50000 or less.
    // ─────────────────────────────────────────────────────────
    public void addVideo(DownloadItem downloadItem) {
        boolean contains = false;
        int i = 0;
        while (true) {
            if (i >= videoList.size()) {
                break;
            }
            // Duplicates are detected by URL alone, so the same media with a different URL is
            // listed twice.
            if (downloadItem.getUrl().equals(videoList.get(i).getUrl())) {
                contains = true;
                break;
            }
            i++;
        }
        if (!contains) {
            long size = downloadItem.getSize();
            // The duplicate check runs first, then the size threshold. A new item of exactly 50000
            // is dropped and one of 50001 is kept, and a dropped item does not trigger a refresh.
            if (size <= 50000L) {
                return;
            }
            // Inserted at the front so the newest detection is listed first. refreshTabState then
            // redraws the list and updates the download button highlight.
            videoList.add(0, downloadItem);
            refreshTabState();
        }
    }

    /**
     * Builds one LARGE_BANNER AdView per activity and reuses it; later calls only ask the fragment
     * to attach it. Nothing happens before AppState.adsInitialized is set. Fragments other than
     * ProgressFragment and FinishedFragment leave the banner unattached.
     */
    public void loadBannerAd(Fragment fragment) {
        if (!AppState.adsInitialized) return;
        if (bannerAdView != null) {
            if (fragment instanceof ProgressFragment) {
                ((ProgressFragment) fragment).attachBannerAd();
                return;
            } else if (fragment instanceof FinishedFragment) {
                ((FinishedFragment) fragment).addBannerAd();
                return;
            }
            return;
        }
        // Reached only on the first call after ad initialization. bannerAdView is destroyed and
        // nulled in onDestroy.
        bannerAdView = new AdView(this);
        bannerAdView.setAdSize(AdSize.LARGE_BANNER);
        bannerAdView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
        bannerAdView.loadAd(new AdRequest.Builder().build());
        bannerAdView.setAdListener(new AdListener() {
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // The failure text has the form "error code : <code> msg : <message>". For
                // example, code 3 gives "error code : 3 msg : " followed by the SDK message, and
                // it is pushed under fbads/bannerFail.
                StringBuilder r = new StringBuilder("error code : ");
                r.append(loadAdError.getCode());
                r.append(" msg : ");
                r.append(loadAdError.getMessage());
                MainActivity.logBannerAd(MainActivity.this, r.toString());
            }

            public void onAdLoaded() {
                MainActivity.logBannerAd(MainActivity.this, (String) null);
            }

            public void onAdClicked() {}
            public void onAdClosed() { }
            public void onAdOpened() {}
        });
        if (fragment instanceof ProgressFragment) {
            ((ProgressFragment) fragment).attachBannerAd();
        } else if (fragment instanceof FinishedFragment) {
            ((FinishedFragment) fragment).addBannerAd();
        }
    }

    /**
     * From API 29 on, the write permission is not checked and the result is true. Below that, the
     * result follows the WRITE_EXTERNAL_STORAGE grant.
     */
    public final boolean hasStoragePermission() {
        boolean z = true;
        // Because of this early return, checkStoragePermissions on API 29 and later depends only
        // on READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= 29) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            z = false;
        }
        return z;
    }

    /**
     * A null item shows a toast and resets the button. A Chapter is queued directly with the
     * current tab's page URL. Any other item is treated as a SocialItem and matched with audio
     * tracks by duration: no match queues the video alone, one match is attached and queued, and
     * several open a chooser dialog whose buttons take over.
     */
    public void downloadVideo(DownloadItem downloadItem) {
        if (downloadItem != null) {
            // An interstitial is tried only while the activity is resumed, and showInterstitialAd
            // applies its own 28000 ms spacing.
            if (resumedFlag) {
                showInterstitialAd();
            }
            // Chapters skip audio matching entirely; the audio list is consulted only for social
            // items.
            if (downloadItem instanceof Chapter) {
                DownloadQueue.enqueue(new DownloadTask(downloadItem, currentTab.data.webpage_url));
                browserFragment.resetDownloadButton();
            } else {
                ArrayList<AudioStream> arrayList = new ArrayList<>();
                int videoDuration = downloadItem.getDuration();
                int minimalDifference = 0;
                Iterator<AudioStream> it = audioTrackList.iterator();
                while (it.hasNext()) {
                    AudioStream audioStream = it.next();
                    // Absolute difference in the item's duration units. For example, a video of
                    // 30000 with audio of 30500 gives 500, which is within the 900 limit, while
                    // audio of 31000 gives 1000 and is skipped.
                    int diff = videoDuration - audioStream.duration;
                    if (diff < 0) {
                        diff = -diff;
                    }
                    if (diff <= 900) {
                        // A track closer than the best so far goes to the front, and any other
                        // track is appended. Index 0 therefore holds the closest match, but the
                        // rest are not sorted. Differences 500, 800, 200 end as 200, 500, 800,
                        // while 200, 800, 500 end as 200, 800, 500. The isEmpty test covers the
                        // first track, since minimalDifference starts at 0.
                        if (arrayList.isEmpty() || diff < minimalDifference) {
                            arrayList.add(0, audioStream);
                            minimalDifference = diff;
                        } else {
                            arrayList.add(audioStream);
                        }
                    }
                }
                // With no track within 900, the social item is queued without audio, exactly like
                // a chapter.
                if (arrayList.isEmpty()) {
                    DownloadQueue.enqueue(new DownloadTask(downloadItem, currentTab.data.webpage_url));
                    browserFragment.resetDownloadButton();
                } else if (arrayList.size() == 1) {
                    ((SocialItem) downloadItem).audio = arrayList.get(0);
                    DownloadQueue.enqueue(new DownloadTask(downloadItem, currentTab.data.webpage_url));
                    browserFragment.resetDownloadButton();
                } else {
                    SocialItem socialItem = (SocialItem) downloadItem;
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                    View inflate = getLayoutInflater().inflate(R.layout.select_audio_dialog, null);
                    RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.audio_dialog_recycler_view);
                    // Both button listeners receive this adapter, and the confirm listener also
                    // receives the social item. The chooser therefore queues nothing itself;
                    // queueing happens only in the listener.
                    AudioPlayerController adapter = new AudioPlayerController(this, arrayList);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                    recyclerView.setAdapter(adapter);
                    builder.setView(inflate);
                    ConfirmSelectListener confirmListener = new ConfirmSelectListener(this, adapter, socialItem);
                    builder.setPositiveButton("Download", confirmListener);
                    CancelSelectListener cancelListener = new CancelSelectListener(this, adapter);
                    builder.setNegativeButton("Cancel", cancelListener);
                    Dialog create = builder.create();
                    // An outside touch does not dismiss the chooser, but back still cancels it,
                    // because setCancelable is left at its default.
                    create.setCanceledOnTouchOutside(false);
                    create.getWindow().setBackgroundDrawableResource(R.drawable.white_rounded_back);
                    create.show();
                    Toast.makeText(this, "Select audio track", 1).show();
                }
            }
            Log.d("tabf", "onClick: downloadBtn");
            return;
        }
        try {
            // The literal 1 is Toast.LENGTH_LONG. A toast failure is ignored so that the button
            // reset below still runs.
            Toast.makeText(this, "Select a video first!", 1).show();
        } catch (Exception e2) {
        }
        browserFragment.resetDownloadButton();
    }


    /**
     * Finds the queued task whose id equals the given string, holding the DownloadQueue class lock
     * only while searching. It then reacts to the code StatusMapper gives for the task's status.
     * An id that is not queued does nothing.
     */
    public void onDownloadStatusChanged(String url) {
        DownloadTask task = null;
        // The same class lock guards the history update in the completion branch, so the search
        // and the history insert do not interleave with each other.
        synchronized (DownloadQueue.class) {
            Iterator<DownloadTask> it = DownloadQueue.queue.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                DownloadTask next = it.next();
                if (next.id.equals(url)) {
                    task = next;
                    break;
                }
            }
        }
        if (task != null) {
            // Codes 0 to 3 and 7 to 11 only redraw the task's row. Codes 4 and 6 redraw it and
            // show a failure toast. Code 5 removes the task. Code 12 redraws it and warns about
            // storage. Code 13 runs the completion path. Any other code is ignored.
            switch (StatusMapper.toCode(task.status)) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    if (currentFragment instanceof ProgressFragment) {
                        ((ProgressFragment) currentFragment).onItemChanged(DownloadQueue.indexOf(url));
                        return;
                    }
                    return;
                // The row is redrawn before the toast, and the task stays in the queue so it can
                // be resumed.
                case 4:
                case 6:
                    if (currentFragment instanceof ProgressFragment) {
                        ((ProgressFragment) currentFragment).onItemChanged(DownloadQueue.indexOf(url));
                    }
                    try {
                        Toast.makeText(this, "Download Failed!,try resuming download", 1).show();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                // The task is removed from the queue without creating a history record, unlike
                // code 13.
                case 5:
                    int position = DownloadQueue.indexOf(url);
                    // A negative index means the id is no longer in the queue, so nothing is
                    // removed and the fragment is not told.
                    if (position >= 0) {
                        DownloadQueue.removeFromQueue(position);
                        if (currentFragment instanceof ProgressFragment) {
                            ((ProgressFragment) currentFragment).onItemRemoved(position);
                            return;
                        }
                        return;
                    }
                    return;
                case 12:
                    if (currentFragment instanceof ProgressFragment) {
                        ((ProgressFragment) currentFragment).onItemChanged(DownloadQueue.indexOf(url));
                    }
                    try {
                        Toast.makeText(this, "Free storage space may be low!", 1).show();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                case 13:
                    // Counted before the ad and rating logic, so the first completion makes the
                    // count 1 and neither the dialog test nor its even-count rule applies yet.
                    AppState.totalDownloads++;
                    boolean shouldShow = false;
                    // From the second completed download on, on every even count while the
                    // activity is in the foreground and the user has not rated, the rating dialog
                    // is tried first and the interstitial is skipped if it opened. With totalDownloads
                    // 2, 4 or 6 the dialog is tried; with 3 or 5 the ad is tried.
                    // showRatingDialog is only called when the earlier conditions all fail, so it
                    // runs as a side effect of this test.
                    if (AppState.totalDownloads < 2 || !resumedFlag || AppState.totalDownloads % 2 != 0 || AppState.isUserRated || !showRatingDialog()) {
                        shouldShow = true;
                    }
                    if (shouldShow && resumedFlag) {
                        showInterstitialAd();
                    }
                    // Builds a DownloadRecord from the finished item. Chapters and social items
                    // differ in where the source label and page URL come from.
                    DownloadItem item = task.item;
                    DownloadRecord newRecord;
                    // HLS chapters store duration multiplied by 1000 in the record, so 90 becomes
                    // 90000. Other chapters and social items pass their duration unchanged.
                    if (item instanceof Chapter) {
                        Chapter chapter = (Chapter) item;
                        if (chapter.isHls) {
                            newRecord = new DownloadRecord(chapter.getTitle(), chapter.source, task.savedUri, chapter.quality, chapter.width, chapter.height, chapter.duration * 1000, task.pageUrl);
                        } else {
                            newRecord = new DownloadRecord(chapter.getTitle(), chapter.source, task.savedUri, chapter.quality, chapter.width, chapter.height, chapter.duration, task.pageUrl);
                        }
                    } else {
                        // Social items get the fixed source label "Social" and use their own page
                        // URL instead of the task's pageUrl.
                        SocialItem social = (SocialItem) item;
                        newRecord = new DownloadRecord(social.getTitle(), "Social", task.savedUri, social.quality, social.width, social.height, social.duration, social.getPageUrl());
                    }
                    // The byte count comes from the task, because the item's own size may have
                    // been an estimate at detection time.
                    newRecord.fileSize = task.fileSize;
                    // The history insert, the persistence call and the badge update run under the
                    // DownloadQueue class lock, which is the same lock the task search above uses.
                    synchronized (DownloadQueue.class) {
                        DownloadQueue.history.add(0, newRecord);
                        DownloadStatus.saveRecord(newRecord, DownloadQueue.context);
                        if (DownloadQueue.activity != null) {
                            int size = DownloadQueue.history.size();
                            MainActivity activity = (MainActivity) DownloadQueue.activity;
                            // Badge 2 shows the history size. The record was just added, so the
                            // size here is at least 1 and the badge is set.
                            if (size <= 0) {
                                activity.bottomNav.clearCount(2);
                            } else {
                                activity.bottomNav.setCount(2, "" + size);
                            }
                        }
                    }
                    // The task is removed after its record is saved. The index is kept so the
                    // progress fragment removes the same row.
                    int index = DownloadQueue.indexOf(task.id);
                    if (index >= 0) {
                        DownloadQueue.removeFromQueue(index);
                    }
                    // Only the visible fragment is updated; the other list picks up the change
                    // when it is next shown.
                    if (currentFragment instanceof ProgressFragment) {
                        ((ProgressFragment) currentFragment).onItemRemoved(index);
                    } else if (currentFragment instanceof FinishedFragment) {
                        FinishedFragment finished = (FinishedFragment) currentFragment;
                        finished.updateEmptyState();
                        // The record went to history position 0, so the finished list is told
                        // about an insertion at 0 after its empty state is updated.
                        finished.adapter.notifyItemInserted(0);
                    }
                    try {
                        Toast.makeText(this, "Video Downloaded!", 1).show();
                        // The toast and the remote counter share one try block, so an exception
                        // from the toast skips the total_downloads increment.
                        RemoteDatabase.getInstance().getReference("total_downloads").setValue(ServerValues.increment(1L));
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                default:
                    return;
            }
        }
    }


    /**
     * Turns a detected URL into an entry in videoList or audioTrackList by looking it up in the
     * three static maps. A URL found in none of them is ignored.
     */
    public void onVideoDetected(String str) {
        Chapter chapter = videoByUrl.get(str);
        if (chapter != null) {
            // A streamed chapter is offered only once its playlist is known. Lookup order is
            // chapter, then social item, then audio track, so a URL in more than one map resolves
            // to the first match.
            if (!chapter.isHls || chapter.playlist != null) {
                addVideo(chapter);
            }
        } else {
            SocialItem socialItem = mediaByUrl.get(str);
            if (socialItem != null) {
                addVideo(socialItem);
            } else {
                // Audio tracks go to audioTrackList rather than videoList, so they are not offered
                // in the list. downloadVideo reads them when it pairs audio with a social item.
                AudioStream audioStream = audioTrackByUrl.get(str);
                if (audioStream != null) {
                    addAudioTrack(audioStream);
                }
            }
        }
    }

    // ── Permission helpers ────────────────────────────────────

    public final void reportBrokenVideo() {
        // Pushes the current tab's page URL as a new child under reported_urls. Any exception,
        // including one from a null tab, is printed, and then no thank-you toast appears. The
        // toast duration 0 is Toast.LENGTH_SHORT.
        try {
            RemoteDatabase.getInstance().getReference("reported_urls").push().setValue(currentTab.data.webpage_url);
            Toast.makeText(this, "Thanks for reporting.We will fix it.", 0).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when both the write check (through hasStoragePermission) and the read
     * permission pass. Otherwise it requests whichever are missing and returns false, so the
     * caller has to be run again after the user answers. Both branches request both missing
     * permissions, only in a different order.
     */
    public boolean checkStoragePermissions() {
        if (!hasStoragePermission()) {
            requestWritePermission();
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                requestReadPermission();
            }
            return false;
        } else if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            requestReadPermission();
            if (!hasStoragePermission()) {
                requestWritePermission();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Read uses request code 6546 and write uses 4426. When the system reports that a rationale is
     * due, the dialog is shown first, and its OKAY button passes the same array and code on.
     */
    public final void requestReadPermission() {
        if (shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
            showPermissionRationale(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 6546);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 6546);
        }
    }

    public final void requestWritePermission() {
        if (shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
            showPermissionRationale(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 4426);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 4426);
        }
    }

    /**
     * Explains why storage is needed before asking again. PermissionRequestListener holds the
     * permissions and request code to forward when OKAY is tapped.
     */
    public final void showPermissionRationale(String[] permissions, int requestCode) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle("Storage Permission");
        builder.setMessage("Permission is required to save downloaded files.");
        PermissionRequestListener requestListener = new PermissionRequestListener(this, permissions, requestCode);
        builder.setPositiveButton("OKAY", requestListener);
        // A shared stateless instance is used for CANCEL, so declining makes no request and
        // checkStoragePermissions has already returned false.
        ConfirmDismissDialogListener cancelListener = ConfirmDismissDialogListener.INSTANCE;
        builder.setNegativeButton("CANCEL", cancelListener);
        builder.create().show();
    }

    /**
     * Entry point for the download button. Without storage permission nothing else runs. The user
     * then has to tap again after granting, because the requests above are asynchronous.
     */
    @Override
    public void onDownloadClicked() {
        // checkStoragePermissions starts the requests itself, so returning here is all this method
        // needs to do.
        if (!checkStoragePermissions()) {
            return;
        }
        // The list and the button highlight are refreshed first, so the decision below uses the
        // current videoList.
        refreshTabState();
        if (!videoList.isEmpty()) {
            BrowserFragment fragment = browserFragment;
            // Show the video list only when it is not already added
            if (!fragment.isAdded()) {
                fragment.show(getSupportFragmentManager(), browserFragment.getTag());
            }
        } else if (!currentTab.data.webpage_url.contains(".000000.") && !currentTab.data.webpage_url.contains(".google.")) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            builder.setTitle("No Video Found!");
            builder.setMessage("Play the video then wait for download button to turn orange color.\nif nothing happens then REPORT.");
            builder.setView(getLayoutInflater().inflate(R.layout.no_video_dialog, null));
            NoVideoDismissDialogListener okListener = NoVideoDismissDialogListener.INSTANCE;
            builder.setPositiveButton("OK", okListener);
            // The report button's listener receives this activity. The positive button uses a
            // shared stateless dismiss instance, so it only closes the dialog.
            ReportBrokenVideoListener reportListener = new ReportBrokenVideoListener(this);
            builder.setNegativeButton("report", reportListener);
            TutorialOpenListener tutorialListener = new TutorialOpenListener(this);
            builder.setNeutralButton("Download?", tutorialListener);
            FrameworkDrmFactory.showWithBackground(builder.create(), R.drawable.white_rounded_back);
        } else {
            try {
                showYoutubePolicyDialog();
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Returns false without showing anything when the activity is finishing. Otherwise it shows a
     * RatingDialog on a transparent background that neither back nor an outside touch can dismiss,
     * and returns true. The completion path uses the true result to skip its interstitial.
     */
    public final boolean showRatingDialog() {
        if (isFinishing()) {
            return false;
        }
        Dialog dialog = new RatingDialog((Context) this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent, null)));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        return true;
    }

    /**
     * Makes at most one ad attempt per 28000 ms across all instances. Once ads are initialized it
     * tries a loaded AdMob interstitial, then a loaded Unity ad, and otherwise starts an AdMob
     * load for a later call. Before initialization it starts AdMob initialization and drives Unity
     * initialization, load or show instead.
     */
    public final void showInterstitialAd() {
        // The timestamp is stored before it is known whether an ad appears, so a call that only
        // starts a load still begins the 28000 ms wait.
        if (System.currentTimeMillis() - lastInterstitialTime >= 28000L) {
            lastInterstitialTime = System.currentTimeMillis();
            if (AppState.adsInitialized) {
                // A loaded interstitial takes priority over Unity. The reference is kept after it
                // is shown, so a later show is decided by this field alone.
                InterstitialAd ad = interstitialAd;
                if (ad != null) {
                    ad.show(this);
                } else if (AppState.unityAdLoaded) {
                    UnityAds.show(this, "start_ludo", unityShowListener);
                } else if (AppState.adsInitialized) {
                    // This call starts a load only. InterstitialLoadCallback receives this
                    // activity, and the ad can appear at the earliest on a later call at least
                    // 28000 ms after this one.
                    InterstitialAd.load(
                            this,
                            "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID",
                            new AdRequest.Builder().build(),
                            new InterstitialLoadCallback(this)
                    );
                }
            } else {
                // Initialization errors are ignored. AdInitializationListener receives this
                // activity, and adsInitialized stays false until initialization sets it.
                try {
                    MobileAds.initialize(this, new AdInitializationListener(this));
                } catch (Exception e) {
                }
                if (UnityAds.isInitialized()) {
                    if (AppState.unityAdLoaded) {
                        UnityAds.show(this, "start_ludo", unityShowListener);
                    } else {
                        UnityAds.load("start_ludo", unityLoadListener);
                    }
                } else {
                    if (DownloadQueue.instance == null) {
                        DownloadQueue.instance = new DownloadQueue();
                    }
                    // This activity is the initialization listener, so onInitializationComplete
                    // then shows or loads the "start_ludo" placement.
                    UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", AppState.defaultFalse, this);
                }
            }
        }
    }

    /**
     * Replaces the contents of main_frame_layout. currentFragment changes only when commit does
     * not throw, so after a failure it still names the previous fragment.
     */
    public final void showFragment(Fragment fragment) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main_frame_layout, fragment, null);
            transaction.commit();
            // Recorded right after commit. The transaction runs asynchronously, so the fragment
            // may not be attached yet when other methods check this field.
            currentFragment = fragment;
        } catch (Exception ignored) {}
    }

    /**
     * Redraws the list adapter if it exists, then highlights the current tab's floating button
     * when videoList has entries. The highlight is skipped while the tab fragment's context is
     * null.
     */
    public final void refreshTabState() {
        RecyclerView.Adapter<?> listAdapter = browserFragment.adapter;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        BrowserTabFragment fragment = currentTab.getFragment();
        boolean hasVideo = !videoList.isEmpty();
        // The button takes the fragment's theme, so its colours follow the current theme.
        if (fragment.context != null) {
            fragment.fab.setHighlighted(hasVideo, fragment.context.getTheme());
        }
    }

    /**
     * Badge 1 shows the active download count; zero or a negative value clears it.
     */
    public void updateDownloadBadge(int count) {
        MeowBottomNavigation meowBottomNavigation;
        if (count <= 0) {
            bottomNav.clearCount(1);
            return;
        }
        meowBottomNavigation = bottomNav;
        meowBottomNavigation.setCount(1, "" + count);
    }

    @Override
    public void openTabsScreen() {
        Intent intent = new Intent(this, TabsActivity.class);
        // null options means the default launch transition is used. The result goes to
        // TabsResultCallback.
        tabsLauncher.launch(intent, null);
    }

    public final void showYoutubePolicyDialog() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle("Play Store Policy");
        builder.setMessage("Due to Play Store policy, Youtube downloads are not supported!");
        builder.setView(getLayoutInflater().inflate(R.layout.youtube_no_dialog, null));

        MainDismissDialogListener okListener = MainDismissDialogListener.INSTANCE;
        builder.setPositiveButton("OK", okListener);
        FrameworkDrmFactory.showWithBackground(builder.create(), R.drawable.white_rounded_back);
    }

    @Override
    public void onInterstitialRequested() {
        showInterstitialAd();
    }

    @Override
    public void onTabChanged() {
        refreshTabState();
    }

    @Override
    public void openLastTab() {
        // Adds a tab, then selects the last index, which is size minus one after the add. For
        // example, 4 tabs give index 3.
        TabsManager.addTab();
        currentTab = TabsManager.selectTab(TabsManager.tabs.size() - 1);
        showFragment(currentTab.getFragment());
    }

    @Override
    public void openFeedback() {
        startActivity(new Intent(this, FeedbackActivity.class));
    }

    @Override
    public void onReportRequested() {
        reportBrokenVideo();
    }

    /**
     * A browser tab can consume the press first, for example by going back in its history.
     * Otherwise a second press within 1000 ms of the previous one opens the exit dialog.
     * super.onBackPressed is not called, so back presses alone do not close the activity here.
     */
    @Override
    public void onBackPressed() {
        if ((currentFragment instanceof BrowserTabFragment) && ((BrowserTabFragment) currentFragment).goBackOrBlank()) {
            return;
        }
        // Presses at t=0 and t=600 show the dialog. Presses at t=0 and t=1500 only store the new
        // time, because the gap is 1000 ms or more.
        if (System.currentTimeMillis() - lastBackPressTime < 1000) {
            try {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                builder.setTitle("Exit the app?");
                // The cancellation warning appears only while the download queue has tasks.
                if (DownloadQueue.queue.size() > 0) {
                    builder.setMessage("All the currently downloading videos will be canceled.");
                }
                ExitAppListener exitListener = new ExitAppListener(this);
                builder.setPositiveButton("Exit", exitListener);

                // “No” cancels dialog
                ExitDismissDialogListener noListener = ExitDismissDialogListener.INSTANCE;
                builder.setNegativeButton("No", noListener);

                Dialog dialog = builder.create();
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.white_rounded_back);
                dialog.show();
            } catch (Exception ignored) {
            }
        }
        // Updated on every press that reaches this point, including the one that opened the
        // dialog, so a third quick press opens another dialog.
        lastBackPressTime = System.currentTimeMillis();
    }

    /**
     * Wires up everything the other methods depend on: tabs and the bottom bar, the static
     * detection lists, the fetch and download pools, DownloadQueue's context, activity and
     * handler, the list fragment, ad SDK initialization and the remote config listeners. Static
     * pools left by an earlier instance are shut down before new ones are created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The saved tabs are loaded before the current one is taken: onResume's load comes too late.
        TabsManager.getInstance(getApplicationContext());
        // currentTab must be set before any handler or fragment callback reads it.
        currentTab = TabsManager.getCurrentTab();

        bottomNav = (MeowBottomNavigation) findViewById(R.id.bottomNavigation);
        // Model ids 0 to 3 are the indexes the badge calls use: 1 for active downloads, 2 for
        // download history and 3 for DownloadStatus.downloads.
        bottomNav.add(new MeowBottomNavigation.Model(0, R.drawable.tab_64));
        bottomNav.add(new MeowBottomNavigation.Model(1, R.drawable.file_download_64));
        bottomNav.add(new MeowBottomNavigation.Model(2, R.drawable.download_done_64));
        bottomNav.add(new MeowBottomNavigation.Model(3, R.drawable.ic_baseline_folder_24));
        bottomNav.setOnShowListener(new BottomNavShowListener(this));
        bottomNav.setOnClickMenuListener(NoOpMenuClickListener.INSTANCE);
        bottomNav.setOnReselectListener(NoOpReselectListener.INSTANCE);
        // Selects item 0 at startup. BottomNavShowListener receives this activity and handles item
        // changes.
        bottomNav.show(0, true);

        // When the status list has not been loaded yet, it is loaded here and badge 3 is cleared
        // whatever the load returned. On later creations the badge follows the list's size.
        if (DownloadStatus.downloads == null) {
            DownloadStatus.load(this);
            bottomNav.clearCount(3);
        } else if (DownloadStatus.downloads.isEmpty()) {
            bottomNav.clearCount(3);
        } else {
            bottomNav.setCount(3, "" + DownloadStatus.downloads.size());
        }

        // Both paths come from SplashActivity helpers, which take this activity as their context.
        rootPath = SplashActivity.getPicturesPath(this);
        externalPath = SplashActivity.getDownloadsPath(this);
        // The result is the files directory, a separator, then "cache".
        cachePath = PathUtils.join(
                new StringBuilder().append(getApplicationContext().getFilesDir().getAbsolutePath()),
                File.separator, "cache");
        try {

            // Directory creation errors are ignored, so code that writes under cachePath has to
            // cope with a missing folder.
            File cacheDir = new File(cachePath);
            if (!cacheDir.exists())
                cacheDir.mkdirs();
        } catch (Exception e) {

        }
        // Both handlers run on the main thread. DetectedMediaHandler and MainActivityHandler both
        // receive this activity.
        uiHandler = new DetectedMediaHandler(this, Looper.getMainLooper());
        downloadHandler = new MainActivityHandler(this, Looper.getMainLooper());
        // MediaUtils.fetchPool is static, so a pool left by an earlier instance is stopped with
        // shutdownNow before a new pool of 7 threads replaces it.
        ExecutorService lifecycleExecutor = MediaUtils.fetchPool;
        if (lifecycleExecutor != null) {
            lifecycleExecutor.shutdownNow();
            MediaUtils.fetchPool = null;
        }
        MediaUtils.fetchPool = Executors.newFixedThreadPool(7);

        ThreadPoolHolder.initialize();

        Context appContext = getApplicationContext();
        Handler handler = downloadHandler;
        // The download executor is replaced the same way: any old pool is interrupted and dropped
        // before the new one is created below.
        ExecutorService queueExecutor = DownloadQueue.executor;
        if (queueExecutor != null) {
            queueExecutor.shutdownNow();
            DownloadQueue.executor = null;
        }

        // DownloadQueue keeps the application context and this activity in static fields. The
        // completion path casts DownloadQueue.activity back to MainActivity to update the history
        // badge.
        DownloadQueue.context = appContext;
        DownloadQueue.activity = this;

        // The queue and history lists are created only when null. onDestroy clears them but keeps
        // the references, so a new activity reuses the same list objects.
        if (DownloadQueue.queue == null) {
            DownloadQueue.queue = new ArrayList<>();
        }
        if (DownloadQueue.history == null) {
            DownloadQueue.history = new ArrayList<>();
        }

        // freeSlots is set to 4 to match the pool size.
        DownloadQueue.executor = Executors.newFixedThreadPool(4);
        DownloadQueue.freeSlots = 4;
        DownloadQueue.handler = handler;
        // The detection maps and lists are created only when null, so a recreated activity reuses
        // the existing objects. onDestroy clears the maps and audioTrackList but keeps their
        // references.
        if (urlCache == null) {
            urlCache = new HashMap<>();
        }
        if (videoByUrl == null) {
            videoByUrl = new HashMap<>();
        }
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        if (audioTrackByUrl == null) {
            audioTrackByUrl = new HashMap<>();
        }
        if (mediaByUrl == null) {
            mediaByUrl = new HashMap<>();
        }
        if (audioTrackList == null) {
            audioTrackList = new ArrayList<>();
        }
        browserFragment = new BrowserFragment();
        // The fragment calls back into this activity through host. items is set to videoList,
        // which was just created if needed, so the fragment shows the shared list.
        browserFragment.host = this;
        if (MainActivity.videoList == null) {
            browserFragment.items = browserFragment.defaultItems;
        } else {
            browserFragment.items = MainActivity.videoList;
        }
        RecyclerView.Adapter<?> listAdapter = browserFragment.adapter;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }

        // Listen for the remote update flag
        nayaConfig = RemoteDatabase.getInstance().getReference("naya").child("v");
        // updateListener unregisters itself on its first value, so only the first update flag
        // after creation is acted on.
        nayaConfig.addValueListener(updateListener);

        try {
            // AdMob initialization is started here, and showInterstitialAd starts it again while
            // adsInitialized is still false. Errors are ignored.
            MobileAds.initialize(this, new AdInitializationListener(this));
        } catch (Exception e) {
        }
        // The same instance check appears in showInterstitialAd before its own UnityAds.initialize
        // call.
        if (DownloadQueue.instance == null) {
            DownloadQueue.instance = new DownloadQueue();
        }
        // onInitializationComplete follows when Unity finishes, and it may show or load the
        // "start_ludo" placement right after launch.
        UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", AppState.defaultFalse, this);
        // One try block covers the params registration and the topic step, so an exception in the
        // registration also skips the topic step.
        try {
            ConfigRef paramsRef = RemoteDatabase.getInstance().getReference("params");
            paramsConfig = paramsRef;
            ParamsListener listener = paramsListener;
            paramsRef.addRegistration(new ListenerSubscription(paramsRef.repo, listener, paramsRef.getSpec()));
            // 432000000 ms is 5 days. A TopicOperation for "general" with argument 1 is handed to
            // the messaging instance only when more than that has passed since
            // AppState.startTimeMillis.
            if (System.currentTimeMillis() - AppState.startTimeMillis > 432000000L) {
                FirebaseMessaging instance;
                // The default messaging instance is fetched while holding the FirebaseMessaging
                // class lock.
                synchronized (FirebaseMessaging.class) {
                    instance = FirebaseMessaging.getInstance(FirebaseAppProvider.getDefault());
                }
                instance.i.q(new TopicOperation("general", 1));
            }
        } catch (Exception e2) {
        }
        ConfigQuery rateCountQuery = rateCountConfig;
        rateCountListener = new ValueListener() {
            @Override
            public void onError(ConfigError configError) {
            }

            @Override
            public void onValue(ConfigSnapshot dataSnapshot) {
                try {
                    int k = (Integer) dataSnapshot.getValue(Integer.class);
                    // Only 2 to 9 is accepted for rateCount. Other values, missing values and
                    // type errors leave the current value unchanged.
                    if (k > 1 && k < 10) {
                        AppState.rateCount = k;
                    }
                } catch (Exception e4) {
                }
            }
        };
        // Registered with the same listener instance that onDestroy uses when it builds the
        // removal subscription.
        rateCountQuery.addRegistration(new ValueSubscription(rateCountQuery.repo, rateCountListener, rateCountQuery.getSpec()));
        ConfigQuery rateTimeQuery = rateTimeConfig;
        rateTimeListener = new ValueListener() {
            @Override
            public void onError(ConfigError configError) {
            }

            @Override
            public void onValue(ConfigSnapshot dataSnapshot) {
                try {
                    int k = (Integer) dataSnapshot.getValue(Integer.class);
                    // Remote values are taken only when strictly between 1000 and 15000. Anything
                    // outside that range, or a missing or non-integer value (which throws and is
                    // swallowed), keeps the current rateTimeMillis.
                    if (k > 1000 && k < 15000) {
                        AppState.rateTimeMillis = k;
                    }
                } catch (Exception e4) {
                }
            }
        };
        rateTimeQuery.addRegistration(new ValueSubscription(rateTimeQuery.repo, rateTimeListener, rateTimeQuery.getSpec()));
        // The delayed check posts to the main looper, so showRatingDialog runs on the UI thread.
        // resumedFlag is read when the check runs, not when it is posted.
        Handler handler2 = new Handler(Looper.getMainLooper());
        Runnable r3 = new Runnable() {
            @Override
            public void run() {
                if (AppState.totalDownloads >= 2 && resumedFlag && !AppState.isUserRated) {
                    showRatingDialog();
                }
            }
        };
        // The rating check runs 2 s after creation and uses the same conditions as the completion
        // path: at least two completions, in the foreground, and the user not rated.
        handler2.postDelayed(r3, 2000L);
        // Registered last, after the other remote listeners. onDestroy removes it with a
        // ValueSubscription around the same instance.
        badSitesConfig.addValueListener(badSitesListener);
    }

    /**
     * Releases the static state that onCreate built: the URL executor, the fetch pool, the shared
     * thread pool, the download executor and DownloadQueue fields, the detection maps, the banner
     * and the remote listeners. Because this state is static, a later onCreate has to rebuild it
     * before the other methods work again.
     */
    @Override
    public void onDestroy() {
        UrlExecutor urlExecutor = UrlExecutor.getInstance();
        // The executor is stopped, and both its static instance and its handler are dropped, so
        // the next getInstance call builds a fresh one.
        urlExecutor.quit();
        UrlExecutor.instance = null;
        urlExecutor.handler = null;
        MediaUtils.fetchPool.shutdownNow();
        MediaUtils.fetchPool = null;

        ThreadPoolHolder.executor.shutdownNow();
        ThreadPoolHolder.executor = null;

        // shutdownNow interrupts the running download threads. Clearing the queue and history
        // below then drops the pending tasks and the in-memory records.
        DownloadQueue.executor.shutdownNow();
        DownloadQueue.handler = null;
        DownloadQueue.freeSlots = 0;
        DownloadQueue.executor = null;
        // Queue and history are emptied, not nulled, so onCreate's null checks keep these same
        // list objects.
        DownloadQueue.queue.clear();
        DownloadQueue.history.clear();
        DownloadQueue.context = null;

        // The detection maps and audioTrackList are emptied. Their references stay, so the next
        // onCreate skips creating them.
        urlCache.clear();
        videoByUrl.clear();
        mediaByUrl.clear();
        audioTrackByUrl.clear();
        audioTrackList.clear();

        // The banner is destroyed and the field nulled, so a new activity builds its own AdView in
        // loadBannerAd.
        BaseAdView baseAdView = bannerAdView;
        if (baseAdView != null) {
            baseAdView.destroy();
            bannerAdView = null;
        }
        // Each removal builds a new subscription around the same listener instance that was
        // registered. Any exception stops the removals that follow it and is ignored.
        try {
            ConfigQuery paramsQuery = paramsConfig;
            if (paramsQuery != null) {
                ParamsListener listener = paramsListener;
                Objects.requireNonNull(listener, "listener must not be null");
                paramsQuery.removeRegistration(new ListenerSubscription(paramsQuery.repo, listener, paramsQuery.getSpec()));
            }
            ConfigQuery badSitesQuery = badSitesConfig;
            if (badSitesQuery != null) {
                ValueListener listener = badSitesListener;
                Objects.requireNonNull(listener, "listener must not be null");
                badSitesQuery.removeRegistration(new ValueSubscription(badSitesQuery.repo, listener, badSitesQuery.getSpec()));
            }
            rateCountConfig.removeRegistration(new ValueSubscription(rateCountConfig.repo, rateCountListener, rateCountConfig.getSpec()));
            rateTimeConfig.removeRegistration(new ValueSubscription(rateTimeConfig.repo, rateTimeListener, rateTimeConfig.getSpec()));
        } catch (Exception ignored) {
        }
        // The tab fragments' shared host reference goes with this activity.
        if (BrowserTabFragment.tabCallbacks == this) {
            BrowserTabFragment.tabCallbacks = null;
        }
        super.onDestroy();
    }


    /**
     * Unity initialization finished. A ready "start_ludo" ad is shown; otherwise a load starts,
     * and unityLoadListener records its result.
     */
    @Override
    public void onInitializationComplete() {
        if (AppState.unityAdLoaded) {
            UnityAds.show(this, "start_ludo", unityShowListener);
        } else {
            UnityAds.load("start_ludo", unityLoadListener);
        }
    }

    /**
     * Handles an intent delivered to the running activity, for example one that asks for a
     * particular tab.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that getIntent, here and later, returns the new intent rather
        // than the one that started the activity.
        setIntent(intent);
        openTabFromIntent(getIntent());
    }

    /**
     * Clears resumedFlag before anything else, so ad and rating paths that check it stop while the
     * activity is paused.
     */
    @Override
    public void onPause() {
        // Cleared even before super.onPause, so any callback that runs during the pause already
        // sees the activity as not in the foreground.
        resumedFlag = false;
        super.onPause();

        // Mode 0 is Context.MODE_PRIVATE. apply writes asynchronously, so the value is saved
        // without blocking the pause.
        SharedPreferences.Editor editor = getSharedPreferences("UserProfile", 0).edit();
        // totalDownloads is saved under its own key; it is increased once per completed
        // download.
        editor.putInt("totalDownloads", AppState.totalDownloads);
        editor.apply();
    }

    /**
     * Runs the pending rate check, saves a thumbnail of the browser view, tries an interstitial,
     * and makes sure each store's static data is loaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumedFlag = true;
        // rateClickTimeMillis of -1 means no pending check. Otherwise it holds the time a rate button
        // was tapped, and returning after more than rateTimeMillis marks the user as rated, both
        // locally and in the remote counter. The check is always cleared afterwards, so it runs
        // only once per timestamp.
        if (AppState.rateClickTimeMillis != -1L) {
            if (System.currentTimeMillis() - AppState.rateClickTimeMillis > AppState.rateTimeMillis) {
                AppState.isUserRated = true;
                SharedPreferences.Editor editor = getSharedPreferences("UserProfile", 0).edit();
                editor.putBoolean("isUserRated", true);
                editor.apply();
                try {
                    RemoteDatabase.getInstance().getReference("userRated").setValue(ServerValues.increment(1L));
                } catch (Exception e) {

                }
            }
            AppState.rateClickTimeMillis = -1L;
        }
        // Saves the current browser view as "homepage.jpeg" only when a browser tab fragment is
        // showing.
        if (currentFragment instanceof BrowserTabFragment) {
            ThumbnailSaver.save(this, currentFragment.getView(), "homepage.jpeg");
        }

        // Each resume tries an interstitial, limited by the 28000 ms spacing in
        // showInterstitialAd.
        showInterstitialAd();

        // Each store is loaded only when its static data is null. Every load has its own try
        // block, so one failure does not stop the next.
        try {
            if (TabsManager.tabs == null) {
                TabsManager.getInstance(getApplicationContext());
            }
        } catch (Exception ignored) {
        }


        try {
            if (ShortCutStore.shortcuts == null) {
                ShortCutStore.getInstance(getApplicationContext());
            }
        } catch (Exception ignored) {
        }


        try {
            if (SettingsStore.settings == null) {
                SettingsStore.getInstance(getApplicationContext());
            }
        } catch (Exception ignored) {
        }


        try {
            if (HistoryStore.history == null) {
                HistoryStore.getInstance(getApplicationContext());
            }
        } catch (Exception ignored) {
        }


        try {
            if (BookmarkStore.bookmarks == null) {
                BookmarkStore.getInstance(getApplicationContext());
            }
        } catch (Exception ignored) {
        }


        try {
            if (DownloadStatus.downloads == null) {
                DownloadStatus.load(getApplicationContext());
            }

            // When loading leaves records null, an empty list is installed so that code reading it
            // finds an empty list.
            if (DownloadStatus.records == null) {
                DownloadStatus.records = new ArrayList<>();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Saves each tab's data and the current tab index, the shortcuts and the bookmarks as Gson
     * JSON in their own SharedPreferences files, and asks HistoryStore to save itself. Each
     * getInstance call comes before its static list is read, so the list is loaded at that point.
     */
    @Override
    public void onStop() {
        super.onStop();
        TabsManager tabsManager = TabsManager.getInstance(getApplicationContext());
        Context applicationContext = getApplicationContext();
        ArrayList arrayList = new ArrayList();
        int i2 = 0;
        // Only each tab's data object is collected and serialized, not the tab or its fragment.
        while (i2 < TabsManager.tabs.size()) {
            arrayList.add(TabsManager.tabs.get(i2).data);
            i2++;
        }
        // The JSON array of tab data is stored under "TabsListData" together with "LastTabIndex"
        // in "TabsDataFile".
        String toJson = new Gson().toJson(arrayList);
        SharedPreferences.Editor edit = applicationContext.getSharedPreferences("TabsDataFile", 0).edit();
        edit.putInt("LastTabIndex", TabsManager.currentTabIndex);
        edit.putString("TabsListData", toJson);
        edit.apply();
        ShortCutStore instance = ShortCutStore.getInstance(getApplicationContext());
        Context context = getApplicationContext();
        if (context != null) {
            // Shortcuts are saved under "ShortCutsListData" in "ShortCutsDataFile"; bookmarks are
            // saved the same way below in "BookmarkDataFile".
            String toJson2 = new Gson().toJson(ShortCutStore.shortcuts);
            SharedPreferences.Editor edit2 = context.getSharedPreferences("ShortCutsDataFile", 0).edit();
            edit2.putString("ShortCutsListData", toJson2);
            edit2.apply();
        }
        // History is written by HistoryStore.saveToDisk instead of inline JSON like the other
        // stores.
        HistoryStore.getInstance(getApplicationContext()).saveToDisk(getApplicationContext());
        BookmarkStore instance2 = BookmarkStore.getInstance(getApplicationContext());
        Context context2 = getApplicationContext();
        if (context2 != null) {
            String toJson3 = new Gson().toJson(BookmarkStore.bookmarks);
            SharedPreferences.Editor edit3 = context2.getSharedPreferences("BookmarkDataFile", 0).edit();
            edit3.putString("BookmarkListData", toJson3);
            edit3.apply();
        }
    }

    // ── Screen launchers ──────────────────────────────────────

    @Override
    public void openHistory() {
        // History and bookmarks open the same activity; the boolean extra selects the mode. Both
        // return through historyLauncher and its HistoryResultCallback.
        Intent intent = new Intent(this, HistoryBookmarkActivity.class);
        intent.putExtra("com.valdaro.hdvideodownloader." + "isHistory", true);
        historyLauncher.launch(intent, null);
    }

    @Override
    public void openBookmarks() {
        Intent intent = new Intent(this, HistoryBookmarkActivity.class);
        intent.putExtra("com.valdaro.hdvideodownloader." + "isHistory", false);
        historyLauncher.launch(intent, null);
    }

    @Override
    public void openSettings() {
        Intent intent = new Intent(this, SettingsActivity.class);
        settingsLauncher.launch(intent, null);
    }

    /**
     * Nothing is done here. While adsInitialized is false, the next showInterstitialAd finds Unity
     * not initialized and calls initialize again.
     */
    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String str) {
    }

}
