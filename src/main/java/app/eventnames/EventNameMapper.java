/*
 * Static lookup from internal event codes to public event names. It is filled once in a static
 * block and read through toPublicName.
 */
package app.eventnames;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the short internal names of automatically logged analytics events to their public names.
 */
public final class EventNameMapper {
    /**
     * Lookup needs the exact key. For example, "_s" gives "session_start", while "session_start"
     * itself or "_S" gives null.
     */
    public static final Map<String, String> PUBLIC_NAMES = new HashMap<>();

    static {
        PUBLIC_NAMES.put("_ab", "app_background");
        // This is the same event that ExcludedEvents lists in both of its forms.
        PUBLIC_NAMES.put("_ae", "app_exception");
        PUBLIC_NAMES.put("_au", "app_update");
        PUBLIC_NAMES.put("_e", "user_engagement");
        PUBLIC_NAMES.put("_f", "first_open");
        PUBLIC_NAMES.put("_iap", "in_app_purchase");
        PUBLIC_NAMES.put("_nd", "notification_dismiss");
        PUBLIC_NAMES.put("_nf", "notification_foreground");
        PUBLIC_NAMES.put("_no", "notification_open");
        PUBLIC_NAMES.put("_nr", "notification_receive");
        PUBLIC_NAMES.put("_s", "session_start");
        PUBLIC_NAMES.put("_v", "first_visit");
        PUBLIC_NAMES.put("_vs", "screen_view");
    }

    private EventNameMapper() {
    }

    /**
     * Returns null for a name with no public form (already public, or a custom event).
     */
    public static String toPublicName(String name) {
        // A null name also returns null, since HashMap accepts a null key.
        return PUBLIC_NAMES.get(name);
    }
}
