/*
 * Walks the app's chain of screens, starting from the launch intent. Each pass builds the activity
 * the current intent names. It then lets the paused main looper advance in 100 ms steps until a
 * new start request appears or five seconds pass, and records the screen through show. show prints
 * visible texts depth-first and writes the decor view, plus any newly shown dialog, as PNGs. The
 * walk ends when a screen starts nothing or after MAX_SCREENS screens.
 */
package com.valdaro.hdvideodownloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start: runs the app as a device would, with Robolectric as the host. The
 * Application from the manifest is created first, then the launcher activity; the main looper
 * runs posted work in time, and each activity the app starts is started in turn with its intent.
 * Each screen's activity name and visible texts are printed and a screenshot is written under
 * target/screens/. -Dreturning=true starts as a returning user (UserProfile isFirst=false).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart {
    private static final int MAX_SCREENS = 6;

    /**
     * Remembers the last dialog reported, because getLatestDialog keeps returning it on later
     * screens and it would otherwise be printed again for each one.
     */
    private Dialog shownDialog;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("returning")) {
            // commit writes synchronously, so the value is in place before the launcher activity
            // is built.
            app.getSharedPreferences("UserProfile", 0).edit().putBoolean("isFirst", false).commit();
        }
        File screens = new File("target/screens");
        screens.mkdirs();
        // This is null when the app declares no launcher activity, which ends the loop before any
        // screen.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Cleared so that the inner loop below stops only on an activity started by this
            // screen.
            intent = null;
            // Posted work runs in time, up to five seconds a screen, until the app starts another.
            for (int ms = 0; ms < 5000 && intent == null; ms += 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                intent = shadowOf(app).getNextStartedActivity();
            }
            show(screen, activity);
        }
    }

    private void show(int screen, Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== Screen " + screen + ": " + name);
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Screen 3 of MainActivity becomes target/screens/03-MainActivity.png, so the files sort
        // in the order the screens were visited.
        save(root, String.format("target/screens/%02d-%s.png", screen, name));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog != shownDialog) {
            shownDialog = dialog;
            System.out.println("-- dialog");
            View dialogRoot = dialog.getWindow().getDecorView();
            printTexts(dialogRoot);
            save(dialogRoot, String.format("target/screens/%02d-%s-dialog.png", screen, name));
        }
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so a whole hidden subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void save(View root, String path) throws Exception {
        // Bitmap.createBitmap rejects a zero width or height, which a window that was never laid
        // out would have.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + path);
    }
}
