/*
 * Runs one-time process setup unless AppState.initialized is set. The setup loads each storage
 * singleton, reads the saved download count and rating flag, increments a remote counter, resets
 * cache directories and updates the security provider. Nearly every step has its own try block, so
 * one failing does not stop the others. Auth is then checked on every creation, and onStart posts
 * SplashLaunchTask after 300 ms to move on.
 */
package com.valdaro.hdvideodownloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import app.storage.BookmarkStore;
import app.storage.HistoryStore;
import app.storage.SettingsStore;
import app.storage.ShortCutStore;
import app.storage.TabsManager;
import app.ui.callbacks.SplashLaunchTask;

import auth.AuthUser;

import com.google.firebase.auth.FirebaseAuth;
import com.xloader.HDvideodownloader.R;

import com.google.android.gms.security.ProviderInstaller;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.callbacks.AppState;

import java.io.File;

import downloads.DownloadStatus;

import remote.RemoteDatabase;
import remote.ServerValues;

import util.FileUtils;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {
    public String firstTimeOpenKey = "FirstTimeOpen";

    /**
     * Returns the app-specific Pictures directory. If the platform returns null for it, the path
     * is built by hand from the app's external files root. For example, a root of /x/files gives
     * /x/files/Pictures.
     */
    public static String getPicturesPath(Context context) {
        File externalFilesDir = context.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (externalFilesDir == null) {
            return context.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + Environment.DIRECTORY_PICTURES;
        }
        return externalFilesDir.getAbsolutePath();
    }

    /**
     * Same lookup and fallback as getPicturesPath, for the Downloads directory.
     */
    public static String getDownloadsPath(Context context) {
        File externalFilesDir = context.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (externalFilesDir == null) {
            return context.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS;
        }
        return externalFilesDir.getAbsolutePath();
    }

    /**
     * On each fresh start, empties the downloads directory and the hls and thumbnails subfolders
     * under pictures, then recreates downloads and pictures if they are missing. A failed delete
     * is printed and the next delete still runs. An exception outside those three deletes, such as
     * from the path lookups, goes to the outer catch, which reports its message to the remote
     * clearPre list.
     */
    public final void prepareDirectories() {
        try {
            String picturesPath = getPicturesPath(this);
            String downloadsPath = getDownloadsPath(this);
            File file = new File(downloadsPath);
            try {
                FileUtils.deleteRecursively(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            File file2 = new File(picturesPath + "/hls");
            try {
                FileUtils.deleteRecursively(file2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            File file3 = new File(picturesPath + "/thumbnails");
            try {
                FileUtils.deleteRecursively(file3);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The downloads directory was just deleted, so it is recreated here. Pictures itself
            // was never deleted, only two of its subfolders.
            File file6 = new File(downloadsPath);
            if (!file6.exists()) {
                file6.mkdirs();
            }
            File file7 = new File(picturesPath);
            if (!file7.exists()) {
                file7.mkdirs();
            }
        } catch (Exception e2) {
            try {
                RemoteDatabase.getInstance().getReference("clearPre").push().setValue("exception : " + e2.getMessage());
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features are requested before setContentView, because the platform rejects
        // requestWindowFeature once content has been added.
        requestWindowFeature(1);
        getWindow().setFlags(512, 512);
        setContentView(R.layout.activity_splash);
        if (!AppState.initialized) {
            try {
                TabsManager.getInstance(getApplicationContext());
            } catch (Exception ignored) {
            }
            try {
                ShortCutStore.getInstance(getApplicationContext());
            } catch (Exception ignored) {
            }
            try {
                SettingsStore.getInstance(getApplicationContext());
            } catch (Exception ignored) {
            }
            try {
                HistoryStore.getInstance(getApplicationContext());
            } catch (Exception ignored) {
            }
            try {
                BookmarkStore.getInstance(getApplicationContext());
            } catch (Exception ignored) {
            }
            try {
                DownloadStatus.getInstance(getApplicationContext());
            } catch (Exception ignored) {
            }
            // Both values come from the private UserProfile preferences and default to 0 and false
            // on first run.
            AppState.totalDownloads = getSharedPreferences("UserProfile", Context.MODE_PRIVATE).getInt("totalDownloads", 0);
            AppState.isUserRated = getSharedPreferences("UserProfile", Context.MODE_PRIVATE).getBoolean("isUserRated", false);
            try {
                // Dots become underscores, so com.valdaro.hdvideodownloader is written as the
                // single key com_valdaro_hdvideodownloader.
                String s = "com.valdaro.hdvideodownloader".replace('.', '_');
                RemoteDatabase.getInstance().getReference("app").child(s).setValue(ServerValues.increment(1L));
                // This shares a try block with the counter update, so if that update throws, the
                // directory reset is skipped for this start.
                prepareDirectories();
            } catch (Exception ignored) {
            }
            try {
                // A failure to install or update the provider is reported under sslUpdateFail,
                // keyed by the current user's uid, or by "common" when there is no user.
                ProviderInstaller.installIfNeeded(this);
            } catch (Exception e2) {
                try {
                    AuthUser currentUser = FirebaseAuth.getInstance().f;
                    RemoteDatabase.getInstance().getReference("sslUpdateFail").child(currentUser != null ? currentUser.getUid() : "common").push().setValue(e2.getMessage());
                } catch (Exception ignored) {
                }
            }
        }
        // Runs on every creation, even when the setup block above was skipped.
        try {
            FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
            if (firebaseAuth.f == null) {
                firebaseAuth.c();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // new Handler() binds to this thread's looper, here the main one, and runs
        // SplashLaunchTask 300 ms later. Every onStart posts another task, so returning to this
        // screen schedules the launch again.
        new Handler().postDelayed(new SplashLaunchTask(this), 300);
    }
}
