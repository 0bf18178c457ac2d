/*
 * Serves two roles and also holds static helpers. As an ExoMediaDrm.Provider it builds a
 * FrameworkMediaDrm for a scheme UUID and falls back to a dummy. As a ListenerSet.Event it replays
 * a play-when-ready change onto each AnalyticsListener, using the values stored by the
 * three-argument constructor. INSTANCE uses the empty constructor, so it carries no event data.
 * The static methods map small integer codes to curve numbers or names and handle string and
 * dialog chores.
 */
package app.browser;

import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.drm.DummyExoMediaDrm;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.UUID;

public final class FrameworkDrmFactory implements ListenerSet.Event<AnalyticsListener>, ExoMediaDrm.Provider {
    public static final FrameworkDrmFactory INSTANCE = new FrameworkDrmFactory();
    public AnalyticsListener.EventTime eventTime;
    public boolean flag;
    public int value;

    public FrameworkDrmFactory() {
    }

    /**
     * The arguments are handed to the listener by invoke.
     */
    public FrameworkDrmFactory(AnalyticsListener.EventTime eventTime, boolean flag, int value) {
        this.eventTime = eventTime;
        this.flag = flag;
        this.value = value;
    }

    /**
     * Any failure building the framework object (UnsupportedDrmException, reason
     * REASON_UNSUPPORTED_SCHEME or REASON_INSTANTIATION_ERROR) is logged and answered with
     * DummyExoMediaDrm instead of throwing.
     */
    @Override
    public ExoMediaDrm acquireExoMediaDrm(UUID uuid) {
        UnsupportedDrmException failure;
        try {
            return FrameworkMediaDrm.newInstance(uuid);
        } catch (UnsupportedDrmException e) {
            failure = e;
        }
        // the framework drm could not be created, fall back to a dummy implementation
        Log.e("FrameworkMediaDrm", "Failed to instantiate a FrameworkMediaDrm for uuid: " + uuid + ".");
        return new DummyExoMediaDrm();
    }

    @Override
    public void invoke(AnalyticsListener listener) {
        // Forwards the stored values unchanged: flag is passed as playWhenReady and value as the
        // reason argument of onPlayWhenReadyChanged.
        listener.onPlayWhenReadyChanged(eventTime, flag, value);
    }

    // Maps an elliptic curve type index to its number; throws for unknown values.
    public static int ellipticCurveNumber(int type) {
        // Codes 2 through 5 map to themselves, 1 maps to 0 and 6 maps to -1; any other code, such
        // as 0 or 7, reaches throw null, which raises a NullPointerException.
        if (type == 1) {
            return 0;
        }
        if (type == 2) {
            return 2;
        }
        if (type == 3) {
            return 3;
        }
        if (type == 4) {
            return 4;
        }
        if (type == 5) {
            return 5;
        }
        if (type != 6) {
            throw null;
        }
        return -1;
    }

    /**
     * Joins three strings with a builder presized to capacity; the capacity only sets the initial
     * buffer, so a value that is too small still yields the full text.
     */
    public static String concat(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    /**
     * Sets the dialog window's background resource and then shows it, the same two steps that
     * AddShortcutClickListener performs inline.
     */
    public static void showWithBackground(AlertDialog dialog, int backgroundRes) {
        dialog.getWindow().setBackgroundDrawableResource(backgroundRes);
        dialog.show();
    }

    /**
     * Codes 1 to 6 follow the same numbering as ellipticCurveNumber; any other code returns the
     * literal text "null", not a null reference.
     */
    public static String ellipticCurveName(int type) {
        if (type == 1) {
            return "UNKNOWN_CURVE";
        }
        if (type == 2) {
            return "NIST_P256";
        }
        if (type == 3) {
            return "NIST_P384";
        }
        if (type == 4) {
            return "NIST_P521";
        }
        if (type == 5) {
            return "CURVE25519";
        }
        if (type == 6) {
            return "UNRECOGNIZED";
        }
        return "null";
    }

    /**
     * Codes 1 to 8 give fixed names; other codes, including 0, return the literal text "null".
     */
    public static String anchorTypeName(int type) {
        if (type == 1) {
            return "UNKNOWN";
        }
        if (type == 2) {
            return "HORIZONTAL_DIMENSION";
        }
        if (type == 3) {
            return "VERTICAL_DIMENSION";
        }
        if (type == 4) {
            return "LEFT";
        }
        if (type == 5) {
            return "RIGHT";
        }
        if (type == 6) {
            return "TOP";
        }
        if (type == 7) {
            return "BOTTOM";
        }
        if (type == 8) {
            return "BASELINE";
        }
        return "null";
    }
}
