/*
 * Fills its views from the static SettingsStore.settings and from AppConfig, then wires each row
 * to a listener or a dialog opener. On onStop it writes the whole settings object back to
 * preferences as JSON. Whatever SettingsStore.settings holds when the screen stops is what gets
 * saved, so changes made to it while the screen is open persist there. The initial values are set
 * before any listener is attached, so filling the views triggers none of them.
 */
package com.valdaro.hdvideodownloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.browser.DialogActionListener;
import app.storage.SettingsStore;
import app.ui.callbacks.ClearCookiesDialogOpener;
import app.ui.callbacks.ClearHistoryDialogOpener;
import app.ui.callbacks.CookieDialogOpener;
import app.ui.callbacks.FeedbackOpenListener;
import app.ui.callbacks.HarmfulBlockerToggleListener;
import app.ui.callbacks.HideShortVideosListener;
import app.ui.callbacks.MailSupportClickListener;
import app.ui.callbacks.PlayerOrientationDialogOpener;
import app.ui.callbacks.PrivacyPolicyOpenListener;
import app.ui.callbacks.SafeBrowsingListener;
import app.ui.callbacks.SearchEngineDialogOpener;

import com.google.gson.Gson;
import com.xloader.HDvideodownloader.R;

import androidx.appcompat.app.AppCompatActivity;

import app.config.AppConfig;

import java.util.Objects;

public class SettingsActivity extends AppCompatActivity {
    public ImageView backImage;
    public TextView downloadPathText;
    public SwitchCompat hideShortVideosSwitch;
    public View searchContainer;
    public TextView searchSubtitle;
    public SwitchCompat safeBrowsingSwitch;
    public SwitchCompat siteBlockerSwitch;
    public View videoPlayerContainer;
    public TextView videoPlayerOrientationSubtitle;
    public View cookieContainer;
    public TextView cookieSubtitle;
    public TextView clearHistoryText, clearCookiesText, feedbackText, privacyPolicyText, contactUsText, appVersionText;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        backImage = findViewById(R.id.settings_top_back_img);
        downloadPathText = findViewById(R.id.sd_download_path_tv);
        hideShortVideosSwitch = findViewById(R.id.set_hide_short_videos_switch);
        searchContainer = findViewById(R.id.set_search_container);
        searchSubtitle = findViewById(R.id.sd_search_sub_title);
        safeBrowsingSwitch = findViewById(R.id.set_safe_browsing_switch);
        videoPlayerContainer = findViewById(R.id.set_video_player_container);
        videoPlayerOrientationSubtitle = findViewById(R.id.sd_video_player_orientation_sub_title);
        siteBlockerSwitch = findViewById(R.id.set_site_blocker_switch);
        cookieContainer = findViewById(R.id.set_cookie_container);
        cookieSubtitle = findViewById(R.id.sd_cookie_sub_title);
        clearHistoryText = findViewById(R.id.sd_clear_history_tv);
        clearCookiesText = findViewById(R.id.sd_clear_cookies_tv);
        feedbackText = findViewById(R.id.sd_feedback_tv);
        privacyPolicyText = findViewById(R.id.sd_privacy_policy_tv);
        contactUsText = findViewById(R.id.sd_contact_us_tv);
        appVersionText = findViewById(R.id.sd_app_version_tv);

        // The shown path is the public Movies directory plus a fixed subfolder name. It is only
        // display text here; no folder is created.
        String s = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/VancedFlix";
        downloadPathText.setText(s);

        // setChecked runs before the listeners are attached further down, so these initial values
        // do not fire the toggle handlers.
        hideShortVideosSwitch.setChecked(SettingsStore.settings.downloadSettingsModel.hideShortVideos);
        searchSubtitle.setText(AppConfig.getSearchEngine().name);
        safeBrowsingSwitch.setChecked(SettingsStore.settings.browserSettingsModel.isSafeBrowsing);
        siteBlockerSwitch.setChecked(SettingsStore.settings.browserSettingsModel.isHarmfulBlocker);
        videoPlayerOrientationSubtitle.setText(AppConfig.getPlayerOrientation().title);

        TextView cookieView = cookieSubtitle;
        // cookiesPrefIndex 0 shows allow and 1 shows block third-party. Any other value, including
        // negatives or anything above 2, shows block all. For example, 2 gives "Block Cookies".
        int iVal = SettingsStore.settings.browserSettingsModel.cookiesPrefIndex;
        cookieView.setText(iVal == 0 ? "Allow Cookies"
                : iVal == 1 ? "Block third party Cookies" : "Block Cookies");
        appVersionText.setText("3.1.1");

        // The back image's listener is built with this activity and the code 1.
        backImage.setOnClickListener(new DialogActionListener(this, 1));
        hideShortVideosSwitch.setOnCheckedChangeListener(HideShortVideosListener.INSTANCE);
        searchContainer.setOnClickListener(new SearchEngineDialogOpener(this));

        // The safe-browsing switch is shown and wired only on SDK 26 and above. Below that it is
        // hidden with no listener, so its stored value cannot be changed from this screen.
        if (Build.VERSION.SDK_INT >= 26) {
            safeBrowsingSwitch.setVisibility(View.VISIBLE);
            safeBrowsingSwitch.setOnCheckedChangeListener(SafeBrowsingListener.INSTANCE);
        } else {
            safeBrowsingSwitch.setVisibility(View.GONE);
        }

        siteBlockerSwitch.setOnCheckedChangeListener(HarmfulBlockerToggleListener.INSTANCE);
        videoPlayerContainer.setOnClickListener(new PlayerOrientationDialogOpener(this));
        cookieContainer.setOnClickListener(new CookieDialogOpener(this));
        clearHistoryText.setOnClickListener(new ClearHistoryDialogOpener(this));
        clearCookiesText.setOnClickListener(new ClearCookiesDialogOpener(this));
        feedbackText.setOnClickListener(new FeedbackOpenListener(this));
        privacyPolicyText.setOnClickListener(new PrivacyPolicyOpenListener(this));
        contactUsText.setOnClickListener(new MailSupportClickListener(this));
    }

    @Override
    public void onStop() {
        // Saving happens on every stop, not only on exit. getInstance is called and null-checked,
        // yet the object serialized is the static SettingsStore.settings. The SettingsDataFile
        // preferences get two keys: the int sdVersion and the JSON string. apply writes in the
        // background, so onStop does not wait on disk. If getApplicationContext returns null,
        // nothing is saved.
        super.onStop();
        SettingsStore settingsStore = SettingsStore.getInstance(this);
        Context applicationContext = getApplicationContext();
        Objects.requireNonNull(settingsStore);
        if (applicationContext != null) {
            Gson gson = new Gson();
            String json = gson.toJson(SettingsStore.settings);
            SharedPreferences.Editor edit = applicationContext.
                    getSharedPreferences("SettingsDataFile", 0).edit();
            edit.putInt("CurrentSDVersion", SettingsStore.sdVersion);
            edit.putString("SettingsData", json);
            edit.apply();
        }
    }
}
