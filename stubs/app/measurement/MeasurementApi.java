// Stand-in for the analytics SDK's measurement API (not served).
package app.measurement;

import android.os.Bundle;

public interface MeasurementApi {
    void registerOnEventListener(OnEventListener listener);

    interface OnEventListener {
        void onEvent(String origin, String name, Bundle params, long timestampMillis);
    }
}
