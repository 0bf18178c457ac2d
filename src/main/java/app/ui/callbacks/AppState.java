/*
 * Holds process-wide mutable state as public static fields that any class reads and writes
 * directly. Nothing here synchronizes access, so code on different threads shares the same values
 * with no ordering guarantee.
 */
package app.ui.callbacks;

import com.valdaro.hdvideodownloader.model.params.Param;

import java.util.HashMap;

public class AppState { public static HashMap<String, Param> params = new HashMap<>();

    public static HashMap<String, Integer> paramIndexes = new HashMap<>();

    public static boolean initialized = false;

    /**
     * Captured once, when this class is first initialized, which can be later than process start.
     */
    public static long startTimeMillis = System.currentTimeMillis();

    public static int totalDownloads = 0;

    public static boolean isUserRated = false;

    public static boolean adsInitialized = false;

    public static final Boolean defaultFalse = Boolean.FALSE;

    public static boolean unityAdLoaded = false;
    public static long rateTimeMillis = 5000L;
    public static long rateClickTimeMillis = -1L;
    public static int rateCount = 4;
    public static int qualityPercent = 80;
}
