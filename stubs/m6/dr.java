// Stand-in for AdMob's internal request-extras builder (not served): custom-event extras and
// adapter bundles by class name, network extras by their class.
package m6;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;

import java.util.HashMap;

public final class dr {
    // adapter bundles, by adapter class name
    public final Bundle b = new Bundle();
    // custom-event bundles, by custom-event class name
    public final Bundle customEventExtras = new Bundle();
    public final HashMap<Class<? extends NetworkExtras>, NetworkExtras> networkExtras = new HashMap<>();

    public void a(Class<? extends CustomEvent> adapterClass, Bundle extras) {
        customEventExtras.putBundle(adapterClass.getName(), extras);
    }

    public void b(NetworkExtras extras) {
        networkExtras.put(extras.getClass(), extras);
    }
}
