/*
 * Drives the settings activity through real clicks on its rows, switches and confirmation dialogs,
 * then checks the stored settings, the history store, cookies, toasts and the activities it
 * starts. choose and confirm wrap the tap-then-dialog step that each row needs. Changed settings
 * are read back only after onStop and through a rebuilt SettingsStore, so the test proves they
 * were written out and not just held in memory.
 */
package com.valdaro.hdvideodownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;

import androidx.appcompat.app.AlertDialog;

import app.storage.HistoryStore;
import app.storage.SettingsStore;

import com.valdaro.hdvideodownloader.model.small.HistoryBookmarkModel;
import com.valdaro.hdvideodownloader.model.small.SettingsModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen as the main screen's menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity settings;

    @Before
    public void start() {
        // Nulling each static instance before getInstance makes both stores rebuild for this test,
        // instead of reusing ones left by an earlier test in the same JVM.
        SettingsStore.instance = null;
        SettingsStore.getInstance(app);
        HistoryStore.instance = null;
        HistoryStore.getInstance(app);
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings = controller.get();
    }

    /** Taps a row and picks choice i in the dialog it opens. */
    private void choose(View row, int i) {
        row.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking list position i has to close the dialog on its own, with no button press; a
        // dialog that stayed open would fail the next line.
        dialog.getListView().performItemClick(null, i, i);
        assertFalse(dialog.isShowing());
    }

    private void confirm(View row) {
        row.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the positive button queued, so the store, the
        // cookies and the toast are settled before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsAndSwitchesChangeSettingsThatOnStopSaves() {
        assertEquals("Google", settings.searchSubtitle.getText().toString());
        // The default subtitle names the first engine, and picking list index 2 must change it.
        // That same index 2 is the value expected back from the store below.
        choose(settings.searchContainer, 2);
        assertEquals("DuckDuckGo", settings.searchSubtitle.getText().toString());
        choose(settings.videoPlayerContainer, 1);
        assertEquals("Portrait", settings.videoPlayerOrientationSubtitle.getText().toString());
        choose(settings.cookieContainer, 1);
        assertEquals("Block Third Party Cookies", settings.cookieSubtitle.getText().toString());
        // Each switch is clicked once, and all three are expected to be saved as false, so all
        // three must start on.
        settings.hideShortVideosSwitch.performClick();
        settings.safeBrowsingSwitch.performClick();
        settings.siteBlockerSwitch.performClick();

        // pause then stop reaches onStop, where the settings are saved. The store is then rebuilt,
        // so the asserted values come from what was written.
        controller.pause().stop();
        SettingsStore.instance = null;
        SettingsStore.getInstance(app);
        SettingsModel.BrowserSettingsModel browser = SettingsStore.settings.browserSettingsModel;
        assertEquals(2, browser.searchEngineIndex);
        assertEquals(1, browser.wevVideoPlayerFSOrientation_index);
        assertEquals(1, browser.cookiesPrefIndex);
        assertFalse(browser.isSafeBrowsing || browser.isHarmfulBlocker);
        assertFalse(SettingsStore.settings.downloadSettingsModel.hideShortVideos);
    }

    @Test
    public void clearRowsAndLinks() {
        // One entry is added so that clearing has something to remove. Afterwards the preference
        // key must still exist, holding an empty JSON array.
        HistoryStore.history.add(new HistoryBookmarkModel("a", "https://localhost/a"));
        confirm(settings.clearHistoryText);
        assertTrue(HistoryStore.history.isEmpty());
        assertEquals("[]", app.getSharedPreferences("HistoryDataFile", 0).getString("HistoryListData", null));
        assertEquals("History cleared!", ShadowToast.getTextOfLatestToast());

        CookieManager.getInstance().setCookie("https://localhost", "a=b");
        confirm(settings.clearCookiesText);
        assertNull(CookieManager.getInstance().getCookie("https://localhost"));
        assertEquals("Cookies removed!", ShadowToast.getTextOfLatestToast());

        settings.feedbackText.performClick();
        assertEquals(FeedbackActivity.class.getName(), next());
        settings.privacyPolicyText.performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), next());

        // With no app registered for a mailto SENDTO, the first tap only shows the address in a
        // toast. After a fake activity with a matching filter is registered, the second tap must
        // start SENDTO with the mailto Uri.
        settings.contactUsText.performClick();
        assertEquals("Mail to : team@mail.example", ShadowToast.getTextOfLatestToast());
        ComponentName mail = new ComponentName("mail.app", "mail.app.Compose");
        IntentFilter mailTo = new IntentFilter(Intent.ACTION_SENDTO);
        mailTo.addCategory(Intent.CATEGORY_DEFAULT);
        mailTo.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, mailTo);
        settings.contactUsText.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, started.getAction());
        assertEquals("mailto:team@mail.example", started.getDataString());

        settings.backImage.performClick();
        assertTrue(settings.isFinishing());
    }

    /**
     * This helper has to follow a click that starts an activity, because getNextStartedActivity
     * gives null when nothing was started and the chained calls would then throw.
     */
    private String next() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }
}
