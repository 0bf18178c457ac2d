package app.browser;

import android.media.UnsupportedSchemeException;
import android.util.Log;

import java.util.UUID;

/**
 * Stateless and shared through INSTANCE.
 */
public final class FrameworkDrmFactory implements k5.o.a_2, z3.w_2.c_2 {
    public static final FrameworkDrmFactory INSTANCE = new FrameworkDrmFactory();

    public FrameworkDrmFactory() {
    }

    /**
     * Arguments are ignored, so this builds the same object as the no-argument constructor.
     */
    public FrameworkDrmFactory(w3.b_2.a_2 eventTime, boolean flag, int value) {
    }

    /**
     * Any failure building the framework object is logged and answered with z3.u_2 instead of
     * throwing.
     */
    @Override
    public z3.w_2 a(UUID uuid) {
        int frameworkDrmConstant = z3.z.d;
        z3.e0_2 failure;
        try {
            return new z3.z(uuid);
        } catch (UnsupportedSchemeException e) {
            failure = new z3.e0_2(1, e);
        } catch (Exception e) {
            failure = new z3.e0_2(2, e);
        }
        // the framework drm could not be created, fall back to a dummy implementation
        Log.e("FrameworkMediaDrm", "Failed to instantiate a FrameworkMediaDrm for uuid: " + uuid + ".");
        return new z3.u_2();
    }

    @Override
    public void e(Object obj) {
        ((w3.b_2) obj).r0();
    }

    // Maps an elliptic curve type index to its number; throws for unknown values.
    public static int ellipticCurveNumber(int type) {
        // Index 1 maps to 0, 2 through 5 map to themselves, and 6 maps to -1.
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
            // throw null raises NullPointerException for any index outside 1 to 6.
            throw null;
        }
        return -1;
    }

    /**
     * Capacity only presizes the buffer; a too-small value still gives the full result.
     */
    public static String concat(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    /**
     * The background is set on the dialog's window before the dialog is shown.
     */
    public static void showWithBackground(androidx.appcompat.app.b_2 dialog, int backgroundRes) {
        dialog.getWindow().setBackgroundDrawableResource(backgroundRes);
        dialog.show();
    }

    /**
     * Indices outside 1 to 6 return the text "null", not a null reference.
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
     * Indices outside 1 to 8 return the text "null", not a null reference.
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
