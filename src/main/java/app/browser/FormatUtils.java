/*
 * Static helpers that turn a duration in seconds and a byte count into short display strings,
 * formatted with the device's default locale.
 */
package app.browser;

import android.annotation.SuppressLint;

public class FormatUtils {
    @SuppressLint("DefaultLocale")
    public static String formatDuration(long seconds) {
        // Hours wrap at 24 and days are dropped: 3725 gives "01:02:05", 125 gives "02:05", and
        // 90000 (25 hours) gives "01:00:00".
        long sec = seconds % 60;
        long min = (seconds / 60) % 60;
        long hr = (seconds / (60 * 60)) % 24;

        if (hr == 0) {
            return String.format("%02d:%02d", min, sec);
        }

        return String.format("%02d:%02d:%02d", hr, min, sec);
    }

    @SuppressLint("DefaultLocale")
    public static String formatSize(long size) {
        double kb = size / 1024.0;
        double mb = kb / 1024;
        double gb = mb / 1024;
        String result;

        // Below 1024 the raw count is shown, e.g. "500 Bytes". Each later band picks the larger
        // unit once the smaller one passes 1024: 2048 gives "2.00 KB", and 2097152 (2048 KB) gives
        // "2.00 MB".
        if (size < 1024) {
            result = size + " Bytes";
        } else if (size < 10489856) {
            if (kb > 1024) {
                // String.format uses the default locale, so the decimal separator can be a comma
                // on some devices.
                result = String.format("%.2f", mb) + " MB";
            } else {
                result = String.format("%.2f", kb) + " KB";
            }
        } else if (size < 1073741824) {
            if (mb > 1024) {
                result = String.format("%.2f", gb) + " GB";
            } else {
                result = String.format("%.2f", mb) + " MB";
            }
        } else {
            result = String.format("%.2f", gb) + " GB";
        }
        return result;
    }
}
