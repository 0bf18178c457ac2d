/*
 * Holds the activity for as long as the dialog keeps this listener. On click it delegates straight
 * to reportBrokenVideo and leaves the dialog itself untouched.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import com.valdaro.hdvideodownloader.MainActivity;

/**
 * Reports a broken video whichever dialog button triggers it.
 */
public final class ReportBrokenVideoListener implements DialogInterface.OnClickListener {
        public final MainActivity activity;

        public ReportBrokenVideoListener(MainActivity activity) { this.activity = activity; }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            MainActivity activity = this.activity;
            activity.reportBrokenVideo();
        }
    }
