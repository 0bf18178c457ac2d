/*
 * Checks that each setter on zzb stores its argument where the builder's fields expose it, and
 * returns the same builder so calls can chain.
 */
package com.google.android.gms.ads.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZzbTest {
    /**
     * These are empty marker types: only their classes and class names serve as keys.
     */
    interface Adapter extends MediationAdapter { }

    interface Event extends CustomEvent { }

    static class Extras implements NetworkExtras { }

    @Test
    public void eachSetterStoresItsValueAndReturnsTheBuilder() {
        zzb builder = new zzb();
        Bundle first = new Bundle();
        Bundle second = new Bundle();
        Bundle custom = new Bundle();
        Extras extras = new Extras();

        assertSame(builder, builder.zzd(Adapter.class, first));
        // A second bundle for the same adapter class replaces the first, so the final check
        // expects second.
        assertSame(builder, builder.zzd(Adapter.class, second));
        assertSame(builder, builder.zzb(Event.class, custom));
        assertSame(builder, builder.zzc(extras));
        // Chained calls to zze keep only the last value, "dogs".
        assertSame(builder, builder.zze("cats").zze("dogs"));

        assertSame(second, builder.a.b.getBundle(Adapter.class.getName()));
        assertSame(custom, builder.a.customEventExtras.getBundle(Event.class.getName()));
        assertSame(extras, builder.a.networkExtras.get(Extras.class));
        assertEquals("dogs", builder.b);
    }
}
